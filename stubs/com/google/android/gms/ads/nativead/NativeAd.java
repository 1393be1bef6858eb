/* Stand-in for the Google Mobile Ads SDK (play-services-ads): a placeholder native ad whose texts come from its ad unit id. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;

    public NativeAd(String adUnitId) {
        headline = "Ad " + adUnitId;
        body = "Placeholder native ad for ad unit " + adUnitId;
        callToAction = "Open";
        advertiser = "Advertiser of " + adUnitId;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /** Destroys the ad: its texts are released and the getters return null. */
    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
        advertiser = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
