// Stand-in for AppLovin (not the real SDK): an ad.
package com.applovin.sdk;

public class AppLovinAd {
}
