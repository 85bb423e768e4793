/*
 * Bottom-anchored, full-width dialog offering camera or album. A tap on either option reports its
 * index to the registered listener and then closes the dialog.
 */
package com.elbedex.module_base.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.R;
import com.elbedex.module_base.utils.ScreenUtils;

public class AlbumCameraSelectDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public AlbumCameraSelectDialog(FragmentActivity context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_album_camera_select);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is set to the full screen width and the gravity to bottom, so the dialog
            // spans the screen along its lower edge.
            params.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
            // 设置弹出的动画效果
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Camera reports 1 and album reports 2. With no listener set, a tap only closes the
        // dialog.
        if (v.getId() == R.id.tv_camera) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(1);
            }
        } else if (v.getId() == R.id.tv_album) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(2);
            }
        }
        // Runs after the listener for every click routed here, so both options close the dialog.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback that receives the index of the chosen option, 1 or 2.
     */
    public interface OnItemClickListener{
        void itemClick(int index);
    }
}
