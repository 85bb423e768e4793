/*
 * Drives four reward dialogs through their buttons and records every callback as a string in
 * calls, so each test ends by comparing the exact sequence. Rec feeds the three dialogs'
 * OnCallBack interfaces into that one list. The egou helper builds the goods-coupon dialog after
 * writing an ad placement map into settings. watchVideo logs in, taps the main button, then works
 * the video screen by finding its buttons by their text. Login state carries across steps, so
 * logging in changes which callback a later click produces.
 */
package com.elbedex.module_base.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.R;
import com.elbedex.module_base.config.RewardType;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.vo.UserVo;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * One recorder serves all three dialog types. Ad callbacks encode the adId followed by the
     * close, verify and error flags, in that order.
     */
    private class Rec implements RewardNoRedBagDialog.OnCallBack, RewardRedBagDialog.OnCallBack,
            RewardRedBagTwentyDialog.OnCallBack {
        @Override public void dismiss(String adId) { calls.add("dismiss " + adId); }
        @Override public void toLogin() { calls.add("toLogin"); }
        @Override public void adCallBack(String adId, boolean close, boolean verify, boolean error) {
            calls.add("ad " + adId + " " + close + " " + verify + " " + error);
        }
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text matches exactly. It
     * returns null if none matches, which makes the caller's performClick throw.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    // Clicks the main button logged in; in the stand-in video taps 看完了 (if finish), then 关闭.
    private void watchVideo(Dialog d, boolean finish) {
        // Logging in first makes ll_btn open the video instead of recording toLogin.
        UserManager.INSTANCE.saveLogin("tk", new UserVo());
        d.findViewById(R.id.ll_btn).performClick();
        assertFalse(d.isShowing());
        // The video screen appears through the main looper, so idling lets it show before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View video = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Finishing sets the verify flag: with finish the recorded ad call ends "true true false",
        // without it "true false false".
        if (finish) byText(video, "看完了").performClick();
        byText(video, "关闭").performClick();
    }

    // The placement map as AppAdManger stores it after /sysEnt/getVal.
    private RewardEgouGoodsQuanDialog egou(String placements) {
        // Written under ad_place_config as JSON, so the dialog's placement lookup reads this map.
        MultiChannelSharedUtil.setParam(activity, "ad_place_config", placements);
        // The amount 5 is shown as "5元".
        RewardEgouGoodsQuanDialog d = new RewardEgouGoodsQuanDialog(activity, 5);
        d.setOnCallBack(new RewardEgouGoodsQuanDialog.OnCallBack() {
            @Override public void toLogin() { calls.add("toLogin"); }
            @Override public void dismiss() { calls.add("dismiss"); }
            @Override public void adCallBack() { calls.add("ad"); }
        });
        d.show();
        // The ad view is set up on the main looper, so idle before fl_ad is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void egouShowsAmountAndAdAndRoutesButtons() {
        RewardEgouGoodsQuanDialog d = egou("{\"FARM_TASK_LIST\":\"9001\"}");
        assertEquals("5元", text(d, R.id.tv_reward_count));
        FrameLayout flAd = d.findViewById(R.id.fl_ad);
        // A FARM_TASK_LIST placement gives fl_ad one EAdNativeExpressView carrying that id and
        // hides the default image.
        assertEquals("9001", ((EAdNativeExpressView) flAd.getChildAt(0)).getAdPlaceId());
        assertEquals(View.GONE, d.findViewById(R.id.iv_default).getVisibility());
        // Not yet logged in, so the main button records toLogin and closes the dialog.
        d.findViewById(R.id.ll_btn).performClick();
        assertFalse(d.isShowing());
        // From here on the user is logged in. ll_btn on a fresh dialog records ad, then the once
        // button on another dialog records dismiss and closes it.
        UserManager.INSTANCE.saveLogin("tk", new UserVo());
        egou("{}").findViewById(R.id.ll_btn).performClick();
        d = egou("{}");
        d.findViewById(R.id.tv_get_now_once).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of("toLogin", "ad", "dismiss"), calls);
    }

    @Test
    public void egouEmptyPlacementShowsDefaultImage() {
        RewardEgouGoodsQuanDialog d = egou("{}");
        // An empty placement map leaves fl_ad without children and shows iv_default instead.
        assertEquals(0, ((FrameLayout) d.findViewById(R.id.fl_ad)).getChildCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_default).getVisibility());
    }

    @Test
    public void noRedBagShowsTypeAndRoutesButtons() {
        // "1003" is the adId that comes back in every callback from this dialog.
        RewardNoRedBagDialog d = new RewardNoRedBagDialog(activity, "种菜奖励", RewardType.REWARD_SEED, 3, true, "", "1003", "");
        d.setOnCallBack(new Rec());
        d.show();
        assertEquals("种菜奖励", text(d, R.id.tv_reward_scenes));
        // REWARD_SEED turns count 3 into "3种子" and sets the seed icon resource.
        assertEquals("3种子", text(d, R.id.tv_reward_count));
        assertEquals(R.drawable.ic_reward_seed,
                shadowOf(((ImageView) d.findViewById(R.id.iv_reward_icon)).getDrawable()).getCreatedFromResId());
        // Logged out, the main button records toLogin and closes. watchVideo then logs in and
        // finishes the video.
        d.findViewById(R.id.ll_btn).performClick();
        assertFalse(d.isShowing());
        d.show();
        watchVideo(d, true);
        assertEquals(List.of("toLogin", "ad 1003 true true false"), calls);
    }

    @Test
    public void redBagShowsAmountAndRoutesButtons() {
        RewardRedBagDialog d = new RewardRedBagDialog(activity, "红包", 8, true, "1003", "");
        d.setOnCallBack(new Rec());
        d.show();
        assertEquals("红包", text(d, R.id.tv_reward_scenes));
        assertEquals("8元", text(d, R.id.tv_reward_count));
        // tv_close reports dismiss with adId 1003 and closes.
        d.findViewById(R.id.tv_close).performClick();
        assertFalse(d.isShowing());
        d.show();
        // Closing the video without finishing gives verify false.
        watchVideo(d, false);
        assertEquals(List.of("dismiss 1003", "ad 1003 true false false"), calls);
    }

    @Test
    public void twentyShowsAmountAndRoutesButtons() {
        RewardRedBagTwentyDialog d = new RewardRedBagTwentyDialog(activity, "翻倍", 2, "1003", "");
        d.setOnCallBack(new Rec());
        d.show();
        assertEquals("2元", text(d, R.id.tv_reward_count));
        // The once button dismisses with the adId. The dialog is shown again before each later
        // step because these clicks can close it.
        d.findViewById(R.id.tv_get_now_once).performClick();
        assertFalse(d.isShowing());
        d.show();
        // Logged out here, so ll_btn records toLogin.
        d.findViewById(R.id.ll_btn).performClick();
        d.show();
        watchVideo(d, true);
        assertEquals(List.of("dismiss 1003", "toLogin", "ad 1003 true true false"), calls);
    }
}
