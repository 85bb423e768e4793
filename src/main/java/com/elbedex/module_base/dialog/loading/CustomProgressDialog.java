/*
 * Dialog in the CustomDialog style whose layout holds a loading message view. Touching outside
 * never dismisses it; whether back cancels is left to the caller, and ShowProgressDialog sets it.
 */
package com.elbedex.module_base.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbedex.module_base.R;

/**
 * Small loading dialog: a spinner and a message (hidden when empty).
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String msg) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_custom_progress);
        setCanceledOnTouchOutside(false);
        TextView tv_loading_msg = findViewById(R.id.tv_loading_msg);
        // TextUtils.isEmpty covers both null and "". The view is then GONE and takes no space,
        // rather than showing a blank line.
        if (TextUtils.isEmpty(msg)) {
            tv_loading_msg.setVisibility(View.GONE);
        } else {
            tv_loading_msg.setText(msg);
        }
    }
}
