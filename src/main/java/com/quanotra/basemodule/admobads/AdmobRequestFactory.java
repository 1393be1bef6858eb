/*
 * Builds a fresh AdRequest on each call, with a Facebook mediation extras bundle that sets native
 * banner mode. The app open, banner, interstitial and native ads here all use it.
 */
package com.quanotra.basemodule.admobads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdRequest;

/**
 * Admob ad request
 */
public class AdmobRequestFactory {

  public static AdRequest createAdRequest(Context context){

    Bundle extra = new FacebookExtras().setNativeBanner(true).build();
    return new AdRequest.Builder()
        .addNetworkExtrasBundle(FacebookAdapter.class, extra)
        .build();
  }
}
