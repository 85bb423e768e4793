/*
 * Drives the task reward dialog directly. updateUI shows the dialog and sets the amount, the icon
 * and the tip for a reward type. Both buttons report to the one listener that was set.
 */
package com.elbedex.farmgame.ui.task.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.farmgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskReceiveAwardDialogTest {

    @Test
    public void updateUiShowsAmountIconAndTip_buttonsReachListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TaskReceiveAwardDialog dialog = new TaskReceiveAwardDialog(activity);
        // A one-element array lets the lambda increment a counter that the test can read
        // afterwards.
        int[] closes = {0};
        dialog.setOnClickListener(() -> closes[0]++);

        // Type 1 shows the gold icon with the tip hidden. The second call below uses type 2 on the
        // already-showing dialog and must swap in the red-packet icon and show the tip.
        dialog.updateUI(88, 1);
        assertTrue(dialog.isShowing());
        assertEquals("88", ((TextView) dialog.findViewById(R.id.tv_reward_count)).getText().toString());
        assertIcon(dialog, R.mipmap.dialog_task_gold_icon);
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_dialog_task_tip).getVisibility());

        dialog.updateUI(5, 2);
        assertEquals("5", ((TextView) dialog.findViewById(R.id.tv_reward_count)).getText().toString());
        assertIcon(dialog, R.mipmap.dialog_task_redpacket_icon);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_dialog_task_tip).getVisibility());

        // The action button and the close button each call the same listener once, so the count
        // ends at 2.
        dialog.findViewById(R.id.iv_dialog_task_bt).performClick();
        dialog.findViewById(R.id.iv_dialog_task_close).performClick();
        assertEquals(2, closes[0]);
    }

    private static void assertIcon(TaskReceiveAwardDialog dialog, int resId) {
        ImageView icon = dialog.findViewById(R.id.iv_dialog_task_money_icon);
        // The shadow records which resource id the drawable was inflated from, so the icon is
        // compared by id rather than by pixels.
        assertEquals(resId, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
