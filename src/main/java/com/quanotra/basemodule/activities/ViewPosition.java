/*
 * Where the extra container appears: above, below, or not at all.
 */
package com.quanotra.basemodule.activities;

public enum ViewPosition {
    ON_TOP,
    ON_BOTTOM,
    NONE,
}
