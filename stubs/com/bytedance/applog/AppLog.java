// Stand-in for the ByteDance AppLog analytics SDK (not served by any registry): events go to the Android log under the tag "AppLog".
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        if (config.getLogger() != null) {
            config.getLogger().log("AppLog init appId=" + config.getAppId() + " channel=" + config.getChannel()
                    + " version=" + config.getVersionMinor(), null);
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, event + " " + params);
    }
}
