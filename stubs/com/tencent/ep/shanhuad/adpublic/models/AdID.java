// Stand-in for the coral ad SDK's ad slot id (not served by any registry).
package com.tencent.ep.shanhuad.adpublic.models;

public class AdID {
    public final int positionId;
    public final int width;
    public final int height;

    public AdID(int positionId, int width, int height) {
        this.positionId = positionId;
        this.width = width;
        this.height = height;
    }
}
