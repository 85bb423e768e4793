/*
 * Tests the stay list on the high tab, which offers apps already downloaded: packages saved
 * yesterday that are now installed, and recent archives not yet installed, each shown once. A
 * MockWebServer answers the stay config and the award request for each test. Tapping an installed
 * app opens it, records the reward and toasts it after the served wait; tapping an archive starts
 * its install. The second test checks that replies and bus progress arriving after the page's view
 * is detached raise no RxJava errors.
 */
package com.elbedex.farmgame.ui.coral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.coral.stay.StayAdapter;
import com.elbedex.farmgame.ui.coral.stay.StayHelper2;
import com.elbedex.farmgame.ui.coral.vo.CoralBusEvent;
import com.elbedex.farmgame.ui.task.HighTaskListFragment;
import com.elbedex.module_base.utils.DateUtils;
import com.elbedex.module_base.utils.FileUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.eightbitlab.rxbus.Bus;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StayRewardTest extends Coral {
    /**
     * Its address is stored as BASE_API_URL in startMock, which runs before any page is opened.
     */
    private final MockWebServer mock = new MockWebServer();
    /**
     * Counts stay config requests, so a test can wait until the page has asked again.
     */
    private final AtomicInteger stayConfigAsked = new AtomicInteger();

    @Before
    public void startMock() {
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) { // the award echoes the package asked for
                String path = request.getPath();
                if (path.contains("key_award_download_config")) stayConfigAsked.incrementAndGet();
                // The award path drops the first eight characters of the form body and URL-decodes
                // the rest, so the reply's pkgName is the package the app sent. Its waitTime of 3
                // matches the three-second idle in the first test. Any other path gets 404.
                String data = path.contains("key_award_download_config") ? "{\"title\":\"次留\",\"desc\":\"明天再玩\",\"reward\":\"+500\"}"
                        : path.equals("/v1/task/dowloadAward") ? "{\"reward\":500,\"waitTime\":3,\"pkgName\":\""
                        + URLDecoder.decode(request.getBody().readUtf8().substring(8)) + "\"}" : null;
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
            }
        });
        MultiChannelSharedUtil.setParam(app(), "BASE_API_URL", mock.url("/").toString());
    }

    @After
    public void stopMock() throws Exception {
        mock.shutdown();
    }

    @Test
    public void listsSavedAndDownloadedAppsOnce_installedOneClaimsReward_otherInstalls() throws Exception {
        String yesterdayKey = "Down_Apk_Package_Name_Coral" + DateUtils.formatDateStrByNum(-1, "yyyyMMdd");
        // p.saved appears twice and is the only one installed; p.gone has neither an install nor
        // an archive, so it gets no row.
        MultiChannelSharedUtil.setParam(app(), yesterdayKey, "p.saved,p.gone,p.saved");
        install("p.saved");
        long now = System.currentTimeMillis();
        // Two archives of p.local and one of p.old dated three days back: p.local gets one row,
        // and p.old's age keeps it out.
        apk(new File(app().getExternalCacheDir(), "com_qq_e_download/apk/a.apk"), "p.local", now);
        apk(new File(FileUtils.getCachePath("BoxDown"), "b.apk"), "p.local", now);
        apk(new File(FileUtils.getCachePath("BoxDown"), "old.apk"), "p.old", now - 3 * 86_400_000L);

        View page = openHighTab().requireView();
        RecyclerView list = page.findViewById(R.id.recycle_view_stay);
        waitTicking(() -> list.getChildCount() == 2);
        assertEquals("次留", text(page, R.id.tv_title_stay));
        assertEquals("明天再玩", text(page, R.id.tv_desc_stay));
        assertEquals(Arrays.asList("App p.saved +500", "App p.local +500"), texts(list));
        // Writing the item to an ObjectOutputStream throws unless the item is serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(((StayAdapter) list.getAdapter()).getItemData(0));

        // Opening the installed app removes every p.saved from yesterday's list and records it as
        // rewarded. The toast is held back until the served three seconds pass.
        list.getChildAt(0).performClick();
        assertEquals(new ComponentName("p.saved", "p.saved.Main"), shadowOf(app()).getNextStartedActivity().getComponent());
        TestSupport.waitFor(() -> MultiChannelSharedUtil.getParam(app(), yesterdayKey, "").equals("p.gone"));
        assertEquals("p.saved", MultiChannelSharedUtil.getParam(app(), "Down_Apk_Package_Name_Coral_get_reward", ""));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("恭喜获得红包券!\n+500", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        // The install intent points through the file provider at the com_qq_e_download copy, not
        // the BoxDown one, and the package is left in StayHelper2.stayCallInstallPkgName.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.elbedex.farmgame.fileprovider/cache/com_qq_e_download/apk/a.apk", install.getDataString());
        assertEquals("p.local", StayHelper2.stayCallInstallPkgName);
    }

    @Test
    public void repliesAndProgressAfterThePageViewIsGoneAreDropped() {
        HighTaskListFragment high = openHighTab();
        // The first config request and its title must be done before the page is cycled, so the
        // count of 2 below belongs to the re-attach.
        TestSupport.waitFor(() -> stayConfigAsked.get() == 1 && text(high.requireView(), R.id.tv_title_stay).equals("次留"));
        FragmentManager fragments = high.getParentFragmentManager();
        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // what would end the app on a device
        // Errors that reach RxJava's global handler are collected here instead of being thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        fragments.beginTransaction().detach(high).commitNow();
        fragments.beginTransaction().attach(high).commitNow(); // asks for both settings again
        fragments.beginTransaction().detach(high).commitNow(); // and the view is gone before they come
        // A download progress event sent on the bus while no view exists must be dropped as well.
        Bus.INSTANCE.send(new CoralBusEvent(1, 50, "50.0", new AdMetaInfo("T", "D", "", "p.t", "", null)));
        TestSupport.waitFor(() -> stayConfigAsked.get() == 2);
        // Ten rounds of 100 ms move both the main looper and real time forward by about a second,
        // so background replies can arrive and be delivered.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(100);
        }
        // The global handler is restored before the assert, so later tests are not affected.
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), crashes);

        // Attaching again must still fill in the title, which shows that dropping the late replies
        // did not stop later loads.
        fragments.beginTransaction().attach(high).commitNow();
        TestSupport.waitFor(() -> text(high.requireView(), R.id.tv_title_stay).equals("次留"));
    }

    /** A downloaded archive of the package, last changed at the given time. */
    private static void apk(File file, String pkg, long modified) throws Exception {
        // One byte is enough, because the package name comes from the info registered for this
        // path on the shadow package manager, not from the file's contents.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        // Fails the test if the file system refuses the time, since which archives are listed
        // depends on their age.
        assertTrue(file.setLastModified(modified));
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(file.getPath(), packageInfo(pkg));
    }
}
