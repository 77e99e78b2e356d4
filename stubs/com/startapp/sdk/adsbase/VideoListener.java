// Stand-in for StartApp's video listener (see Ad).
package com.startapp.sdk.adsbase;

public interface VideoListener {

    void onVideoCompleted();
}
