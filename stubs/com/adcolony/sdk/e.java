/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): banner request listener. */
package com.adcolony.sdk;

public abstract class e {
    /** The request was filled with this banner view. */
    public abstract void k(d_2 view);

    /** The request was not filled for this zone. */
    public void l(o zone) {
    }
}
