package com.quanotra.basemodule;

/**
 * Module reference for library
 */
public final class BoolIds {
    /**
     * Hard-coded ID read with getBoolean; it must equal the packaged resource's ID.
     */
    public static final int boolFlag            =       2130968580;
}
