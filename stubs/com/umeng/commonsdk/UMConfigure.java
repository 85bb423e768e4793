// Stand-in for the Umeng common SDK (not served by any registry): remembers the pre-init and init calls.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static boolean init;

    public static void preInit(Context context, String key, String appChannel) {
        appKey = key;
    }

    public static void init(Context context, String key, String appChannel, int deviceType, String pushSecret) {
        appKey = key;
        init = true;
    }

    public static boolean isInit() {
        return init;
    }

    public static String getAppKey() {
        return appKey;
    }
}
