// Stand-in for Unity Ads, old API (not the real SDK): callbacks.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();
    void onShow();
    void onVideoStarted();
    void onVideoCompleted(String rewardItemKey, boolean skipped);
    void onFetchCompleted();
    void onFetchFailed();
}
