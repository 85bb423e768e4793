// Stand-in for the emar ad SDK (not served by any registry): the size a caller asks for, in px or dp (0 = not set).
package com.emar.sspsdk.ads.adbean;

public class AdPlaceUserConfig {
    private int adWidth;
    private int adHeight;
    private int adDpWidth;
    private int adDpHeight;

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public int getAdDpWidth() {
        return adDpWidth;
    }

    public void setAdDpWidth(int adDpWidth) {
        this.adDpWidth = adDpWidth;
    }

    public int getAdDpHeight() {
        return adDpHeight;
    }

    public void setAdDpHeight(int adDpHeight) {
        this.adDpHeight = adDpHeight;
    }
}
