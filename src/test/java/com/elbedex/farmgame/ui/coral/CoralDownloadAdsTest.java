/*
 * Drives the high-reward tab of the coral task page under Robolectric through helpers inherited
 * from Coral: each test seeds ads and task amounts with inventory, opens the tab, waits for the
 * row list and reads the row texts. The first test follows the first load, batch swaps and the
 * toast of the stored download reward. The second taps a dialog row through download and install.
 * The third serves or withholds the banner config from a MockWebServer. Waits go through
 * TestSupport.waitFor because loads finish after the triggering call returns.
 */
package com.elbedex.farmgame.ui.coral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.task.HighTaskListFragment;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.ScreenUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class CoralDownloadAdsTest extends Coral {

    @Test
    public void highTabListsAdsSwapsBatchHidesWithoutTasksAndToastsRewardOnce() throws Exception {
        // Four task amounts and six ads, with p.a installed below and B listed twice, so the rows
        // expected next are B, C and D only.
        inventory(new int[]{300, 300, 300, 300}, "A|p.a||false", "B|p.b||false", "B|p.b||false",
                "C|p.c||false", "D|p.d||false", "E|p.e||false");
        install("p.a");
        // A stored reward of 120 is what the tab toasts further down and then resets to 0.
        MultiChannelSharedUtil.setParam(app(), "download_reward", 120);
        HighTaskListFragment high = openHighTab();
        View page = high.requireView();
        View coral = page.findViewById(R.id.cdrv_coral);
        ViewGroup rows = rows(page);
        TestSupport.waitFor(() -> rows.getChildCount() == 3);
        assertEquals(Arrays.asList("B +300", "C +300", "D +300"), texts(rows));
        assertEquals(View.VISIBLE, coral.getVisibility());

        // Each tap on ll_another loads the current stock again, so reseeding before the tap
        // decides the new batch: one task amount with ad F gives the single row F +500.
        inventory(new int[]{500}, "F|p.f||false");
        page.findViewById(R.id.ll_another).performClick();
        TestSupport.waitFor(() -> texts(rows).equals(Arrays.asList("F +500")));
        // With no task amounts, ad G gets no row and the whole coral block goes GONE.
        inventory(new int[0], "G|p.g||false");
        page.findViewById(R.id.ll_another).performClick();
        TestSupport.waitFor(() -> coral.getVisibility() == View.GONE);

        // The tab's resume toasts the stored reward a second later; the next resume nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("恭喜获得红包券!\n+120", ShadowToast.getTextOfLatestToast());
        // The count is kept so the check below can show that the second resume adds no toast; the
        // stored reward must also read 0 by then.
        int shown = ShadowToast.shownToastCount();
        high.pageStatus(6);
        high.pageStatus(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals(0, MultiChannelSharedUtil.getParam(app(), "download_reward", 0));
    }

    @Test
    public void gdtTapStartsWithOneDialog_completes_installSubmitsOneTaskAndRemovesRow() throws Exception {
        // Two rows of 400; the first is the one tapped below that opens the download dialog.
        inventory(new int[]{400, 400}, "记账|p.ledger||true", "计步|p.steps||false");
        login();
        ViewGroup rows = rows(openHighTab().requireView());
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        View gdt = rows.getChildAt(0).findViewById(R.id.view_download);

        gdt.performClick();
        TestSupport.waitFor(() -> gdtDialogs() == 1);
        assertTrue(ShadowToast.showedToast("开始下载") && ShadowToast.showedToast("下载完成"));
        int toasts = ShadowToast.shownToastCount();
        gdt.performClick(); // start and complete again while the dialog shows
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // The second start while the dialog is up adds its two toasts but no second dialog.
        assertEquals(1, gdtDialogs());

        install("p.ledger");
        // Only once the package is installed and the package-added broadcast arrives does the page
        // act: it logs exactly one SubmitBatchTask, stores the row's 400 as download_reward and
        // removes that row.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:p.ledger")));
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals(400, MultiChannelSharedUtil.getParam(app(), "download_reward", 0));
        assertEquals(Arrays.asList("计步 +400"), texts(rows));
        assertEquals(1, ShadowLog.getLogsForTag("CoralStandIn").stream()
                .filter(log -> log.msg.startsWith("SubmitBatchTask")).count());
    }

    @Test
    public void bannerAndSubtitleFollowServedConfigAndDefaultOnFailure() throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the banner config key gets a reply, with a size of 700 by 350 and a square
                // icon; every other path gets 404, so the rest of the page loads with nothing.
                return request.getPath().contains("key_show_coral_main_hint_on_off_add_size")
                        ? new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"subTitle\":\"试玩3分钟可领\","
                        + "\"iconUrl\":\"file:///android_asset/coral/icons/steps.png\",\"width\":700,\"height\":350}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        MultiChannelSharedUtil.setParam(app(), "BASE_API_URL", mock.url("/").toString());
        // The banner height is the screen width scaled by the size in use. On a 1080 wide screen
        // the served 700x350 gives 1080 / 2 = 540, and the 350x112 default after the shutdown
        // gives (int) (1080 * 112 / 350) = 345.
        int width = ScreenUtils.getScreenRealWidth(app());
        View served = openHighTab().requireView();
        Drawable icon = banner(served);
        assertEquals("试玩3分钟可领", text(served, R.id.tv_sub_title));
        assertEquals(width / 2, served.findViewById(R.id.rl_top).getLayoutParams().height);
        assertEquals(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); // the served square icon

        // With the server shut down the config request fails, so the second opening must fall back
        // to the default subtitle, size and image.
        mock.shutdown();
        View failed = openHighTab().requireView();
        Drawable fallback = banner(failed);
        assertEquals("下载安装后, 试玩1分钟以上可领", text(failed, R.id.tv_sub_title));
        assertEquals((int) (width * 112f / 350), failed.findViewById(R.id.rl_top).getLayoutParams().height);
        assertTrue(fallback.getIntrinsicWidth() > 3 * fallback.getIntrinsicHeight()); // the 350x112 default
    }

    /**
     * Waits until the top image has a drawable, because the image arrives after the page opens.
     */
    private static Drawable banner(View page) {
        ImageView image = page.findViewById(R.id.iv_coral_main_top_bg);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        return image.getDrawable();
    }

    /**
     * Counts CoralGdtDownloadDialog instances among all dialogs shown in the test, so a repeated
     * tap that opened a second dialog would raise the count.
     */
    private static long gdtDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CoralGdtDownloadDialog).count();
    }
}
