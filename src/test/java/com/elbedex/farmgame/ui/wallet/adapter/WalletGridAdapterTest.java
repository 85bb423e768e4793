/*
 * Renders rows of the wallet withdraw-amount grid and reads their views. Each row shows the amount
 * with a suffix, an optional title badge, and a check box and background that follow the item's
 * selected and withdraw flags. Only the first row is greyed when it cannot be withdrawn. A null
 * list yields no rows.
 */
package com.elbedex.farmgame.ui.wallet.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.wallet.vo.WalletForwardMoneyVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WalletGridAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one grid item. The last argument is the withdraw flag as a string ("1" or "0"),
     * passed through unchanged.
     */
    private static WalletForwardMoneyVo vo(String rmb, String title, boolean selected, String isWithdraw) {
        WalletForwardMoneyVo vo = new WalletForwardMoneyVo();
        vo.setRmb(rmb);
        vo.setTitle(title);
        vo.setSelected(selected);
        vo.set_withdraw(isWithdraw);
        return vo;
    }

    private View row(WalletGridAdapter adapter, int position) {
        // Passing a null convertView forces a fresh inflation for each call. The GridView parent
        // supplies layout params for the row.
        return adapter.getView(position, null, new GridView(context));
    }

    private static int background(View row) {
        // Identifies the row background by the drawable resource id it was created from.
        return shadowOf(row.findViewById(R.id.forward_grid_item_fl).getBackground()).getCreatedFromResId();
    }

    private static String amount(View row) {
        return ((TextView) row.findViewById(R.id.forward_grid_item_tv)).getText().toString();
    }

    @Test
    public void rowsShowAmountBadgeAndSelection() {
        // The first item is selected and has a title. The second is unselected and has no title.
        // Both are withdrawable.
        WalletGridAdapter adapter = new WalletGridAdapter(context, Arrays.asList(
                vo("10", "新人专享", true, "1"), vo("20", null, false, "1")));

        View selected = row(adapter, 0);
        // The adapter appends the unit suffix to the raw amount, so "10" renders as "10元".
        assertEquals("10元", amount(selected));
        TextView badge = selected.findViewById(R.id.forward_extra);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("新人专享", badge.getText().toString());
        CheckBox check = selected.findViewById(R.id.forward_grid_item_btn);
        assertTrue(check.isChecked());
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(R.drawable.shap_round_corner_e6, background(selected));

        View other = row(adapter, 1);
        assertEquals("20元", amount(other));
        // A null title hides the badge entirely (GONE), not just emptied.
        assertEquals(View.GONE, other.findViewById(R.id.forward_extra).getVisibility());
        check = other.findViewById(R.id.forward_grid_item_btn);
        assertFalse(check.isChecked());
        // An unselected row hides its check box as well as unchecking it, and it gets the f2
        // background instead of e6.
        assertEquals(View.GONE, check.getVisibility());
        assertEquals(R.drawable.shap_round_corner_f2, background(other));
    }

    @Test
    public void onlyAFirstUnwithdrawableRowIsGreyed() {
        // Both items are selected and both have withdraw flag "0". Only position 0 is greyed, so
        // greying depends on the position as well as the flag.
        WalletGridAdapter adapter = new WalletGridAdapter(context, Arrays.asList(
                vo("1", null, true, "0"), vo("5", null, true, "0")));
        View first = row(adapter, 0);
        assertEquals(View.GONE, first.findViewById(R.id.forward_grid_item_btn).getVisibility());
        assertEquals(R.drawable.shap_round_corner_e9, background(first));
        // The greyed row also switches the amount text to color c_9.
        assertEquals(context.getResources().getColor(R.color.c_9),
                ((TextView) first.findViewById(R.id.forward_grid_item_tv)).getCurrentTextColor());

        View second = row(adapter, 1);
        // Position 1 has the same flags but renders like any selected row: a visible check box and
        // the e6 background.
        assertEquals(View.VISIBLE, second.findViewById(R.id.forward_grid_item_btn).getVisibility());
        assertEquals(R.drawable.shap_round_corner_e6, background(second));
    }

    @Test
    public void nullListGivesNoRows() {
        // A null list counts as empty rather than failing in getCount.
        assertEquals(0, new WalletGridAdapter(context, null).getCount());
    }
}
