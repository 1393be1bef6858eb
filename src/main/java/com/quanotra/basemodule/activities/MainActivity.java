/*
 * Adds back handling with an occasional rating prompt, share and store intents, and pause and
 * resume flags to the StartAppAdsActivity base. Each back request goes through handleBack, which
 * may show the rating prompt once in place of leaving. After the prompt has been shown, handleBack
 * only hides the ad and leaves. A persistent REVIEW_TO_ASK counter spaces out prompts, and
 * ReviewTracker decides whether a prompt is allowed at all. shareApp sends a plain-text message
 * built from four string resources, the banner ad id and a store link.
 */
package com.quanotra.basemodule.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quanotra.basemodule.StringIds;
import com.quanotra.basemodule.prefs.ReviewTracker;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AdvertIdManager;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.basemodule.n.DialogHelper;
import com.quanotra.basemodule.n.StoreUtils;

/** Main activity class for managing app interactions, ads, and review prompts. */
public abstract class MainActivity extends StartAppAdsActivity {

    private boolean resumed2;
    /**
     * Set by onBackPressed and never cleared in this class. handleBack leaves only once it is
     * true, so back(View) alone does not close the activity.
     */
    private boolean backPressed;
    private boolean reviewShown;
    private boolean paused;
    protected boolean ratingEnabled; // Rating enabled?
    protected int reviewThreshold = 2; // Checks until the rating prompt
    protected int reviewInterval = 3;

    /**
     * The counter starts at 1. With threshold 2, the first call sees 1, returns false and stores
     * 2. The next call sees 2, returns true and resets to 1, so every second call prompts.
     */
    private boolean checkReviewThreshold() {
        int count = SharedPrefs.getInt(this, "REVIEW_TO_ASK", 1);
        boolean askReview = false;
        if (count >= reviewThreshold) {
            askReview = true; // show rating prompt
        }
        if (!askReview) {
            count = count + 1;
        } else {
            count = 1;
        }
        SharedPrefs.putInt(this, "REVIEW_TO_ASK", count);
        return askReview;
    }

    public void handleBack() {

        if (reviewShown) {
            if (backPressed) {
                hideAdBanner();
                super.onBackPressed();
            }
            return;
        }
        // Show the rating prompt when enabled and the thresholds are met
        if (!ReviewTracker.isAskReview(this)) {
            if (ratingEnabled) {
                if (checkReviewThreshold()) {
                    if (ReviewTracker.isUsageThresholdReached(MainActivity.this)) {
                        // Set before the prompt appears, so every later call takes the early
                        // branch above.
                        reviewShown = true;
                        DialogHelper.showRatePrompt(MainActivity.this);
                        return;
                    }
                }
            }
        }
        if (backPressed) {
            hideAdBanner();
            super.onBackPressed();
        }
    }

    public String buildShareText() {
        // Build the share message text
        String textHead1 = getString(StringIds.shareHeading) + "\n";
        // The banner ad id is quoted inside the message, followed by the body, the footer and the
        // store link.
        String textSource = textHead1 + getString(StringIds.shareLead) + " '" + getBannerAdId() + "'.\n\n";
        textSource += getString(StringIds.shareBody) + "\n\n";
        textSource += getString(StringIds.shareFooter) + "\n";
        String shareSubject = textSource + StoreUtils.getAppContentUri(this);
        return shareSubject;
    }

    public void openStore() {
        // Stops without opening the store when showOfflineDialog returns true.
        if (AppUtils.showOfflineDialog(this)) {
            return;
        }
        try {
            Uri uri = StoreUtils.getDeveloperUri(this);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception exception) {
            // A failed launch is shown to the user as a message, not thrown.
            DialogHelper.showMessage(this, exception.getMessage());
        }
    }

    protected void shareApp() {
        String shareSubject = buildShareText();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareSubject);
        // The full share text also serves as the chooser title.
        startActivity(Intent.createChooser(intent, shareSubject));
    }

    public void back(View view) {
        handleBack();
    }

    @Override
    public void finish() {
        super.finish();
        paused = false;
        resumed2 = false;
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdvertIdManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        paused = false;
        resumed2 = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (!paused) {
            super.onPause();
            return;
        }
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared in finish and onDestroy.
        resumed2 = true;
        if (adsLoaded && 1 == 0) {
            showAdBanner(fallbackMode);
        }
    }

    public void removeAds(View view) {
        try {
            // The link comes from StoreUtils, and a failed launch is reported in a message dialog,
            // as in openStore.
            Uri uri = StoreUtils.getBlackBerryContentUri(this);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception exception) {
            DialogHelper.showMessage(this, exception.getMessage());
        }
    }

    public void share(View view) {
        shareApp();
    }
}
