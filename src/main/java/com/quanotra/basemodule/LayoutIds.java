package com.quanotra.basemodule;

/**
 * Module reference for library
 */
public final class LayoutIds {
    /**
     * Hard-coded layout ID; it must equal the packaged resource's ID.
     */
    public static final int logMenu             =       2131492867;
}
