/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): full-screen request listener.
 * Meanings used by this stand-in: i = filled, j = not filled, d = opened, e = closed.
 * c and h are further notifications (taken as clicked and expiring) that the stand-in never sends.
 */
package com.adcolony.sdk;

public abstract class k {
    /** Clicked (never sent by the stand-in). */
    public void c(j ad) {
    }

    /** Opened: the ad is on screen. */
    public void d(j ad) {
    }

    /** Closed: the ad left the screen. */
    public void e(j ad) {
    }

    /** Expiring (never sent by the stand-in). */
    public void h(j ad) {
    }

    /** The request was filled with this ad. */
    public abstract void i(j ad);

    /** The request was not filled for this zone. */
    public void j(o zone) {
    }
}
