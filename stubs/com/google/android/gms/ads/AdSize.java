/* Stand-in for the Google Mobile Ads SDK (play-services-ads): a banner size in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Adaptive banner size for the given width in dp: the height grows with the width, from 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
