package com.quanotra.basemodule;

/** Module reference for library */
public final class StringIds2 {
    /**
     * Hard-coded string ID; it must equal the packaged resource's ID.
     */
    public static final int appNameString       =       2131820794;
}
