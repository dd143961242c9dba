package unnamed;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.caltaza.artandpostermaker.activity.ActivityNameArt;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Reads the interstitial configuration ("network" and "id"), asks that network for an ad, and
 * dismisses the name art screen's ads dialog once the network answers. A cancelled read
 * dismisses it too.
 */
public class AdsDataListener implements ValueEventListener {

    private final ActivityNameArt activity;

    public AdsDataListener(ActivityNameArt activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Object network = snapshot.child("network").getValue();
        Object id = snapshot.child("id").getValue();
        if (network == null || id == null) {
            dismissDialog();
        } else if (network.equals("admob")) {
            InterstitialAd.load(activity, id.toString(), error -> dismissDialog());
        } else if (network.equals("facebook")) {
            activity.facebookInterstitialAd =
                    new com.facebook.ads.InterstitialAd(activity, id.toString());
            activity.facebookInterstitialAd.setAdListener(error -> dismissDialog());
            activity.facebookInterstitialAd.loadAd();
        } else if (network.equals("applovin")) {
            activity.maxInterstitialAd = new MaxInterstitialAd(id.toString(), activity);
            activity.maxInterstitialAd.setListener((adUnitId, error) -> dismissDialog());
            activity.maxInterstitialAd.loadAd();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onCancelled(FirebaseError error) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (activity.adsDialog != null && activity.adsDialog.isShowing()) {
            activity.adsDialog.dismiss();
        }
    }
}
