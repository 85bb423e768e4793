/*
 * Immutable event about a coral download, carrying a type code, a progress value with its display
 * text, and the ad's metadata. The short constructor is for events without progress: it fills
 * progress with 0 and the text with an empty string.
 */
package com.elbedex.farmgame.ui.coral.vo;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * 珊瑚下载事件: 1 下载进度, 2 任务完成, 3 去登录
 */
public class CoralBusEvent {
    /**
     * Stored as given; nothing here checks it against the known codes.
     */
    private final int type;
    /**
     * The float and progressStr are set separately and never derived from each other.
     */
    private final float progress;
    private final String progressStr;
    private final AdMetaInfo adMetaInfo;

    public CoralBusEvent(int type, float progress, String progressStr, AdMetaInfo adMetaInfo) {
        this.type = type;
        this.progress = progress;
        this.progressStr = progressStr;
        this.adMetaInfo = adMetaInfo;
    }

    public CoralBusEvent(int type, AdMetaInfo adMetaInfo) {
        this(type, 0f, "", adMetaInfo);
    }

    public int getType() {
        return type;
    }

    public float getProgress() {
        return progress;
    }

    public String getProgressStr() {
        return progressStr;
    }

    public AdMetaInfo getAdMetaInfo() {
        return adMetaInfo;
    }

    @Override
    public String toString() {
        return "CoralBusEvent{" +
                "type=" + type +
                ", progress=" + progress +
                ", progressStr='" + progressStr + '\'' +
                ", adMetaInfo=" + adMetaInfo +
                '}';
    }
}
