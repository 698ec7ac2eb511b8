// Stand-in for AdColony (not the real SDK): a video that plays once. The first show()
// marks it expired, calls onOpened then onClosed (watched to the end and closed) and
// returns true; later calls return false.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() { return expired; }
    public void destroy() { expired = true; }

    public boolean show() {
        if (expired) return false;
        expired = true;
        if (listener != null) {
            listener.onOpened(this);
            listener.onClosed(this);
        }
        return true;
    }
}
