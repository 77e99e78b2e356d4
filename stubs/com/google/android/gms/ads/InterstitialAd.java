// Stand-in for Google Mobile Ads' interstitial (see MobileAds): showing one is a plain toast.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * This stub ignores the unit id, but the real InterstitialAd needs one before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answerLater(new Runnable() {
            public void run() {
                loaded = MobileAds.serving;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3 /* no fill */);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Toast.makeText(context, "Ad (AdMob)", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
