// Stand-in for Supersonic (not the real SDK): the offer wall agent.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
    void setOfferwallListener(OfferwallListener listener);
    void initOfferwall(Activity activity, String appKey, String userId);
    void showOfferwall();
    void onResume(Activity activity);
    void onPause(Activity activity);
}
