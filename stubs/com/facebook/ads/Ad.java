// Stand-in for Meta Audience Network's Ad, which no registry here serves: ads are not rebuilt.
package com.facebook.ads;

public interface Ad {
}
