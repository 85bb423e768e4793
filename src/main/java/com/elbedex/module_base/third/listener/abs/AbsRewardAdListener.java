package com.elbedex.module_base.third.listener.abs;

import com.emar.sspsdk.callback.RewardVideoAdListener;

/**
 * No-op base of the emar reward video listener; subclasses override only the callbacks they need.
 */
public abstract class AbsRewardAdListener implements RewardVideoAdListener {
    @Override
    public void onAdViewShow(int i) {
    }

    @Override
    public void onAdLoad() {
    }

    @Override
    public void onAdViewClick() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdError(int code, String s) {
    }

    @Override
    public void onCacheVideoFinish() {
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }
}
