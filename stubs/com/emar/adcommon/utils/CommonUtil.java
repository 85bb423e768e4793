// Stand-in for the emar ad SDK's common utils (not served by any registry): opens the system installer for an apk.
package com.emar.adcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class CommonUtil {

    /** false when the file is missing or no installer could be started. */
    public static boolean installApkByPath(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File apk = new File(path);
        if (!apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // No installer, or file:// Uris refused (StrictMode on API 24+).
            Log.w("CommonUtil", "installApkByPath failed: " + path, e);
            return false;
        }
    }
}
