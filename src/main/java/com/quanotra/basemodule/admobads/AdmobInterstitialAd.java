/*
 * Shows an Admob interstitial on a counted schedule for an AdMobAdsActivity. showAdEveryN bumps a
 * per-activity counter in SharedPrefs. On each Nth call, loadFullScreenAd shows a loading dialog
 * and requests an ad. On success the ad is shown at once and admobInterstitialCode becomes 1; on
 * failure it becomes 2. In both cases the dialog is dismissed two seconds later.
 */
package com.quanotra.basemodule.admobads;

import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quanotra.basemodule.activities.AdMobAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Loads an interstitial and shows it as soon as it arrives. Loads are gated by
 * StartAppAdsActivity.admobInterstitialCode: 0, 2 and 3 block them.
 */
public class AdmobInterstitialAd extends AdListener {

  private ProgressDialog loadingDialog;
  private boolean adShowing;
  /**
   * This reference is used only to check whether the activity is gone or finishing before a dialog
   * is shown. The dialog itself is built on the strong activity field.
   */
  private final WeakReference<AdMobAdsActivity> activityRef;
  private Runnable onCloseCallback;

  private AdMobAdsActivity activity;



  public AdmobInterstitialAd(AdMobAdsActivity activity) {
    this.activity = activity;
    activityRef = new WeakReference<>(activity);
  }

  /**
   * Shows a cancelable loading dialog, replacing any one already showing,
   * unless the activity is gone or finishing.
   */
  private void showLoadingDialog() {
    // Dismissing the old dialog first keeps at most one loading dialog. Dismiss errors are
    // ignored, and the field is cleared either way.
    if(loadingDialog != null && loadingDialog.isShowing()) {
      try {
        loadingDialog.dismiss();
      } catch (RuntimeException e) {
      }
      loadingDialog = null;
    }

    if(activityRef.get() == null || activityRef.get().isFinishing())
      return;
    try {
      loadingDialog = ProgressDialog.show(activity, "", "Full Screen Ads Loading...", true);
      loadingDialog.setCancelable(true);
    } catch (RuntimeException e) {
    }
  }
  /**
   * Dismisses the loading dialog after 2 secs. This method can be called even before callback of full screen ad is called
   * so Runnable is delayed.
   */
  private void scheduleDismissLoading() {
    try {
      Runnable runnable = this::dismissLoadingDialog;
      // Handler() binds to the calling thread's looper. On a thread without a looper it throws,
      // which is caught here and leaves the dialog showing.
      new Handler().postDelayed(runnable, 2000);
    } catch (RuntimeException e) {
    }
  }

  private void loadFullScreenAd() {

    if (activity.isInBackground())
      return;

    // Both guards run before the dialog is shown, so a blocked load never displays it.
    if (StartAppAdsActivity.admobInterstitialCode == 3 || StartAppAdsActivity.admobInterstitialCode == 2 || StartAppAdsActivity.admobInterstitialCode == 0 )
      return;

    showLoadingDialog();

    InterstitialAd.load(activity, activity.getNativeAdId(), AdmobRequestFactory.createAdRequest(activity), new InterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(InterstitialAd interstitialAd) {
        scheduleDismissLoading();

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {

            if (onCloseCallback != null)
              onCloseCallback.run();
          }
        });
        // The ad is shown as soon as it loads, with no separate show step. Its dismissal runs
        // onCloseCallback when one is set.
        interstitialAd.show(activity);
        // Forwarded so admobInterstitialCode is updated to 1.
        AdmobInterstitialAd.this.onAdLoaded();
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        scheduleDismissLoading();
        AdmobInterstitialAd.this.onAdFailedToLoad(loadAdError);
      }
    });

  }

  private void dismissLoadingDialog() {

    try {
      // cancel also dismisses the dialog, and the extra check covers one that is still showing. A
      // null dialog raises a NullPointerException, which is swallowed.
      loadingDialog.cancel();
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    } catch (RuntimeException e) {
    }
  }

  @Override
  public void onAdClosed() {
    super.onAdClosed();
    this.activity.onAdsReady();
    if (this.onCloseCallback != null) this.onCloseCallback.run();
    this.adShowing = false;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError adError) {
    super.onAdFailedToLoad(adError);

    // Code 2 makes loadFullScreenAd return early while it stays set.
    StartAppAdsActivity.admobInterstitialCode = 2;

    String errorReason;
    switch (adError.getCode())
    {
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR:
        errorReason = "FS-Internal Error";
        break;
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST:
        errorReason = "FS-Invalid request";
        break;
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_NETWORK_ERROR:
        errorReason = "FS-Network error";
        break;
      case com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL:
        errorReason = "FS-No Fill";
        break;
      default:
        errorReason = "FS-Unknown error";
        break;
    }

    this.loadFullScreenAd();
    AppUtils.logMessageAndStore(this.activity, true,"AdmobFullScr" ,errorReason + " error code: " + adError.getCode(), true);

  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();
    // Code 1 is outside the blocking set, so later scheduled calls can load again.
    StartAppAdsActivity.admobInterstitialCode = 1;
  }

  /**
   * Each activity class keeps its own counter. A load starts when the returned value is a multiple
   * of showEveryNth: with 3, the values 0, 3 and 6 load, while 1, 2, 4 and 5 do not. A
   * showEveryNth below 1 never loads, which also avoids a modulo by zero.
   */
  public void showAdEveryN(int showEveryNth) {


    int value = SharedPrefs.getAndIncrementInt(this.activity,"AdmobFullScr"+activity.getClass().getSimpleName() + "FULL_SCR_AFTER", 0);
    Log.d("AdmobFullScr", value + " : " + showEveryNth);

    if (showEveryNth < 1 || value % showEveryNth != 0) {
      return;
    }
    this.loadFullScreenAd();
  }
}
