// Stand-in for Adxmi (not the real SDK): init() does nothing; nothing is sent.
package net.adxmi.android;

import android.content.Context;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() { }

    public static AdManager getInstance(Context context) { return INSTANCE; }
    public void init(String appId, String appSecret) { }
}
