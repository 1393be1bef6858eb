/* Stand-in for the Google Mobile Ads SDK (play-services-ads): a banner view that shows a placeholder for its ad unit id. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private Runnable pendingResult;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Completes on the main looper: a non-empty ad unit id fills, an empty one is an invalid request. */
    public void loadAd(AdRequest request) {
        if (pendingResult != null) {
            mainHandler.removeCallbacks(pendingResult);
        }
        final String unitId = adUnitId;
        pendingResult = () -> {
            pendingResult = null;
            if (unitId == null || unitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                            "Invalid request: the ad unit id is empty.", "com.google.android.gms.ads"));
                }
                return;
            }
            setText("Ad " + unitId + (adSize != null ? " (" + adSize + ")" : ""));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        };
        mainHandler.post(pendingResult);
    }

    /** Destroys the banner: a pending result is dropped and the placeholder cleared. */
    public void destroy() {
        if (pendingResult != null) {
            mainHandler.removeCallbacks(pendingResult);
            pendingResult = null;
        }
        setText("");
    }

    /** Whether a load has started and its result is not delivered yet. */
    public boolean isLoading() {
        return pendingResult != null;
    }

    /** Pause: the placeholder has nothing running to pause. */
    public void pause() {
    }

    /** Resume: the placeholder has nothing running to resume. */
    public void resume() {
    }
}
