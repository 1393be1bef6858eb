/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): configuration and ad requests. */
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static final Set<String> zones = new HashSet<>();
    private static Context appContext;
    private static String appId;

    private a_2() {
    }

    /** Configures the SDK with the app id and the zones that may be requested. */
    public static void i(Activity activity, f options, String appId, String[] zoneIds) {
        appContext = activity.getApplicationContext();
        a_2.appId = appId;
        zones.clear();
        if (zoneIds != null) {
            zones.addAll(Arrays.asList(zoneIds));
        }
    }

    /** Banner request: on the main looper, listener.k(view) if the zone is configured, else listener.l(zone). */
    public static void l(String zoneId, e listener, c_2 size, b_2 options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isServed(zoneId)) {
                listener.k(new d_2(appContext, zoneId, size));
            } else {
                listener.l(new o(zoneId));
            }
        });
    }

    /** Full-screen request: on the main looper, listener.i(ad) if the zone is configured, else listener.j(zone). */
    public static void m(String zoneId, k listener, b_2 options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isServed(zoneId)) {
                listener.i(new j(zoneId, listener));
            } else {
                listener.j(new o(zoneId));
            }
        });
    }

    private static boolean isServed(String zoneId) {
        return appContext != null && zoneId != null && !zoneId.isEmpty() && zones.contains(zoneId);
    }
}
