/*
 * Shows toasts from any thread by building each one in a Runnable that runs at once on the main
 * thread or is posted to it. Most entry points use BaseManager's application context, so
 * BaseManager must be set up first.
 */
package com.elbedex.module_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.elbedex.module_base.BaseManager;

/**
 * Toasts from any thread (shown on the main thread).
 */
public class ToastUtils {
    public static void show(String msg) {
        showToast(BaseManager.INSTANCE.getApplicationContext(), msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        showToast(BaseManager.INSTANCE.getApplicationContext(), msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenterToastShort(String msg) {
        showToast(BaseManager.INSTANCE.getApplicationContext(), msg, Toast.LENGTH_SHORT, true);
    }

    //奖励提示: 标题 + 数量
    public static void showCustomToast(Context context, String title, String amount) {
        // The amount goes on a second line after a plus sign; title "Coins" with amount "50" shows
        // "Coins" above "+50".
        showToast(context, title + "\n+" + amount, Toast.LENGTH_SHORT, true);
    }

    private static void showToast(final Context context, final String msg, final int duration, final boolean center) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // Toast needs a thread with a Looper, so calls from other threads are posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
