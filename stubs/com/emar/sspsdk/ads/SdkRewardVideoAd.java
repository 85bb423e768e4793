// Stand-in for the emar ad SDK (not served by any registry): the "video" is a full-screen Dialog showing the placement id; "看完了" grants the reward, "关闭" closes it. A destroyed ad loads no more.
package com.emar.sspsdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.RewardVideoAdListener;

public class SdkRewardVideoAd {
    private String adPlaceId;
    private RewardVideoAdListener rewardAdListener;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;

    public SdkRewardVideoAd(Activity activity, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** null is accepted: later callbacks are then dropped. */
    public void setRewardAdListener(RewardVideoAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    /**
     * This stub fetches and caches no video, so onCacheVideoFinish follows onAdLoad in the same
     * post. The real SDK downloads the video before it reports the video cached.
     */
    public void loadAd() {
        AdStandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdError(AdStandIn.CODE_NO_AD_PLACE, AdStandIn.MSG_NO_AD_PLACE);
                }
                return;
            }
            loaded = true;
            if (rewardAdListener != null) {
                rewardAdListener.onAdLoad();
            }
            if (rewardAdListener != null) {
                rewardAdListener.onCacheVideoFinish();
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded || (dialog != null && dialog.isShowing()) || activity == null || activity.isFinishing()) {
            return;
        }
        loaded = false;
        final String placeId = adPlaceId;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        EAdNativeExpressView adView = new EAdNativeExpressView(activity, placeId, 0, 0);
        adView.setText("激励视频广告\n" + placeId);
        adView.setOnClickListener(v -> {
            if (rewardAdListener != null) {
                rewardAdListener.onAdViewClick();
            }
        });
        root.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.CENTER);
        TextView tvDone = AdStandIn.button(activity, "看完了", null);
        tvDone.setOnClickListener(v -> {
            v.setEnabled(false);
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVerify(true, 1, placeId);
            }
        });
        buttons.addView(tvDone);
        buttons.addView(AdStandIn.button(activity, "关闭", v -> {
            dismissDialog();
            if (rewardAdListener != null) {
                rewardAdListener.onAdClose();
            }
        }));
        root.addView(buttons);

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
        if (rewardAdListener != null) {
            rewardAdListener.onAdViewShow(0);
        }
    }

    public void destroyAd() {
        loaded = false;
        destroyed = true;
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
