/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): banner size in dp. */
package com.adcolony.sdk;

public class c_2 {
    /** The standard 320x50 banner. */
    public static final c_2 b = new c_2(320, 50);

    final int width;
    final int height;

    private c_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
