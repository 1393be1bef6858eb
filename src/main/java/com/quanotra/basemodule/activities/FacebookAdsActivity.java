/*
 * Sets up Facebook Audience Network ads and starts Google Mobile Ads before the rest of the
 * onCreate chain runs. initializeAds creates and loads a banner wrapper, and onAdsReady creates
 * and loads an interstitial manager, which showAdBanner and hideAdBanner drive. On destroy,
 * onBeforeFinish logs the session tag and the class name. When the tag ends with this class's
 * simple name, it sets five fb-side shared codes to -1 and releases the banner and interstitial.
 */
package com.quanotra.basemodule.activities;

import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.quanotra.basemodule.fbads.AdsPlaceholder;
import com.quanotra.basemodule.fbads.AdsSpacer;
import com.quanotra.basemodule.fbads.FbBannerAd;
import com.quanotra.basemodule.fbads.InterstitialManager;
import com.quanotra.basemodule.n.AppUtils;

/**
 * Base activity class for Facebook Audience Network implementations.
 */
public abstract class FacebookAdsActivity extends MainActivity {

    protected InterstitialManager interstitialAd = null;

    protected FbBannerAd bannerAd = null;

    protected AdsSpacer rewardedAd = null;
    protected AdsPlaceholder nativeAd = null;
    public boolean adsEnabled;

    private void logInitStatus(InitializationStatus status) {
        AppUtils.logAndCheckAdvertId(this, "MobileAdsInit", "Fb initialized: " + status.toString(), false);
    }

    private void setAdState(int state) {
        // These fb-side codes are the ones SplashScreenActivity polls; -1 matches neither of its
        // ready states.
        StartAppAdsActivity.fbBannerCode = state;
        StartAppAdsActivity.fbInterstitialCode = state;
        StartAppAdsActivity.navViewCode = state;
        StartAppAdsActivity.backgroundCode = state;
        StartAppAdsActivity.fabCode = state;
    }

    @Override
    public void onBeforeFinish() {
        AppUtils.logAndCheckAdvertId(this, "Destroy", "Destroyed: "+ StartAppAdsActivity.adSessionTag + ":" + subtitle, false);
        if (StartAppAdsActivity.adSessionTag != null) {
            if (StartAppAdsActivity.adSessionTag.endsWith(subtitle)) {
                setAdState(-1);
                if (rewardedAd != null) {
                    throw null;
                }
                if (bannerAd != null) {
                    bannerAd.destroyBanner();
                    bannerAd = null;
                }
                if (nativeAd != null) {
                    throw null;
                }
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        }
    }

    @Override
    public void initializeAds() {
        if (bannerAd == null) {
            bannerAd = new FbBannerAd(this);
        }
        // A code of 2 or 3 also runs the superclass banner setup, but this banner is loaded in
        // every case.
        if (StartAppAdsActivity.fbBannerCode == 3 || StartAppAdsActivity.fbBannerCode == 2) {
            super.initializeAds();
        }
        bannerAd.loadBanner();
    }

    @Override
    public void onAdsReady() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialManager(this);
        }
        // Loads on each call, while the manager itself is created only once.
        interstitialAd.loadAd();
    }

    @Override
    public void showAdBanner(int everyNumber) {
        if (interstitialAd != null) {
            interstitialAd.showAd(everyNumber);
        }
    }

    @Override
    public void hideAdBanner() {
        if (interstitialAd != null) {
            interstitialAd.showOnBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SDK setup, subtitle and test devices all come before super.onCreate, so they are in
        // place when the superclass chain runs.
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, initializationStatus -> logInitStatus(initializationStatus));
        AudienceNetworkInitializer.initialize(this);
        subtitle = getClass().getSimpleName();
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        AppUtils.addTestDevices();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs after the superclass destroy, so the shared codes and ads are reset last.
        onBeforeFinish();
    }

    @Override
    public void onResume() {
        // Runs only before the first resume and only when adsLoaded is set, using fallbackMode as
        // the interval.
        if (adsLoaded && !resumed) {
            if (interstitialAd != null) {
                interstitialAd.showAd(fallbackMode);
            }
        }
        super.onResume();
    }
}
