/*
 * Application class that supplies the AdMob app-open unit id from string resources to
 * BaseAdApplication.
 */
package com.quanotra.tradecalc;

import com.quanotra.basemodule.BaseAdApplication;

public class TradeCalcApplication extends BaseAdApplication {
    @Override
    public String getAppOpenAdUnitId() {
        return getString(R.string.admob_app_open);
    }
}
