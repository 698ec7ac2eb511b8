// Stand-in for AdColony (not the real SDK): configure() remembers it was called;
// requestInterstitial() then fills at once (onRequestFilled with a new interstitial for
// the zone), else calls onRequestNotFilled.
package com.adcolony.sdk;

import android.app.Activity;

public final class AdColony {
    private static boolean configured;

    private AdColony() { }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (listener != null) {
            if (configured) listener.onRequestFilled(new AdColonyInterstitial(listener));
            else listener.onRequestNotFilled(new AdColonyZone());
        }
        return configured;
    }
}
