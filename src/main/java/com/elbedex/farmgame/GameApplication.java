/*
 * Sets up process-wide services as the app starts. It keeps a static reference to itself,
 * initialises the download and coral SDKs, and binds BaseManager to a callback that answers the
 * base module's questions about debug mode, API address, token and current user. It then loads the
 * app config and watches every activity in the process, adding and removing each from
 * AppPageManager and counting visible pages. When that count rises from zero after the app went to
 * the background, the page being started opens SplashAdActivity on top of itself, so a hot start
 * shows the splash ad.
 */
package com.elbedex.farmgame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.elbedex.farmgame.config.BaseConstants;
import com.elbedex.farmgame.ui.coral.H5Browser;
import com.elbedex.farmgame.ui.splash.SplashAdActivity;
import com.elbedex.module_base.BaseManager;
import com.elbedex.module_base.BaseModuleCallBack;
import com.elbedex.module_base.base.IUser;
import com.elbedex.module_base.manager.AppConfigManager;
import com.elbedex.module_base.manager.AppPageManager;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_login.UserManager;
import com.tmsdk.module.coin.TMSDKContext;

public class GameApplication extends Application {
    /**
     * Set in onCreate; getApplication returns null before that runs.
     */
    private static GameApplication application;
    //已启动(可见)的页面数
    private int startedCount = 0;
    /**
     * Starts false, so the first page of a cold start never counts as a return from the
     * background. It is set only when the last visible page stops outside a configuration change.
     */
    private boolean inBackground = false;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Aria.init(this);
        // getToken and getUserInfo hand off to UserManager on each call, so the base module always
        // sees the current login rather than a value captured here.
        BaseManager.INSTANCE.bind(new BaseModuleCallBack() {
            @Override
            public Application getApplicationContext() {
                return GameApplication.this;
            }

            @Override
            public boolean isDebug() {
                // True when the installed package was built debuggable, read from the
                // FLAG_DEBUGGABLE bit of the application flags.
                return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }

            // Read on every request, so a new BASE_API_URL setting takes effect at once.
            @Override
            public String getBaseUrl() {
                String url = (String) MultiChannelSharedUtil.getParam(GameApplication.this, "BASE_API_URL", BaseConstants.BaseUrl);
                // A stored empty value falls back to BaseConstants.BaseUrl just as a missing one
                // does.
                return TextUtils.isEmpty(url) ? BaseConstants.BaseUrl : url;
            }

            @Override
            public String getToken() {
                return UserManager.INSTANCE.getToken();
            }

            @Override
            public IUser getUserInfo() {
                return UserManager.INSTANCE;
            }
        });
        AppConfigManager.INSTANCE.loadConfig();
        // The coral SDK hands download-ad taps to this H5Browser.
        TMSDKContext.init(this, new H5Browser());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppPageManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: page A starts (1); Home stops it (0, inBackground true); returning
                // starts A again (1) with inBackground set, so the splash opens. Opening page B
                // over A gives 2, so only the first visible page of a return can trigger it.
                startedCount++;
                if (startedCount == 1 && inBackground) {
                    inBackground = false;
                    onBackToForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // A rotation stops and starts the page again; that is no trip to the background.
                if (startedCount == 0 && !activity.isChangingConfigurations()) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Pairs with addActivity in onActivityCreated, so each created page is removed
                // again once destroyed.
                AppPageManager.getInstance().removeActivity(activity);
            }
        });
    }

    /**
     * Skips the case where the returning page is the splash page itself, so no second splash is
     * stacked on it.
     */
    private void onBackToForeground(Activity activity) {
        // 热启动开屏广告
        if (!(activity instanceof SplashAdActivity)) {
            activity.startActivity(new Intent(activity, SplashAdActivity.class));
        }
    }
}
