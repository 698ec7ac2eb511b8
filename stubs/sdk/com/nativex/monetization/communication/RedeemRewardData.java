// Stand-in for NativeX (not the real SDK): the rewards handed over in one redeem.
package com.nativex.monetization.communication;

import com.nativex.monetization.business.reward.Reward;

import java.util.ArrayList;
import java.util.List;

public class RedeemRewardData {
    private final List<Reward> rewards;

    public RedeemRewardData(List<Reward> rewards) { this.rewards = new ArrayList<Reward>(rewards); }
    public List<Reward> getRewards() { return rewards; }
}
