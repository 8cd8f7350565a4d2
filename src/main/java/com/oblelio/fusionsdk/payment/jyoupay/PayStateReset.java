/*
 * Tracks payment screens in a static list in the order they opened, so a completed payment can
 * finish all of them and the newest can be found.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open payment screens; a finished payment closes them all.
 */
public final class PayStateReset {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The payment screen opened last.
     */
    public static Activity current() {
        // Needs at least one screen added; on an empty list get(-1) throws.
        return activities.get(activities.size() - 1);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
