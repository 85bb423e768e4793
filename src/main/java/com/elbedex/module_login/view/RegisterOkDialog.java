/*
 * A modal reward dialog for the login module. The constructor inflates the layout and routes both
 * the confirm button and the close view to this one listener. setData fills the texts and records
 * the reward and type. show and the confirm click each send an analytics event built from those
 * recorded values. Call setData before show, because show logs whatever reward and type are held
 * at that moment; without it the item reads "reward:null, type:1".
 */
package com.elbedex.module_login.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_login.R;

/**
 * Register-ok dialog showing the reward granted. Its button logs "withdraw" (TYPE_TIXIAN) or
 * "claim again" (TYPE_AGAIN) by type and closes the dialog.
 */
public class RegisterOkDialog extends Dialog implements View.OnClickListener {
    /**
     * Type values for setData. onClick picks the "again" button id only for TYPE_AGAIN, so any
     * other int is logged as the withdraw button.
     */
    public static final int TYPE_TIXIAN = 1;
    public static final int TYPE_AGAIN = 2;

    private FragmentActivity activity;
    private TextView tv_title;
    private TextView tv_reward;
    private TextView tv_hint;
    private Button btn_register_ok;
    private String reward;
    /**
     * Defaults to TYPE_TIXIAN, so a dialog shown without setData still logs the withdraw button.
     */
    private int type = TYPE_TIXIAN;

    public RegisterOkDialog(FragmentActivity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_register_ok);
        // Outside taps do not close it, but the back key still does because it stays cancelable.
        // That path goes around onClick and logs no click event.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        tv_title = findViewById(R.id.tv_register_ok_title);
        tv_reward = findViewById(R.id.tv_register_ok_reward);
        tv_hint = findViewById(R.id.tv_register_ok_hint);
        btn_register_ok = findViewById(R.id.btn_register_ok);
        btn_register_ok.setOnClickListener(this);
        // The close view shares this listener, and onClick tells the two apart by view id.
        findViewById(R.id.tv_register_ok_close).setOnClickListener(this);
    }

    public void setData(String title, String reward, String hint, int type, String btnText) {
        this.reward = reward;
        this.type = type;
        tv_title.setText(title);
        // The currency suffix is added only to the shown text. The stored reward stays raw for the
        // analytics item names, so reward "0.3" shows "0.3元" but logs "reward:0.3".
        tv_reward.setText(reward + "元");
        tv_hint.setText(hint);
        btn_register_ok.setText(btnText);
    }

    @Override
    public void show() {
        // The show event is sent after super.show(), so it fires only once the window is up. Every
        // call to show sends another one.
        super.show();
        BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK, activity.getClass());
        showVo.setItemName("reward:" + reward + ", type:" + type);
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register_ok) {
            // Type 2 selects BTN_REGISTER_OK_AGAIN; 1 or any other value selects
            // BTN_REGISTER_OK_TIXIAN.
            String[] button = type == TYPE_AGAIN ? BusyPointButtonViewQuery.LoginAndRegister.BTN_REGISTER_OK_AGAIN
                    : BusyPointButtonViewQuery.LoginAndRegister.BTN_REGISTER_OK_TIXIAN;
            BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(button, BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK, activity.getClass());
            clickVo.setItemName("reward:" + reward);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), clickVo);
            // Dismisses only after the click event has been handed over while the dialog's context
            // is still in use.
            dismiss();
        } else if (v.getId() == R.id.tv_register_ok_close) {
            // Closing through this view logs nothing.
            dismiss();
        }
    }
}
