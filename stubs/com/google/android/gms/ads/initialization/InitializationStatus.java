/* Stand-in for the Google Mobile Ads SDK (play-services-ads): the result handed to the initialization listener. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "Mobile Ads stand-in ready, no mediation adapters";
    }
}
