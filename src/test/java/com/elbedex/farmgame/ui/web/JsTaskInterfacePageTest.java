/*
 * Calls the query, tracking, ticker and share methods of GameActivity's JavaScript bridge and
 * checks the answers. Values the bridge reads come from saved login and channel preferences.
 * Analytics events are read back from the log tag AppLog, where each entry is an event name, a
 * space and a JSON body. Share calls are checked through the latest dialog.
 */
package com.elbedex.farmgame.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elbedex.farmgame.ui.splash.GameActivity;
import com.elbedex.module_base.third.listener.umeng.ShareContentType;
import com.elbedex.module_base.third.listener.umeng.ShareContentVo;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.view.share.BottomShareDialog;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.vo.UserVo;
import com.ishumei.smantifraud.SmAntiFraud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JsTaskInterfacePageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JsTaskInterface js;

    @Before
    public void setUp() {
        js = Robolectric.buildActivity(GameActivity.class).setup().get().getJsTaskInterface();
        // Running the looper after setup flushes the activity's startup posts, so they do not mix
        // with each test's calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getImgByNameAnswersAssetUrlOrNull() {
        // Names found under the game assets come back as an android_asset URL, and unknown names
        // come back as null.
        assertEquals("file:///android_asset/game/seed.png", js.getImgByName("seed.png"));
        assertNull(js.getImgByName("missing.png"));
    }

    @Test
    public void answersToThePage() throws Exception {
        // These three saved values are read back below: the token, the location JSON and the ad
        // placement map keyed by name.
        UserManager.INSTANCE.saveLogin("tok-9", new UserVo());
        MultiChannelSharedUtil.setParam(app, "LocationMap", "{\"city\":\"杭州\"}");
        MultiChannelSharedUtil.setParam(app, "ad_place_config", "{\"FARM_ICON_AD\":\"1004\"}");
        assertEquals("tok-9", js.getToken());
        // getDeviceInfo returns a JSON string. The version code 1, name 1.0.0 and channel
        // "official" come from the test build, and platform is 1.
        JSONObject info = new JSONObject(js.getDeviceInfo());
        assertEquals("official", info.getString("appChannel"));
        assertEquals(1, info.getInt("appVersion"));
        assertEquals("1.0.0", info.getString("appVersionName"));
        assertEquals(1, info.getInt("appPlatform"));
        assertEquals(SmAntiFraud.getDeviceId(), info.getString("shumeiId"));
        // The push token in the device info is the same value getDeviceToken returns, and it must
        // not be empty.
        assertEquals(js.getDeviceToken(), info.getString("UMDeviceToken"));
        assertFalse(js.getDeviceToken().isEmpty());
        assertEquals(SmAntiFraud.getDeviceId(), js.getDeviceShuMeiId());
        // The location preference is returned verbatim, with no parsing.
        assertEquals("{\"city\":\"杭州\"}", js.getLocationMap());
        assertEquals("1004", js.getAdIdValue("FARM_ICON_AD"));
        // An empty key and a key missing from the placement map both give "" rather than null.
        assertEquals("", js.getAdIdValue(""));
        assertEquals("", js.getAdIdValue("NOPE"));
    }

    @Test
    public void trackingReachesAnalyticsWithEveryField() throws Exception {
        js.viewShowEventAllParams("v", "视图", "i1", "种子");
        // An exact string comparison, so both the key order and the leading eventPage of page_game
        // are fixed.
        assertEquals("{\"eventPage\":\"page_game\",\"viewName\":\"v\",\"viewDisplayName\":\"视图\",\"itemId\":\"i1\",\"itemName\":\"种子\"}",
                event("view_show").get(0).toString());
        // The thirteen arguments map in order onto the keys after eventPage, with every value kept
        // as a string.
        js.buttonEventAllParams("v", "视图", "b", "按钮", "i", "物", "3", "40", "5", "6", "7", "金币", "8");
        JSONObject click = event("button_click").get(0);
        String[] keys = {"eventPage", "viewName", "viewDisplayName", "buttonId", "buttonDisplayName", "itemId", "itemName",
                "userLevel", "userGold", "userVit", "userMoney", "awardTypeId", "awardTypeName", "awardTypeNumber"};
        String[] values = {"page_game", "v", "视图", "b", "按钮", "i", "物", "3", "40", "5", "6", "7", "金币", "8"};
        for (int i = 0; i < keys.length; i++) {
            // The key is the failure message, so a mismatch names the field.
            assertEquals(keys[i], values[i], click.getString(keys[i]));
        }
    }

    @Test
    public void tickerOnlyAtConfiguredPosition() throws Exception {
        // Without app_config neither call logs a ticker. With a configured position, exactly one
        // of the two calls logs one, and its event carries that position.
        js.firstPlant();
        js.showNewUserRewardDialog105();
        assertEquals(0, event("ticker").size()); // no app config: no ticker
        MultiChannelSharedUtil.setParam(app, "app_config", "{\"tickerPosition\":2}");
        js.showNewUserRewardDialog105();
        js.firstPlant();
        assertEquals(1, event("ticker").size());
        MultiChannelSharedUtil.setParam(app, "app_config", "{\"tickerPosition\":1}");
        js.firstPlant();
        js.showNewUserRewardDialog105();
        List<JSONObject> tickers = event("ticker");
        assertEquals(2, tickers.size());
        // Index 1 is the event logged after position 1 was saved. Events accumulate in the log
        // across the steps.
        assertEquals(1, tickers.get(1).getInt("tickerPosition"));
    }

    @Test
    public void shareOpensBottomDialogWithH5OrImage_emptyOpensNothing() {
        // An empty share url for H5 and an empty image url each open no dialog.
        js.shareBottomDialogH5("标题", "描述", "", "http://127.0.0.1/i.png");
        js.shareBottomDialogImg("");
        assertNull(ShadowDialog.getLatestDialog());
        js.shareBottomDialogH5("标题", "描述", "http://127.0.0.1/s", "http://127.0.0.1/i.png");
        ShareContentVo h5 = ((BottomShareDialog) ShadowDialog.getLatestDialog()).getShareContentVo();
        assertEquals(ShareContentType.H5, h5.getShareContentType());
        assertEquals("http://127.0.0.1/s", h5.getH5Url());
        assertEquals("标题", h5.getTitle());
        js.shareBottomDialogImg("http://127.0.0.1/p.png");
        BottomShareDialog dialog = (BottomShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(ShareContentType.IMAGE, dialog.getShareContentVo().getShareContentType());
        assertEquals("http://127.0.0.1/p.png", dialog.getShareContentVo().getImage());
        assertEquals(true, dialog.isShowing());
    }

    /**
     * Keeps the AppLog entries whose message begins with the name and a space, and parses the rest
     * as JSON. For "ticker {...}" parsing starts at index 7. Parse errors are rethrown unchecked
     * so the lambda compiles and the test fails.
     */
    private static List<JSONObject> event(String name) {
        return ShadowLog.getLogsForTag("AppLog").stream().filter(l -> l.msg.startsWith(name + " "))
                .map(l -> {
                    try {
                        return new JSONObject(l.msg.substring(name.length() + 1));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }).collect(Collectors.toList());
    }
}
