/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): a zone, as reported when a request is not filled. */
package com.adcolony.sdk;

public class o {
    private final String zoneId;

    o(String zoneId) {
        this.zoneId = zoneId;
    }

    /** The zone id. */
    public String j() {
        return zoneId;
    }

    @Override
    public String toString() {
        return "zone " + zoneId;
    }
}
