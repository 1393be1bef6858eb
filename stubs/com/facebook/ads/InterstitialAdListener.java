/* Stand-in for the Facebook Audience Network SDK (audience-network-sdk): interstitial event listener. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
