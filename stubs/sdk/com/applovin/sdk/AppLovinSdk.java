// Stand-in for AppLovin (not the real SDK): getInstance() makes the one SDK object,
// which marks the SDK initialised.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private AppLovinSdk() { }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /** Stand-in only: true once getInstance was called. */
    public static synchronized boolean isInitialized() { return instance != null; }
}
