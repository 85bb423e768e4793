/*
 * Exercises three base-module views on a Robolectric FragmentActivity: the loading dialog helper,
 * the album/camera chooser and PSeekBar. The dialog checks go through ShadowDialog and view ids.
 * The seek bar is built from an attribute set that supplies only a thumb drawable, so its padding
 * and touch handling can be checked without a layout file.
 */
package com.elbedex.module_base;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.customview.PSeekBar;
import com.elbedex.module_base.dialog.AlbumCameraSelectDialog;
import com.elbedex.module_base.dialog.ShowProgressDialog;
import com.elbedex.module_base.dialog.loading.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void progressDialogShowsAndDismisses() {
        CustomProgressDialog d = ShowProgressDialog.showProgressDialog(activity, "加载中", false);
        // showProgressDialog must both build and show the dialog, so the returned instance is the
        // one Robolectric last saw shown.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(d.isShowing());
        assertEquals("加载中", ((TextView) d.findViewById(R.id.tv_loading_msg)).getText().toString());
        ShowProgressDialog.dismissProgressDialog(d);
        assertFalse(d.isShowing());
    }

    @Test
    public void albumCameraReportsChoiceAndCloses() {
        List<Integer> got = new ArrayList<>();
        // A fresh dialog is used on each pass because a click closes it. Camera reports 1 and
        // album reports 2, in click order.
        for (int id : new int[]{R.id.tv_camera, R.id.tv_album}) {
            AlbumCameraSelectDialog d = new AlbumCameraSelectDialog(activity);
            d.setOnItemClickListener(got::add);
            d.show();
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(List.of(1, 2), got);
    }

    @Test
    public void seekBarPadsHalfThumbAndIgnoresTouches() {
        PSeekBar bar = new PSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.thumb, "@mipmap/update_dialog_seekbar_icon").build());
        // Both side paddings must equal half the thumb bitmap width, and half > 0 keeps that check
        // from passing trivially with a zero-width thumb.
        int half = bar.getThumbBitmapWidth() / 2;
        assertTrue(half > 0);
        assertEquals(half, bar.getPaddingLeft());
        assertEquals(half, bar.getPaddingRight());
        bar.layout(0, 0, 400, 40);
        bar.setProgress(30);
        long t = SystemClock.uptimeMillis();
        // A down event near the right end (x=390 of 400) is refused: dispatch returns false and
        // progress stays at 30.
        assertFalse(bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 390, 20, 0)));
        assertEquals(30, bar.getProgress());
    }
}
