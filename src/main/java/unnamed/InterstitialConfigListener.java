package unnamed;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.caltaza.artandpostermaker.activity.ActivityImageEditor;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Reads the interstitial configuration ("network" and "id"), asks that network for an ad, and
 * dismisses the editor's ads dialog once the network answers. A cancelled read dismisses it too.
 */
public class InterstitialConfigListener implements ValueEventListener {

    private final ActivityImageEditor activity;

    public InterstitialConfigListener(ActivityImageEditor activity) {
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
            activity.facebookInterstitial =
                    new com.facebook.ads.InterstitialAd(activity, id.toString());
            activity.facebookInterstitial.setAdListener(error -> dismissDialog());
            activity.facebookInterstitial.loadAd();
        } else if (network.equals("applovin")) {
            activity.applovinInterstitial = new MaxInterstitialAd(id.toString(), activity);
            activity.applovinInterstitial.setListener((adUnitId, error) -> dismissDialog());
            activity.applovinInterstitial.loadAd();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onCancelled(FirebaseError error) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (activity.adDialog != null && activity.adDialog.isShowing()) {
            activity.adDialog.dismiss();
        }
    }
}
