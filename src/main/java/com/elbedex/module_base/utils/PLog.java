package com.elbedex.module_base.utils;

import android.util.Log;

/**
 * Logs of the coral / stay flows (ci: coral, pi: stay), quiet unless the app is debuggable.
 */
public class PLog {
    private static final String TAG = "PLog";

    public static void ci(String msg) {
        if (LogUtils.isDebug()) {
            Log.i(TAG + "-coral", String.valueOf(msg));
        }
    }

    public static void pi(String msg) {
        if (LogUtils.isDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LogUtils.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
