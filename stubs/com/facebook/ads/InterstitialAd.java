// Stand-in for the Facebook Audience Network interstitial ad; it never shows an ad: every load
// reports that none is available.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public interface Listener {
        void onError(String error);
    }

    private Listener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError("no fill");
            }
        });
    }
}
