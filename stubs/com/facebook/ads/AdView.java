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

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** Completes on the main looper: a non-empty placement id fills, an empty one is an error. */
    public void loadAd(LoadConfig config) {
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

    public static class LoadConfigBuilder {
        private AdListener listener;

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static class LoadConfig {
        final AdListener listener;

        LoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
