/*
 * Binds the headline, body and call-to-action of a loaded native ad into a NativeAdView and then
 * registers the ad with that view.
 */
package com.quanotra.basemodule.nativead;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quanotra.basemodule.R;

/**
 * Fills the native_ad_view layout with a native ad.
 */
public class NativeAdPopulator {

    /**
     * adView must hold ad_headline and ad_body as TextViews and ad_call_to_action as a Button. The
     * casts below depend on those types, and a missing view gives null here.
     */
    public static void populate(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        // All three asset views are set on adView before setNativeAd is called at the end.
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Registers the ad with its view.
        adView.setNativeAd(nativeAd);
    }
}
