// Stand-in for Vungle (not the real SDK): after init() an ad is playable; playAd()
// plays it in full for each listener: onAdStart(), then onAdEnd(true, false). Nothing
// is drawn.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean initialised;

    private VunglePub() { }

    public static VunglePub getInstance() { return INSTANCE; }
    public boolean isAdPlayable() { return initialised; }
    public void onResume() { }
    public void onPause() { }

    public boolean init(Context context, String appId) {
        initialised = true;
        return true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        if (eventListeners != null) listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(EventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public void playAd() {
        for (EventListener l : new ArrayList<EventListener>(listeners)) {
            if (l == null) continue;
            l.onAdStart();
            l.onAdEnd(true, false);
        }
    }
}
