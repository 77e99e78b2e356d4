// Stand-in for Google Mobile Ads' reward (see MobileAds): the app pays its own amount.
package com.google.android.gms.ads.reward;

/**
 * Has no getAmount or getType, unlike the real one.
 */
public class RewardItem {
}
