package com.elbedex.module_base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, filled by the app's ActivityLifecycleCallbacks.
 */
public class AppPageManager {
    private final List<Activity> activityStack = new ArrayList<>();

    private AppPageManager() {
    }

    public static AppPageManager getInstance() {
        return AppPageManagerHolder.INSTANCE;
    }

    private static class AppPageManagerHolder {
        private final static AppPageManager INSTANCE = new AppPageManager();
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // A copy, since finishing may remove entries while we walk the list.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
