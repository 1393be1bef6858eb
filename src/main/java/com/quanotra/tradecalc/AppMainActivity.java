/*
 * Base activity of the calculator app. It supplies the AdMob unit ids from string resources to
 * AdMobAdsActivity and decides in onStart whether to show an app-open ad. The decision reads an
 * APP_OPEN_ preference keyed by the class name, which onCreate clears and subclasses may set
 * before super.onStart.
 */
package com.quanotra.tradecalc;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.quanotra.basemodule.BaseAdApplication;
import com.quanotra.basemodule.activities.AdMobAdsActivity;
import com.quanotra.basemodule.activities.ViewPosition;
import com.quanotra.basemodule.admobads.AdmobAppOpenMgr;
import com.quanotra.basemodule.prefs.SharedPrefs;

public class AppMainActivity extends AdMobAdsActivity {

    /**
     * Set in onRestart, which runs before onStart when the activity comes back from stopped. It is
     * never cleared, so after the first restart this instance skips the frequency-limited ad.
     */
    private boolean restarted;

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public String getBannerAdId() {
        return getString(R.string.admob_banner_id);
    }

    @Override
    public String getInterstitialAdId() {
        return getString(R.string.admob_interstitial_id);
    }

    @Override
    public String getNativeAdId() {
        return getString(R.string.admob_native_advance);
    }

    // AdmobNativeAd loads the native ad with this id, so it is the native-advance unit.
    @Override
    public String getRewardedAdId() {
        return getString(R.string.admob_native_advance);
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        viewPosition = ViewPosition.ON_TOP;
        super.onCreate(savedInstanceState);
        // Clears the flag so the first onStart after creation shows no app-open ad unless a
        // subclass sets it again.
        SharedPrefs.putBoolean(this, "APP_OPEN_" + getLocalClassName(), false);
        setBarBackground(R.drawable.rect_button);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onStart() {

        super.onStart();

        AdmobAppOpenMgr appOpenManager = BaseAdApplication.getAppOpenManager();
        // Without an app-open manager no app-open ad is shown at all.
        if (appOpenManager == null)
            return;

        String appOpenLabel = "APP_OPEN_" + getLocalClassName();

        // In the background any available ad is shown. In the foreground an ad is shown only on a
        // flagged start that is not a restart, and the flag is cleared first so the same start
        // cannot show it twice. showAdWithFrequency is passed 2.
        if (this.isInBackground()) {
            appOpenManager.showAdIfAvailable();
        } else if (SharedPrefs.getBoolean(this, appOpenLabel, false) && !restarted) {
            SharedPrefs.putBoolean(this, appOpenLabel, false);
            appOpenManager.showAdWithFrequency(2);
        }
    }

}
