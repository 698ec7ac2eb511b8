// Stand-in for NativeX (not the real SDK): ad event callback.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 {
    void onEvent(AdEvent event, AdInfo adInfo, String message);
}
