// Stand-in for Supersonic (not the real SDK): offer wall callbacks.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface OfferwallListener {
    void onOfferwallInitSuccess();
    void onOfferwallInitFail(SupersonicError error);
    void onOfferwallOpened();
    void onOfferwallShowFail(SupersonicError error);
    boolean onOfferwallAdCredited(int creditAmount, int totalCreditAmount, boolean isCredited);
    void onGetOfferwallCreditsFail(SupersonicError error);
    void onOfferwallClosed();
}
