/*
 * Exercises GameActivity's JavaScript bridge end to end. Each call opens dialogs, starts
 * activities or makes requests to the game server or a mock API. What the bridge tells the page is
 * observed as javascript: URLs loaded into the game's WebView. setUp starts the server, builds the
 * activity and swaps in a WebView client that records every later page load. tearDown destroys the
 * activity before stopping the server.
 */
package com.elbedex.farmgame.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.splash.GameActivity;
import com.elbedex.farmgame.ui.task.timerweb.TimerTaskWebActivity;
import com.elbedex.farmgame.view.DogDialog;
import com.elbedex.farmgame.view.FirstAwardDialog;
import com.elbedex.module_base.dialog.loading.CustomProgressDialog;
import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.SimpleRewardVideoAdUtils;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.elbedex.module_login.ui.login.vo.RegisterDialogTextConfigData;
import com.elbedex.module_login.ui.login.vo.UserVo;
import com.elbedex.module_login.ui.signin.SignInDialog;
import com.elbedex.module_login.view.RegisterOkDialog;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import server.GameServer;

/** The page's calls into the bridge GameActivity registered; what the page is told back. */
@RunWith(RobolectricTestRunner.class)
public class JsTaskInterfaceTest {
    private GameServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private JsTaskInterface js;
    // every URL the game's WebView loads from now on
    private final List<String> loads = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        js = activity.getJsTaskInterface();
        // The game's WebView is the first child of the game container. getView unwraps it to the
        // platform WebView that the shadow can drive.
        ViewGroup container = activity.findViewById(R.id.fl_game_container);
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
        // Completing the initial page load first keeps its URL out of the list of recorded loads.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // Replaces the client after the initial load, so only calls the bridge makes into the page
        // are recorded.
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                loads.add(url);
            }
        });
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void signInPopShowsServedStateAndReportsSignAndBox() {
        js.signInPop();
        // The dialog appears only after the sign-in state is fetched from the server, so the test
        // waits for it.
        TestSupport.waitFor(() -> latest() instanceof SignInDialog);
        Dialog d = latest();
        assertEquals("已连续签到3天", ((TextView) d.findViewById(R.id.tv_sign_days)).getText().toString());
        View sign = d.findViewById(R.id.btn_sign_in);
        sign.performClick();
        // Signing in tells the page signResult(4) and disables the button so it cannot be pressed
        // again.
        TestSupport.waitFor(() -> loads.contains("javascript:signResult(4)"));
        assertFalse(sign.isEnabled());
        d.findViewById(R.id.btn_open_box).performClick();
        // Opening the box tells the page updateH5Info(1) and hides the box button.
        TestSupport.waitFor(() -> loads.contains("javascript:updateH5Info(1)"));
        assertEquals(View.GONE, d.findViewById(R.id.btn_open_box).getVisibility());
    }

    @Test
    public void showRewardAdKeepsGapThenPlaysVideoAndTellsPage() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        MockWebServer api = new MockWebServer();
        // Answers every request with an empty success body and records its path, so the test can
        // tell which reward marks were requested.
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
            }
        });
        api.start();
        MultiChannelSharedUtil.setParam(activity, "BASE_API_URL", api.url("/").toString());

        // Storing the current time as the last play leaves the minimum gap unmet. The call only
        // toasts: no dialog opens and nothing is sent to the page.
        MultiChannelSharedUtil.setParam(activity, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
        js.showRewardAd("1003", 1, "m1");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("不能频繁观看视频"));
        assertNull(latest());
        assertTrue(loads.isEmpty());

        // A last-play time of 0 lets the gap pass.
        MultiChannelSharedUtil.setParam(activity, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, 0L);
        // An empty placement id still shows the progress dialog at once. After the looper runs,
        // the page gets adFail("") and progressDismiss(1), and no reward is ever requested for m0.
        js.showRewardAd("", 1, "m0");
        assertTrue(latest() instanceof CustomProgressDialog);
        idle();
        assertTrue(loads.containsAll(Arrays.asList("javascript:adFail(\"\")", "javascript:progressDismiss(1)")));

        js.showRewardAd("1003", 1, "m1");
        // With a real placement the progress dialog shows first. Running the looper replaces it
        // with the video dialog.
        Dialog progress = latest();
        assertTrue(progress instanceof CustomProgressDialog && progress.isShowing());
        idle();
        Dialog video = latest();
        assertFalse(progress.isShowing());
        assertTrue(video.isShowing());
        View root = video.getWindow().getDecorView();
        // Clicking the label, then "看完了", then "关闭" drives the click, complete and close callbacks
        // in order. The close then requests the reward for mark m1.
        withText(root, "激励视频广告\n1003").performClick();
        withText(root, "看完了").performClick();
        withText(root, "关闭").performClick();
        TestSupport.waitFor(() -> paths.contains("/game/task/getTaskReward?mark=m1"));
        assertFalse(video.isShowing());
        assertTrue(loads.containsAll(Arrays.asList("javascript:progressDismiss(2)", "javascript:adShow(1003)",
                "javascript:adClick(1003)", "javascript:adPlayComplete(1003)", "javascript:adClose(1003)")));
        assertFalse(paths.contains("/game/task/getTaskReward?mark=m0"));
        api.shutdown();
    }

    @Test
    public void rewardPopUpsTellPageOnCloseAndSendLoggedOutToLogin() {
        Runnable[] open = {
                () -> js.showRedBagDialog1050("s", 10, false, "1003", "d"),
                () -> js.showRedBagDialog1030("s", 10, "1003", "d"),
                () -> js.showRedBagTwentyDialog1080("s", 20, "1003", "d"),
                () -> js.showNoRedBagDialog1050("s", 2, 5, false, "1003", "d"),
                () -> js.showNoRedBagDialog1030("s", 2, 5, "1003", "d")};
        // Each popup is opened twice: first logged in, to check the page is told on dismiss, then
        // logged out, to check the main button goes to login. Popup 2 is dismissed with its
        // get-now button instead of tv_close.
        for (int i = 0; i < open.length; i++) {
            login();
            open[i].run();
            Dialog d = latest();
            d.findViewById(i == 2 ? R.id.tv_get_now_once : R.id.tv_close).performClick();
            idle();
            assertFalse(d.isShowing());
            // The first three popups report redBagDialogDismiss, and the last two report
            // noRedBagDialogDismiss, both with placement 1003.
            assertTrue(loads.contains(i < 3 ? "javascript:redBagDialogDismiss(1003)" : "javascript:noRedBagDialogDismiss(1003)"));
            // Clearing the list keeps each iteration's check from passing on an earlier popup's
            // load.
            loads.clear();

            UserManager.INSTANCE.logout();
            open[i].run();
            latest().findViewById(R.id.ll_btn).performClick();
            assertEquals(LoginWxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void egouAndTaoBaoOpenUrlInAppPage() {
        login();
        // Both the egou popup button and jumpToTaoBao open the timed in-app page with the link as
        // its "url" extra.
        js.showRedBagDialogEgou(5, "https://shop.example/a");
        latest().findViewById(R.id.ll_btn).performClick();
        assertOpensInAppPage("https://shop.example/a");
        js.jumpToTaoBao("https://shop.example/b");
        assertOpensInAppPage("https://shop.example/b");
    }

    @Test
    public void interstitialShowsOnceLoadedAndIconAdHidesOrLoads() {
        loadPlacements();
        js.showInterstitial1080("1005");
        // The interstitial shows only after its ad loads on the looper, so nothing is showing
        // right after the call.
        assertNull(latest());
        idle();
        assertTrue(latest().isShowing());
        assertNotNull(withText(latest().getWindow().getDecorView(), "广告\n1005"));

        FrameLayout icon = activity.findViewById(R.id.fl_icon_ad);
        js.showHideIconAdView(1);
        idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon ad's placement 1004 is the FARM_ICON_AD entry loaded by loadPlacements.
        assertEquals("1004", ((EAdNativeExpressView) icon.getChildAt(0)).getAdPlaceId());
        js.showHideIconAdView(0);
        // Hiding also removes the ad view, so the container is left empty.
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(0, icon.getChildCount());
    }

    @Test
    public void guideFinishedFirstAwardAndDog() {
        loadPlacements();
        login();
        js.guideFinished();
        // Finishing the guide saves key_guide_7 as true and, after the looper runs, shows the icon
        // ad.
        assertEquals(true, MultiChannelSharedUtil.getParam(activity, "key_guide_7", false));
        idle();
        FrameLayout icon = activity.findViewById(R.id.fl_icon_ad);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(icon.getChildAt(0) instanceof EAdNativeExpressView);

        js.showFirstAward();
        // The first-award dialog waits on a server response. Its list holds three entries, one of
        // them gold x1000.
        TestSupport.waitFor(() -> latest() instanceof FirstAwardDialog);
        ViewGroup list = latest().findViewById(R.id.ll_award_list);
        assertEquals(3, list.getChildCount());
        assertNotNull(withText(list, "金币"));
        assertNotNull(withText(list, "x1000"));

        js.onDogClick();
        // The dog dialog opens synchronously, with no looper run or wait.
        assertTrue(latest() instanceof DogDialog && latest().isShowing());
    }

    @Test
    public void newUserRewardSendsLoggedOutToLoginElseShowsRegisterOk() {
        js.showNewUserRewardDialog105();
        // When logged out, the open button starts login for a result with code 101 instead of
        // showing a reward.
        latest().findViewById(R.id.btn_new_user_open).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginWxActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(101, forResult.requestCode);

        login();
        RegisterDialogTextConfigData config = new RegisterDialogTextConfigData();
        config.title = "新人礼";
        config.hint = "已到账";
        config.btnText = "好的";
        // The config passed here supplies the title, hint and button text of the success dialog.
        // The reward amount 0.3元 comes from elsewhere.
        js.setRegisterDialogTextConfigData(config);
        js.showNewUserRewardDialog105();
        latest().findViewById(R.id.btn_new_user_open).performClick();
        TestSupport.waitFor(() -> latest() instanceof RegisterOkDialog);
        Dialog ok = latest();
        assertEquals("新人礼", text(ok, R.id.tv_register_ok_title));
        assertEquals("0.3元", text(ok, R.id.tv_register_ok_reward));
        assertEquals("已到账", text(ok, R.id.tv_register_ok_hint));
        assertEquals("好的", text(ok, R.id.btn_register_ok));
    }

    @Test
    public void rewardTypeCodesMapToRewardTypes() {
        // Each code is shown as "5" followed by its unit. Codes 0, 1 and 9 share one unit, and 2
        // to 5 each have their own.
        int[] codes = {0, 1, 2, 3, 4, 5, 9};
        String[] units = {"金币", "金币", "种子", "化肥", "狗粮", "体力", "金币"};
        for (int i = 0; i < codes.length; i++) {
            js.showNoRedBagDialog1030("s", codes[i], 5, "", "");
            assertEquals("code " + codes[i], "5" + units[i], text(latest(), R.id.tv_reward_count));
        }
    }

    private void assertOpensInAppPage(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerTaskWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    // the placement map as the app loads it at start, from the server stand-in
    private static void loadPlacements() {
        AppAdManger.Companion.getInstance().loadAdPlaceIdConfig();
        // Loading runs in the background, so the test waits until the FARM_ICON_AD placement is
        // known.
        TestSupport.waitFor(() -> !AppAdManger.Companion.getInstance().getAdPlaceId("FARM_ICON_AD").isEmpty());
    }

    private static void login() {
        UserVo user = new UserVo();
        user.user_id = 7;
        UserManager.INSTANCE.saveLogin("tk", user);
    }

    /**
     * Returns the most recently created dialog, or null if none was shown in this test.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string, or
     * null. contentEquals compares any CharSequence, including styled text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
