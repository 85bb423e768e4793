/*
 * Exercises the debug screen's buttons one at a time. After each click the main looper is drained,
 * then the newest dialog, started activity, toast or log line is inspected. Network-backed dialogs
 * are tested against the local game server for success and against a MockWebServer answering 500
 * for failure. clickText presses dialog buttons that have no known id by matching their label.
 */
package com.elbedex.farmgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.ui.friend.FriendListActivity;
import com.elbedex.farmgame.ui.invite.InviteHomeActivity;
import com.elbedex.farmgame.view.FirstAwardDialog;
import com.elbedex.module_base.dialog.RewardNoRedBagDialog;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.third.listener.umeng.ShareContentType;
import com.elbedex.module_base.view.share.BottomShareDialog;
import com.elbedex.module_login.view.NewUserRewardDialog;
import com.elbedex.module_login.view.RegisterOkDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts from a freshly
     * resumed activity.
     */
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    private GameServer server;

    @After
    public void tearDown() {
        // Only the test that starts the game server sets this field.
        if (server != null) server.stop();
    }

    /**
     * Idling runs the click's posted work so the dialog is shown before ShadowDialog is asked. The
     * result is null if no dialog has been shown in this test.
     */
    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static boolean clickText(View root, String text) {
        // contentEquals compares across CharSequence types, such as spanned text. The first
        // matching TextView in depth-first order is clicked, and performClick returns true only
        // when a click listener ran.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        // The loop condition doubles as the ViewGroup check, so a leaf view runs zero iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void shareAndRewardButtonsOpenTheirDialogs() {
        int[] share = {R.id.btn_act_word, R.id.btn_act_image, R.id.btn_act_imageword, R.id.btn_act_h5};
        // Relies on the four share buttons being in the same order as ShareContentType.values().
        for (int i = 0; i < share.length; i++) {
            BottomShareDialog d = (BottomShareDialog) click(share[i]);
            assertTrue(d.isShowing());
            assertEquals(ShareContentType.values()[i], d.getShareContentVo().getShareContentType());
        }
        int[] reward = {R.id.btn_dialog1, R.id.btn_dialog2, R.id.btn_dialog3, R.id.btn_dialog4};
        // Expected count texts for dialog buttons 1 to 4, in that order.
        String[] counts = {"1000金币", "5狗粮", "50化肥", "10体力"};
        for (int i = 0; i < reward.length; i++) {
            RewardNoRedBagDialog d = (RewardNoRedBagDialog) click(reward[i]);
            assertTrue(d.isShowing());
            assertEquals(counts[i], ((TextView) d.findViewById(R.id.tv_reward_count)).getText().toString());
        }
        // After the loop, the latest dialog is the one from btn_dialog4, and its description text
        // is checked here as well.
        assertEquals("成功晋级LV.6", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_desc)).getText().toString());
        assertTrue(click(R.id.btn_dialog5) instanceof RegisterOkDialog);
        assertTrue(click(R.id.btn_dialog6) instanceof NewUserRewardDialog);
    }

    @Test
    public void firstAwardShowsServedList() throws Exception {
        // The first-award list comes from the server's shipped data, which this test expects to
        // hold three entries.
        server = TestSupport.startServer();
        activity.findViewById(R.id.btn_act_firstAwardDialog).performClick();
        // The dialog appears only after the background request answers, so the test polls instead
        // of idling once.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FirstAwardDialog);
        LinearLayout list = ShadowDialog.getLatestDialog().findViewById(R.id.ll_award_list);
        assertEquals(3, list.getChildCount());
        assertEquals("金币", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void failedFirstAwardShowsNothing() throws Exception {
        MockWebServer mock = new MockWebServer();
        // One 500 reply. The request count confirms the call was made before the test checks that
        // no dialog appeared.
        mock.enqueue(new MockResponse().setResponseCode(500));
        mock.start();
        MultiChannelSharedUtil.setParam(activity, "BASE_API_URL", mock.url("/").toString());
        activity.findViewById(R.id.btn_act_firstAwardDialog).performClick();
        TestSupport.waitFor(() -> mock.getRequestCount() == 1);
        // Extra real time and one more idle let a late failure callback reach the main thread.
        // Without them, the null check could pass only because the answer had not arrived yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        mock.shutdown();
    }

    @Test
    public void videoButtonPlaysVideoAndLogsFlags() {
        Dialog video = click(R.id.btn_videoAd);
        assertTrue(video.isShowing());
        // clickText returns false if a label is missing or has no listener, which fails the
        // assertion.
        assertTrue(clickText(video.getWindow().getDecorView(), "看完了"));
        assertTrue(clickText(video.getWindow().getDecorView(), "关闭"));
        // get(0) assumes this is the first TestActivity log line in the test.
        assertEquals("adid:1385 isAdClose:true isAdRewardVerify:true isError:false",
                ShadowLog.getLogsForTag("TestActivity").get(0).msg);
    }

    @Test
    public void navigationInterstitialAndWechatButtons() {
        click(R.id.btn_assets);
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it.
        assertEquals(FriendListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_act_invite);
        assertEquals(InviteHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Dialog ad = click(R.id.btn_act_sdkinternal);
        assertTrue(ad.isShowing());
        click(R.id.btn_act_wechat);
        // The package this button needs is not installed under Robolectric, so it only shows a
        // toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialIsKeptWhileShownAndRebuiltAfterClose() {
        Dialog first = click(R.id.btn_act_sdkinternal);
        // A second click while the interstitial is showing returns the same dialog object instead
        // of building a new one.
        assertSame(first, click(R.id.btn_act_sdkinternal));
        assertTrue(first.isShowing());
        assertTrue(clickText(first.getWindow().getDecorView(), "关闭"));
        assertFalse(first.isShowing());
        Dialog second = click(R.id.btn_act_sdkinternal);
        // assertNotSame shows that the second click built a new dialog rather than reshowing the
        // closed one.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }
}
