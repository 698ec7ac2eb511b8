// Stand-in for Supersonic (not the real SDK): one small agent; initOfferwall() calls
// onOfferwallInitSuccess(); showOfferwall() calls onOfferwallOpened() then
// onOfferwallClosed() (no credits). Nothing is drawn.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public final class SupersonicFactory {
    private static final Supersonic INSTANCE = new Supersonic() {
        private OfferwallListener listener;

        @Override
        public void setOfferwallListener(OfferwallListener l) { listener = l; }

        @Override
        public void initOfferwall(Activity activity, String appKey, String userId) {
            if (listener != null) listener.onOfferwallInitSuccess();
        }

        @Override
        public void showOfferwall() {
            if (listener == null) return;
            listener.onOfferwallOpened();
            listener.onOfferwallClosed();
        }

        @Override
        public void onResume(Activity activity) { }

        @Override
        public void onPause(Activity activity) { }
    };

    private SupersonicFactory() { }

    public static Supersonic getInstance() { return INSTANCE; }
}
