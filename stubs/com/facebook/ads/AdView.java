/* Stand-in for the Facebook Audience Network SDK (audience-network-sdk): a banner view that shows a placeholder for its placement id. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean invalidated = true;
    private Runnable pendingResult;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    /** True until a load succeeds, and again after destroy(). */
    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void destroy() {
        if (pendingResult != null) {
            mainHandler.removeCallbacks(pendingResult);
            pendingResult = null;
        }
        invalidated = true;
        setText("");
    }

    public AdLoadConfig.Builder<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /** Completes on the main looper: a non-empty placement id fills, an empty one is an error. */
    public void loadAd(AdLoadConfig<AdListener> config) {
        if (pendingResult != null) {
            mainHandler.removeCallbacks(pendingResult);
        }
        pendingResult = () -> {
            pendingResult = null;
            if (placementId == null || placementId.isEmpty()) {
                // 1000 is this stand-in's code for an invalid request.
                if (config.listener != null) {
                    config.listener.onError(this, new AdError(1000, "Invalid request: the placement id is empty."));
                }
                return;
            }
            invalidated = false;
            setText("Ad " + placementId);
            if (config.listener != null) {
                config.listener.onAdLoaded(this);
            }
        };
        mainHandler.post(pendingResult);
    }
}
