/*
 * Checks the task list screen's two tabs against its ViewPager. Each tab click or direct page
 * change restyles both tabs and starts or stops the high-task page, and closing the screen posts
 * code 1 on the bus. The test reads the adapter's fragments and the tab views, and it records bus
 * codes through the Kotlin helper. setUp starts the game server before any activity is built, and
 * tearDown stops it after each test.
 */
package com.elbedex.farmgame.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The pager starts on page 0 (achievement). Each step below changes the page in one way, then
     * checks both tab styles and the jump flag on the page 1 fragment.
     */
    @Test
    public void tabsMovePagerRestyleAndDriveHighPage_closeUpdatesPage() {
        List<Integer> codes = new ArrayList<>();
        // Subscribing before setup() captures every Int the activity posts during its whole
        // lifecycle, not only after it is shown.
        Disposable recording = BusCodes.record(codes);
        ActivityController<TaskListActivity> controller = Robolectric.buildActivity(TaskListActivity.class).setup();
        TaskListActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.vp_contain);
        assertTrue(((TaskVpAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof AchievementTaskListFragment);
        assertTab(activity, 1, true);
        assertTab(activity, 2, false);
        // This is the page 1 fragment instance kept by the adapter, so its jump flag can be read
        // after each page change.
        HighTaskListFragment high = (HighTaskListFragment) ((TaskVpAdapter) pager.getAdapter()).getItem(1);

        activity.findViewById(R.id.rl_tab2).performClick();
        // Page-change work is posted to the main looper, so the looper must run before the current
        // item and tab styles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTab(activity, 2, true);
        assertTab(activity, 1, false);
        assertFalse(high.isJumpPage()); // pageStatus(5): resumed

        activity.findViewById(R.id.rl_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTab(activity, 1, true);
        assertTab(activity, 2, false);
        assertTrue(high.isJumpPage()); // pageStatus(7): stopped

        // The page is set without touching a tab. The restyle and the jump flag must then follow
        // the pager's change listener, not only the tab click handler.
        pager.setCurrentItem(1); // a swipe lands here too
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(activity, 2, true);
        assertFalse(high.isJumpPage());

        // Clearing here drops codes posted during setup and tab changes, so the check below sees
        // only what teardown posts.
        codes.clear();
        controller.pause().stop().destroy();
        // pause, stop and destroy run synchronously, so the codes are already in the list when the
        // subscription is disposed.
        recording.dispose();
        assertTrue(codes.contains(1));
    }

    /**
     * A selected tab has text #673922, bold type, 18sp and a non-color background. An unselected
     * tab has text #FFE4C2, no bold, 15sp and a plain ColorDrawable background. Any n other than 1
     * checks tab 2.
     */
    private static void assertTab(TaskListActivity activity, int n, boolean selected) {
        TextView tab = activity.findViewById(n == 1 ? R.id.tab1 : R.id.tab2);
        Drawable background = activity.findViewById(n == 1 ? R.id.rl_tab1 : R.id.rl_tab2).getBackground();
        assertEquals(Color.parseColor(selected ? "#673922" : "#FFE4C2"), tab.getCurrentTextColor());
        assertEquals(selected, tab.getTypeface() != null && (tab.getTypeface().getStyle() & Typeface.BOLD) != 0);
        // getTextSize is in pixels, so it is divided by scaledDensity to get sp. For example, 27px
        // at a scaledDensity of 1.5 gives 18sp.
        float sp = tab.getTextSize() / tab.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(selected ? 18f : 15f, sp, 0.01f);
        assertEquals(selected, !(background instanceof ColorDrawable));
    }
}
