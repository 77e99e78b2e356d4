// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: ads are not rebuilt.
// Every AdMob load answers about a second later on the main looper; by default an ad is served.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** Set to false only by a test's own call: every AdMob load then fails. */
    public static boolean serving = true;

    /**
     * A new object each call, unlike the real singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Runs the answer to a load later on the main looper. */
    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 1000);
    }
}
