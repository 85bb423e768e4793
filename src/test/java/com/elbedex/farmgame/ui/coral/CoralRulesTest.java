/*
 * Checks the rules around coral download rows and the stay list. StayHelper2 keeps comma-separated
 * package lists in MultiChannelSharedUtil, one per day under KEY plus the yyyyMMdd date, and a
 * list of rewarded packages under KEY plus _get_reward. The high tab shows ads as rows with a task
 * amount each. DownLoadView switches between its progress bar and its before-install and
 * after-install panels.
 */
package com.elbedex.farmgame.ui.coral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.coral.stay.StayHelper2;
import com.elbedex.farmgame.ui.coral.view.DownLoadView;
import com.elbedex.farmgame.ui.task.HighTaskListFragment;
import com.elbedex.module_base.utils.DateUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoinTask;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class CoralRulesTest extends Coral {
    /**
     * Prefix of the stored package lists; a day's list sits under this prefix followed by that
     * day's date as yyyyMMdd.
     */
    private static final String KEY = "Down_Apk_Package_Name_Coral";

    @Test
    public void stayListsMergeWithoutRepeats_removalEditsYesterdayAndRecordsOnce() throws Exception {
        String today = KEY + DateUtils.formatDateStrByNum(0, "yyyyMMdd");
        String yesterday = KEY + DateUtils.formatDateStrByNum(-1, "yyyyMMdd");
        StayHelper2 helper = new StayHelper2();
        // Saving a, b, a and an empty name on platform 1 keeps a single a and drops the empty
        // name, leaving a,b.
        for (String pkg : new String[]{"a", "b", "a", ""}) {
            helper.savePkgNameToSpByPlatform(pkg, 1);
        }
        helper.savePkgNameToSpByPlatform("c", 2); // no folder of platform 2
        assertEquals("a,b", MultiChannelSharedUtil.getParam(app(), today, ""));

        // Removals edit yesterday's list, not today's. Taking a out drops both of its copies, the
        // second removal of a changes nothing, b goes, and c, removed on platform 2, stays, which
        // leaves c.
        MultiChannelSharedUtil.setParam(app(), yesterday, "a,b,a,c");
        helper.removePkgNameFromSpByPlatform("a", 1);
        helper.removePkgNameFromSpByPlatform("a", 1);
        helper.removePkgNameFromSpByPlatform("b", 1);
        helper.removePkgNameFromSpByPlatform("c", 2);
        assertEquals("c", MultiChannelSharedUtil.getParam(app(), yesterday, ""));
        // Each package removed on platform 1 is recorded as rewarded once, even though a was
        // removed twice.
        assertEquals("a,b", MultiChannelSharedUtil.getParam(app(), KEY + "_get_reward", ""));
        assertEquals("a,b", MultiChannelSharedUtil.getParam(app(), today, ""));

        // An installed stay app that the folder scan did not find is saved on its own.
        install("p.x");
        StayHelper2.stayCallInstallPkgName = "p.x";
        // The wait allows the save to finish later; the list must end as a,b,p.x, so the installed
        // package is appended after the existing entries rather than replacing them.
        helper.saveGDTAndFlyDownPkgNameToSpToday("p.x");
        TestSupport.waitFor(() -> "a,b,p.x".equals(MultiChannelSharedUtil.getParam(app(), today, "")));
    }

    @Test
    public void adRowsNeverOutnumberTasksOrRepeat_installedRowLeavesOnReturn_noAdsHides() throws Exception {
        // Two task amounts and four ads with X repeated: the rows never exceed the two amounts and
        // the second X is skipped, giving X and Y.
        inventory(new int[]{200, 200}, "X|||true", "X|||true", "Y|p.y||false", "Z|p.z||false");
        HighTaskListFragment high = openHighTab();
        View page = high.requireView();
        ViewGroup rows = rows(page);
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("X +200", "Y +200"), texts(rows));

        install("p.y");
        // The pageStatus pair takes the tab away and back; after the one-second idle the installed
        // Y row must be gone, with Z in its place behind X.
        high.pageStatus(6);
        high.pageStatus(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> rows.getChildCount() == 2 && texts(rows).get(1).startsWith("Z"));
        assertEquals("X +200", texts(rows).get(0));

        // One task amount and no ads hides the coral block and leaves no rows at all.
        inventory(new int[]{200});
        page.findViewById(R.id.ll_another).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.cdrv_coral).getVisibility() == View.GONE);
        assertEquals(Collections.emptyList(), texts(rows));

        // After a load without ads the next return loads again.
        inventory(new int[]{200}, "W|p.w||false");
        high.pageStatus(6);
        high.pageStatus(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> texts(rows).equals(Collections.singletonList("W +200")));
    }

    @Test
    public void progressShowsOnlyBetweenZeroAndHundredWithAStatus() throws Exception {
        // The row layout is inflated with no parent, so DownLoadView is checked on its own,
        // without the tab.
        View row = LayoutInflater.from(app()).inflate(R.layout.layout_coral_download_list, null);
        DownLoadView view = row.findViewById(R.id.view_download);
        View bar = row.findViewById(R.id.progressBtn);
        CoinTask task = new CoinTask();
        task.coin_num = 300;
        view.setModelAndCoinTask(new AdMetaInfo("T", "D", "", "p.t", "", null), task);
        assertEquals("+300", text(row, R.id.tv_coin_num));
        // Before any progress, only the before-install panel shows.
        assertState(row, View.GONE, View.VISIBLE, View.GONE);

        // Progress 45.7 shows the bar with the given text plus a percent sign, and the progress
        // truncated to 45.
        view.setProgress(45.7f, "45");
        assertState(row, View.VISIBLE, View.GONE, View.GONE);
        assertEquals("45%", ReflectionHelpers.getField(bar, "text"));
        assertEquals(45, (int) ReflectionHelpers.getField(bar, "progress"));
        // A negative progress and an empty text both leave the bar's text at 45%.
        view.setProgress(-1f, "9");
        view.setProgress(60f, "");
        assertEquals("45%", ReflectionHelpers.getField(bar, "text"));
        // Reaching 100 hides the bar and brings back the before-install panel, and so does
        // dropping to 0 after 30.
        view.setProgress(100f, "100");
        assertState(row, View.GONE, View.VISIBLE, View.GONE);
        view.setProgress(30f, "30");
        view.setProgress(0f, "0");
        assertState(row, View.GONE, View.VISIBLE, View.GONE);

        install("p.t");
        // Once its package is installed, setting the model again shows only the after-install
        // panel.
        view.setModel(new AdMetaInfo("T", "D", "", "p.t", "", null));
        assertState(row, View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * Compares the visibilities of the progress bar, the before-install panel and the
     * after-install panel, in that order.
     */
    private static void assertState(View row, int bar, int pre, int after) {
        assertEquals(Arrays.asList(bar, pre, after), Arrays.asList(row.findViewById(R.id.progressBtn).getVisibility(),
                row.findViewById(R.id.ll_task_pre).getVisibility(), row.findViewById(R.id.ll_task_after).getVisibility()));
    }
}
