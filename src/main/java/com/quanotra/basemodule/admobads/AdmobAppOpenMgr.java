package com.quanotra.basemodule.admobads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.quanotra.basemodule.BaseAdApplication;
import com.quanotra.basemodule.prefs.SharedPrefs;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public class AdmobAppOpenMgr implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  /**
   * Static, so this flag is shared by every instance of this manager.
   */
  private static boolean isShowingAd = false;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private AppOpenAd appOpenAd = null;
  private long loadTime = 0;
  private final BaseAdApplication myApplication;
  private Activity currentActivity;

  /**
   * Each instance registers its own activity callbacks and process lifecycle observer, so create
   * one per application.
   */
  public AdmobAppOpenMgr(BaseAdApplication myApplication) {
    this.myApplication = myApplication;
    myApplication.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /**
   * Example: numHours 4 allows 14,400,000 ms. Before any load loadTime is 0, so the difference is
   * huge and this returns false.
   */
  private boolean wasLoadTimeLessThanNHoursAgo( long numHours) {
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000L;
    return dateDifference < numMilliSecondsPerHour * numHours;
  }

  public void loadAd() {

    // A fresh ad is already held, so no second request is made.
    if (isAdAvailable()) {
      return;
    }

    // Success stores the ad and stamps the load time. Failure is ignored, so only a later loadAd
    // call retries.
    loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
      /**
       * Called when an app open ad has loaded.
       *
       * @param ad the loaded app open ad.
       */
      @Override
      public void onAdLoaded(AppOpenAd ad) {
        appOpenAd = ad;
        loadTime = (new Date()).getTime();
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
      }
    };
    if (myApplication.getAppOpenAdUnitId() == null) {
      Log.d("AdmobAppOpenMgr", "AdmobAppOpen Ad is null." );
      return;
    }

    // The request needs an activity, so nothing loads until one has started or resumed.
    if (currentActivity == null) {
      Log.d("AdmobAppOpenMgr", "Current activity is null." );
      return;
    }

    AdRequest request = AdmobRequestFactory.createAdRequest(currentActivity);
    AppOpenAd.load(myApplication, myApplication.getAppOpenAdUnitId(), request, 1, loadCallback);
  }

  public boolean isAdAvailable() {
    // An ad older than 4 hours counts as unavailable, which forces a reload.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

  /**
   * Shows the held ad in currentActivity. If an ad is already on screen or none is usable, it asks
   * for a load instead.
   */
  public void showAdIfAvailable() {
    // If the app open ad is already showing, do not show the ad again.
    if (isShowingAd || !this.isAdAvailable()) {
      Log.d("AdmobAppOpenMgr","Can not show ad." );
      // While an ad is showing, appOpenAd is still set and fresh, so this returns without
      // replacing it.
      loadAd();
      return;
    }

    Log.d("AdmobAppOpenMgr", "Will show ad." );

    // Set the fullScreenContentCallback and show the app open ad.
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
      @Override
      public void onAdDismissedFullScreenContent() {
        // Set the reference to null so isAdAvailable() returns false.
          appOpenAd = null;
        isShowingAd = false;
        loadAd();
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad that failed is dropped, so the next show call does not retry it.
        appOpenAd = null;
        loadAd();
      }

      @Override
      public void onAdShowedFullScreenContent() {
        isShowingAd = true;
      }
    };
    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
    appOpenAd.show(currentActivity);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

    // Only the current activity clears the reference; one destroyed after the next has resumed
    // leaves it. loadAd and showAdWithFrequency then skip until another activity starts or resumes.
    if (currentActivity == activity) {
      currentActivity = null;
    }

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {

  }

  /**
   * Shown App Open Ads with given frequency
   * @param showEveryNth
   */
  public void showAdWithFrequency(int showEveryNth) {

    if (currentActivity == null) {
      Log.d("AdmobAppOpenMgr", "Current activity is null." );
      return;
    }

    // The counter is stored per activity class name, so each screen counts separately.
    int value = SharedPrefs.getAndIncrementInt(currentActivity,"AdmobAppOpenMgr"+currentActivity.getClass().getSimpleName() + "APP_OPEN_ADS", 1);
    Log.d("AdmobAppOpenMgr", value + " : " + showEveryNth);

    // Example: showEveryNth 3 shows only when the count is 3, 6, 9 and so on. A value below 1
    // never shows and avoids a modulo by zero.
    if (showEveryNth < 1 || value % showEveryNth != 0) {
      return;
    }
    this.showAdIfAvailable();
  }
}
