/*
 * Dialog telling the user that an app download has begun. It shows the app's name, a description
 * and an optional icon, and it closes on the OK button, an outside tap or back. Each time it is
 * shown it records a view-show tracking event. The title and the source passed in are kept for
 * that event, which is tagged with the host activity's class.
 */
package com.elbedex.farmgame.ui.coral;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.elbedex.farmgame.R;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.glide.GlideLoadUtils;

/**
 * 广点通下载提示窗: 应用开始下载后(不跳页)提示用户下载完成后安装试玩
 */
public class CoralGdtDownloadDialog extends Dialog {
    /**
     * Kept for show, whose tracking event names this activity's class as the page.
     */
    private FragmentActivity activity;
    private String title;
    private String from;

    /**
     * @param from 弹窗来源, 记在埋点里
     */
    public CoralGdtDownloadDialog(FragmentActivity activity, String title, String desc, String iconUrl, String from) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.title = title;
        this.from = from;
        setContentView(R.layout.dialog_coral_gdt_download);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Size, dim and gravity are applied only when a window is present.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.8f;
            // The dialog is the real screen width less 60dp, leaving 30dp on each side when
            // centred. Example: on a 1080px screen where 60dp is 180px, it is 900px wide.
            params.width = ScreenUtils.getScreenRealWidth(activity) - ScreenUtils.dip2px(activity, 60.f);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }

        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(title);
        TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText(desc);
        ImageView iv_icon = findViewById(R.id.iv_icon);
        // Without an icon URL, iv_icon keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, iconUrl, iv_icon, new RequestOptions());
        }
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show runs first, so the event is recorded after the dialog is shown.
        super.show();
        BusyPointForViewShow showVo = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.CoralAbout.PAGE_DIALOG_CORAL_GDT_DOWNLOAD, activity.getClass());
        // The item name joins source and title. For example, from "task" and title "Farm" give
        // "task, Farm".
        showVo.setItemName(from + ", " + title);
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), showVo);
    }
}
