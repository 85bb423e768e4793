/*
 * Serializable bean for the high-reward entry: a subtitle, the top image's URL, and that image's
 * width and height. It has plain accessors and a toString that prints all four fields.
 */
package com.elbedex.farmgame.ui.coral.vo;

import java.io.Serializable;

/**
 * 高额奖励入口配置: 副标题, 顶部图片及其宽高
 */
public class ShowHighRewardEnterVo implements Serializable {

    private String subTitle;

    /**
     * 顶部图片地址, 为空时用本地图片; .gif 结尾按动图加载
     */
    private String iconUrl;

    /**
     * Plain int, so it stays 0 until set; no unit is fixed here.
     */
    private int width;

    private int height;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ShowHighRewardEnterVo{" +
                "subTitle='" + subTitle + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
