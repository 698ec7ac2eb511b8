// Stand-in for NativeX (not the real SDK): createSession() succeeds at once with the
// offer wall enabled; fetchAd() reports FETCHED; showReadyAd() reports DISPLAYED, then
// the wall closes (DISMISSED) and the rewards put into the wall and not yet redeemed go
// to the reward listener in ONE onRedeem call and are cleared (no call when there are
// none; they wait while no reward listener is set). Stand-in only: putReward(rewardId,
// rewardName, amount) stands for the user completing an offer on the wall; a run or a
// test hands the wall a completed offer.
package com.nativex.monetization;

import android.app.Activity;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MonetizationManager {
    private static final List<Reward> pending = new ArrayList<Reward>();
    private static RewardListener rewardListener;

    private MonetizationManager() { }

    public static void setRewardListener(RewardListener listener) { rewardListener = listener; }

    /** Stand-in only: the user completed an offer on the wall worth amount. */
    public static void putReward(String rewardId, String rewardName, double amount) {
        pending.add(new Reward(rewardId, rewardName, amount));
    }

    public static void createSession(Activity activity, String appId, String userId, SessionListener listener) {
        if (listener != null) listener.createSessionCompleted(true, true, UUID.randomUUID().toString());
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        if (listener != null) listener.onEvent(AdEvent.FETCHED, new AdInfo(), "");
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        if (listener != null) {
            listener.onEvent(AdEvent.DISPLAYED, new AdInfo(), "");
            listener.onEvent(AdEvent.DISMISSED, new AdInfo(), "");
        }
        RewardListener l = rewardListener;
        if (l != null && !pending.isEmpty()) {
            RedeemRewardData data = new RedeemRewardData(pending);
            pending.clear();
            l.onRedeem(data);
        }
    }
}
