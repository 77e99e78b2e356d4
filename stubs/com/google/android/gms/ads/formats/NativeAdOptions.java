// Stand-in for Google Mobile Ads' native ad options (see MobileAds).
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
