/*
 * Shows the red packet dialog and logs tracking events: a view event on each show and a click
 * event on the open button, both under the same dialog id. With a callback set, open leaves the
 * dialog showing, so the host decides when to close it; the close text always dismisses.
 */
package com.elbedex.module_login.view;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_login.R;

/**
 * New-user red packet shown before the reward is granted. "Open" goes to the host's OnCallBack
 * (login or the reward request); without one it just closes.
 */
public class NewUserRewardDialog extends Dialog implements View.OnClickListener {
    private FragmentActivity activity;
    private OnCallBack onCallBack;

    public NewUserRewardDialog(FragmentActivity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_new_user_reward);
        // An outside touch does not close the dialog, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        findViewById(R.id.btn_new_user_open).setOnClickListener(this);
        findViewById(R.id.tv_new_user_close).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK_BEFORE, activity.getClass());
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_new_user_open) {
            // Logged before the callback runs, so the click is counted even if the host's action
            // fails.
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.LoginAndRegister.BTN_REGISTER_OK_OPEN, BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK_BEFORE, activity.getClass());
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
            if (onCallBack != null) {
                // The dialog stays open here; the host's open() has to dismiss it.
                onCallBack.open();
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.tv_new_user_close) {
            dismiss();
        }
    }

    /**
     * Setting null makes open just close the dialog again.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack {
        void open();
    }
}
