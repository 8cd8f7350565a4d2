package com.oblelio.fusionsdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open activities, finished together on release.
 */
public final class SdkLifecycle {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void release() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
