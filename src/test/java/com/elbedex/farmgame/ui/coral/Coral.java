/*
 * Shared fixture for the coral task tests. Each test gets a fresh game server before it runs;
 * after it, the server is stopped and the inventory property is cleared. Tests describe the coral
 * inventory as coin amounts plus pipe-separated ad specs. inventory turns these into a JSON file
 * and puts its path in the CoralInventory.PROPERTY system property. The other helpers supply what
 * a device would: installed apps with launcher activities, a logged-in user, a clock that ticks
 * while waiting, and the high-tab fragment with its rows.
 */
package com.elbedex.farmgame.ui.coral;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.task.HighTaskListFragment;
import com.elbedex.farmgame.ui.task.TaskListActivity;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.vo.UserVo;
import com.tmsdk.module.coin.CoralInventory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Base of the coral tests: Robolectric runner, game-server stand-in, coral inventory, apps, the high tab. */
@RunWith(RobolectricTestRunner.class)
abstract class Coral {
    /**
     * Set before every test; stopServer assumes startServer succeeded.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // System properties live for the whole JVM, so clearing this one keeps one test's
        // inventory from reaching the next.
        System.clearProperty(CoralInventory.PROPERTY);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the coral stand-in at a new inventory: open tasks with these coins, ads "title|package|url|gdt". */
    /** Gives the coral stand-in open tasks with these coins and ads "title|package|url|gdt". */
    static void inventory(int[] coins, String... ads) throws Exception {
        List<String> tasks = new ArrayList<>();
        for (int coin : coins) {
            // Each task takes its order id from the list size at that moment, with type 103 and
            // status 1. For example, coins {600, 300} give o0 with 600 and o1 with 300.
            tasks.add(String.format("{\"task_type\":103,\"task_status\":1,\"order_id\":\"o%d\",\"coin_num\":%d}", tasks.size(), coin));
        }
        List<String> items = new ArrayList<>();
        for (String ad : ads) {
            // The -1 limit keeps trailing empty fields, and four parts are needed. The gdt part is
            // written unquoted, so it must be a JSON literal such as false, and the desc is the
            // title followed by "!".
            String[] a = ad.split("\\|", -1);
            items.add(String.format("{\"positionId\":103,\"title\":\"%s\",\"desc\":\"%1$s!\",\"packageName\":\"%s\","
                    + "\"downloadUrl\":\"%s\",\"gdt\":%s}", a[0], a[1], a[2], a[3]));
        }
        File file = File.createTempFile("coral", ".json");
        // The temp file is deleted when the JVM exits, not when the test ends.
        file.deleteOnExit();
        // List.toString joins the JSON strings as [a, b], which is valid array syntax; an empty
        // list gives [].
        Files.write(file.toPath(), ("{\"tasks\":" + tasks + ",\"ads\":" + items + "}").getBytes("UTF-8"));
        System.setProperty(CoralInventory.PROPERTY, file.getPath());
    }

    static PackageInfo packageInfo(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "App " + pkg;
        return info;
    }

    /** Installs "App <pkg>" with a launcher activity <pkg>.Main. */
    static void install(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(packageInfo(pkg));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The launcher filter lets a launch intent for the package resolve to pkg.Main, the
        // component the tests expect to be started.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    static void login() {
        UserVo user = new UserVo();
        // A saved token and user are enough to get past the download's login check.
        user.user_id = 7;
        UserManager.INSTANCE.saveLogin("token-7", user);
    }

    /** Like TestSupport.waitFor, but lets the clock run as well (Aria's loader and layout passes use it). */
    static void waitTicking(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before ticking, so one that already holds returns at once.
        // Otherwise it runs up to 100 rounds of 100 ms, about ten seconds, then fails.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        fail("condition not reached");
    }

    /** Opens TaskListActivity; its high tab once that has a view. */
    static HighTaskListFragment openHighTab() {
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_contain);
        // Index 1 of the pager adapter is the high tab. The wait only succeeds if this is the same
        // instance the pager attaches and gives a view.
        Fragment high = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TestSupport.waitFor(() -> high.getView() != null);
        return (HighTaskListFragment) high;
    }

    static ViewGroup rows(View page) { // the coral ad rows
        return page.findViewById(R.id.cdlv_coral);
    }

    /** "name coins" of each row. */
    static List<String> texts(ViewGroup rows) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            list.add(text(rows.getChildAt(i), R.id.tv_name) + " " + text(rows.getChildAt(i), R.id.tv_coin_num));
        }
        return list;
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
