// Stand-in for Meta Audience Network's interstitial (see Ad): a load answers about a second later on
// the main looper to the listener of its config, and showing a served ad is a plain toast.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd implements Ad {

    /** Set to false only by a test's own call: every load then fails. */
    public static boolean serving = true;

    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        final InterstitialAdListener answerTo = config.listener;
        listener = answerTo;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                loaded = serving;
                if (answerTo == null) {
                    return;
                }
                if (loaded) {
                    answerTo.onAdLoaded(InterstitialAd.this);
                } else {
                    answerTo.onError(InterstitialAd.this, new AdError("No fill"));
                }
            }
        }, 1000);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // The real SDK calls onInterstitialDismissed only when the user closes the ad; here both
        // callbacks run at once.
        Toast.makeText(context, "Ad (Audience Network)", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public class LoadAdConfig {

        private InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
