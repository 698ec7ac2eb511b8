// Stand-in for AdMob (not the real SDK): a banner size.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() { }
}
