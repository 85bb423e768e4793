/*
 * Runs TaskListActivity under Robolectric against a MockWebServer that records every request and
 * answers each path from the replies map or from JSON stub files. The tests cover how the list
 * request carries the device location, what the row buttons do for each task status, and which
 * reward dialog or failure toast follows a claim. They also check that refresh and lifecycle
 * returns reload the list, and that late replies after the page's view is detached raise no RxJava
 * errors. Requests are found afterwards by path through byPath.
 */
package com.elbedex.farmgame.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.task.timerweb.TimerTaskWebActivity;
import com.elbedex.module_base.dialog.RewardNoRedBagDialog;
import com.elbedex.module_base.dialog.RewardRedBagDialog;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AchievementTaskListFragmentTest {
    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();
    /** Replies by path; other paths answer the shipped stubs/server/data file (404 without one). */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * A CopyOnWriteArrayList, because the dispatcher adds requests from server threads while the
     * test thread reads them.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Kept by start so tests can drive the activity's lifecycle, as the return check in the first
     * test does.
     */
    private ActivityController<TaskListActivity> controller;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Only the path picks the reply, so query parameters such as latitude never change
                // it.
                String path = request.getRequestUrl().encodedPath();
                // The stub path is relative to the working directory; for example, /game/task/list
                // reads stubs/server/data/game/task/list.json.
                File file = new File("stubs/server/data" + path + ".json");
                try {
                    // An entry in replies wins over a stub file. With neither, the reply is 404,
                    // and a read error gives 500.
                    String body = replies.containsKey(path) ? replies.get(path)
                            : file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
                    return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // Stored as BASE_API_URL before any activity is built, so the app sends its requests to
        // the mock.
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "BASE_API_URL", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void servedListFillsRowsWithLocation_refreshAndReturnReload() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, an enabled GPS provider and a last known fix are all set so that the
        // page can read a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        TaskListActivity activity = start();
        // The four rows come from the stub file, since this test puts nothing in replies.
        TestSupport.waitFor(() -> rows(activity).getAdapter().getItemCount() == 4);
        RecordedRequest list = listRequests().get(0);
        // The fix goes out as text query parameters, 30.5 and 114.25.
        assertEquals("30.5", list.getRequestUrl().queryParameter("latitude"));
        assertEquals("114.25", list.getRequestUrl().queryParameter("longitude"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_task_notice_view).getVisibility());
        assertEquals("完成任务领取金币和红包,每天0点刷新", ((TextView) activity.findViewById(R.id.tv_task_notice_msg)).getText().toString());
        assertEquals("阅读资讯30秒", ((TextView) row(activity, 0).findViewById(R.id.tv_task_name)).getText().toString());

        ((RefreshLayout) activity.findViewById(R.id.task_smart_layout)).autoRefresh();
        // The two seconds let the refresh start before the test waits for its second list request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> listRequests().size() == 2);

        // Leaving and coming back loads the list a third time.
        controller.pause().stop().restart().resume();
        TestSupport.waitFor(() -> listRequests().size() == 3);
    }

    @Test
    public void rowButtonsClaimOrOpenTimedTaskByStatus() {
        TaskListActivity activity = start();
        TestSupport.waitFor(() -> rows(activity).getAdapter().getItemCount() == 4);

        // A status 3 row opens nothing, and the count checked at the end shows it sends no claim
        // either.
        row(activity, 3).findViewById(R.id.tv_task_bt).performClick(); // status 3
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(activity, 2).findViewById(R.id.tv_task_bt).performClick(); // status 2, reward type 1
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardNoRedBagDialog);
        // A status 2 row sends one claim carrying its task id, 103, and its reward type 1 leads to
        // RewardNoRedBagDialog.
        assertEquals(1, rewardRequests().size());
        assertEquals("103", rewardRequests().get(0).getRequestUrl().queryParameter("taskId"));

        // A status 1 row starts TimerTaskWebActivity with the task's url, id, a timer of 30,
        // readNum and title, and sends no claim.
        row(activity, 0).findViewById(R.id.tv_task_bt).performClick(); // status 1
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerTaskWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/task/read", intent.getStringExtra("url"));
        assertEquals("101", intent.getStringExtra("taskId"));
        assertEquals(30, intent.getIntExtra("timer", 0));
        assertEquals(1, intent.getIntExtra("readNum", 0));
        assertEquals("阅读资讯30秒", intent.getStringExtra("title"));
        assertEquals(1, rewardRequests().size());
    }

    @Test
    public void noLocationEmptyNotice_rewardTypesAndFailures() {
        // One task with an empty msg and reward type 2, plus a claim reply of type 2 with num 3,
        // which leads to RewardRedBagDialog instead.
        replies.put("/game/task/list", "{\"code\":0,\"data\":{\"msg\":\"\",\"list\":[{\"id\":7,\"status\":2,\"reward_type\":2}]}}");
        replies.put("/game/task/getTaskReward", "{\"code\":0,\"data\":{\"num\":3,\"type\":2}}");
        TaskListActivity activity = start();
        TestSupport.waitFor(() -> rows(activity).getAdapter().getItemCount() == 1);
        // No location permission is granted here, so no latitude is sent, and the empty msg hides
        // the notice.
        assertNull(listRequests().get(0).getRequestUrl().queryParameter("latitude"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_task_notice_view).getVisibility());

        row(activity, 0).findViewById(R.id.tv_task_bt).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardRedBagDialog);

        // A zero num and a non-zero code are both treated as a failed claim with the same toast.
        // The toast count is read before each tap, so the wait needs a new toast.
        for (String reply : new String[]{"{\"code\":0,\"data\":{\"num\":0,\"type\":1}}", "{\"code\":1,\"msg\":\"no\"}"}) {
            replies.put("/game/task/getTaskReward", reply);
            int toasts = ShadowToast.shownToastCount();
            row(activity, 0).findViewById(R.id.tv_task_bt).performClick();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("领奖失败", ShadowToast.getTextOfLatestToast());
        }

        // A refused list ends the refresh and keeps the rows.
        replies.put("/game/task/list", "{\"code\":500,\"msg\":\"busy\"}");
        RefreshLayout refresh = activity.findViewById(R.id.task_smart_layout);
        refresh.autoRefresh();
        // Each poll advances the main looper by half a second, so the refresh can play out and
        // settle back to None.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return listRequests().size() == 2 && refresh.getState() == RefreshState.None;
        });
        // The refused reply leaves the single row in place.
        assertEquals(1, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void recreatedPageShowsOneRewardDialog_listReplyAfterItsViewIsGoneIsDropped() {
        TaskListActivity activity = start();
        TestSupport.waitFor(() -> rows(activity).getAdapter().getItemCount() == 4);
        // The first page of the ViewPager is detached and attached again to give it a new view; a
        // second list request and four rows show that it reloaded.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_contain)).getAdapter()).getItem(0);
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        TestSupport.waitFor(() -> listRequests().size() == 2 && rows(activity).getAdapter().getItemCount() == 4);

        row(activity, 2).findViewById(R.id.tv_task_bt).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardNoRedBagDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the view is recreated, one claim still shows exactly one RewardNoRedBagDialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RewardNoRedBagDialog).count());

        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // what would end the app on a device
        RxJavaPlugins.setErrorHandler(crashes::add);
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow(); // asks for the list again
        fragments.beginTransaction().detach(page).commitNow(); // and the view is gone before it comes
        TestSupport.waitFor(() -> listRequests().size() == 3);
        // About a second of main looper time and real time, so the third list reply can arrive
        // after the view is gone.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(100);
        }
        // The handler is restored before the assert, so later tests do not collect into this list.
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Builds the activity through create, start and resume, and keeps the controller for later
     * lifecycle steps.
     */
    private TaskListActivity start() {
        controller = Robolectric.buildActivity(TaskListActivity.class).setup();
        return controller.get();
    }

    private List<RecordedRequest> listRequests() {
        return byPath("/game/task/list");
    }

    private List<RecordedRequest> rewardRequests() {
        return byPath("/game/task/getTaskReward");
    }

    /**
     * Scans every recorded request in arrival order and returns those whose encoded path matches
     * exactly, such as /game/task/list.
     */
    private List<RecordedRequest> byPath(String path) {
        List<RecordedRequest> found = new CopyOnWriteArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().encodedPath().equals(path)) found.add(r);
        }
        return found;
    }

    private static RecyclerView rows(TaskListActivity activity) {
        return activity.findViewById(R.id.task_recycler_view);
    }

    /** Lays the list out and returns row i. */
    private static View row(TaskListActivity activity, int i) {
        RecyclerView rv = rows(activity);
        // An exact 1080 by 1920 measure and layout makes the RecyclerView bind its rows; without
        // it, findViewHolderForAdapterPosition would return null and the call below would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
