/*
 * Follows a coral download ad from start to finish under Robolectric. The ad list comes from a
 * temp inventory file, and the APK comes from a MockWebServer that serves byte ranges slowly.
 * Downloads run through Aria, with H5Browser as the listener. The first test walks the gates
 * (login, then storage permission), watches the progress button and notification, and checks the
 * installer intent and the saved file. It then simulates the install and checks the reward,
 * today's stored package name and the app launch. The second test shows that a second ad is
 * refused while a download runs, that installs of other packages are ignored, and that only the
 * latest ad's install counts.
 */
package com.elbedex.farmgame.ui.coral;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.scheduler.TaskSchedulers;
import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.module_base.utils.DateUtils;
import com.elbedex.module_base.utils.FileUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.tmsdk.module.coin.TMSDKContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApkDownloadTest extends Coral {
    private static final String PKG = "com.demo.fruit";
    private final MockWebServer apkServer = new MockWebServer();
    /**
     * 192 KiB of zeroed bytes. The content does not matter; the size feeds the length checks and
     * makes the throttled transfer last several ticks.
     */
    private final byte[] apk = new byte[192 * 1024];

    @Before
    public void setUpDownloads() throws Exception {
        apkServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) { // answers Aria's "Range: bytes=from-[to]"
                // substring(6) drops the "bytes=" prefix. The -1 limit keeps an empty upper bound,
                // so "bytes=1024-" gives ["1024", ""] and the end becomes the last index, 196607.
                String[] range = request.getHeader("Range").substring(6).split("-", -1);
                int from = Integer.parseInt(range[0]);
                int to = range[1].isEmpty() ? apk.length - 1 : Integer.parseInt(range[1]);
                // Sending 16 KiB every 250 ms makes the full 192 KiB take about three seconds.
                // That is long enough to see the bar and the notification mid-transfer.
                // Content-Range reports the total length.
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + apk.length)
                        .setBody(new Buffer().write(apk, from, to - from + 1))
                        .throttleBody(16 * 1024, 250, TimeUnit.MILLISECONDS);
            }
        });
        apkServer.start();
        // Aria's scheduler outlives each test's app, and H5Browser registers only the first one
        // ever made: leave just this app's H5Browser listening.
        ReflectionHelpers.<Map<?, ?>>getField(TaskSchedulers.getInstance(), "mObservers").clear();
        Aria.download(TMSDKContext.getH5BrowserListener()).register();
        // A device grants these at install and has free space; Robolectric does neither unasked.
        shadowOf(app()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE);
        // Registers 1000 total, free and available blocks for the download folder, so a free-space
        // check finds room.
        ShadowStatFs.registerStats(FileUtils.getCachePath("BoxDown"), 1000, 1000, 1000);
    }

    @After
    public void stopApkServer() throws Exception {
        apkServer.shutdown();
    }

    @Test
    public void tapNeedsLoginAndStorage_thenDownloadsInstallsLaunchesAndSubmits() throws Exception {
        // One open task worth 600 coins and one non-gdt ad that points at the APK server.
        inventory(new int[]{600}, "水果|" + PKG + "|" + apkServer.url("/fruit.apk") + "|false");
        ViewGroup rows = rows(openHighTab().requireView());
        // The rows fill in asynchronously after the inventory is read.
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        View ad = rows.getChildAt(0).findViewById(R.id.view_download);

        ad.performClick();
        // Without a saved login, the tap opens LoginWxActivity and no download starts.
        assertEquals(LoginWxActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        login();
        ad.performClick();
        // Logged in but without storage permission, the tap stops at a toast.
        assertEquals("下载需要先申请存储权限！", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE); // one group
        ad.performClick();
        View bar = ad.findViewById(R.id.progressBtn);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        waitTicking(() -> bar.getVisibility() == View.VISIBLE);
        // The progress button keeps its label in a private text field, so reflection checks that a
        // percentage is shown.
        assertTrue(ReflectionHelpers.<String>getField(bar, "text").endsWith("%"));
        // The first notification has to report progress above zero, so it was posted while the
        // transfer was still running.
        assertTrue(shadowOf(notifications).getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS) > 0);

        Intent[] installer = new Intent[1];
        // The array lets the lambda keep the intent it pops; getNextStartedActivity removes it, so
        // a second call would not return it again.
        waitTicking(() -> (installer[0] = shadowOf(app()).getNextStartedActivity()) != null);
        File file = new File(FileUtils.getCachePath("BoxDown"), PKG + ".apk");
        assertEquals("/fruit.apk", apkServer.takeRequest().getPath());
        // The file is named after the package in the BoxDown cache folder, and it has to hold
        // every byte served.
        assertEquals(apk.length, file.length());
        assertEquals(Uri.fromFile(file), installer[0].getData());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // Once the download completes, the bar hides and the progress notification is gone.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, shadowOf(notifications).size());

        // The package is installed before the broadcast so the launch that follows can resolve its
        // launcher activity.
        install(PKG);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // The stored reward becomes the task's 600 coins once the install broadcast for the ad's
        // package is handled.
        TestSupport.waitFor(() -> (int) MultiChannelSharedUtil.getParam(app(), "download_reward", 0) == 600);
        // The key ends in today's date as yyyyMMdd, so the installed package is recorded per day.
        assertEquals(PKG, MultiChannelSharedUtil.getParam(app(),
                "Down_Apk_Package_Name_Coral" + DateUtils.formatDateStrByNum(0, "yyyyMMdd"), ""));
        assertEquals(new ComponentName(PKG, PKG + ".Main"), shadowOf(app()).getNextStartedActivity().getComponent());
    }

    @Test
    public void secondAdWaitsForTheRunningDownload_onlyTheLatestAdsInstallCounts() throws Exception {
        String veg = "com.demo.veg";
        inventory(new int[]{600, 300}, "水果|" + PKG + "|" + apkServer.url("/fruit.apk") + "|false",
                "蔬菜|" + veg + "|" + apkServer.url("/veg.apk") + "|false");
        login();
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ViewGroup rows = rows(openHighTab().requireView());
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        // Row order is not fixed, so the fruit row is found by its name.
        int first = text(rows.getChildAt(0), R.id.tv_name).equals("水果") ? 0 : 1;
        View fruitAd = rows.getChildAt(first).findViewById(R.id.view_download);
        View vegAd = rows.getChildAt(1 - first).findViewById(R.id.view_download);

        fruitAd.performClick();
        waitTicking(() -> fruitAd.findViewById(R.id.progressBtn).getVisibility() == View.VISIBLE);
        vegAd.performClick();
        // Only one download runs at a time, so the second tap is refused with a toast while the
        // first is in progress.
        assertEquals("已有下载任务, 请稍后点击再试!", ShadowToast.getTextOfLatestToast());
        waitTicking(() -> shadowOf(app()).getNextStartedActivity() != null); // the fruit installer

        String today = "Down_Apk_Package_Name_Coral" + DateUtils.formatDateStrByNum(0, "yyyyMMdd");
        // An install of an unrelated package must not be recorded for today.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MultiChannelSharedUtil.getParam(app(), today, ""));

        vegAd.performClick(); // the fruit stays uninstalled; the veg download is now the one listened for
        waitTicking(() -> shadowOf(app()).getNextStartedActivity() != null);
        install(veg);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + veg)));
        Intent[] launched = new Intent[1];
        TestSupport.waitFor(() -> (launched[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(new ComponentName(veg, veg + ".Main"), launched[0].getComponent());
        // Only the veg package, from the latest ad, is stored for today.
        assertEquals(veg, MultiChannelSharedUtil.getParam(app(), today, ""));
    }
}
