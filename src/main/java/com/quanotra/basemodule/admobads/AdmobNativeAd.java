/*
 * Loads one Admob native ad into a given container for an AdMobAdsActivity. showNativeAd checks
 * the foreground state, admobNativeCode and whether an ad is already held. loadNativeAd then
 * builds an AdLoader with muted video and logs failures. When an ad loads, populateNativeAd drops
 * it if the activity is ending. Otherwise it replaces the previous ad, inflates the native layout,
 * fills it through NativeAdPopulator and swaps it into the container.
 */
package com.quanotra.basemodule.admobads;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quanotra.basemodule.BaseLayouts;
import com.quanotra.basemodule.activities.AdMobAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.activities.ViewPosition;
import com.quanotra.basemodule.nativead.NativeAdPopulator;
import com.quanotra.basemodule.n.AppUtils;

/**
 * Loads and shows an Admob native ad.
 */
public class AdmobNativeAd {

  /**
   * Set after a successful populate. While it is non-null, showNativeAd starts no new load.
   */
  private NativeAd nativeAd;

  private AdMobAdsActivity activity;

  public AdmobNativeAd(AdMobAdsActivity activity) {
    this.activity = activity;
  }

  @SuppressLint("MissingPermission")
  private void loadNativeAd(ViewGroup container) {

    AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getRewardedAdId());

    // The lambda parameter shadows this field; the field is set only inside populateNativeAd.
    builder.forNativeAd(nativeAd -> {
      populateNativeAd(container, nativeAd);
    });

    VideoOptions videoOptions =
        new VideoOptions.Builder().setStartMuted(true).build();

    NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

    builder.withNativeAdOptions(adOptions);

    AdListener adListener = new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        // Log the failure.
        String error =
            String.format(
                "domain: %s, code: %d, message: %s",
                adError.getDomain(), adError.getCode(), adError.getMessage());

        AppUtils.logMessage(activity, true, "AdmobNative",error);
      }
    };

    AdLoader adLoader = builder.withAdListener(adListener).build();
    adLoader.loadAd(AdmobRequestFactory.createAdRequest(activity));
  }

  private void populateNativeAd(ViewGroup container, NativeAd loadedAd) {
    boolean notDestroyed;

    // isDestroyed exists from API 17, so devices older than that count as not destroyed.
    notDestroyed = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.activity.isDestroyed();

    // An ad that arrives after the activity is destroyed, finishing or recreating for a
    // configuration change is destroyed at once and never shown.
    if (!notDestroyed || this.activity.isFinishing() || this.activity.isChangingConfigurations()) {
      loadedAd.destroy();
      return;
    }

    // Only one native ad is kept, and the old one is released before it is replaced.
    if (nativeAd != null) {
      nativeAd.destroy();
    }

    nativeAd = loadedAd;
    NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
        .inflate(BaseLayouts.native_ad_view, null);

    NativeAdPopulator.populate(loadedAd, adView);

    // Clearing the container first leaves only the new ad view in it.
    container.removeAllViews();
    container.addView(adView);
  }

  public void destroyNativeAd() {
    if (nativeAd != null) {
      nativeAd.destroy();
    }
  }

  /**
   * Loads only in the foreground, when admobNativeCode is not 0, 2 or 3, and when no ad is held.
   */
  public void showNativeAd( ViewGroup container, ViewPosition viewPosition ) {

    if (this.activity.isInBackground())
      return;

    if (StartAppAdsActivity.admobNativeCode == 3 || StartAppAdsActivity.admobNativeCode == 2 || StartAppAdsActivity.admobNativeCode == 0 )
      return;

    if (nativeAd != null)
      return;

    loadNativeAd(container);

  }

  public void onResume() {
  }

  public void onPause() {
  }
}
