// Stand-in for the emar ad SDK (not served by any registry): callbacks of the reward video ad.
package com.emar.sspsdk.callback;

public interface RewardVideoAdListener {
    void onAdViewShow(int type);

    void onAdLoad();

    void onAdViewClick();

    void onAdClose();

    void onAdError(int code, String msg);

    void onCacheVideoFinish();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
}
