// Stand-in for the outside com.kingter activity stack: the open activities, newest last.
package com.kingter.common.utils;

import android.app.Activity;

import java.util.ArrayList;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getActivity(Class<?> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(type)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
