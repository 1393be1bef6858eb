package com.quanotra.tradecalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import com.quanotra.HostTestBase;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.tradecalc.curve.CurveTableBuilder;
import com.quanotra.tradecalc.model.CalcTable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rules the jobs rest on: levels at price 0, the order of the OHLC checks, the review gates. */
public class TradeCalcRulesTest extends HostTestBase {

    @Test
    public void priceZeroGivesZeroForEveryLevel() {
        // 0 marks no gap, so no level may be picked.
        CalcTable table = CurveTableBuilder.buildTable(620, 0);
        assertArrayEquals(new double[5], table.firstRow, 0);
        assertArrayEquals(new double[5], table.secondRow, 0);
        assertArrayEquals(new double[6], table.thirdRow, 0);
        assertArrayEquals(new double[6], table.fourthRow, 0);
    }

    @Test
    public void ohlcCheckReportsFirstBrokenRuleAndStoresNothing() {
        OHLCActivity ohlc = Robolectric.buildActivity(OHLCActivity.class).setup().get();
        idle();
        // Each case breaks its rule and a later one too, so the order of the checks shows.
        assertEquals("Close Price can not be higher than High Price", save(ohlc, "130", "120", "90", "125"));
        assertEquals("Open Price can not be higher than High Price", save(ohlc, "130", "120", "115", "110"));
        assertEquals("Low Price can not be higher than Close Price", save(ohlc, "100", "120", "105", "102"));
        assertEquals("Low Price can not be higher than Open Price", save(ohlc, "100", "120", "105", "110"));
        assertEquals("Prices must be numbers.", save(ohlc, "100", "120", "-", "110"));
        assertEquals(-1f, SharedPrefs.getFloat(ohlc, "open", -1f), 0f);
        assertEquals(-1f, SharedPrefs.getFloat(ohlc, "close", -1f), 0f);
        assertEquals(1, SharedPrefs.getInt(ohlc, "APP_IN_USE", 1));
        // Equal prices pass, and each save counts as a use.
        assertEquals("OHLC Price's update successfully.", save(ohlc, "100", "100", "100", "100"));
        assertEquals(2, SharedPrefs.getInt(ohlc, "APP_IN_USE", 1));
    }

    @Test
    public void reviewIsAskedOnlyAfterEnoughUseAndNotTwice() {
        // Count reached but only two uses: the back leaves and the count starts over.
        TradeCalcActivity activity = backFromGann(5, 2, false);
        assertTrue(activity.isFinishing());
        assertEquals(1, SharedPrefs.getInt(activity, "REVIEW_TO_ASK", 0));

        // Already asked: no count, no prompt, and the drawer hides Feedback.
        activity = backFromGann(5, 3, true);
        assertTrue(activity.isFinishing());
        assertEquals(5, SharedPrefs.getInt(activity, "REVIEW_TO_ASK", 0));
        NavigationView drawer = (NavigationView) activity.findActivityView(R.id.nav_view);
        assertFalse(drawer.getMenu().findItem(R.id.nav_feedback).isVisible());
    }

    private static TradeCalcActivity backFromGann(int count, int uses, boolean asked) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefs.putInt(app, "REVIEW_TO_ASK", count);
        SharedPrefs.putInt(app, "APP_IN_USE", uses);
        SharedPrefs.putBoolean(app, "ASK_REVIEW", asked);
        TradeCalcActivity activity = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        idle();
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        return activity;
    }

    /** Types the four prices and clicks the update button; returns the message shown. */
    static String save(OHLCActivity ohlc, String... prices) {
        int[] ids = {R.id.etOpenPrice, R.id.etHighPrice, R.id.etLowPrice, R.id.etClosePrice};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) ohlc.findViewById(ids[i])).setText(prices[i]);
        }
        ohlc.findViewById(R.id.btnOhlc).performClick();
        idle();
        return ((TextView) ohlc.findViewById(R.id.tvError)).getText().toString();
    }
}
