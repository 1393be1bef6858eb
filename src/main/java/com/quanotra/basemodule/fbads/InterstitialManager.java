/*
 * Loads and shows one Facebook interstitial held in a static field, sharing fbInterstitialCode
 * with the rest of the app. loadAd starts a request when the state allows it, and the inner
 * listener records the result and reloads after a dismissal or click. showAd and showOnBack decide
 * whether to show now, reload or run closeCallback. showAd can spread impressions with a counter
 * stored in SharedPrefs under FbAdFullScr. When adsEnabled is false, it first shows a short
 * progress dialog whose cancellation triggers the show.
 */
package com.quanotra.basemodule.fbads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.quanotra.basemodule.activities.FacebookAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Interstitial state lives in StartAppAdsActivity.fbInterstitialCode: 0 loading, 1 loaded, 2
 * failed, 3 blocked, with other values allowing a load. The ad object is static and shared across
 * instances.
 */
public class InterstitialManager {

    private static InterstitialAd interstitialAd;
    /**
     * Used only to check that the activity still exists and is not finishing before a
     * ProgressDialog is shown on it.
     */
    private final WeakReference<FacebookAdsActivity> activityRef;
    private FacebookAdsActivity activity;
    private ProgressDialog loadingDialog;
    /**
     * When non-null, it runs when showAd gives up on showing, on load errors and after dismissal.
     */
    private Runnable closeCallback;

    public InterstitialManager(FacebookAdsActivity context) {
        activity = context;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Called from the delayed Handler. Cancelling fires the cancel listener set in showAd, which
     * performs the show; runtime errors from cancel are swallowed.
     */
    private void dismissLoading() {
        try {
            loadingDialog.cancel();
        } catch (RuntimeException ignored) { }
    }

    private void onLoadingCancelled(int frequency, DialogInterface dialog) {
        showWithFrequency(frequency);
    }

    /**
     * With frequency above 1, the stored counter starts at 1 and is incremented on each call, and
     * the ad shows when the value read is a multiple of frequency. With frequency 3 and a fresh
     * counter, the calls read 1, 2 and 3, and only the third shows. A frequency of 0 or 1 always
     * shows. interstitialAd must be non-null here.
     */
    private void showWithFrequency(int frequency) {
        int counter = 1;
        if (frequency > 1) {
            counter = SharedPrefs.getInt(activity, "FbAdFullScr", 1);
            SharedPrefs.putInt(activity, "FbAdFullScr", counter + 1);
            String commonPart = counter + "%" + frequency + "=" + (frequency <= 1 ? 0 : (counter % frequency));
            AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", commonPart, false);
        }
        if (frequency <= 1 || (counter % frequency) == 0) {
            interstitialAd.show();
        }
    }

    public void destroy() {
        if (interstitialAd == null) {
            return;
        }
        try {
            interstitialAd.destroy();
        } catch (Exception error) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", "Destroy full screen error: " + error.getLocalizedMessage(), true);
        }
        // Cleared even if destroy throws, so createAd builds a new ad.
        interstitialAd = null;
    }

    protected InterstitialAd createAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity, activity.getNativeAdId());
        }
        return interstitialAd;
    }

    public void loadAd() {
        if (activity.isInBackground()) {
            return;
        }
        // Failed (2) and blocked (3) both stop here, and loading (0) avoids a second request.
        if (StartAppAdsActivity.fbInterstitialCode == 3 || StartAppAdsActivity.fbInterstitialCode == 2) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", "FullScr ads are blocked or has any error", false);
            return;
        }
        if (StartAppAdsActivity.fbInterstitialCode == 0) {
            return;
        }
        try {
            if (interstitialAd == null) {
                interstitialAd = createAd();
            }
            if (interstitialAd.isAdInvalidated()) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialListener()).build());
                // Marked loading only after loadAd returns. A throw leads to the catch, which
                // marks the ad failed and retries the request once.
                StartAppAdsActivity.fbInterstitialCode = 0;
            }
        } catch (Exception error) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", "Interstitial initialize error: " + error.getMessage(), true);
            StartAppAdsActivity.fbInterstitialCode = 2;
            if (interstitialAd != null) {
                try {
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialListener()).build());
                } catch (Exception errorAd) {
                    AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", "Interstitial Ads error: " + errorAd.getLocalizedMessage(), true);
                }
            }
        }
    }

    public void showAd(int frequency) {
        if (activity.isInBackground()) {
            return;
        }
        // With no ad object, the caller's callback runs, and the state checks below still
        // continue.
        if (interstitialAd == null && closeCallback != null) {
            closeCallback.run();
        }
        if (StartAppAdsActivity.fbInterstitialCode == 3 || StartAppAdsActivity.fbInterstitialCode == 2) {
            if (closeCallback != null) {
                closeCallback.run();
            }
            // Blocked returns here; failed goes on to loadAd.
            if (StartAppAdsActivity.fbInterstitialCode != 2) {
                return;
            }
            if (StartAppAdsActivity.fbInterstitialCode == 0) {
                return;
            }
            loadAd();
            return;
        }
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                if (closeCallback != null) {
                    closeCallback.run();
                }
                AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", "Fullscr is invalidated, and init again.", false);
                loadAd();
            } else if (activity.adsEnabled) {
                showWithFrequency(frequency);
            } else {
                // Below a multiple of frequency, the stored counter is bumped and nothing is
                // shown.
                if (frequency > 1) {
                    int counter = SharedPrefs.getInt(activity, "FbAdFullScr", 1);
                    SharedPrefs.putInt(activity, "FbAdFullScr", counter + 1);
                    AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr1", counter + ":" + frequency, false);
                    if (frequency > 1 && (counter % frequency) != 0) {
                        return;
                    }
                    // Writes the value read back, so that the later showWithFrequency reached
                    // through the dialog's cancellation reads the same counter and passes its own
                    // check. Example: frequency 2, stored 2. This code stores 3, passes and
                    // restores 2; showWithFrequency then reads 2, stores 3 and shows.
                    SharedPrefs.putInt(activity, "FbAdFullScr", counter);
                }
                try {
                    if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                        loadingDialog = ProgressDialog.show(activity, "FbAdFullScr", "Full Screen Ads Loading...", true);
                        // The user cannot cancel the dialog. The Handler's cancel after 2000 ms
                        // ends it and triggers the show through the cancel listener.
                        loadingDialog.setCancelable(false);
                        Runnable loadingCancel = () -> dismissLoading();
                        new Handler().postDelayed(loadingCancel, 2000);
                        loadingDialog.setOnCancelListener(dialog -> onLoadingCancelled(frequency, dialog));
                    }
                } catch (RuntimeException error) {
                    // If the dialog cannot be shown, the ad goes straight to showWithFrequency.
                    showWithFrequency(frequency);
                }
            }
        } else if (interstitialAd != null) {
            // Not loaded yet, so a load is requested without changing fbInterstitialCode.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialListener()).build());
        }
    }

    /**
     * Acts only once adsShown is set. On success it sets adsEnabled, so later showAd calls skip
     * the loading dialog. It ignores frequency and closeCallback.
     */
    public void showOnBack() {
        if (!activity.adsShown) {
            return;
        }
        if (StartAppAdsActivity.fbInterstitialCode == 2 || StartAppAdsActivity.fbInterstitialCode == 3) {
            if (StartAppAdsActivity.fbInterstitialCode != 2) {
                return;
            }
            if (StartAppAdsActivity.fbInterstitialCode == 0) {
                return;
            }
            loadAd();
            return;
        }
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            activity.adsEnabled = true;
            interstitialAd.show();
        } else if (activity.adsShown) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", "FullScreen ad not loaded to show on back.", false);
        }
    }

    /**
     * A new listener instance is attached to each load request; it uses the outer static ad and
     * the activity.
     */
    private class InterstitialListener implements InterstitialAdListener {
        private void reloadAd() {
            try {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialListener()).build());
            } catch (Exception e) {
                AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", e.getLocalizedMessage(), true);
            }
        }

        @Override // com.facebook.ads.InterstitialAdListener
        public void onAdClicked(Ad ad) {
            // A click reloads the same ad object on the UI thread without changing
            // fbInterstitialCode.
            activity.runOnUiThread(() -> reloadAd());
        }

        @Override // com.facebook.ads.InterstitialAdListener
        public void onAdLoaded(Ad ad) {
            StartAppAdsActivity.fbInterstitialCode = 1;
            AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", "Facebook full screen ad loaded.", false);
            // In this code keepScreenOn is only switched on, never off, and only once adsLoaded is
            // true.
            if (!activity.adsLoaded) {
                return;
            }
            if (!activity.keepScreenOn) {
                activity.keepScreenOn = true;
            }
        }

        @Override // com.facebook.ads.InterstitialAdListener
        public void onError(Ad ad, AdError adError) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdFullScr", adError.getErrorCode() + ": " + adError.getErrorMessage(), true);
            if (closeCallback != null) {
                closeCallback.run();
            }
            // Blocked messages set the state to 3 and any other error sets it to 2; loadAd refuses
            // to request in either state.
            StartAppAdsActivity.fbInterstitialCode = adError.getErrorMessage().endsWith("Placement is blocked") || adError.getErrorMessage().endsWith("Application is blocked") ? 3 : 2;
        }

        @Override // com.facebook.ads.InterstitialAdListener
        public void onInterstitialDismissed(Ad ad) {
            if (closeCallback != null) {
                closeCallback.run();
            }
            // Reloads after dismissal unless adSessionTag is non-null and equals the activity's
            // subtitle.
            if (StartAppAdsActivity.adSessionTag == null || !StartAppAdsActivity.adSessionTag.equals(activity.subtitle)) {
                loadAd();
            }
        }

        @Override // com.facebook.ads.InterstitialAdListener
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override // com.facebook.ads.AdListener
        public void onLoggingImpression(Ad ad) {
        }
    }
}
