// Stand-in for Google Mobile Ads' banner view (see MobileAds): a served banner shows the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * This stub ignores size and unit id, but the real AdView needs both set before loadAd.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answerLater(new Runnable() {
            public void run() {
                if (MobileAds.serving) {
                    setText("Ad");
                }
                if (listener == null) {
                    return;
                }
                if (MobileAds.serving) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3 /* no fill */);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
