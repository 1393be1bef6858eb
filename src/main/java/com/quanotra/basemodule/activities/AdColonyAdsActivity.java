/*
 * Adds an ad SDK to the StartAppAdsActivity base. onCreate shows the configured banner container,
 * registers the banner and full-screen zone ids with the SDK, and then requests a banner and a
 * full-screen ad. Static int codes in StartAppAdsActivity, shared by all activities, choose the
 * path: when admobBannerCode or admobInterstitialCode is 2, the matching method hands off to the
 * superclass. The loaded full-screen ad lives in a static field, and showAdBanner uses a
 * persistent counter to decide when to show it behind a short loading dialog. onBeforeFinish
 * resets the shared codes to -1 and releases both ads, but only when the session tag ends with
 * this class's simple name.
 */
package com.quanotra.basemodule.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.adcolony.sdk.f;
import com.adcolony.sdk.n;
import com.adcolony.sdk.o;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.basemodule.n.DialogHelper;

/**
 * Base activity for AdColony ad integration.
 * Handles banner and full-screen ads.
 */
public abstract class AdColonyAdsActivity extends StartAppAdsActivity {

    /**
     * Static, so a request built once in onAdsReady is kept across instances. While it is null,
     * onAdsReady builds it and showFullScreenAd skips its request.
     */
    private static com.adcolony.sdk.b_2 fullScreenRequest = null;
    /**
     * Set by FullScreenListener.i and read by showFullScreenLoading and onLoadingDismissed.
     * Because it is static, an ad loaded by one instance is seen by all of them.
     */
    private static com.adcolony.sdk.j fullScreenAd = null;
    /**
     * Stored by BannerListener.k. While it is null, initializeAds issues a new banner request.
     */
    protected com.adcolony.sdk.d_2 bannerAd = null;

    /**
     * Dialog shown before the full-screen ad. It is dismissed and set to null at the start of
     * every showFullScreenLoading call.
     */
    private ProgressDialog loadingDialog;

    /**
     * Passed with each full-screen request. Callback e starts another request through
     * showFullScreenAd, i keeps the delivered ad, and j logs the error text from j().
     */
    private class FullScreenListener extends com.adcolony.sdk.k {
        @Override
        public void c(com.adcolony.sdk.j loadedAd) {
        }

        @Override
        public void d(com.adcolony.sdk.j loadedAd) {
        }

        @Override
        public void e(com.adcolony.sdk.j loadedAd) {
            showFullScreenAd();
        }

        @Override
        public void h(com.adcolony.sdk.j loadedAd) {
        }

        @Override
        public void i(com.adcolony.sdk.j loadedAd) {
            Log.d("AdColony", "FullScr ads loaded");
            fullScreenAd = loadedAd;
        }

        @Override
        public void j(o errResponse) {
            Log.d("AdColony", "No FullScr fill: " + errResponse.j());
        }
    }

    private class BannerListener extends com.adcolony.sdk.e {
        @Override
        public void k(com.adcolony.sdk.d_2 adView) {
            bannerAd = adView;
            // Adds the view to the container at viewPosition, which setupAdColony made visible for
            // ON_BOTTOM or ON_TOP.
            addViewAt(bannerAd, viewPosition, true);
        }

        @Override
        public void l(o errResponse) {
            Log.d("AdColony", "No fill: " + errResponse.toString());
        }
    }

    private void setupAdColony() {
        // Show the banner container for the configured position
        if (viewPosition == ViewPosition.ON_BOTTOM) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (viewPosition == ViewPosition.ON_TOP) {
            topLayout.setVisibility(View.VISIBLE);
        }

        // Both zones are handed over in one call, banner at index 0 and full-screen at index 1,
        // before onCreate issues the banner and full-screen requests.
        String[] allZones = new String[2];
        allZones[0] = getBannerZoneId();
        allZones[1] = getFullScreenZoneId();

        com.adcolony.sdk.a_2.i(this, new f(), getAppId(), allZones);
    }

    private void dismissLoadingDialog() {
        DialogHelper.dismissDialog(loadingDialog);
    }

    /**
     * Runs on any dismissal, including the two-second timer's. It then calls x on the stored ad,
     * so fullScreenAd must be non-null when the dialog closes.
     */
    private void onLoadingDismissed(DialogInterface dialog) {
        DialogHelper.dismissDialog(loadingDialog);
        fullScreenAd.x();
    }

    /**
     * When a last known location and a request both exist, the location is folded into the request
     * first. With no request built yet, nothing is sent.
     */
    private void showFullScreenAd() {
        if (LocationActivity.lastLocation != null && fullScreenRequest != null) {
            fullScreenRequest.b(fullScreenRequest.a().f(LocationActivity.lastLocation));
        }
        if (fullScreenRequest != null) {
            com.adcolony.sdk.a_2.m(getFullScreenZoneId(), new AdColonyAdsActivity.FullScreenListener(), fullScreenRequest);
        }
    }

    /**
     * Writes mode into the five admob-side shared codes and releases both ads. A RuntimeException
     * while releasing is swallowed, and the field then stays set.
     */
    private void clearAds(int mode) {
        StartAppAdsActivity.admobBannerCode = mode;
        StartAppAdsActivity.admobInterstitialCode = mode;
        StartAppAdsActivity.admobNativeCode = mode;
        StartAppAdsActivity.drawerCode = mode;
        StartAppAdsActivity.topLayoutCode = mode;
        if (bannerAd != null) {
            try {
                bannerAd.g();
                bannerAd = null;
            } catch (RuntimeException e) {
            }
        }
        if (fullScreenAd != null) {
            try {
                fullScreenAd.o();
                fullScreenAd = null;
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Example: with an ad held, u() false and adsShown false, a non-cancelable dialog appears, a
     * handler dismisses it after 2000 ms, and the dismiss listener calls x. On every other path no
     * dialog appears, and x is called directly only if adsLoaded is set and a held ad returns
     * false from u().
     */
    private void showFullScreenLoading() {
        DialogHelper.dismissDialog(loadingDialog);
        loadingDialog = null;

        // With an ad available, show a short loading dialog first and the ad once it is dismissed
        if (fullScreenAd == null || fullScreenAd.u() || adsShown) {
            if (adsLoaded && fullScreenAd != null && !fullScreenAd.u()) {
                fullScreenAd.x();
            }
            return;
        }
        loadingDialog = ProgressDialog.show(this, "", "Full Screen Ads Loading...", true);
        loadingDialog.setCancelable(false);
        Runnable adDismissDialog = () -> dismissLoadingDialog();
        // This timed dismissal also triggers the listener set on the next line, so the ad follows
        // the dialog without any user action.
        new Handler().postDelayed(adDismissDialog, 2000);
        loadingDialog.setOnDismissListener(dialog -> onLoadingDismissed(dialog));
    }

    @Override
    public void onBeforeFinish() {
        super.onBeforeFinish();
        // Only the instance whose simple name ends the shared session tag resets the codes. Other
        // instances leave them unchanged.
        if (StartAppAdsActivity.adSessionTag != null) {
            if (StartAppAdsActivity.adSessionTag.endsWith(subtitle)) {
                clearAds(-1);
            }
        }
    }

    @Override
    public void initializeAds() {
        // Code 2 hands banner setup to the superclass. Otherwise a banner is requested only while
        // none is held, and a failure is logged rather than thrown.
        if (StartAppAdsActivity.admobBannerCode == 2) {
            super.initializeAds();
            return;
        }
        if (bannerAd == null) {
            try {
                com.adcolony.sdk.b_2 adRequest = new com.adcolony.sdk.b_2();
                com.adcolony.sdk.a_2.l(getBannerZoneId(), new BannerListener(), com.adcolony.sdk.c_2.b, adRequest);
            } catch (RuntimeException e) {
                AppUtils.logMessage(this, true, "AdBannerE", e.toString());
            }
        }
    }

    @Override
    public void onAdsReady() {
        if (StartAppAdsActivity.admobInterstitialCode == 2) {
            super.onAdsReady();
            return;
        }
        try {
            // Built with fixed builder values only while the static field is null. Later calls
            // skip both the build and the request.
            if (fullScreenRequest == null) {
                n builder = new n()
                        .c(26)
                        .d("bachelors_degree")
                        .e("male");
                fullScreenRequest = new com.adcolony.sdk.b_2().b(builder);
                showFullScreenAd();
            }
        } catch (RuntimeException e) {
            Log.e("AdColony", "Fullscr loading error: " + e.getMessage());
        }
    }

    @Override
    public void showAdBanner(int everyN) {
        if (StartAppAdsActivity.admobInterstitialCode == 2) {
            super.showAdBanner(everyN);
            return;
        }
        onAdsReady();
        // The count is read under the class name plus FULL_SCR_AFTER, with a default of 0. With
        // everyN 3, counts 0, 3 and 6 show the ad. With everyN 0 the ad shows every time, and the
        // short-circuit avoids a modulo by zero.
        int count = SharedPrefs.getAndIncrementInt(this, AdColonyAdsActivity.class.getName() + "FULL_SCR_AFTER", 0);
        if (everyN == 0 || (count %  everyN == 0)) {
            showFullScreenLoading();
        }
    }

    protected abstract String getAppId();

    protected abstract String getBannerZoneId();

    protected abstract String getFullScreenZoneId();

    @Override
    @SuppressLint("MissingPermission")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onBeforeFinish, which compares the session tag against this value.
        subtitle = getClass().getSimpleName();
        setupAdColony();
        initializeAds();
        onAdsReady();
    }

    @Override
    public void onResume() {
        if (fullScreenAd != null) {
            fullScreenAd.u();
        }
        // Runs only before the first resume, when admobInterstitialCode is not 2 and adsLoaded is
        // set. It uses fallbackMode as the interval and runs before the superclass onResume.
        if (!resumed) {
            if (StartAppAdsActivity.admobInterstitialCode != 2 && adsLoaded){
                showAdBanner(fallbackMode);
            }
        }
        super.onResume();
    }
}
