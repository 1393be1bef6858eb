/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): app options passed at configuration; none are used. */
package com.adcolony.sdk;

public class f {
}
