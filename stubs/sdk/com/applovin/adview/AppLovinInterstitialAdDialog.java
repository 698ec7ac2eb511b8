// Stand-in for AppLovin (not the real SDK): show() plays a new ad to the end at once:
// adReceived, adDisplayed, videoPlaybackBegan, videoPlaybackEnded(ad, 100.0, true),
// adHidden, on whichever listeners are set. Nothing is drawn.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdLoadListener load;
    private AppLovinAdDisplayListener display;
    private AppLovinAdVideoPlaybackListener playback;

    AppLovinInterstitialAdDialog() { }

    public void setAdLoadListener(AppLovinAdLoadListener listener) { load = listener; }
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) { display = listener; }
    public void setAdClickListener(AppLovinAdClickListener listener) { }
    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) { playback = listener; }

    public void show() {
        AppLovinAd ad = new AppLovinAd();
        if (load != null) load.adReceived(ad);
        if (display != null) display.adDisplayed(ad);
        if (playback != null) {
            playback.videoPlaybackBegan(ad);
            playback.videoPlaybackEnded(ad, 100.0, true);
        }
        if (display != null) display.adHidden(ad);
    }
}
