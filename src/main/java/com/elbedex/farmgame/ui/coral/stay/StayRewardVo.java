/*
 * Serializable holder for a stay reward: the coin amount, the package to launch and the wait time,
 * set and read through plain accessors.
 */
package com.elbedex.farmgame.ui.coral.stay;

import java.io.Serializable;

public class StayRewardVo implements Serializable {

    /**
     * 逗留奖励金币
     */
    private int reward;

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Lists all three fields in one line, which is useful for logging a reward as received.
     */
    @Override
    public String toString() {
        return "StayRewardVo{" +
                "reward=" + reward +
                ", pkgName='" + pkgName + '\'' +
                ", waitTime=" + waitTime +
                '}';
    }

    /**
     * 拉起apk包名
     */
    private String pkgName;

    /**
     * 需要等待的时间
     */
    private int waitTime;
}
