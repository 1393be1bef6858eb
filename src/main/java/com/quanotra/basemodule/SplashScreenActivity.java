package com.quanotra.basemodule;

import android.os.Bundle;
import android.os.Handler;

import com.quanotra.basemodule.activities.FacebookAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;

/**
 * Splash screen that closes once the shared ad codes report readiness, or once the readiness check
 * gives up.
 */
public abstract class SplashScreenActivity extends FacebookAdsActivity {

    private Handler handler;
    private Runnable checkRunnable;
    // Number of readiness checks done so far
    public int attempts = 0;

    private void setupAdCheck() {
        handler = new Handler();
        // Runs 2 seconds after each resume and again every 2 seconds. Runs with attempts 0 to 4
        // check readiness. The sixth run resets attempts to 0 and closes the splash.
        checkRunnable = () -> {
            // Stop after maximum attempts
            if (attempts++ >= 5) {
                attempts = 0;
                finishSplash();
                return;
            }

            // Check if ads are ready based on display mode
            boolean adsReady = false;
            // There are two accepted states: all three codes at 3 with status and result at 1, or
            // all four codes at 1.
            if (StartAppAdsActivity.fbBannerCode == 3 && StartAppAdsActivity.navViewCode == 3 && StartAppAdsActivity.fabCode == 3) {
                if (StartAppAdsActivity.statusCode == 1 && StartAppAdsActivity.resultCode == 1) {
                    adsReady = true;
                }
            } else if (StartAppAdsActivity.fbBannerCode == 1 && StartAppAdsActivity.fabCode == 1 && StartAppAdsActivity.navViewCode == 1 && StartAppAdsActivity.fbInterstitialCode == 1) {
                adsReady = true;
            }

            if (adsReady) {
                finishSplash();
            } else {
                // Check again after 2 seconds
                handler.postDelayed(checkRunnable, 2000);
            }
        };
    }

    private void finishSplash() {
        // Clean up and close splash
        handler.removeCallbacks(checkRunnable);
        finish();
    }

    /**
     * Swallowing back leaves finishSplash as the only way out of the splash.
     */
    @Override
    public void onBackPressed() {
        // Disable back button during splash
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize ad system
        initializeAds();
        // Start loading ads
        onAdsReady();
        // Prepare the readiness check
        setupAdCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop checking while paused
        handler.removeCallbacks(checkRunnable);
    }

    /**
     * handler and checkRunnable come from setupAdCheck in onCreate, so that call must stay ahead
     * of the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Ensure checks continue
        handler.postDelayed(checkRunnable, 2000);
    }
}
