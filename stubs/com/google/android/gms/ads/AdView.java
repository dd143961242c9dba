// Stand-in for the AdMob (Google Mobile Ads) banner view; it never shows an ad: every load
// reports that none is available.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    public interface Listener {
        void onAdFailedToLoad(String error);
    }

    public AdView(Context context, String adUnitId) {
        super(context);
    }

    public void loadAd(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad("no fill"));
    }
}
