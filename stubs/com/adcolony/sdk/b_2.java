/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): ad request options. */
package com.adcolony.sdk;

public class b_2 {
    private n userMetadata;

    /** Sets the user metadata. */
    public b_2 b(n userMetadata) {
        this.userMetadata = userMetadata;
        return this;
    }

    /** Returns the user metadata. */
    public n a() {
        return userMetadata;
    }
}
