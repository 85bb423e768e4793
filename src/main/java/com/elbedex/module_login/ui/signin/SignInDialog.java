/*
 * Builds seven day cells in code at construction, each tagged with its day number from 1, and
 * recolours them in setData from the streak. Button clicks are logged as tracking points and then
 * forwarded to OnCallBack; a day cell only logs, and close dismisses. show() logs a view event,
 * which also carries the streak when setData ran before it.
 */
package com.elbedex.module_login.ui.signin;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_login.R;
import com.elbedex.module_login.ui.signin.vo.SignInVo;

/**
 * Sign-in dialog: the days signed in a row of seven, "sign in now" (disabled once today is
 * signed) and the box button (shown while the box can be opened). The requests are made by
 * SignInHelper through OnCallBack.
 */
public class SignInDialog extends Dialog implements View.OnClickListener {
    /**
     * This is both the number of cells and the cycle length used to fold the streak into one week.
     */
    private static final int WEEK_DAYS = 7;

    private FragmentActivity activity;
    private OnCallBack onCallBack;
    private TextView tv_sign_days;
    private LinearLayout ll_sign_days;
    private Button btn_sign_in;
    private Button btn_open_box;
    private SignInVo signInVo;

    public SignInDialog(FragmentActivity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_sign_in);
        // Both an outside touch and the back key dismiss the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        tv_sign_days = findViewById(R.id.tv_sign_days);
        ll_sign_days = findViewById(R.id.ll_sign_days);
        btn_sign_in = findViewById(R.id.btn_sign_in);
        btn_open_box = findViewById(R.id.btn_open_box);
        btn_sign_in.setOnClickListener(this);
        btn_open_box.setOnClickListener(this);
        findViewById(R.id.tv_sign_in_close).setOnClickListener(this);

        for (int i = 1; i <= WEEK_DAYS; i++) {
            TextView day = new TextView(activity);
            day.setText("第" + i + "天");
            day.setGravity(Gravity.CENTER);
            day.setTextSize(12);
            day.setPadding(0, 16, 0, 16);
            // onClick recognises a day cell by its Integer tag and logs this number.
            day.setTag(i);
            day.setOnClickListener(this);
            // Zero width with weight 1 makes the seven cells share the row equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(2, 0, 2, 0);
            ll_sign_days.addView(day, lp);
        }
    }

    /**
     * signInVo must not be null. SignInHelper calls this again after a sign-in or a box opening to
     * redraw.
     */
    public void setData(SignInVo signInVo) {
        this.signInVo = signInVo;
        tv_sign_days.setText("已连续签到" + signInVo.signDays + "天");
        // Days of the current week already signed are marked; day 8 starts a new week.
        int signedInWeek = signInVo.signDays <= 0 ? 0 : (signInVo.signDays - 1) % WEEK_DAYS + 1;
        for (int i = 0; i < ll_sign_days.getChildCount(); i++) {
            TextView day = (TextView) ll_sign_days.getChildAt(i);
            // Cells are marked in order from the first, so only the count of signed days matters.
            boolean signed = i < signedInWeek;
            day.setBackgroundColor(ContextCompat.getColor(activity, signed ? R.color.login_day_signed : R.color.login_day_unsigned));
            day.setTextColor(ContextCompat.getColor(activity, signed ? R.color.login_day_signed_text : R.color.text_main));
        }
        // Once today is signed, the button is disabled, so the dialog cannot send a second sign-in
        // request.
        btn_sign_in.setEnabled(!signInVo.todaySigned);
        btn_sign_in.setText(signInVo.todaySigned ? "今日已签到" : "立即签到");
        btn_open_box.setVisibility(signInVo.boxAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity.getClass());
        // signInVo is null if show() runs before setData; the event is then sent without an item
        // name.
        if (signInVo != null) {
            showVo.setItemName("signDays:" + signInVo.signDays + ", todaySigned:" + signInVo.todaySigned);
        }
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign_in) {
            buttonPoint(BusyPointButtonViewQuery.Home.BTN_DIALOG_SIGN_IN_AT_ONCE, null);
            if (onCallBack != null) {
                onCallBack.signIn();
            }
        } else if (v.getId() == R.id.btn_open_box) {
            buttonPoint(BusyPointButtonViewQuery.Home.BTN_DIALOG_SIGN_IN_BOX, null);
            if (onCallBack != null) {
                onCallBack.openBox();
            }
        } else if (v.getId() == R.id.tv_sign_in_close) {
            dismiss();
        } else if (v.getTag() instanceof Integer) {
            // A day cell: only its point is logged.
            buttonPoint(BusyPointButtonViewQuery.Home.BTN_DIALOG_SIGN_IN_DAY, "day:" + v.getTag());
        }
    }

    /**
     * button is one of the String[] ids from BusyPointButtonViewQuery. itemName is added only when
     * it is not null.
     */
    private void buttonPoint(String[] button, String itemName) {
        BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(button, BusyPointButtonViewQuery.Home.VIEW_DLG_SIGN_IN, activity.getClass());
        if (itemName != null) {
            clickVo.setItemName(itemName);
        }
        BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
    }

    /**
     * Without a callback, the two buttons only log.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack {
        void signIn();

        void openBox();
    }
}
