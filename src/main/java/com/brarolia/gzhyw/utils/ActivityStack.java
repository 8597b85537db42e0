/*
 * Process-wide list of live activities, filled and emptied by BaseActivity's onCreate and
 * onDestroy, used to finish activities by exact class or all at once.
 */
package com.brarolia.gzhyw.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that removeActivity during the loop cannot disturb iteration; the
        // class must match exactly, so subclasses are not included.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void exitApp() {
        finishAll();
        // The process is killed right after the finish requests, which do not wait for onDestroy.
        Process.killProcess(Process.myPid());
    }
}
