/*
 * Dialog shown when the dog on the game page is tapped, holding only a close button. It is
 * centred, closes on an outside tap or back, and logs a view_show burying point each time it
 * actually appears. show() may be called from any thread and moves itself onto the main thread.
 */
package com.elbedex.farmgame.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_base.utils.ScreenUtils;

//点击小狗弹窗
public class DogDialog extends Dialog {
    private Activity activity;

    public DogDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_dog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Screen width minus 60dp; on a 1080px screen where dip2px(60) gives 180, the dialog
            // is 900px wide.
            params.width = ScreenUtils.getScreenRealWidth(activity) - ScreenUtils.dip2px(activity, 60f);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
        findViewById(R.id.btn_dog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // JsTaskInterface.onDogClick runs on the JS bridge thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call runs show() again on the main thread, so the finishing check is
            // repeated there before the dialog appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        super.show();
        // Logged only after super.show(), so a skipped show records no view.
        BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.DLG_DOG, activity.getClass());
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
    }
}
