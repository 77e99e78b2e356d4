// Stand-in for StartApp's Ad, which no registry here serves: ads are not rebuilt.
package com.startapp.sdk.adsbase;

public class Ad {

    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
