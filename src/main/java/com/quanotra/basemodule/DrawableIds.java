/*
 * Holds two fixed integer resource ids for drawables, one named flagged and one named plain.
 */
package com.quanotra.basemodule;

/**
 * Module reference for library
 */
public final class DrawableIds {
    public static final int iconFlagged         =       2131165365;
    public static final int iconPlain           =       2131165366;

}
