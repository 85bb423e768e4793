/*
 * Base of the reward pop-ups: the subclass passes a layout, close-button id, texts and video
 * settings, and names its burying-point arrays and item name. Building the dialog fills the texts,
 * sizes the window and puts an ad into fl_ad. A main-button tap sends a logged-out user to login
 * through the callback, plays the reward video when isVideo, or reports a plain close; either
 * button then closes the dialog and logs a click. dismiss() destroys SDK ad views before clearing
 * the frame; playVideo reports the video's outcome through the callback captured when it started.
 */
package com.elbedex.module_base.dialog;

import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.BaseManager;
import com.elbedex.module_base.R;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.manager.ad.AppAdService;
import com.elbedex.module_base.third.listener.abs.OnGetRewardListener;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.elbedex.module_base.utils.SimpleRewardVideoAdUtils;
import com.emar.adcommon.utils.AnimUtils;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.tencent.smtt.sdk.WebView;

/**
 * What the reward pop-ups share, built like RewardEgouGoodsQuanDialog: scene, amount and desc
 * texts, an ad frame, a main button (login first, then the reward video when isVideo, else just
 * close) and a close button, each with its burying point.
 */
public abstract class RewardBaseDialog extends Dialog implements View.OnClickListener {
    // Stays null when the activity was already finishing; such a dialog closes at once on show().
    protected FragmentActivity activity;
    /**
     * Holds the native ad; null when construction returned early, which dismiss() checks.
     */
    private FrameLayout fl_ad;
    private ImageView iv_default;
    private WebView webView;
    /**
     * Host callback; may stay null, and every use checks for that.
     */
    private RewardCallBack callBack;
    /**
     * True makes the main button play a reward video instead of reporting a plain close.
     */
    private boolean isVideo;
    /**
     * Passed to the video loader and handed back in callBack.dismiss.
     */
    private String videoAdId;
    /**
     * Layout id of the close button, compared in onClick.
     */
    private int closeId;

    /**
     * Package-private, so only dialogs in this package extend it.
     */
    RewardBaseDialog(FragmentActivity activity, int layoutId, int closeId, String rewardScenes, String rewardCount,
                     boolean isVideo, String videoAdId, String desc) {
        super(activity, R.style.CustomDialog);
        // Same early return as RewardEgouGoodsQuanDialog: show() closes such a dialog at once.
        if (activity.isFinishing()) {
            dismiss();
            return;
        }
        this.activity = activity;
        this.isVideo = isVideo;
        this.videoAdId = videoAdId;
        this.closeId = closeId;
        // The layout must be set before any findViewById below.
        setContentView(layoutId);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.8f;
            // Width is the screen width minus 60dp, the same rule as the other pop-ups.
            params.width = ScreenUtils.getScreenRealWidth(activity) - ScreenUtils.dip2px(activity.getApplicationContext(), 60.f);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }

        iv_default = findViewById(R.id.iv_default);
        fl_ad = findViewById(R.id.fl_ad);
        loadImgAd();

        TextView tv_reward_scenes = findViewById(R.id.tv_reward_scenes);
        tv_reward_scenes.setText(rewardScenes);
        TextView tv_reward_count = findViewById(R.id.tv_reward_count);
        tv_reward_count.setText(rewardCount);
        TextView tv_reward_desc = findViewById(R.id.tv_reward_desc);
        // The desc view stays in its layout state unless desc has text.
        if (!TextUtils.isEmpty(desc)) {
            tv_reward_desc.setText(desc);
            tv_reward_desc.setVisibility(View.VISIBLE);
        }
        // Close and main button share onClick, told apart by view id.
        findViewById(closeId).setOnClickListener(this);

        View ll_btn = findViewById(R.id.ll_btn);
        ll_btn.setOnClickListener(this);
        AnimUtils.scaleAnim(ll_btn, 600L, 0.9f, 1.1f, 0.9f);
    }

    // The BusyPointButtonViewQuery.Home arrays of the dialog's view and its two buttons.
    abstract String[] viewPoint();

    abstract String[] mainButtonPoint();

    abstract String[] closeButtonPoint();

    // The burying points' item name.
    abstract String itemName();

    /**
     * For itemName "gold" with a video, this gives "gold, isVideo:true".
     */
    String mainButtonItemName() {
        return itemName() + ", isVideo:" + isVideo;
    }

    private void loadImgAd() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @Override public void getOutline(View view, Outline outline) {
                    // Rounds the ad frame's corners to an 18dp radius; clipping needs API 21, so
                    // older devices show square corners.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(activity, 18.f));
                }
            });
            fl_ad.setClipToOutline(true);
        }
        fillAd();
    }

    @Override
    public void show() {
        // super.show() runs first; when activity is null the dialog then closes at once and logs
        // no view.
        super.show();
        if (activity != null && !activity.isFinishing()) {
            BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(viewPoint(), activity.getClass());
            showVo.setItemName(itemName());
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // 销毁广告视图: each SDK ad view is destroyed before removal.
        if (fl_ad != null) {
            // SDK ad views are released one by one before the frame is emptied.
            for (int i = 0; i < fl_ad.getChildCount(); i++) {
                View view = fl_ad.getChildAt(i);
                if (view instanceof EAdNativeExpressView) {
                    ((EAdNativeExpressView) view).destroy();
                }
            }
            fl_ad.removeAllViews();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_btn) {
            // Login is read through BaseManager's callback at tap time.
            if (BaseManager.INSTANCE.getCallBack().getUserInfo().isLogin()) {
                if (isVideo) {
                    // In the video branch callBack.dismiss is not called; the host learns the
                    // outcome from adCallBack.
                    playVideo();
                } else if (callBack != null) {
                    callBack.dismiss(videoAdId);
                }
            } else {
                // 登录
                if (callBack != null) {
                    callBack.toLogin();
                }
            }
            // The dialog closes after the action starts; the video runs on the activity, not in
            // this dialog.
            dismiss();
            // A null activity gives the click an empty eventPage.
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(mainButtonPoint(), viewPoint(), activity != null ? activity.getClass() : null);
            clickVo.setItemName(mainButtonItemName());
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        } else if (v.getId() == closeId) {
            //关闭
            if (callBack != null) {
                // Closing reports videoAdId too, so the host hears the same call as for a plain
                // main-button close.
                callBack.dismiss(videoAdId);
            }
            dismiss();
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(closeButtonPoint(), viewPoint(), activity != null ? activity.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        }
    }

    /**
     * Plays the reward video; the host hears how it ended through adCallBack.
     */
    private void playVideo() {
        // The listener keeps the callback set at play time, even if setRewardCallBack replaces it
        // later.
        final RewardCallBack rewardCallBack = callBack;
        SimpleRewardVideoAdUtils.load(activity, videoAdId, new OnGetRewardListener() {
            @Override
            public void getReward(String codeId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {
                if (rewardCallBack != null) {
                    rewardCallBack.adCallBack(codeId, isAdClose, isAdRewardVerify, isError);
                }
            }
        });
    }

    void setRewardCallBack(RewardCallBack callBack) {
        this.callBack = callBack;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    // Same as RewardEgouGoodsQuanDialog: a preloaded ad first, else one loaded into fl_ad.
    private void fillAd() {
        // Every subclass uses the farm task list ad place.
        String adPlaceId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST());
        // A preloaded view for this place is reused when the helper has one.
        EAdNativeExpressView eAdNativeExpressView = RewardDialogHelper.getInstance().getEAdNativeExpressView(activity.getApplicationContext(), adPlaceId);
        if (eAdNativeExpressView == null) {
            SimpleGetSdkNativeExpressAdUtils mSimpleGetSdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
            // Without a preloaded view, a 280x158dp ad is loaded straight into fl_ad.
            mSimpleGetSdkNativeExpressAdUtils.loadAd(activity, adPlaceId, ScreenUtils.dip2px(activity.getApplicationContext(), 280.f), ScreenUtils.dip2px(activity.getApplicationContext(), 158.f), fl_ad);
            mSimpleGetSdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
                @Override
                public void noAd() {
                    // With no ad, the default image fills the frame instead.
                    iv_default.setVisibility(View.VISIBLE);
                }

                @Override
                public void adOk(EAdNativeExpressView eAdNativeExpressView) {
                    iv_default.setVisibility(View.GONE);
                }
            });
        } else {
            fl_ad.removeAllViews();
            // A view can have only one parent, so the preloaded view leaves its old one before
            // being added here.
            ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
            if (parent != null) {
                parent.removeView(eAdNativeExpressView);
            }
            fl_ad.addView(eAdNativeExpressView);
            iv_default.setVisibility(View.GONE);
        }
    }

    /**
     * The host's side of a reward pop-up; each dialog names it OnCallBack.
     */
    public interface RewardCallBack {
        /**
         * Called on a plain main-button close and on the close button, with videoAdId.
         */
        void dismiss(String adId);

        /**
         * Called when the main button is tapped by a logged-out user.
         */
        void toLogin();

        /**
         * Reports how the reward video ended: closed, reward verified or failed.
         */
        void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isAdError);
    }
}
