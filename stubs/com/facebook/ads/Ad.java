/* Stand-in for the Facebook Audience Network SDK (audience-network-sdk): what every ad is. */
package com.facebook.ads;

public interface Ad {
}
