/*
 * Thin wrappers over android.util.Log that print only when BaseManager reports debug mode. isDebug
 * is package-visible so that other loggers in this package use the same switch.
 */
package com.elbedex.module_base.utils;

import android.util.Log;

import com.elbedex.module_base.BaseManager;

/**
 * Log wrappers, quiet unless the app is debuggable.
 */
public class LogUtils {

    static boolean isDebug() {
        try {
            return BaseManager.INSTANCE.isDebug();
        } catch (RuntimeException e) {
            // BaseManager not bound yet
            return false;
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
