/*
 * Centered reward dialog that shows the reward amount, an ad in a rounded frame and two buttons.
 * The ad comes first from the reward dialog helper; when that yields none, a fallback loader fills
 * the frame itself and shows or hides a default image by its result. show and both buttons log
 * analytics events, and the main button routes to the callback by login state. dismiss destroys
 * any ad views in the frame before closing.
 */
package com.elbedex.module_base.dialog;

import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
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
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.manager.ad.AppAdService;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.emar.adcommon.utils.AnimUtils;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.tencent.smtt.sdk.WebView;

public class RewardEgouGoodsQuanDialog extends Dialog implements View.OnClickListener {
    private OnCallBack onCallBack;
    private FragmentActivity activity;
    private FrameLayout fl_ad;
    private ImageView iv_default;
    private WebView webView;
    /**
     * Reward amount shown as text and attached as the item name to the show and main-button
     * events.
     */
    private int rewardNum;

    public RewardEgouGoodsQuanDialog(FragmentActivity activity, int rewardNum) {
        super(activity, R.style.CustomDialog);
        // If the activity is already finishing, the dialog closes before any field or view is set
        // up, leaving activity and fl_ad null. show and dismiss both guard against that.
        if (activity.isFinishing()) {
            dismiss();
            return;
        }
        this.activity = activity;
        this.rewardNum = rewardNum;
        setContentView(R.layout.dialog_reward_egou_goods_quan);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.8f;
            // The width leaves a 60dp margin out of the real screen width. For example, if 60dp is
            // 180px on a 1080px-wide screen, the dialog is 900px wide.
            params.width = ScreenUtils.getScreenRealWidth(activity) - ScreenUtils.dip2px(activity.getApplicationContext(), 60.f);

            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }

        iv_default = findViewById(R.id.iv_default);
        fl_ad = findViewById(R.id.fl_ad);
        loadImgAd();
        TextView tv_reward_count = findViewById(R.id.tv_reward_count);
        // A zero or negative amount leaves the layout's own text, while 5 becomes the text "5元".
        if (rewardNum > 0) {
            tv_reward_count.setText(String.valueOf(rewardNum) + "元");
        }

        TextView tv_reward_scenes = findViewById(R.id.tv_reward_scenes);
        tv_reward_scenes.setText("又到了惊喜时刻");
        findViewById(R.id.tv_get_now_once).setOnClickListener(this);

        View ll_btn = findViewById(R.id.ll_btn);
        ll_btn.setOnClickListener(this);
        AnimUtils.scaleAnim(ll_btn, 600L, 0.9f, 1.1f, 0.9f);
    }

    public void loadImgAd() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline is computed from the view's current size each time it is requested, so
            // the 18dp corners follow any resize. Below Lollipop the frame is not clipped.
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @Override public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(activity, 18.f));
                }
            });
            fl_ad.setClipToOutline(true);
        }
        fillAd();
    }

    @Override
    public void show() {
        // The dialog is shown first and checked afterwards: when the activity is missing or
        // finishing, it is dismissed at once and no view event is logged.
        super.show();
        if (activity != null && !activity.isFinishing()) {
            BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.DLG_REWARD_PRODCOUPON, activity != null ? activity.getClass() : null);
            showVo.setItemName("rewardType:prodcoupon" + ", rewardNum:" + rewardNum);
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // 销毁广告视图
        if (fl_ad != null) {
            int childCount = fl_ad.getChildCount();
            if (childCount > 0) {
                // Each ad view among the direct children is destroyed before all children are
                // removed, so the ad is torn down rather than just detached.
                for (int i = 0; i < childCount; i++) {
                    View view = fl_ad.getChildAt(i);
                    if (view instanceof EAdNativeExpressView) {
                        ((EAdNativeExpressView) view).destroy();
                    }
                }
            }
            fl_ad.removeAllViews();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // There are three outcomes, each followed by closing the dialog. With no callback in
        // BaseManager the listener only gets dismiss; a logged-in user triggers adCallBack;
        // otherwise toLogin is called.
        if (v.getId() == R.id.ll_btn) {
            if (BaseManager.INSTANCE.getCallBack() != null) {
                if (BaseManager.INSTANCE.getCallBack().getUserInfo().isLogin()) {
                    if (onCallBack != null) {
                        onCallBack.adCallBack();
                    }
                    dismiss();
                } else {
                    // 登录
                    if (onCallBack != null) {
                        onCallBack.toLogin();
                    }
                    dismiss();
                }
            } else {
                if (onCallBack != null) {
                    onCallBack.dismiss();
                }
                dismiss();
            }
            // The click is logged after the dialog has closed, whichever branch ran.
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_BOX_PRODCOUPON, BusyPointButtonViewQuery.Home.DLG_REWARD_PRODCOUPON, activity != null ? activity.getClass() : null);
            clickVo.setItemName("rewardType:prodcoupon" + ", rewardNum:" + rewardNum);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        } else if (v.getId() == R.id.tv_get_now_once) {
            //关闭
            if (onCallBack != null) {
                onCallBack.dismiss();
            }
            dismiss();
            // The close event carries no item name, unlike the main button's event.
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_PRODCOUPON_CLOSE, BusyPointButtonViewQuery.Home.DLG_REWARD_PRODCOUPON, activity != null ? activity.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
        }
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    private void fillAd() {
        // The ad place id is the one looked up for AppAdService's FARM_TASK_LIST entry, and the
        // helper receives the application context.
        EAdNativeExpressView eAdNativeExpressView = RewardDialogHelper.getInstance().getEAdNativeExpressView(activity.getApplicationContext(), AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST()));
        if (eAdNativeExpressView == null) {
            // With no ad ready, the fallback loader gets the frame and a 280x158dp size, the same
            // size the helper requests, and places the ad itself. Its callback only shows or hides
            // the default image.
            SimpleGetSdkNativeExpressAdUtils mSimpleGetSdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
            mSimpleGetSdkNativeExpressAdUtils.loadAd(activity, AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST()), ScreenUtils.dip2px(activity.getApplicationContext(), 280.f), ScreenUtils.dip2px(activity.getApplicationContext(), 158.f), fl_ad);
            mSimpleGetSdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
                @Override
                public void noAd() {
                    if (iv_default != null) {
                        iv_default.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void adOk(EAdNativeExpressView eAdNativeExpressView) {
                    if (iv_default != null) {
                        iv_default.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (fl_ad != null) {
                fl_ad.removeAllViews();
                // A view can have only one parent, so the ad is detached from any previous
                // container before it is added here; otherwise addView would throw.
                ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
                if (parent != null) {
                    parent.removeView(eAdNativeExpressView);
                }
                fl_ad.addView(eAdNativeExpressView);
                if (iv_default != null) {
                    iv_default.setVisibility(View.GONE);
                }
            } else {
                // Without a frame the ad cannot be shown, so the default image is made visible
                // instead.
                if (iv_default != null) {
                    iv_default.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Host-side actions the dialog triggers. dismiss here is a notification, separate from the
     * dialog's own dismiss.
     */
    public interface OnCallBack {
        void toLogin();

        void dismiss();

        void adCallBack();
    }
}
