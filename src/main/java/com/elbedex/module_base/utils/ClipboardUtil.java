/*
 * Holds the system ClipboardManager, fetched once by init from the application; the field stays
 * null until init runs.
 */
package com.elbedex.module_base.utils;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    private static ClipboardManager clipboardManager;

    public static void init(Application application) {
        clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
