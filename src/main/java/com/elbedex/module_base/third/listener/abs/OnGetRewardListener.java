package com.elbedex.module_base.third.listener.abs;

/**
 * Result of one reward video played through SimpleRewardVideoAdUtils.
 */
public interface OnGetRewardListener {
    /**
     * @param codeId           the video placement id
     * @param isAdClose        the user closed the video
     * @param isAdRewardVerify the video was watched long enough for the reward
     * @param isError          the video failed to load or play
     */
    void getReward(String codeId, boolean isAdClose, boolean isAdRewardVerify, boolean isError);
}
