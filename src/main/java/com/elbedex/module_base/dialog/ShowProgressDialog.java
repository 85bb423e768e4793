package com.elbedex.module_base.dialog;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.dialog.loading.CustomProgressDialog;

/**
 * Shows and hides the loading dialog.
 */
public class ShowProgressDialog {
    private ShowProgressDialog() {
    }

    /**
     * Shows a new loading dialog; cancelable lets the back key close it.
     */
    public static CustomProgressDialog showProgressDialog(FragmentActivity activity, String msg, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(activity, msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog(CustomProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
