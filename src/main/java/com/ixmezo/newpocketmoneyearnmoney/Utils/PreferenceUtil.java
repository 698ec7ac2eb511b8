package com.ixmezo.newpocketmoneyearnmoney.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file: the signed-in user, the server's settings and tags, and the
 * interstitial counters.
 */
public class PreferenceUtil {
    // sent as api_key with every request
    public static final String Apikey = "pm_local_3b7e21";
    // drawer screens opened before an interstitial shows
    public static final int interratialAd_count = 3;
    // counted clicks before an interstitial shows
    public static final int interratialAd_click_count = 3;

    private static final String PREF_NAME = "PocketMoney";

    public static SharedPreferences getData(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor putData(Context context) {
        return getData(context).edit();
    }

    public static SharedPreferences.Editor clearall(Context context) {
        return getData(context).edit();
    }
}
