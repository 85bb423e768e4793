package com.elbedex.module_base.dialog;

import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.BaseManager;
import com.elbedex.module_base.R;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_base.third.listener.abs.OnGetRewardListener;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.SimpleRewardVideoAdUtils;
import com.emar.adcommon.utils.AnimUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * Reward dialog for a red bag (cash, in 元). The main button leads to login, to a reward video
 * (isVideo) or just closes.
 */
public class RewardRedBagDialog extends Dialog implements View.OnClickListener {
    private OnCallBack onCallBack;
    private FragmentActivity activity;
    private FrameLayout fl_ad;
    private ImageView iv_default;
    private WebView webView;
    private int rewardNum;
    private boolean isVideo;
    private String videoAdId;

    public RewardRedBagDialog(FragmentActivity activity, String rewardScenes, int rewardNum, boolean isVideo,
                              String videoAdId, String desc) {
        super(activity, R.style.CustomDialog);
        // Same early return as RewardEgouGoodsQuanDialog: show() closes such a dialog at once.
        if (activity.isFinishing()) {
            dismiss();
            return;
        }
        this.activity = activity;
        this.rewardNum = rewardNum;
        this.isVideo = isVideo;
        this.videoAdId = videoAdId;
        setContentView(R.layout.dialog_reward_red_bag);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.8f;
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
        tv_reward_count.setText(rewardNum + "元");
        TextView tv_reward_desc = findViewById(R.id.tv_reward_desc);
        if (!TextUtils.isEmpty(desc)) {
            tv_reward_desc.setText(desc);
            tv_reward_desc.setVisibility(View.VISIBLE);
        }
        TextView tv_btn_text = findViewById(R.id.tv_btn_text);
        tv_btn_text.setText(isVideo ? "看视频领取" : "立即领取");
        findViewById(R.id.tv_close).setOnClickListener(this);

        View ll_btn = findViewById(R.id.ll_btn);
        ll_btn.setOnClickListener(this);
        AnimUtils.scaleAnim(ll_btn, 600L, 0.9f, 1.1f, 0.9f);
    }

    public void loadImgAd() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @Override public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(activity, 18.f));
                }
            });
            fl_ad.setClipToOutline(true);
        }
        RewardDialogAd.fillAd(activity, fl_ad, iv_default);
    }

    @Override
    public void show() {
        super.show();
        if (activity != null && !activity.isFinishing()) {
            BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG, activity.getClass());
            showVo.setItemName("rewardType:redbag, rewardNum:" + rewardNum);
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        RewardDialogAd.destroyAd(fl_ad);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_btn) {
            if (BaseManager.INSTANCE.getCallBack().getUserInfo().isLogin()) {
                if (isVideo) {
                    playVideo();
                } else if (onCallBack != null) {
                    onCallBack.dismiss(videoAdId);
                }
            } else {
                // 登录
                if (onCallBack != null) {
                    onCallBack.toLogin();
                }
            }
            dismiss();
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG, BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG, activity != null ? activity.getClass() : null);
            clickVo.setItemName("rewardType:redbag, rewardNum:" + rewardNum + ", isVideo:" + isVideo);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        } else if (v.getId() == R.id.tv_close) {
            //关闭
            if (onCallBack != null) {
                onCallBack.dismiss(videoAdId);
            }
            dismiss();
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_CLOSE, BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG, activity != null ? activity.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        }
    }

    /**
     * Plays the reward video; the host hears how it ended through adCallBack.
     */
    private void playVideo() {
        final OnCallBack callBack = onCallBack;
        SimpleRewardVideoAdUtils.load(activity, videoAdId, new OnGetRewardListener() {
            @Override
            public void getReward(String codeId, boolean isAdClose, boolean isAdRewardVerify, boolean isError) {
                if (callBack != null) {
                    callBack.adCallBack(codeId, isAdClose, isAdRewardVerify, isError);
                }
            }
        });
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }


    public interface OnCallBack {
        void dismiss(String adId);

        void toLogin();

        void adCallBack(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isAdError);
    }
}
