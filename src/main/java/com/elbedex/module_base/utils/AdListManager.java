package com.elbedex.module_base.utils;

import android.content.Context;

import com.emar.sspsdk.ads.SdkNativeExpressAd;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.NativeExpressAdListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps native express ads loaded ahead of time, at most one ready view per placement.
 */
public class AdListManager {
    private String[] adPlaces = new String[0];
    private final Map<String, EAdNativeExpressView> readyViews = new HashMap<>();
    private final Set<String> loading = new HashSet<>();

    private AdListManager() {
    }

    public static AdListManager getInstance() {
        return AdListManagerHolder.INSTANCE;
    }

    private static class AdListManagerHolder {
        private final static AdListManager INSTANCE = new AdListManager();
    }

    public void setAdPlace(String[] adPlaces) {
        this.adPlaces = adPlaces != null ? adPlaces : new String[0];
    }

    /**
     * Starts a load for every set placement that has neither a ready view nor a load running.
     */
    public void startLoadAd(Context context, AdPlaceUserConfig config) {
        for (final String adPlaceId : adPlaces) {
            if (adPlaceId == null || readyViews.containsKey(adPlaceId) || loading.contains(adPlaceId)) {
                continue;
            }
            loading.add(adPlaceId);
            SdkNativeExpressAd nativeExpressAd = new SdkNativeExpressAd(context, adPlaceId, config);
            nativeExpressAd.setAdListener(new NativeExpressAdListener() {
                @Override
                public void onAdLoaded(EAdNativeExpressView view) {
                    loading.remove(adPlaceId);
                    readyViews.put(adPlaceId, view);
                }

                @Override
                public void onAdError(int code, String msg) {
                    loading.remove(adPlaceId);
                }
            });
            nativeExpressAd.loadAd();
        }
    }

    /**
     * Hands out the ready view of the first set placement that has one and forgets it; null when none is ready.
     */
    public EAdNativeExpressView consumeAd() {
        for (String adPlaceId : adPlaces) {
            EAdNativeExpressView view = readyViews.remove(adPlaceId);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
