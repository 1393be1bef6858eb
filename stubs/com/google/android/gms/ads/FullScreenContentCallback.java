/* Stand-in for the Google Mobile Ads SDK (play-services-ads): callbacks of a full-screen ad being shown. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad was shown. */
    public void d() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
