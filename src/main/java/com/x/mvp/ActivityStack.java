/*
 * Keeps one process-wide list of live activities so that one or all of them can be finished from
 * anywhere. getInstance returns the shared object, push records an activity, and the finish
 * methods drop activities from the list and call finish on them. The list is a static field, so
 * every instance works on the same list.
 */
package com.x.mvp;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
    private static ActivityStack instance;
    private static ArrayList<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activity == null)
            return;
        // Activities that are already finishing are not recorded. Pushing the same activity twice
        // adds it twice, and finishActivity removes only the first of those entries.
        if (activity.isFinishing())
            return;
        if (activities != null) {
            activities.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
        // The activity is finished even if it was never pushed, but finish is skipped when it is
        // already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivities() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
            // The list is cleared only after the loop, because removing entries while iterating
            // would break the for-each iterator.
            activities.clear();
        }
    }
}
