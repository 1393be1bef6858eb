/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): user metadata attached to requests. */
package com.adcolony.sdk;

import android.location.Location;

public class n {
    private int age;
    private String education;
    private String gender;
    private Location location;

    /** Sets the user's age. */
    public n c(int age) {
        this.age = age;
        return this;
    }

    /** Sets the user's education. */
    public n d(String education) {
        this.education = education;
        return this;
    }

    /** Sets the user's gender. */
    public n e(String gender) {
        this.gender = gender;
        return this;
    }

    /** Sets the user's location. */
    public n f(Location location) {
        this.location = location;
        return this;
    }
}
