// Stand-in for the emar ad SDK (not served by any registry): loads one native express ad view.
package com.emar.sspsdk.ads;

import android.content.Context;
import android.text.TextUtils;

import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.callback.NativeExpressAdListener;

public class SdkNativeExpressAd {
    private final Context context;
    private final String adPlaceId;
    private final AdPlaceUserConfig config;
    private NativeExpressAdListener adListener;

    public SdkNativeExpressAd(Context context, String adPlaceId, AdPlaceUserConfig config) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.config = config;
    }

    public void setAdListener(NativeExpressAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub makes no request: any non-empty placement id yields an ad view after one
     * main-looper post. The real SDK fetches the ad over the network, and that load can fail for
     * other reasons too.
     */
    public void loadAd() {
        AdStandIn.post(() -> {
            NativeExpressAdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdError(AdStandIn.CODE_NO_AD_PLACE, AdStandIn.MSG_NO_AD_PLACE);
            } else {
                listener.onAdLoaded(AdStandIn.adView(context, adPlaceId, config));
            }
        });
    }
}
