package com.elbedex.module_base.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.manager.ad.AppAdService;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

/**
 * The ad frame of the reward dialogs, filled as RewardEgouGoodsQuanDialog fills its own.
 */
final class RewardDialogAd {
    private RewardDialogAd() {
    }

    // A preloaded ad first, else one loaded into fl_ad; the default image covers a frame with no ad.
    static void fillAd(FragmentActivity activity, FrameLayout fl_ad, final ImageView iv_default) {
        String adPlaceId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST());
        EAdNativeExpressView eAdNativeExpressView = RewardDialogHelper.getInstance().getEAdNativeExpressView(activity.getApplicationContext(), adPlaceId);
        if (eAdNativeExpressView == null) {
            SimpleGetSdkNativeExpressAdUtils mSimpleGetSdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
            mSimpleGetSdkNativeExpressAdUtils.loadAd(activity, adPlaceId, ScreenUtils.dip2px(activity.getApplicationContext(), 280.f), ScreenUtils.dip2px(activity.getApplicationContext(), 158.f), fl_ad);
            mSimpleGetSdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
                @Override
                public void noAd() {
                    iv_default.setVisibility(View.VISIBLE);
                }

                @Override
                public void adOk(EAdNativeExpressView eAdNativeExpressView) {
                    iv_default.setVisibility(View.GONE);
                }
            });
        } else {
            fl_ad.removeAllViews();
            ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
            if (parent != null) {
                parent.removeView(eAdNativeExpressView);
            }
            fl_ad.addView(eAdNativeExpressView);
            iv_default.setVisibility(View.GONE);
        }
    }

    // 销毁广告视图: each SDK ad view is destroyed before removal.
    static void destroyAd(FrameLayout fl_ad) {
        if (fl_ad != null) {
            for (int i = 0; i < fl_ad.getChildCount(); i++) {
                View view = fl_ad.getChildAt(i);
                if (view instanceof EAdNativeExpressView) {
                    ((EAdNativeExpressView) view).destroy();
                }
            }
            fl_ad.removeAllViews();
        }
    }
}
