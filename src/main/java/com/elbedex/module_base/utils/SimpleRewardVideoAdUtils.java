package com.elbedex.module_base.utils;

import android.app.Activity;

import com.elbedex.module_base.BaseManager;
import com.elbedex.module_base.third.listener.abs.AbsRewardAdListener;
import com.elbedex.module_base.third.listener.abs.OnGetRewardListener;
import com.emar.sspsdk.ads.SdkRewardVideoAd;

/**
 * Loads and shows one reward video and reports how it ended.
 */
public class SimpleRewardVideoAdUtils {
    /** Settings key holding the time (ms) the last reward video was shown or closed. */
    public static final String VIDEO_AD_PLAY_SPACE = "video_ad_play_space";

    /** Minimum gap between two reward videos: 30 seconds. */
    private static final long PLAY_SPACE_MS = 30 * 1000L;

    private SimpleRewardVideoAdUtils() {
    }

    /**
     * Shows the video as soon as it has loaded; the listener gets one call when the video is
     * closed or fails.
     */
    public static void load(final Activity activity, final String adId, final OnGetRewardListener listener) {
        final SdkRewardVideoAd rewardVideoAd = new SdkRewardVideoAd(activity, adId);
        rewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            private boolean isAdRewardVerify;
            private boolean reported;

            @Override
            public void onAdLoad() {
                if (!activity.isFinishing()) {
                    rewardVideoAd.show(activity);
                }
            }

            @Override
            public void onAdViewShow(int i) {
                MultiChannelSharedUtil.setParam(activity.getApplicationContext(), VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                isAdRewardVerify = rewardVerify;
            }

            @Override
            public void onAdClose() {
                report(true, false);
            }

            @Override
            public void onAdError(int code, String s) {
                report(false, true);
            }

            private void report(boolean isAdClose, boolean isError) {
                if (reported) {
                    return;
                }
                reported = true;
                rewardVideoAd.destroyAd();
                if (listener != null) {
                    listener.getReward(adId, isAdClose, isAdRewardVerify, isError);
                }
            }
        });
        rewardVideoAd.loadAd();
    }

    /**
     * Seconds left before the next reward video may play (30 s after the stored time), 0 when
     * one may play now.
     */
    public static int playVideoAdRemainSpace() {
        long last = (Long) MultiChannelSharedUtil.getParam(BaseManager.INSTANCE.getApplicationContext(), VIDEO_AD_PLAY_SPACE, 0L);
        long passed = System.currentTimeMillis() - last;
        if (passed < 0 || passed >= PLAY_SPACE_MS) {
            return 0;
        }
        // Rounded up, so 0.4 s left still reads as 1 second.
        return (int) ((PLAY_SPACE_MS - passed + 999) / 1000);
    }

    public static void playBeforeToast() {
        ToastUtils.show("视频准备中，请稍候");
    }
}
