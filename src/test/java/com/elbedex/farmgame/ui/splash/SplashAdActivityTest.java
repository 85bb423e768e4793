/*
 * Checks when SplashAdActivity closes: at once with no placement id, when its ad's own countdown
 * ends, and when the ad fails to load. Also checks that GameActivity starts it on a return to the
 * foreground but not on a cold start.
 */
package com.elbedex.farmgame.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.emar.sspsdk.ads.SdkSplashAd;
import com.emar.sspsdk.callback.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    /**
     * Stores a placement config naming 1001 for FARM_HOT_SPLASHAD before the activity is built,
     * then idles the main looper so the ad gets shown.
     */
    private SplashAdActivity openWithPlacement() {
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "ad_place_config", "{\"FARM_HOT_SPLASHAD\":\"1001\"}");
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void emptyPlacementClosesAtOnce() {
        // Without a stored config, the activity is already finishing right after setup.
        assertTrue(Robolectric.buildActivity(SplashAdActivity.class).setup().get().isFinishing());
    }

    @Test
    public void adShowsAndItsCloseClosesThePage() {
        SplashAdActivity activity = openWithPlacement();
        // The ad view is the single child added to splash_container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splash_container)).getChildCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing()); // the fallback timer leaves a shown ad alone
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the ad's own 5 s countdown closes it
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adFailureClosesThePage() throws Exception {
        SplashAdActivity activity = openWithPlacement();
        // The listener is a private field of SdkSplashAd, so it is read by reflection and its
        // failure callback is called directly, as a failed load would call it.
        Field listener = SdkSplashAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(activity.splashAd)).onDataLoadAdFailed(-2, "no fill");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backToForegroundStartsSplash() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertNull(shadowOf(game.get()).getNextStartedActivity()); // a cold start shows no splash
        // Pausing and stopping, then restarting and resuming, is the path of leaving the app and
        // coming back to it.
        game.pause().stop();
        game.restart().resume();
        assertEquals(SplashAdActivity.class.getName(),
                shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
