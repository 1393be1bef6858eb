/*
 * Tracks an app-use counter and an ask-review flag in SharedPrefs.
 */
package com.quanotra.basemodule.prefs;

import android.content.Context;

public class ReviewTracker {
    public static boolean isUsageThresholdReached(Context context) {
        int appInUse = SharedPrefs.getInt(context, "APP_IN_USE", 1);
        return appInUse > 2;
    }

    public static boolean isAskReview(Context context) {
        return SharedPrefs.getBoolean(context, "ASK_REVIEW", false);
    }

    /**
     * The counter goes 1, 2, 3 and then holds at 3, the first value where isUsageThresholdReached
     * passes. A stored value above 3 keeps rising.
     */
    public static void incrementAppUsage(Context context) {
        int appInUse = SharedPrefs.getInt(context, "APP_IN_USE", 1);
        boolean reached = appInUse > 2;
        if (!reached || appInUse > 3) {
            appInUse++;
            SharedPrefs.putInt(context, "APP_IN_USE", appInUse);
        }
    }

    public static void setAskReview(Context context, boolean askReview) {
        SharedPrefs.putBoolean(context, "ASK_REVIEW", askReview);
    }
}
