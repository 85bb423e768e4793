/*
 * Checks the screen that switches server addresses. With nothing stored, its three fields show the
 * built-in game URL, the API URL and the "official" channel; with stored values, they show those.
 * The second test types new values and taps the form's last child to save. It then checks the
 * stored params, that both the screen and an unrelated open activity finish, and that a later
 * config load reaches the newly saved API address.
 */
package com.elbedex.farmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elbedex.farmgame.config.BaseConstants;
import com.elbedex.farmgame.ui.friend.FriendRuleActivity;
import com.elbedex.module_base.manager.AppConfigManager;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChangeUrlActivityTest {
    /**
     * This is the same application the activities read from, so params set through it are what
     * their onCreate finds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(ChangeUrlActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDefaultsWhenNothingStored() {
        ChangeUrlActivity activity = Robolectric.buildActivity(ChangeUrlActivity.class).setup().get();
        // Depends on no BASE_GAME_URL, BASE_API_URL or appChannel having been stored earlier in
        // this test.
        assertEquals(BaseConstants.GameUrl, text(activity, R.id.et_changeUrl));
        assertEquals(BaseConstants.BaseUrl, text(activity, R.id.et_changeBaseUrl));
        assertEquals("official", text(activity, R.id.et_changeChannelId));
    }

    @Test
    public void showsStored_saveStoresTypedClosesAllAndAppUsesNewApiUrl() throws Exception {
        // Port 1 addresses only need to be distinct strings that can be read back; nothing
        // connects to them.
        MultiChannelSharedUtil.setParam(app, "BASE_GAME_URL", "http://127.0.0.1:1/g/");
        MultiChannelSharedUtil.setParam(app, "BASE_API_URL", "http://127.0.0.1:1/a/");
        MultiChannelSharedUtil.setParam(app, "appChannel", "ch1");
        // Started before the URL screen so the test can see that saving finishes every open
        // activity, not just its own.
        FriendRuleActivity other = Robolectric.buildActivity(FriendRuleActivity.class).setup().get();
        ChangeUrlActivity activity = Robolectric.buildActivity(ChangeUrlActivity.class).setup().get();
        assertEquals("http://127.0.0.1:1/g/", text(activity, R.id.et_changeUrl));
        assertEquals("http://127.0.0.1:1/a/", text(activity, R.id.et_changeBaseUrl));
        assertEquals("ch1", text(activity, R.id.et_changeChannelId));

        MockWebServer server = new MockWebServer();
        // One queued reply covers the single config request at the end. The body is a success
        // envelope with empty data.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{}}"));
        server.start();
        ((EditText) activity.findViewById(R.id.et_changeUrl)).setText("http://127.0.0.1:2/game ");
        ((EditText) activity.findViewById(R.id.et_changeBaseUrl)).setText(server.url("/").toString());
        ((EditText) activity.findViewById(R.id.et_changeChannelId)).setText("ch2");
        // The save control is found by position rather than by id: it is the last child of the
        // fields' parent. Reordering that layout breaks this lookup.
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.et_changeUrl).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick(); // 保存
        // The trailing space survives, which shows the typed value is stored without trimming.
        assertEquals("http://127.0.0.1:2/game ", MultiChannelSharedUtil.getParam(app, "BASE_GAME_URL", ""));
        assertEquals(server.url("/").toString(), MultiChannelSharedUtil.getParam(app, "BASE_API_URL", ""));
        assertEquals("ch2", MultiChannelSharedUtil.getParam(app, "appChannel", ""));
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());

        // Run after saving, this request has to reach the MockWebServer, which shows the client
        // uses the newly stored API base.
        AppConfigManager.INSTANCE.loadConfig();
        // takeRequest waits up to five seconds and returns null on timeout. That case fails with a
        // NullPointerException rather than an assertion.
        assertEquals("/sysEnt/getVal?key=app_config", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        server.shutdown();
    }
}
