// Stand-in for the emar ad SDK (not served by any registry): an interstitial shown in a Dialog, with a "关闭" button; shown by itself once loaded unless setAutoShow(false).
package com.emar.sspsdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.AdListener;

public class SdkInterstitialNativeAd {
    private final Activity activity;
    private final String adPlaceId;
    private AdPlaceUserConfig adPlaceUserConfig;
    private AdListener adListener;
    private boolean autoShow = true;
    private boolean ready;
    private boolean closed;
    private Dialog dialog;

    public SdkInterstitialNativeAd(Activity activity, String adPlaceId) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
    }

    public void setAdPlaceUserConfig(AdPlaceUserConfig adPlaceUserConfig) {
        this.adPlaceUserConfig = adPlaceUserConfig;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub makes no request: any non-empty placement id loads after one main-looper post. The
     * real SDK fetches the ad over the network, and that load can fail for other reasons too.
     */
    public void loadAd() {
        AdStandIn.post(() -> {
            if (closed) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                if (adListener != null) {
                    adListener.onDataLoadAdFailed(AdStandIn.CODE_NO_AD_PLACE, AdStandIn.MSG_NO_AD_PLACE);
                }
                return;
            }
            ready = true;
            if (adListener != null) {
                adListener.onDataLoadSuccess(AdStandIn.oneAd(adPlaceId));
            }
            if (autoShow) {
                show();
            }
        });
    }

    public boolean isReadyShow() {
        return ready && !closed;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (!isReadyShow() || isShowing() || activity.isFinishing()) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.END);
        root.setBackgroundColor(Color.WHITE);
        root.addView(AdStandIn.button(activity, "关闭", v -> closeAd()));
        EAdNativeExpressView adView = AdStandIn.adView(activity, adPlaceId, adPlaceUserConfig);
        adView.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdViewClick();
            }
        });
        root.addView(adView);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Back key closes the ad like its close button.
        dialog.setOnCancelListener(d -> closeAd());
        dialog.show();
        if (adListener != null) {
            adListener.onAdViewShow();
        }
    }

    /** Closes the ad (and its dialog if shown); onAdClose fires once. */
    public void closeAd() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        ready = false;
        if (closed) {
            return;
        }
        closed = true;
        if (adListener != null) {
            adListener.onAdClose();
        }
    }
}
