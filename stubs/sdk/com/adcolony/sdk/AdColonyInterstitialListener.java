// Stand-in for AdColony (not the real SDK): interstitial callbacks; only
// onRequestFilled is abstract, the rest are empty (the app calls super on some).
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
    public void onRequestNotFilled(AdColonyZone zone) { }
    public void onOpened(AdColonyInterstitial ad) { }
    public void onExpiring(AdColonyInterstitial ad) { }
    public void onClosed(AdColonyInterstitial ad) { }
    public void onLeftApplication(AdColonyInterstitial ad) { }
    public void onClicked(AdColonyInterstitial ad) { }
}
