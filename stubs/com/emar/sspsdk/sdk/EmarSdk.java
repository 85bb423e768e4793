// Stand-in for the emar ad SDK (not served by any registry): keeps the app and account ids; ads load with or without it.
package com.emar.sspsdk.sdk;

import android.app.Application;
import android.util.Log;

public class EmarSdk {
    private static Application application;
    private static String appId;
    private static String appKey;

    public static void init(Application app, String id, String key) {
        application = app;
        appId = id;
        appKey = key;
        Log.i("EmarSdk", "init appId=" + id);
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
