// Stand-in for the AppLovin MAX interstitial ad; it never shows an ad: every load reports that
// none is available.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MaxInterstitialAd {

    public interface Listener {
        void onAdLoadFailed(String adUnitId, String error);
    }

    private final String adUnitId;
    private Listener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, "no fill");
            }
        });
    }
}
