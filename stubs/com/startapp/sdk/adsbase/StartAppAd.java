// Stand-in for StartApp's ads (see Ad): a load answers about a second later on the main looper,
// showing an interstitial is a plain toast, and a shown rewarded video completes at once.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    /** Set to false only by a test's own call: nothing is served then. */
    public static boolean serving = true;

    public enum AdMode {
        REWARDED_VIDEO
    }

    private VideoListener videoListener;
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static boolean showAd(Context context) {
        if (serving) {
            Toast.makeText(context, "Ad (StartApp)", Toast.LENGTH_SHORT).show();
        }
        return serving;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                loaded = serving;
                if (loaded) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    errorMessage = "No fill";
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        }, 1000);
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (videoListener != null) {
            // onVideoCompleted runs at once here; the real SDK calls it when the video ends.
            videoListener.onVideoCompleted();
        }
        return true;
    }
}
