// Stand-in for Google's native ad templates, which are no artifact: ads are not rebuilt.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
