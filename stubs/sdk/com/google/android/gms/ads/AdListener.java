// Stand-in for AdMob (not the real SDK): ad callbacks with empty defaults, which the
// app overrides and calls super on.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdLeftApplication() { }
    public void onAdOpened() { }
    public void onAdLoaded() { }
}
