/* Stand-in for the Facebook Audience Network SDK (audience-network-sdk): a placeholder interstitial for one placement id. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated = true;
    private Runnable pendingResult;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** True until a load succeeds, and again once the ad is shown or destroyed. */
    public boolean isAdInvalidated() {
        return invalidated;
    }

    /** True after a successful load, until the ad is shown or destroyed. */
    public boolean isAdLoaded() {
        return loaded;
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /** Completes on the main looper: a non-empty placement id fills, an empty one is an error. */
    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        if (pendingResult != null) {
            mainHandler.removeCallbacks(pendingResult);
        }
        listener = config.listener;
        final InterstitialAdListener target = config.listener;
        pendingResult = () -> {
            pendingResult = null;
            if (placementId == null || placementId.isEmpty()) {
                // 1000 is this stand-in's code for an invalid request.
                if (target != null) {
                    target.onError(this, new AdError(1000, "Invalid request: the placement id is empty."));
                }
                return;
            }
            loaded = true;
            invalidated = false;
            if (target != null) {
                target.onAdLoaded(this);
            }
        };
        mainHandler.post(pendingResult);
    }

    /** Reports displayed then dismissed on the main looper; returns false when no ad is loaded. */
    public boolean show() {
        if (!loaded || invalidated) {
            return false;
        }
        loaded = false;
        invalidated = true;
        final InterstitialAdListener target = listener;
        if (target != null) {
            mainHandler.post(() -> {
                target.onInterstitialDisplayed(this);
                target.onInterstitialDismissed(this);
            });
        }
        return true;
    }

    public void destroy() {
        if (pendingResult != null) {
            mainHandler.removeCallbacks(pendingResult);
            pendingResult = null;
        }
        loaded = false;
        invalidated = true;
        listener = null;
    }
}
