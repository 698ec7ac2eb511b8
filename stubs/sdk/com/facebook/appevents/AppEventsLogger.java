// Stand-in for Facebook (not the real SDK): app event logging does nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() { }

    public static void activateApp(Context context) { }
    public static void deactivateApp(Context context) { }
}
