/*
 * Sets up Google Mobile Ads for a MainActivity subclass. onCreate starts the SDK with a status
 * logger, records the class name, shows the banner container, registers test device ids and
 * creates the interstitial wrapper. showAdBanner and hideAdBanner forward to that wrapper with an
 * interval, and showNativeAd hides both banner containers before placing a native ad in a given
 * root. showFullScreenAd creates, loads and shows the banner wrapper. The lifecycle overrides
 * pause, resume and destroy the native and banner wrappers and swallow any exception.
 * onBeforeFinish sets five shared codes to -1 when the session tag ends with this class's simple
 * name.
 */
package com.quanotra.basemodule.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.quanotra.basemodule.BoolIds;
import com.quanotra.basemodule.admobads.AdmobBannerAd;
import com.quanotra.basemodule.admobads.AdmobInterstitialAd;
import com.quanotra.basemodule.admobads.AdmobNativeAd;
import com.quanotra.basemodule.n.AdvertIdManager;
import com.quanotra.basemodule.n.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity class for AdMob implementations. Handles setup and display of various AdMob ad formats.
 */
public abstract class AdMobAdsActivity extends MainActivity {

    protected AdmobInterstitialAd interstitialAd = null;  // Interstitial ads
    protected AdmobNativeAd nativeAd = null;        // Native ad formats
    /**
     * Created lazily by showFullScreenAd, paused and resumed with the activity, and released in
     * onDestroy.
     */
    protected AdmobBannerAd bannerAd = null;        // Banner ads

    private void setupAds() {
        // Show the banner container for the configured position
        if (viewPosition == ViewPosition.ON_BOTTOM) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (viewPosition == ViewPosition.ON_TOP) {
            topLayout.setVisibility(View.VISIBLE);
        }

        // Initialize the AdMob SDK
        MobileAds.initialize(this, initializationStatus -> {});
        // Configure test device IDs
        final boolean demo = getPackageName().startsWith("com.quanotra");
        // Picks one of two fixed strings by package prefix, for comparison with the signature hash
        // below.
        final String phoneDevId = demo ? "z7jLFCmhsXQb9e05yfd1tBQ/Kso=" : "kMSRmABrC7Zl/SerPYuIzSHLU1Q=";
        final String hashKey = AppUtils.getSignatureHash(this);    // App hash key
        AppUtils.logMessageAndStore(this, false, "HashKey", hashKey, false);
        // A boolean resource that changes both the hash comparison and the first test id chosen
        // below.
        final boolean boolDebug = getResources().getBoolean(BoolIds.boolFlag);
        boolean debugAdverts = false;

        // Without the flag, the string chosen by package is compared case-insensitively with the
        // trimmed hash. With the flag, the first fixed string is used whatever the package. A null
        // hash skips the comparison.
        if (hashKey != null && (!boolDebug ? phoneDevId.trim() : "z7jLFCmhsXQb9e05yfd1tBQ/Kso=").equalsIgnoreCase(hashKey.trim())) {
            debugAdverts = true;
        }
        // An advertising id found in AdvertIdManager.advertIds also turns debugAdverts on. A null
        // id skips this check.
        final String advert = AdvertIdManager.getInstance(this).getAdvertId();
        if (advert != null) {
            if (AdvertIdManager.advertIds.contains(advert)) {
                debugAdverts = true;
            }
        }
        // Build list of test device IDs
        List<String> testDevices = new ArrayList<>();
        // The first id depends on debugAdverts and the flag, and three fixed ids always follow.
        // The list therefore always holds four entries, and one repeats when debugAdverts is set
        // and the flag is off.
        final String deviceId = debugAdverts
                ? (boolDebug ? "EA1BE46F2B87F6C9C11F12887E9BBBF1" : "95BFAC9D1A6C3F05DE900F5F586EAA11")
                : "D5733CE8E17A5421CF30259948457F92";
        testDevices.add(deviceId);
        testDevices.add("95BFAC9D1A6C3F05DE900F5F586EAA11");
        testDevices.add("f9acc85e-8c9e-4e89-a9fd-cdb1509f9d02");
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        // Set test device configuration
        final RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
        // Applies the list through the SDK's global configuration, so it affects requests made
        // after this point.
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    private void logInitStatus(InitializationStatus status) {
       AppUtils.logAndCheckAdvertId(this, "MobileAdsInit", "Mobile initialized: " + status.toString(), false);
    }

    /**
     * Writes state into the five admob-side shared codes that AdColonyAdsActivity's clearAds also
     * resets.
     */
    private void setAdState(int state) {
        StartAppAdsActivity.admobBannerCode = state;
        StartAppAdsActivity.admobInterstitialCode = state;
        StartAppAdsActivity.admobNativeCode = state;
        StartAppAdsActivity.drawerCode = state;
        StartAppAdsActivity.topLayoutCode = state;
    }

    @Override
    public void onBeforeFinish() {
        super.onBeforeFinish();
        if (StartAppAdsActivity.adSessionTag != null) {
            if (StartAppAdsActivity.adSessionTag.endsWith(subtitle)) {
                setAdState(-1);
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onAdsReady() {
        // Created once per instance. Later calls, including the one from onCreate, reuse it.
        if (interstitialAd == null) {
            interstitialAd = new AdmobInterstitialAd(this);  // Create interstitial ad instance
        }
    }

    @Override
    public void showAdBanner(int everyN) {
        if (interstitialAd != null) {
            interstitialAd.showAdEveryN(everyN);  // Display interstitial ad
        }
    }

    @Override
    public void hideAdBanner() {
        if (interstitialAd != null) {
            // Only when adsShown is set is the interstitial offered again, with displayMode as the
            // interval. Otherwise the call does nothing.
            if (adsShown) {
                interstitialAd.showAdEveryN(displayMode);
                return;
            }
        }
    }

    public void showNativeAd(final ViewGroup root) {
        if (nativeAd == null) {
            nativeAd = new AdmobNativeAd(this);
        }
        // Hide the banner containers
        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        // Both banner containers stay hidden while the native ad is shown with ViewPosition.NONE.
        nativeAd.showNativeAd(root, ViewPosition.NONE);
    }

    public void showFullScreenAd() {
        if (bannerAd == null) {
            bannerAd = new AdmobBannerAd(this);
        }
        bannerAd.loadBanner();
        bannerAd.showBanner();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized here with a logging callback, and again inside setupAds with an
        // empty one.
        MobileAds.initialize(this, initializationStatus -> logInitStatus(initializationStatus));
        subtitle = getClass().getSimpleName();
        setupAds();  // Initialize AdMob configuration
        onAdsReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each wrapper is released in its own try, so a failure on the native ad still lets the
        // banner be released. A field is cleared only when its destroy returns normally.
        try {
            if (nativeAd != null) {
                nativeAd.destroyNativeAd();
            }
            nativeAd = null;
        } catch (Exception e) {
        }
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            bannerAd = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (nativeAd != null) {
                nativeAd.onPause();
            }
            if (bannerAd != null) {
                bannerAd.pauseBanner();  // Pause banner to save resources
            }
        } catch (Exception e) {}
    }

    @Override
    public void onResume() {
        try {
            if (nativeAd != null) {
                nativeAd.onResume();
            }
            if (bannerAd != null) {
                bannerAd.resumeBanner();  // Resume banner when activity resumes
            }
        } catch (Exception e) {}
        // The same once-before-first-resume interstitial attempt as in AdColonyAdsActivity, placed
        // before super.onResume.
        if (!resumed) {
            if (StartAppAdsActivity.admobInterstitialCode != 2 && adsLoaded){
                showAdBanner(fallbackMode);
            }
        }
        super.onResume();
    }
}
