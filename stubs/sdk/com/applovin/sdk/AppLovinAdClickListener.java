// Stand-in for AppLovin (not the real SDK): click callback.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
