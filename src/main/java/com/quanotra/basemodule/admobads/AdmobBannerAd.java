/*
 * Manages one Admob adaptive banner view for an AdMobAdsActivity. loadBanner builds the AdView,
 * sizes it, sets its margins and starts a request. onAdLoaded then places the view through
 * addViewAt on the UI thread, while onAdFailedToLoad sets the shared admobBannerCode to 2.
 * showBanner goes through canLoadBanner, which may start a load instead of adding a view. destroy
 * resets both the code and the view so that a fresh load can run.
 */
package com.quanotra.basemodule.admobads;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.quanotra.basemodule.activities.AdMobAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.n.AppUtils;

/**
 * Every load is gated by StartAppAdsActivity.admobBannerCode. Values 0, 2 and 3 block a load, and
 * -1 allows one.
 */
public class AdmobBannerAd extends AdListener {

  /**
   * Null until loadBanner builds a view. While it is non-null loadBanner returns early, so only
   * one banner view exists until destroy clears it.
   */
  protected AdView adView;

  private int bannerStatus = -1;

  private AdMobAdsActivity activity;


  public AdmobBannerAd(AdMobAdsActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns true only when a banner view exists and adView.isLoading() is false. The other paths
   * may start a load but still return false.
   */
  private boolean canLoadBanner() {

    if (StartAppAdsActivity.admobBannerCode == 3) {
      AppUtils.logAndCheckAdvertId(this.activity, "AdmobAdBanner", "Admob banner are blocked.", false);
      return false;
    }

    if (StartAppAdsActivity.admobBannerCode == 3 || StartAppAdsActivity.admobBannerCode == 2){
      //The previous ad load failed, re-attempt the same ad
      if (StartAppAdsActivity.admobBannerCode == 2 && StartAppAdsActivity.admobBannerCode != 0)
        loadBanner();
      return false;
    }

    if (StartAppAdsActivity.admobBannerCode == 0)
    {
      return false;
    }


    // With no view yet, a load is started but false is returned, so nothing is added now. The view
    // is added later by onAdLoaded once the ad arrives.
    if (this.adView == null)
    {
      AppUtils.logAndCheckAdvertId(this.activity, "AdmobAdBanner", "Banner is null initializing again.", false);
      if (StartAppAdsActivity.fbBannerCode == 3) {
        AppUtils.logAndCheckAdvertId(this.activity, "AdmobAdBanner", "Admob banner are blocked.", false);
        return false;
      }
      StartAppAdsActivity.fbBannerCode = -1;   //Try again
      loadBanner();
      return false;
    }

    // A view that is still loading is not added here; onAdLoaded adds it when the request
    // finishes.
    return !this.adView.isLoading();

  }

  /**
   * @return adaptive banner size for the current screen width
   */
  private AdSize getAdSize() {

    // The adaptive width is in dp. For example, 1080 px at density 3.0 gives 360 dp, which is
    // passed to the anchored adaptive size for the current orientation.
    Display display = this.activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    int adWidth = (int) (widthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth);

  }

  private void refreshBannerLayout() {
    // Places the view at the activity's configured position, then requests a redraw and a new
    // layout so the new banner is measured.
    this.activity.addViewAt(this.adView, this.activity.viewPosition, true);

    this.adView.postInvalidate();
    this.adView.requestLayout();
  }

  /**
   * Teardown errors are logged, not thrown. Resetting admobBannerCode to -1 and adView to null lets
   * loadBanner build a new view.
   */
  public void destroy() {
    if (this.adView != null)
    {
      try
      {
        this.adView.destroy();
      }
      catch (final Throwable error) {
        AppUtils.logAndCheckAdvertId(this.activity, "AdmobAdBanner", "Banner destory error: " + error.toString(), true);
      }
    }
    StartAppAdsActivity.admobBannerCode = -1;
    this.adView = null;

  }

  @SuppressLint("MissingPermission")
  public void loadBanner() {

    // A backgrounded activity or an existing adView stops the load, so repeated calls never build
    // a second view.
    if (this.activity.isInBackground())
      return;

    if (StartAppAdsActivity.admobBannerCode == 3 || StartAppAdsActivity.admobBannerCode == 2 || StartAppAdsActivity.admobBannerCode == 0 || this.adView != null)
      return;

    try
    {
      this.adView = new AdView(this.activity);
      //Determine banner size
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      //Center the banner
      params.gravity = Gravity.CENTER;
      //Place banner with 2dp margins on all sides
      int margin = (int)AppUtils.dpToPx(2, this.activity);
      params.setMargins(margin,margin,margin,margin);
      adView.setLayoutParams(params);

      adView.setAdSize(getAdSize());
      adView.setAdUnitId(activity.getInterstitialAdId());
      adView.setAdListener(this);

      // An exception thrown after the AdView is constructed is logged and swallowed, and adView
      // stays set. Later loadBanner calls then return early until destroy runs.
      adView.loadAd(AdmobRequestFactory.createAdRequest(activity));
    }
    catch (final Throwable e)
    {
      AppUtils.logMessage(this.activity, true, "AdmobAdBanner", e.toString());
    }

  }

  @Override
  public void onAdClicked() {
    super.onAdClicked();
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {

    String errorReason;
    switch (loadAdError.getCode())
    {
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR:
        errorReason = "BannerAd-Internal Error";
        break;
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST:
        errorReason = "BannerAd-Invalid request";
        break;
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_NETWORK_ERROR:
        errorReason = "BannerAd-Network error";
        break;
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL:
        errorReason = "BannerAd-No Fill";
        break;
      default:
        errorReason = "BannerAd-Unknown error";
        break;
    }

    // Code 2 makes loadBanner return early, so no further banner request is made until destroy
    // resets the code to -1.
    StartAppAdsActivity.admobBannerCode = 2;


    AppUtils.logMessageAndStore(this.activity, true,"AdmobAdBanner", errorReason + " error code: " + loadAdError.getCode(), true);
  }

  @Override
  public void onAdLoaded() {

    super.onAdLoaded();

    if (this.adView != null) {
      // The layout work goes through runOnUiThread because view changes belong on the main thread.
      this.activity.runOnUiThread(this::refreshBannerLayout);
    }
  }


  public void pauseBanner()
  {
    // Pause and resume are forwarded to the AdView, and do nothing when no view exists.
    if (this.adView != null) this.adView.pause();
  }

  public void resumeBanner()
  {
    if (this.adView != null) this.adView.resume();
  }

  public void showBanner() {

    // The view is added only when canLoadBanner returns true, that is, when a view exists and has
    // finished loading.
    if (!this.canLoadBanner()) return;

    //Add prepared view
    this.activity.addViewAt(this.adView, this.activity.viewPosition, true);
  }

}
