/*
 * Handles a Firebase read of interstitial settings for a screen that shows an ads dialog while it
 * waits. onDataChange branches on "network" ("admob", "facebook" or "applovin") and starts a load
 * with "id" as the ad unit, and the network's callback then closes the dialog. Missing keys, an
 * unknown network or a cancelled read close the dialog at once.
 */
package com.caltaza.artandpostermaker.activity;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.function.Supplier;

/**
 * Reads the interstitial configuration ("network" and "id"), asks that network for an ad, and
 * dismisses the screen's ads dialog once the network answers. A cancelled read dismisses it too.
 */
public class AdsDataListener implements ValueEventListener {

    private final Activity activity;
    /**
     * Read only when dismissing, so a dialog assigned or replaced after construction is still the
     * one closed.
     */
    private final Supplier<Dialog> adsDialog;

    public AdsDataListener(ActivityNameArt activity) {
        this(activity, () -> activity.adsDialog);
    }

    AdsDataListener(Activity activity, Supplier<Dialog> adsDialog) {
        this.activity = activity;
        this.adsDialog = adsDialog;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Object network = snapshot.child("network").getValue();
        Object id = snapshot.child("id").getValue();
        // Both keys must be present, or no ad is requested.
        if (network == null || id == null) {
            dismissDialog();
        } else if (network.equals("admob")) {
            InterstitialAd.load(activity, id.toString(), error -> dismissDialog());
        } else if (network.equals("facebook")) {
            com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(activity, id.toString());
            ad.setAdListener(error -> dismissDialog());
            ad.loadAd();
        } else if (network.equals("applovin")) {
            MaxInterstitialAd ad = new MaxInterstitialAd(id.toString(), activity);
            ad.setListener((adUnitId, error) -> dismissDialog());
            ad.loadAd();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onCancelled(FirebaseError error) {
        dismissDialog();
    }

    private void dismissDialog() {
        Dialog dialog = adsDialog.get();
        // Null and already hidden dialogs are skipped, so repeated callbacks do nothing more.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
