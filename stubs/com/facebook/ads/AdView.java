// Stand-in for the Facebook Audience Network banner view; it never shows an ad: every load
// reports that none is available.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    public interface Listener {
        void onError(String error);
    }

    private Listener listener;

    public AdView(Context context, String placementId) {
        super(context);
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
