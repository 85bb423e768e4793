/*
 * Lists first-time rewards, one row per entry, in a centred dialog closed by its button or by
 * back; an outside tap does not close it. Rows are built in code when the dialog is constructed,
 * so the list is fixed at that point. show() skips a finishing activity and logs a view_show
 * burying point when it does show.
 */
package com.elbedex.farmgame.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.splash.vo.FirstAwardVo;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_base.utils.ScreenUtils;

import java.util.List;

//首次奖励弹窗：逐行列出奖励名称和数量，"收下"关闭
public class FirstAwardDialog extends Dialog {
    private FragmentActivity activity;

    public FirstAwardDialog(FragmentActivity activity, List<FirstAwardVo> awardList) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_first_award);
        // Outside taps are ignored, but back still closes it through setCancelable(true).
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtils.getScreenRealWidth(activity) - ScreenUtils.dip2px(activity, 60f);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }

        LinearLayout ll_award_list = findViewById(R.id.ll_award_list);
        // awardList must not be null; an empty list leaves the box without rows.
        for (FirstAwardVo vo : awardList) {
            ll_award_list.addView(createItemView(vo));
        }
        findViewById(R.id.btn_first_award_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // 一行：名称在左，数量在右
    private View createItemView(FirstAwardVo vo) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        // Vertical padding only, so rows sit 6dp above and below their text.
        int padding = ScreenUtils.dip2px(getContext(), 6f);
        item.setPadding(0, padding, 0, padding);

        TextView tv_name = new TextView(getContext());
        // A null name shows as an empty cell instead of the text "null".
        tv_name.setText(vo.getName() == null ? "" : vo.getName());
        tv_name.setTextColor(getContext().getResources().getColor(R.color.text_main));
        tv_name.setTextSize(16);
        // Width 0 with weight 1 lets the name take all space the number leaves, pushing the number
        // to the right edge.
        item.addView(tv_name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView tv_num = new TextView(getContext());
        // A count of 5 is shown as "x5".
        tv_num.setText("x" + vo.getNum());
        tv_num.setTextColor(getContext().getResources().getColor(R.color.btn_main));
        tv_num.setTextSize(16);
        item.addView(tv_num, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    @Override
    public void show() {
        // Skipping a finishing activity avoids attaching a window to it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
        BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.DLG_FIRST_AWARD, activity.getClass());
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
    }
}
