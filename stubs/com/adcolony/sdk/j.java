/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): a placeholder full-screen ad for one zone. */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class j {
    private final String zoneId;
    private final k listener;
    private boolean expired;

    j(String zoneId, k listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** Shows the ad: on the main looper the listener gets d (opened) then e (closed). False if expired. */
    public boolean x() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.d(this);
            listener.e(this);
        });
        return true;
    }

    /** Destroys the ad; it counts as expired afterwards. */
    public boolean o() {
        expired = true;
        return true;
    }

    /** Whether the ad can no longer be shown (already shown or destroyed). */
    public boolean u() {
        return expired;
    }

    @Override
    public String toString() {
        return "full-screen ad for zone " + zoneId;
    }
}
