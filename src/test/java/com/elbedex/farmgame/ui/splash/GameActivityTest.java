/*
 * Starts GameActivity under Robolectric and checks what its game WebView loads: the URL stored as
 * BASE_GAME_URL, or BaseConstants.GameUrl when nothing is stored. It also checks the JavaScript
 * bridge named android and that a bus update becomes a javascript: call.
 */
package com.elbedex.farmgame.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.elbedex.farmgame.R;
import com.elbedex.farmgame.config.BaseConstants;
import com.elbedex.module_base.BusManager;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Takes the first child of fl_game_container as the SDK WebView and reaches the platform
     * WebView through getView, whose shadow records loads and bridges.
     */
    static ShadowWebView web(GameActivity activity) {
        ViewGroup container = activity.findViewById(R.id.fl_game_container);
        return shadowOf((android.webkit.WebView) ((WebView) container.getChildAt(0)).getView());
    }

    @Test
    public void startLoadsStoredGameUrlWithBridge_busCodesReachPage() {
        // The stored URL is only compared with the last load, so nothing needs to answer at that
        // address.
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "BASE_GAME_URL", "http://127.0.0.1:9/farm/");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowWebView web = web(activity);
        assertEquals("http://127.0.0.1:9/farm/", web.getLastLoadedUrl());
        assertSame(activity.getJsTaskInterface(), web.getJavascriptInterface("android"));

        // The bus update is delivered on the main looper, so the looper must be idled before the
        // page receives updateH5Info(1).
        BusManager.INSTANCE.updateH5Info(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:updateH5Info(1)", web.getLastLoadedUrl());
    }

    @Test
    public void withNothingStoredTheDefaultGameUrlLoads() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(BaseConstants.GameUrl, web(activity).getLastLoadedUrl());
    }
}
