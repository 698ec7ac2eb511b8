// Stand-in for NativeX (not the real SDK): session callback.
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
