/*
 * Checks two preference counters. ReviewTracker's usage count reaches its threshold after two
 * increments and then stays at 3. SharedPrefs.getAndIncrementInt returns the stored value and
 * saves that value plus one.
 */
package com.quanotra.basemodule.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quanotra.HostTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PrefsRulesTest extends HostTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void usageCountingStopsAtThree() {
        assertFalse(ReviewTracker.isUsageThresholdReached(context));
        ReviewTracker.incrementAppUsage(context);
        assertFalse(ReviewTracker.isUsageThresholdReached(context));
        ReviewTracker.incrementAppUsage(context);
        assertTrue(ReviewTracker.isUsageThresholdReached(context));
        ReviewTracker.incrementAppUsage(context);
        ReviewTracker.incrementAppUsage(context);
        // Starting from the default of 1, two increments give 3 and the threshold. Two more leave
        // the stored value at 3.
        assertEquals(3, SharedPrefs.getInt(context, "APP_IN_USE", 1));
    }

    @Test
    public void getAndIncrementReturnsTheStoredValueAndSavesOneMore() {
        // First call returns the default 1 and saves 2. The second returns 2 and saves 3.
        assertEquals(1, SharedPrefs.getAndIncrementInt(context, "COUNT", 1));
        assertEquals(2, SharedPrefs.getAndIncrementInt(context, "COUNT", 1));
        assertEquals(3, SharedPrefs.getInt(context, "COUNT", 1));
    }
}
