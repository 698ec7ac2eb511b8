// Stand-in for Adxmi (not the real SDK): showOffersWall() only counts that the offer
// wall was shown (stand-in only: getShownCount()); nothing is drawn.
package net.adxmi.android.os;

import android.content.Context;

public class OffersManager {
    private static final OffersManager INSTANCE = new OffersManager();

    private int shownCount;

    private OffersManager() { }

    public static OffersManager getInstance(Context context) { return INSTANCE; }
    public void onAppLaunch() { }
    public void showOffersWall() { shownCount++; }
    public void onAppExit() { }
    /** Stand-in only: how many times the offer wall was shown. */
    public int getShownCount() { return shownCount; }
}
