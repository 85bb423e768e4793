/*
 * Boots the app under Robolectric and checks its startup wiring. The application binds itself into
 * BaseManager in debug mode and installs UnCeHandler as the default uncaught-exception handler.
 * The test then points the API base URL at a MockWebServer, asks AppAdManger to load ad placements
 * and waits until the reply's FARM_TASK_LIST id is readable. Last, initDelay runs and the main
 * looper is drained before a non-empty device token is expected.
 */
package com.elbedex.module_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.elbedex.farmgame.GameApplication;
import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.UnCeHandler;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseStartTest {

    @Test
    public void appBindsBaseManagerAndLoadsPlacements() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseManager.INSTANCE.getApplicationContext());
        assertTrue(BaseManager.INSTANCE.isDebug());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCeHandler);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"FARM_TASK_LIST\":\"9001\"}}"));
        server.start();
        // Stored before loadAdPlaceIdConfig so the request goes to the mock server.
        MultiChannelSharedUtil.setParam(app, "BASE_API_URL", server.url("/").toString());
        AppAdManger.Companion.getInstance().loadAdPlaceIdConfig();
        // takeRequest gives null if no request arrives within 5 s.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sysEnt/getVal?key=ad_place_config", request.getPath());
        // The reply is applied later, so poll up to 50 times, 50 ms apart (about 2.5 s), draining
        // the main looper each round so posted results land.
        for (int i = 0; i < 50 && AppAdManger.Companion.getInstance().getAdPlaceId("FARM_TASK_LIST").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("9001", AppAdManger.Companion.getInstance().getAdPlaceId("FARM_TASK_LIST"));
        // An unknown key gives an empty string, not null.
        assertEquals("", AppAdManger.Companion.getInstance().getAdPlaceId("UNKNOWN"));
        server.shutdown();

        BaseManager.INSTANCE.initDelay();
        // Idling runs whatever initDelay posted to the main thread before the token is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(app).length() > 0);
    }
}
