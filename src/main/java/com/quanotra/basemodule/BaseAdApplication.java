package com.quanotra.basemodule;

import android.app.Application;

import com.quanotra.basemodule.admobads.AdmobAppOpenMgr;

/**
 * Base application that sets up the app open ad manager and the request queue when the app
 * starts. Both live in static fields, so the last created application wins.
 */
public class BaseAdApplication extends Application {

    private static AdmobAppOpenMgr appOpenManager;
    private static AppRequestQueue requestQueue;

    public static AdmobAppOpenMgr getAppOpenManager() {
        return appOpenManager;
    }

    public static AppRequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Get the App Open Ad unit ID. Null means the app shows no app open ads.
     */
    public String getAppOpenAdUnitId() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AdmobAppOpenMgr(this);
        requestQueue = new AppRequestQueue(this);
    }
}
