// Stand-in for the AdMob (Google Mobile Ads) interstitial ad; it never shows an ad: every load
// reports that none is available.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public interface LoadCallback {
        void onAdFailedToLoad(String error);
    }

    public static void load(Context context, String adUnitId, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad("no fill"));
    }
}
