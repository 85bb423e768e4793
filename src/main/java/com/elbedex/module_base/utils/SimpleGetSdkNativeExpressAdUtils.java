package com.elbedex.module_base.utils;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.emar.sspsdk.ads.SdkNativeExpressAd;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.NativeExpressAdListener;

/**
 * Loads one native express ad into a container.
 */
public class SimpleGetSdkNativeExpressAdUtils {
    // The ad answers later on the main thread, so a callback set right after loadAd() (as the
    // reward dialogs do) still hears the result.
    private AdCallBack adCallBack;

    public SimpleGetSdkNativeExpressAdUtils() {
    }

    /**
     * Width and height in px; a height of 0 lets the ad choose its own.
     */
    public void loadAd(FragmentActivity activity, String adPlaceId, int width, int height, final FrameLayout container) {
        AdPlaceUserConfig config = new AdPlaceUserConfig();
        config.setAdWidth(width);
        config.setAdHeight(height);
        SdkNativeExpressAd nativeExpressAd = new SdkNativeExpressAd(activity, adPlaceId, config);
        nativeExpressAd.setAdListener(new NativeExpressAdListener() {
            @Override
            public void onAdLoaded(EAdNativeExpressView view) {
                container.removeAllViews();
                container.addView(view);
                if (adCallBack != null) {
                    adCallBack.adOk(view);
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if (adCallBack != null) {
                    adCallBack.noAd();
                }
            }
        });
        nativeExpressAd.loadAd();
    }

    public void loadAd(FragmentActivity activity, String adPlaceId, int width, FrameLayout container) {
        loadAd(activity, adPlaceId, width, 0, container);
    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    public interface AdCallBack {
        void noAd();

        void adOk(EAdNativeExpressView eAdNativeExpressView);
    }
}
