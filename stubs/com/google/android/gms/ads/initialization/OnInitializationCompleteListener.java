/* Stand-in for the Google Mobile Ads SDK (play-services-ads): told when initialization has finished. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
