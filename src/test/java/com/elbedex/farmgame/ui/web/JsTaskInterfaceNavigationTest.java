package com.elbedex.farmgame.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.friend.FriendListActivity;
import com.elbedex.farmgame.ui.friend.FriendRuleActivity;
import com.elbedex.farmgame.ui.invite.InviteHomeActivity;
import com.elbedex.farmgame.ui.splash.GameActivity;
import com.elbedex.farmgame.ui.task.TaskListActivity;
import com.elbedex.farmgame.ui.task.timerweb.TimerTaskWebActivity;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.elbedex.module_login.ui.login.vo.UserVo;
import com.tencent.smtt.sdk.WebView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JsTaskInterfaceNavigationTest {
    private GameActivity activity;
    private JsTaskInterface js;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        js = activity.getJsTaskInterface();
    }

    /**
     * Runs posted work, then takes the next launch from the started-activity queue. Each call
     * therefore checks launches in the order they happened.
     */
    private ShadowActivity.IntentForResult next(Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void pageOpensNativeScreens() {
        js.getFriendsList();
        next(FriendListActivity.class);
        js.onStealBack(42);
        // The int argument of onStealBack arrives as the "userId" extra on the friend list launch.
        assertEquals(42, next(FriendListActivity.class).intent.getIntExtra("userId", 0));
        js.onGongLue();
        next(FriendRuleActivity.class);
        js.goLoginActivity();
        assertEquals(101, next(LoginWxActivity.class).requestCode);

        js.toNativePage("farmgame://task_list");
        next(TaskListActivity.class);
        js.toNativePage("farmgame://invite_friends");
        next(InviteHomeActivity.class);
        // The query parameter is parsed into an int extra, so userId=7 arrives as 7.
        js.toNativePage("farmgame://friends?userId=7");
        assertEquals(7, next(FriendListActivity.class).intent.getIntExtra("userId", 0));
        js.toNativePage("farmgame://friend_rule");
        next(FriendRuleActivity.class);
        js.toNativePage("farmgame://login");
        assertEquals(101, next(LoginWxActivity.class).requestCode);
    }

    @Test
    public void inviteHomeNeedsLogin() {
        // When logged out, the invite jump goes to login with code 101. After saveLogin, the same
        // call opens the invite screen.
        js.jumpToInviteHome1071();
        assertEquals(101, next(LoginWxActivity.class).requestCode);
        UserManager.INSTANCE.saveLogin("tok", new UserVo());
        js.jumpToInviteHome1071();
        next(InviteHomeActivity.class);
    }

    @Test
    public void notNativePagesOpenNothing() {
        // A non-farmgame scheme, an unknown host and an empty string each launch nothing.
        js.toNativePage("https://127.0.0.1/task_list");
        js.toNativePage("farmgame://nowhere");
        js.toNativePage("");
        shadowOf(Looper.getMainLooper()).idle();
        // null means the queue is empty after the looper ran, so none of the three calls queued a
        // launch.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void timedPageCountsDownAndReportsOnceTimerAndReadsAreReached() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one response is queued, so a second reward request would get no prepared answer.
        // The request count below checks for that.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"num\":10}}"));
        server.start();
        // Points the app's API base at the mock server, so the reward request lands there.
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "BASE_API_URL", server.url("/").toString());
        // The arguments are the page url, mark "77", 3 seconds of timer and 2 page reads, then the
        // title. The intent built from them is reused to start the page by hand.
        js.jumpWebWithClose1070("http://127.0.0.1:9/news", "77", 3, 2, "看新闻", false);
        Intent intent = next(TimerTaskWebActivity.class).intent;

        TimerTaskWebActivity page = Robolectric.buildActivity(TimerTaskWebActivity.class, intent).setup().get();
        TextView countdown = page.findViewById(R.id.tv_countdown);
        assertEquals("看新闻", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals("3秒", countdown.getText().toString());
        // Advancing the paused main looper clock by 1 second moves the countdown from 3秒 to 2秒.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2秒", countdown.getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The first finished page load counts as one of the two reads needed.
        web.getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/news");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("0秒", countdown.getText().toString());
        // The timer has reached 0 but only one read is done, so no request arrives within 300 ms.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS)); // one read of two

        web.getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/news2");
        // The second read meets both conditions, and the page requests the reward with mark=77 in
        // the query.
        assertEquals("/game/task/getTaskReward?mark=77", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        TestSupport.waitFor(() -> "任务完成，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
        // A third read after the reward must not send again. The short sleep gives any background
        // request time to reach the server before it is counted.
        web.getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/news3");
        Thread.sleep(200);
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}
