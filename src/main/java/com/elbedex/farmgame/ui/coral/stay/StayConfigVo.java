/*
 * Serializable bean holding the retention config: a title, a description and the reward text shown
 * on each item. It has plain getters and setters and a toString that prints all three fields.
 */
package com.elbedex.farmgame.ui.coral.stay;

import java.io.Serializable;

/**
 * 珊瑚次留配置: 标题, 描述, 每条显示的奖励文案
 */
public class StayConfigVo implements Serializable {

    /**
     * No field is checked or defaulted here, so any of the three may be null until set.
     */
    private String title;

    private String desc;

    private String reward;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    @Override
    public String toString() {
        return "StayConfigVo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", reward='" + reward + '\'' +
                '}';
    }
}
