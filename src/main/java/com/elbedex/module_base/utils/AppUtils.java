/*
 * Static helpers read from the application context. getAppChannel resolves the channel name;
 * isMainProgress checks whether this is the main process. wxMiniProgram opens a WeChat mini
 * program through the WeChat open SDK, registered with the app key from SdkAccount.
 */
package com.elbedex.module_base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.elbedex.module_base.BaseManager;
import com.elbedex.module_base.SdkAccount;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * 渠道: the stored "appChannel" (ChangeUrlActivity), else the manifest's UMENG_CHANNEL, else "".
     */
    public static String getAppChannel() {
        Context context = BaseManager.INSTANCE.getApplicationContext();
        // A non-empty stored value wins over the manifest entry.
        String channel = (String) MultiChannelSharedUtil.getParam(context, "appChannel", "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData.get returns an Object, since Android parses numeric meta-data as a number.
            // String.valueOf turns a value such as 1001 into "1001".
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(TAG, "getAppChannel: " + e);
        }
        return "";
    }

    /**
     * Whether this is the app's main process (its name is the package name). When the process
     * cannot be found it counts as the main one.
     */
    public static boolean isMainProgress(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Both a missing ActivityManager and a pid with no match return true, so callers treat the
        // process as the main one.
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // A secondary process named like "package:suffix" is not equal to the package
                    // name, so it returns false.
                    return application.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    //打开微信小程序
    public static void wxMiniProgram(Context context, String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, SdkAccount.INSTANCE.getWX_APP_KEY());
        // Without WeChat installed, a toast is shown and no request is built.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // The request always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
