package com.caltaza.artandpostermaker.activity;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

/**
 * Reads the banner configuration ("network" and "id") and asks that network for a banner. When
 * no banner comes, the screen is left as it is.
 */
public class BannerConfigListener implements ValueEventListener {

    private final ActivityImageEditor activity;

    public BannerConfigListener(ActivityImageEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Object network = snapshot.child("network").getValue();
        Object id = snapshot.child("id").getValue();
        // If either value is missing, no banner is requested.
        if (network == null || id == null) {
            return;
        }
        // Only "facebook" and "admob" are handled. Any other name requests nothing.
        if (network.equals("facebook")) {
            activity.facebookBannerAd = new com.facebook.ads.AdView(activity, id.toString());
            activity.facebookBannerAd.setAdListener(error -> {
                // No banner: nothing is added to the screen.
            });
            activity.facebookBannerAd.loadAd();
        } else if (network.equals("admob")) {
            activity.adMobBannerAd = new com.google.android.gms.ads.AdView(activity, id.toString());
            activity.adMobBannerAd.loadAd(error -> {
                // No banner: nothing is added to the screen.
            });
        }
    }

    @Override
    public void onCancelled(FirebaseError error) {
    }
}
