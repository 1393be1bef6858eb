package com.quanotra.basemodule.activities;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.quanotra.basemodule.n.AppUtils;

public class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {
    /**
     * Kept static so the callback can log. The last initialize call decides which application
     * context is used; an activity is not kept past its life.
     */
    private static Context appContext;

    static void initialize(Context context) {
        appContext = context.getApplicationContext();
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(new AudienceNetworkInitializer())
                .initialize();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // The result message is logged whether initialization succeeded or not.
        AppUtils.logMessage(appContext, false, "FBAudienceNetwork", result.getMessage());
    }
}
