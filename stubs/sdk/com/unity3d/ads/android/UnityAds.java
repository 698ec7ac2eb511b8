// Stand-in for Unity Ads, old API (not the real SDK): init() remembers the listener,
// marks ads ready and calls onFetchCompleted(); show() then plays a video to the end:
// onShow, onVideoStarted, onVideoCompleted("", false), onHide.
package com.unity3d.ads.android;

import android.app.Activity;

import java.util.Map;

public final class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() { }

    public static void setDebugMode(boolean debug) { }
    public static void setTestDeveloperId(String developerId) { }
    public static void setListener(IUnityAdsListener l) { listener = l; }
    public static void changeActivity(Activity activity) { }
    public static boolean canShowAds() { return ready; }

    public static void init(Activity activity, String gameId, IUnityAdsListener l) {
        listener = l;
        ready = true;
        if (l != null) l.onFetchCompleted();
    }

    public static boolean show(Map<String, Object> options) {
        if (!ready) return false;
        IUnityAdsListener l = listener;
        if (l != null) {
            l.onShow();
            l.onVideoStarted();
            l.onVideoCompleted("", false);
            l.onHide();
        }
        return true;
    }
}
