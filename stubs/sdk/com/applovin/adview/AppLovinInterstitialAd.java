// Stand-in for AppLovin (not the real SDK): an interstitial is ready once the SDK was
// initialised; create() gives the dialog object that plays it.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() { }

    public static boolean isAdReadyToDisplay(Context context) { return AppLovinSdk.isInitialized(); }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
