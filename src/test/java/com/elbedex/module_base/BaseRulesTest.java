/*
 * Checks three small rules of the base module under Robolectric. The date helpers count days from
 * today in the default time zone. The reward-video gap counts down from a timestamp stored through
 * MultiChannelSharedUtil with the application context held in app. A click-tracking record built
 * from two constants takes its id and labels from them.
 */
package com.elbedex.module_base;

import static org.junit.Assert.*;

import android.content.Context;

import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery.Home;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.utils.DateUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.SimpleRewardVideoAdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void dayOffsetsCountFromToday() {
        LocalDate today = LocalDate.now();
        // BASIC_ISO_DATE has the same yyyyMMdd shape, so -1 must give yesterday's date string.
        assertEquals(today.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE),
                DateUtils.formatDateStrByNum(-1, "yyyyMMdd"));
        // The expected value is the start of tomorrow in the system zone, that is local midnight
        // in millis, not now plus 24 hours.
        assertEquals(today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                DateUtils.formatDateTimeByNum(1));
    }

    @Test
    public void videoGapIsThirtySecondsRoundedUp() {
        // With no timestamp stored yet, the remaining gap is 0.
        assertEquals(0, SimpleRewardVideoAdUtils.playVideoAdRemainSpace());
        MultiChannelSharedUtil.setParam(app, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis() - 10_000L);
        // By the time the call runs a little over 10 000 ms have passed, so about 19.99 s of the
        // 30 s remain, which must round up to 20. At 31 s elapsed the result stays 0 instead of
        // going negative.
        assertEquals(20, SimpleRewardVideoAdUtils.playVideoAdRemainSpace());
        MultiChannelSharedUtil.setParam(app, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis() - 31_000L);
        assertEquals(0, SimpleRewardVideoAdUtils.playVideoAdRemainSpace());
    }

    @Test
    public void oneElementArrayHasNoLabel() {
        BusyPointForClickVo vo = BusyPointForClickVo.Companion.createBusyPointForClickVo(
                Home.BTN_REWARD_RED_BAG_CLOSE, Home.VIEW_DIALOG_REWARD_RED_BAG, BaseRulesTest.class);
        assertEquals("btn_reward_red_bag_close", vo.getButtonId());
        // The test name says a one-element constant has no label, so the button display name stays
        // null while the view constant supplies its own.
        assertNull(vo.getButtonDisplayName());
        assertEquals("红包券弹窗", vo.getViewDisplayName());
    }
}
