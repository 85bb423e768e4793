// Stand-in for the emar ad SDK (not served by any registry): one loaded ad, handed to AdListener.onDataLoadSuccess.
package com.emar.sspsdk.bean;

public class AdNativeInfoBean {
    private final String adPlaceId;

    public AdNativeInfoBean(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }
}
