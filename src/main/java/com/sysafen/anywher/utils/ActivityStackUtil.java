/*
 * Keeps one process-wide list of registered activities behind a lazily created singleton; screens
 * add and remove themselves, and exit finishes all of them. Every method locks, so callers on any
 * thread see the same list.
 */
package com.sysafen.anywher.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈: the open screens that registered themselves, so that exit can close them all.
 */
public class ActivityStackUtil {

    private static ActivityStackUtil mInstance;

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ActivityStackUtil() {
    }

    public static synchronized ActivityStackUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityStackUtil();
        }
        return mInstance;
    }

    public synchronized void add(Activity activity) {
        // A duplicate add is ignored, so each activity appears at most once.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 退出: finishes every registered screen and empties the stack.
     */
    public synchronized void exit() {
        // Working on a copy and clearing first means a remove made while an activity finishes
        // cannot disturb the loop.
        List<Activity> activities = new ArrayList<Activity>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            // An activity already finishing is skipped rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
