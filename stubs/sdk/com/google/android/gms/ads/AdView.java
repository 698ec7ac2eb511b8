// Stand-in for AdMob (not the real SDK): an empty banner view. Draws and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) { super(context); }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void loadAd(AdRequest request) { }
    public void pause() { }
    public void resume() { }
    public void destroy() { }
}
