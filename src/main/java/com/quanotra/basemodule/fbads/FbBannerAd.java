/*
 * Loads one Facebook Audience Network banner into a static AdView and places it either in a
 * container view or at the activity's viewPosition. loadBanner creates the view and requests an
 * ad, which sets the shared fbBannerCode to loading. The listener callbacks then set it to loaded,
 * failed or blocked. On load, they place the banner where the last showInContainer call asked, or
 * else through attachToLayout. isBannerUsable gates each placement and restarts loading when the
 * view is missing or invalidated, and a click on the banner destroys and reloads it.
 */
package com.quanotra.basemodule.fbads;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quanotra.basemodule.BoolIds;
import com.quanotra.basemodule.activities.FacebookAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.n.AppUtils;

/**
 * Banner state lives in StartAppAdsActivity.fbBannerCode: -1 ready, 0 loading, 1 loaded, 2 failed,
 * 3 blocked. The AdView is static, so all instances share one banner.
 */
public class FbBannerAd implements AdListener {
    private static AdView adView;
    private FacebookAdsActivity activity;
    private int containerId = -1;

    public FbBannerAd(FacebookAdsActivity context) {
        activity = context;
    }

    /**
     * Returns true only when the state is -1 or 1 and the AdView exists and is valid. Blocked (3)
     * logs and stops, failed (2) calls loadBanner, and loading (0) waits. A missing or invalidated
     * view resets the state to -1 so that loadBanner can start a fresh request.
     */
    private boolean isBannerUsable() {
        if (StartAppAdsActivity.fbBannerCode == 3) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", "Facebook banner are blocked.", false);
            return false;
        }
        if (StartAppAdsActivity.fbBannerCode == 3 || StartAppAdsActivity.fbBannerCode == 2) {
            if (StartAppAdsActivity.fbBannerCode == 2) {
                loadBanner();
            }
            return false;
        }
        if (StartAppAdsActivity.fbBannerCode == 0) {
            return false;
        }
        if (adView == null) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", "Banner is null initializing again.", false);
            if (StartAppAdsActivity.fbBannerCode == 3) {
                AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", "Facebook banner are blocked.", false);
                return false;
            }
            StartAppAdsActivity.fbBannerCode = -1;
            loadBanner();
            return false;
        }
        if (adView.isAdInvalidated()) {
            StartAppAdsActivity.fbBannerCode = -1;
            loadBanner();
            return false;
        }
        return true;
    }

    /**
     * Catches anything refreshBanner throws, so the click callback does not propagate an exception
     * on the UI thread.
     */
    private void safeReload() {
        try {
            refreshBanner();
        } catch (Exception error) {
            AppUtils.logAndCheckAdvertId(activity, "BannerAdE", error.getLocalizedMessage(), true);
        }
    }

    public void destroyBanner() {
        if (adView == null) {
            return;
        }
        try {
            adView.destroy();
        } catch (Exception error) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", "Destroy banner error: " + error.getLocalizedMessage(), true);
        }
        // Cleared even if destroy throws, so the next loadBanner builds a new view.
        adView = null;
    }

    public void refreshBanner() {
        destroyBanner();
        // A blocked banner stays down. Any other state is reset to -1 so that loadBanner is not
        // stopped by the failed or loading checks.
        if (StartAppAdsActivity.fbBannerCode != 3) {
            StartAppAdsActivity.fbBannerCode = -1;
            loadBanner();
        }
    }

    protected AdView createAdView(AdSize adSize) {
        // The placement id comes from getInterstitialAdId.
        AdView adView = new AdView(activity, activity.getInterstitialAdId(), adSize);
        // When loadBanner creates the view, it replaces these LinearLayout params with FrameLayout
        // params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 10, 0, 10);
        adView.setLayoutParams(layoutParams);
        return adView;
    }

    public void loadBanner() {
        if (activity.isInBackground()) {
            return;
        }
        if (StartAppAdsActivity.fbBannerCode == 3) {
            return;
        }
        if (StartAppAdsActivity.fbBannerCode == 2) {
            return;
        }
        if (StartAppAdsActivity.fbBannerCode == 0) {
            return;
        }
        try {
            // The boolean resource picks the 90 banner size when true and the 50 size otherwise.
            AdSize adSize = activity.getResources().getBoolean(BoolIds.boolFlag) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
            if (adView == null) {
                adView = createAdView(adSize);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                int margin = (int) AppUtils.dpToPx(5.0F, activity);
                layoutParams.setMargins(margin, margin, margin, margin);
                adView.setLayoutParams(layoutParams);
            }
            if (adView.isAdInvalidated()) {
                adView.loadAd(adView.buildLoadAdConfig().withAdListener(this).build());
                // Set only after loadAd returns. If the request throws, the catch marks the banner
                // failed (2) instead.
                StartAppAdsActivity.fbBannerCode = 0;
            }
        } catch (Exception error) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", "Banner initialize error: " + error.getMessage(), true);
            StartAppAdsActivity.fbBannerCode = 2;
        }
    }

    public void attachToLayout() {
        if (!isBannerUsable()) {
            return;
        }
        activity.addViewAt(adView, activity.viewPosition, true);
    }

    /**
     * Stores the container id even when the banner is not usable yet, so onAdLoaded places later
     * loads in that container instead of at viewPosition.
     */
    public void showInContainer(int i) {
        containerId = i;
        if (!isBannerUsable()) {
            return;
        }
        ViewGroup container = (ViewGroup) activity.findActivityView(i);
        ViewParent parent = adView.getParent();
        // A View can have only one parent, so the banner is detached from its previous container
        // first.
        if (parent != null) {
            ((ViewGroup) parent).removeView(adView);
        }
        container.addView(adView);
    }

    @Override // com.facebook.ads.AdListener
    public void onAdClicked(Ad ad) {
        activity.runOnUiThread(() -> safeReload());
    }

    @Override // com.facebook.ads.AdListener
    public void onAdLoaded(Ad ad) {
        AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", "Facebook banner ad loaded.", false);
        StartAppAdsActivity.fbBannerCode = 1;
        try {
            if (containerId != -1) {
                showInContainer(containerId);
            } else {
                attachToLayout();
            }
            adView.postInvalidate();
        } catch (Exception error) {
            AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", error.toString(), true);
        }
    }

    @Override // com.facebook.ads.AdListener
    public void onError(Ad ad, AdError adError) {
        AppUtils.logAndCheckAdvertId(activity, "FbAdBanner", adError.getErrorMessage(), true);
        // Messages ending in either blocked text mark the banner blocked (3), a state that no
        // method here leaves. Other errors mark it failed (2), which refreshBanner clears.
        StartAppAdsActivity.fbBannerCode = adError.getErrorMessage().endsWith("Placement is blocked") || adError.getErrorMessage().endsWith("Application is blocked") ? 3 : 2;
    }

    @Override // com.facebook.ads.AdListener
    public void onLoggingImpression(Ad ad) {
    }
}
