/*
 * Lazily created singleton that opens a link inside the app. show_webview_inside hands the URL to
 * TimerTaskWebActivity as a page with no task and reports the outcome through the trade callback:
 * failure with code -1 for an empty URL, otherwise success with code 0.
 */
package com.elbedex.farmgame.baichuan;

import android.app.Activity;
import android.text.TextUtils;

import com.baichuan.nb_trade.callback.AlibcTradeCallback;
import com.elbedex.farmgame.ui.task.timerweb.TimerTaskWebActivity;

import java.util.Map;

//百川：链接在应用内的网页里打开
public class BaiC_SDK {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BaiC_SDK instance;

    private BaiC_SDK() {
    }

    public static BaiC_SDK getInstance() {
        if (instance == null) {
            synchronized (BaiC_SDK.class) {
                if (instance == null) {
                    instance = new BaiC_SDK();
                }
            }
        }
        return instance;
    }

    /**
     * Opens url in TimerTaskWebActivity with no task (no countdown, no reward); params are not
     * used by the in-app page.
     */
    public void show_webview_inside(Activity activity, String url, Map<String, String> params, AlibcTradeCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(-1, "url is empty");
            }
            return;
        }
        // Success is reported as soon as startActivity returns, not when the page has loaded.
        activity.startActivity(TimerTaskWebActivity.createIntent(activity, url, null, 0, 0, "", false));
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}
