// Stand-in for Tencent GDT's native ad data (not served by any registry): title, description and
// icon of a GDT-type download ad.
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private boolean destroyed;

    public NativeUnifiedADData(String title, String desc, String iconUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "NativeUnifiedADData{title='" + title + "', destroyed=" + destroyed + '}';
    }
}
