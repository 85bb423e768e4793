/*
 * Checks whether a package is installed by asking PackageManager for its info.
 */
package com.elbedex.farmgame.ui.coral.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CoralUtil {

    /**
     * 判断应用是否已安装; 包名为空时为未安装
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        // A null context or an empty package name counts as not installed instead of throwing.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
