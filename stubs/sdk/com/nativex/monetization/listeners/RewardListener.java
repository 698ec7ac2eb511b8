// Stand-in for NativeX (not the real SDK): reward callback.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {
    void onRedeem(RedeemRewardData data);
}
