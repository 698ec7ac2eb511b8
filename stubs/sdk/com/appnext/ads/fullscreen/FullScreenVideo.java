// Stand-in for Appnext (not the real SDK): loadAd() marks the video loaded at once;
// showAd() plays it to the end (videoEnded) and unloads it, or calls adError("Ad not
// loaded") when nothing is loaded. Nothing is drawn.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnVideoEnded;

public class FullScreenVideo {
    private OnAdError onAdError;
    private OnVideoEnded onVideoEnded;
    private boolean loaded;

    public FullScreenVideo(Context context, String placementId) { }
    public void setOnAdErrorCallback(OnAdError callback) { onAdError = callback; }
    public void setOnVideoEndedCallback(OnVideoEnded callback) { onVideoEnded = callback; }
    public void setVideoLength(String videoLength) { }
    public void loadAd() { loaded = true; }
    public boolean isAdLoaded() { return loaded; }

    public void showAd() {
        if (loaded) {
            loaded = false;
            if (onVideoEnded != null) onVideoEnded.videoEnded();
        } else if (onAdError != null) {
            onAdError.adError("Ad not loaded");
        }
    }
}
