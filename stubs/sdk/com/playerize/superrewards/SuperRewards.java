// Stand-in for SuperRewards (not the real SDK): showOffers() only records that the
// offer wall was shown and for which user; nothing is drawn or fetched.
package com.playerize.superrewards;

import android.app.Activity;
import android.content.res.Resources;

public class SuperRewards {
    private static int shownCount;
    private static String lastUserId;

    public SuperRewards(Resources resources, String packageName) { }

    public void showOffers(Activity activity, String appHash, String userId) {
        shownCount++;
        lastUserId = userId;
    }

    /** Stand-in only: how many times an offer wall was shown. */
    public static int getShownCount() { return shownCount; }
    /** Stand-in only: the user the offer wall was last shown for. */
    public static String getLastShownUserId() { return lastUserId; }
}
