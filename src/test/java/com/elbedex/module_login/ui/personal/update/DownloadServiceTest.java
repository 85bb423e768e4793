/*
 * Tests the update download service end to end under Robolectric. update clicks btn_update on
 * TestActivity, takes the service intent that click starts, points its downloadUrl at a
 * MockWebServer path and sets isSilent, then creates and starts DownloadService on that intent.
 * Tests then watch the shadow notification manager for progress text, the application's started
 * activities for the install intent, and the service's stopped-by-self flag. Each test queues its
 * own replies and starts web itself; tearDown shuts it down.
 */
package com.elbedex.module_login.ui.personal.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.TestActivity;
import com.elbedex.module_login.ui.personal.vo.UpdateVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shadow over the notification manager, so posted and cancelled notifications can be counted
     * and read.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final MockWebServer web = new MockWebServer();
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    /** Runs the service on the intent the update button starts, fetching path from web. */
    private ServiceController<DownloadService> update(String path, boolean silent) {
        activity.findViewById(R.id.btn_update).performClick();
        Intent intent = shadowOf(activity).getNextStartedService();
        // Replaces the URL from UpdateVo so the download hits the mock server. startCommand(0, 1)
        // passes flags 0 and start id 1.
        intent.putExtra("downloadUrl", web.url(path).toString()).putExtra("isSilent", silent);
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void updateButtonStartsServiceWithParsedVo() {
        activity.findViewById(R.id.btn_update).performClick();
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // The button sends the parsed UpdateVo as a serializable extra, alongside its URL and the
        // silent flag, and shows a toast.
        UpdateVo vo = (UpdateVo) intent.getSerializableExtra("updateVo");
        assertEquals("1.0.0", vo.versionName);
        assertEquals(999, vo.versionCode);
        assertEquals(vo.downloadUrl, intent.getStringExtra("downloadUrl"));
        assertTrue(intent.getBooleanExtra("isSilent", false));
        assertEquals("新版本下载中...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first notification's body text, or null when none is posted.
     */
    private String notificationText() {
        return notifications.size() == 0 ? null
                : String.valueOf(notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadsToCacheShowsProgressUnlessSilentAndInstalls() throws Exception {
        // Two replies: a small body for the silent run, and 2000 bytes throttled to 1000 bytes per
        // second for the visible run, so progress has time to show 50%.
        web.enqueue(new MockResponse().setBody("APK-BYTES"));
        web.enqueue(new MockResponse().setBody("x".repeat(2000)).throttleBody(1000, 1, TimeUnit.SECONDS));
        web.start();
        update("/app.apk", true);
        // Silent mode posts no notification.
        assertEquals(0, notifications.size());
        // Install is an activity start on the application with the APK MIME type and a file named
        // update.apk under the external cache.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(app.getExternalCacheDir(), "update.apk"), apk);
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        update("/app.apk", false);
        assertEquals("新版本 1.0.0", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // After about 1 s, 1000 of the 2000 bytes have arrived, so the text reads "下载中 50%".
        TestSupport.waitFor(() -> "下载中 50%".equals(notificationText()));
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The progress notification is gone once the download completes and install starts.
        assertEquals(0, notifications.size());
        // The file length shows that the whole throttled body was written.
        assertEquals(2000, new File(shadowOf(app).getNextStartedActivity().getData().getPath()).length());
    }

    @Test
    public void cancelBroadcastStopsDownload() throws Exception {
        // NO_RESPONSE keeps the request hanging, so the download is still running when cancel is
        // pressed.
        web.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        web.start();
        ServiceController<DownloadService> service = update("/app.apk", false);
        // Wait until the request reaches the server so that cancel hits a running download.
        TestSupport.waitFor(() -> web.getRequestCount() == 1);
        // The cancel button's broadcast is delivered when the main looper idles, and the service
        // must stop itself and clear its notification.
        activity.findViewById(R.id.btn_cancle_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, notifications.size());
        // Gives any late work time to finish; no install activity may start after cancel.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
    }

    @Test
    public void failedDownloadSaysSoAndEmptyUrlStops() throws Exception {
        // A 404 makes the download fail: the service stops itself and the notification text
        // becomes "下载失败".
        web.enqueue(new MockResponse().setResponseCode(404));
        web.start();
        ServiceController<DownloadService> service = update("/missing.apk", false);
        TestSupport.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("下载失败", notificationText());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no downloadUrl, the service must already have stopped itself by the time
        // startCommand returns.
        Intent noUrl = new Intent(app, DownloadService.class);
        assertTrue(shadowOf(Robolectric.buildService(DownloadService.class, noUrl).create().startCommand(0, 1).get()).isStoppedBySelf());
    }
}
