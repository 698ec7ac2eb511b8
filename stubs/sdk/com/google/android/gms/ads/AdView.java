// Stand-in for AdMob (not the real SDK): an empty banner view; loadAd() records that
// the banner was loaded (shown). Draws and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private boolean loaded;

    public AdView(Context context) { super(context); }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void loadAd(AdRequest request) { loaded = true; }
    /** Stand-in only: true once loadAd was called and until destroy. */
    public boolean isLoaded() { return loaded; }
    public void pause() { }
    public void resume() { }
    public void destroy() { loaded = false; }
}
