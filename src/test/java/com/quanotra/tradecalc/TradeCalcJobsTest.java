/*
 * Drives the app end to end through Robolectric: each test calls start() to build
 * TradeCalcActivity, then acts through views, drawer entries and back presses, and checks titles,
 * grid cell texts, toasts, dialogs, started intents and stored SharedPrefs values. The controller
 * and activity fields are the state the tests share; start() sets them, and a second call replaces
 * them with a fresh activity. Each action is followed by idle() before its effects are read. The
 * helpers find drawer labels by text, climb to a clickable row, read the latest dialog's message
 * and collect the texts a RecyclerView has laid out.
 */
package com.quanotra.tradecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.quanotra.HostTestBase;
import com.quanotra.basemodule.n.StoreUtils;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.tradecalc.comp.CandleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's jobs, run through TradeCalcActivity, its fragments and OHLCActivity. */
public class TradeCalcJobsTest extends HostTestBase {

    /**
     * Kept beside the activity so a test can move the calculator through pause, stop, restart and
     * resume while OHLCActivity is in front.
     */
    private ActivityController<TradeCalcActivity> controller;
    private TradeCalcActivity activity;

    /**
     * setup() takes the activity through create, start and resume; calling this again leaves the
     * earlier activity as it was and points both fields at the new one.
     */
    private void start() {
        controller = Robolectric.buildActivity(TradeCalcActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void startOpensGannSquareWithDrawerAndDefaultPrice() {
        start();
        assertEquals("Gann Square 9", activity.getSupportActionBar().getTitle().toString());
        Menu menu = ((NavigationView) activity.findActivityView(R.id.nav_view)).getMenu();
        for (int id : new int[]{R.id.nav_gann_square, R.id.nav_classic, R.id.nav_camarilla,
                R.id.nav_denmark, R.id.nav_fibonacci}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        assertEquals("Classic Pivot", menu.findItem(R.id.nav_classic).getTitle().toString());
        assertEquals("620.0", text(R.id.etCmp));
        // 49 cells make the 7 by 7 square around the default price.
        assertEquals(49, texts(R.id.recyclerGridView).size());
        // 620 lies between 24.875² and 25²; the levels step on by 1/8 of the root.
        assertEquals("631.27", texts(R.id.recylerGridResistance).get(5));
        // Buy At and Sell At grids hold six headings first, so index 6 is their first value:
        // 625.00 is 25² and 618.77 is 24.875², the squares on either side of 620.
        assertEquals("625.00", texts(R.id.recylerGridBuyAt).get(6));
        assertEquals("618.77", texts(R.id.recylerGridSellAt).get(6));
        // Launch alone must not start any other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gannSquareCalculatesEnteredPriceAndRejectsEmptyOrNoNumber() {
        start();
        ((TextView) activity.findViewById(R.id.etCmp)).setText("30");
        activity.findViewById(R.id.btnGann).performClick();
        idle();
        List<String> square = texts(R.id.recyclerGridView);
        assertEquals(49, square.size());
        assertEquals("39.06", square.get(0));   // 6.25²
        assertEquals("30.00", square.get(11));  // the price, between 5.375² and 5.5²
        assertEquals("16.00", square.get(24));  // centre 4²
        // Resistance opens with five heading cells; its values step the root 5.5 up by 0.125 each,
        // e.g. 5.625² = 31.64 and 6.125² = 37.52, while Support steps down from 5.25² = 27.56 to
        // 4.75² = 22.56.
        assertEquals(Arrays.asList("Resistance 1", "Resistance 2", "Resistance 3", "Resistance 4",
                "Resistance 5", "31.64", "33.06", "34.52", "36.00", "37.52"), texts(R.id.recylerGridResistance));
        assertEquals(Arrays.asList("27.56", "26.27", "25.00", "23.77", "22.56"),
                texts(R.id.recylerGridSupport).subList(5, 10));
        assertEquals(Arrays.asList("Buy At", "30.25", "31.62", "33.05", "34.50", "35.98", "37.50"),
                valuesWithHead(texts(R.id.recylerGridBuyAt)));
        assertEquals(Arrays.asList("Sell At", "28.89", "27.58", "26.28", "25.01", "23.78", "22.57"),
                valuesWithHead(texts(R.id.recylerGridSellAt)));

        ((TextView) activity.findViewById(R.id.etCmp)).setText("");
        // An empty field and a lone "." each give their own toast instead of a calculation.
        activity.findViewById(R.id.btnGann).performClick();
        idle();
        assertEquals("Currnet market price can not be empty.", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.etCmp)).setText(".");
        activity.findViewById(R.id.btnGann).performClick();
        idle();
        assertEquals("Current market price must be a number.", ShadowToast.getTextOfLatestToast());
        // Neither rejected input touches the grids, which still show the levels for 30.
        assertEquals("31.64", texts(R.id.recylerGridResistance).get(5));
        assertEquals("30.00", texts(R.id.recyclerGridView).get(11));
    }

    @Test
    public void drawerOpensEachPivotScreenWithDefaultLevels() {
        start();
        drawer("Classic Pivot");
        assertEquals("Classic Pivot", activity.getSupportActionBar().getTitle().toString());
        // With range 90, R1 = 2 × 643.33 − 590 = 696.67, S1 = 2 × 643.33 − 680 = 606.67, and R2
        // and S2 move PP by the full range.
        List<String> classic = texts(R.id.rvGridClassic);
        // PP = (high 680 + low 590 + close 660) / 3
        assertEquals(Arrays.asList("R4", "876.67", "R3", "786.67", "R2", "733.33", "R1", "696.67",
                "PP", "643.33", "S1", "606.67", "S2", "553.33", "S3", "516.67", "S4", "426.67"), classic);
        drawer("Camarilla Pivot");
        // Camarilla levels sit on the close 660 at 1.1 × 90 divided by 2, 4, 6 and 12, so R4 = 660
        // + 49.5 = 709.50 and R1 = 660 + 8.25 = 668.25.
        assertEquals(Arrays.asList("R4", "709.50", "R3", "684.75", "R2", "676.50", "R1", "668.25",
                "S1", "651.75", "S2", "643.50", "S3", "635.25", "S4", "610.50"), texts(R.id.rvGridCamarilla));
        drawer("DeMark Pivot");
        assertEquals(Arrays.asList("R2", "733.33", "R1", "696.67", "PP", "643.33", "S1", "606.67",
                "S2", "553.33"), texts(R.id.rvGridDenmark));
        drawer("Fibonacci Pivot");
        assertEquals("Fibonacci Pivot", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("R3", "733.33", "R2", "698.97", "R1", "677.71", "PP", "643.33",
                "S1", "608.95", "S2", "587.70", "S3", "553.33"), texts(R.id.rvGridFabonacci));
    }

    @Test
    public void editedOhlcIsStoredAndShownOnCalculator() {
        start();
        drawer("Classic Pivot");
        activity.findViewById(R.id.tvEditOHLC).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(OHLCActivity.class.getName(), edit.getComponent().getClassName());
        // Pause the caller, create the editor from the started intent, then stop the caller, so
        // both activities see the order a real switch gives them.
        controller.pause();
        ActivityController<OHLCActivity> ohlcController = Robolectric.buildActivity(OHLCActivity.class, edit).setup();
        OHLCActivity ohlc = ohlcController.get();
        controller.stop();
        idle();
        TextView error = ohlc.findViewById(R.id.tvError);

        // The blank high price is reported in tvError and as a toast.
        TradeCalcRulesTest.save(ohlc, "100", "", "90", "110");
        assertEquals("High price can not be empty.", error.getText().toString());
        assertEquals("High price can not be empty.", ShadowToast.getTextOfLatestToast());
        // A low of 90 above a high of 80 is refused; the reads that follow use the expected value
        // as their default, so they pass only if no new price was written.
        TradeCalcRulesTest.save(ohlc, "100", "80", "90", "75");
        assertEquals("Low Price can not be higher than High Price", error.getText().toString());
        assertEquals(620f, SharedPrefs.getFloat(ohlc, "open", 620f), 0f);
        assertEquals(680f, SharedPrefs.getFloat(ohlc, "high", 680f), 0f);

        TradeCalcRulesTest.save(ohlc, "100", "120", "90", "110");
        assertEquals("OHLC Price's update successfully.", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        // The default 0 here proves the key now holds the saved 120.
        assertEquals(120f, SharedPrefs.getFloat(ohlc, "high", 0f), 0f);

        // Back finishes the editor; the calculator is restarted and resumed before the editor is
        // stopped and destroyed, as on a real return.
        ohlc.onBackPressed();
        assertTrue(ohlc.isFinishing());
        ohlcController.pause();
        controller.restart().resume();
        ohlcController.stop().destroy();
        idle();
        assertEquals(Arrays.asList("Open: ", "100.0", "High: ", "120.0", "Low: ", "90.0", "Close: ", "110.0"),
                texts(R.id.recyclerViewOhlc));
        assertEquals("106.67", texts(R.id.rvGridClassic).get(9)); // PP = (120 + 90 + 110) / 3
        // Upper wick, body and lower wick are 10 each, so each takes a third of the candle.
        CandleView candle = activity.findViewById(R.id.candleView);
        List<Rect> parts = new ArrayList<>();
        // The Canvas subclass records each rectangle the candle draws instead of painting it, so
        // the test sees its three parts.
        candle.draw(new Canvas() {
            @Override
            public void drawRect(Rect r, Paint paint) {
                parts.add(new Rect(r));
            }
        });
        assertEquals(3, parts.size());
        for (Rect part : parts) {
            // A tolerance of 1 pixel covers rounding when the height does not divide by three.
            assertEquals(candle.getHeight() / 3f, part.height(), 1f);
        }
    }

    @Test
    public void drawerShareMoreAppsAndFeedbackReturnToShownScreen() {
        start();
        drawer("Camarilla Pivot");
        drawer("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.buildShareText(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertShowing(R.id.nav_camarilla, "Camarilla Pivot");

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Internet without the validated capability counts as offline, so More apps shows a dialog
        // and starts nothing.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        drawer("More apps");
        assertEquals("You are offline. Connect to the internet and try again.", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertShowing(R.id.nav_camarilla, "Camarilla Pivot");

        // With both capabilities set, More apps opens the store page for the developer.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        drawer("More apps");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(StoreUtils.getDeveloperUri(activity), store.getData());
        assertShowing(R.id.nav_camarilla, "Camarilla Pivot");

        drawer("Feedback");
        assertEquals("If you enjoy using 'TradeCalc'. Please take a moment to rate it.", dialogMessage());
        assertShowing(R.id.nav_camarilla, "Camarilla Pivot");
    }

    @Test
    public void backOnGannSquareLeavesOrAsksForReview() {
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With no stored counts, one back from the first screen leaves the app and leaves the
        // review count at 2.
        assertEquals(2, SharedPrefs.getInt(activity, "REVIEW_TO_ASK", 0));

        // Fifth count and third use: the back asks for a review instead of leaving.
        SharedPrefs.putInt(activity, "REVIEW_TO_ASK", 5);
        SharedPrefs.putInt(activity, "APP_IN_USE", 3);
        start();
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("If you enjoy using 'TradeCalc'. Please take a moment to rate it.", dialogMessage());
        // Asking resets the count to 1, and the next back leaves.
        assertEquals(1, SharedPrefs.getInt(activity, "REVIEW_TO_ASK", 0));
        // The calculator stays on screen behind the prompt, its entry still current.
        assertShowing(R.id.nav_gann_square, "Gann Square 9");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // ---- helpers ----

    private void assertShowing(int destination, String title) {
        // The navigation destination and the toolbar title are checked together, so a screen shown
        // under another entry's title fails.
        assertEquals(destination, activity.navController.getCurrentDestination().getId());
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
    }

    /**
     * Fails unless a dialog was shown and is still showing; android.R.id.message is the platform's
     * message view in an alert.
     */
    private static String dialogMessage() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Clicks the drawer entry showing the given title, as a finger on the open drawer would. */
    private void drawer(String title) {
        // find() returns the first label with exactly this text in depth-first order; the loop
        // then climbs to its nearest clickable ancestor, whose click is what the drawer reacts to.
        View label = find(activity.findActivityView(R.id.nav_view), title);
        View item = label;
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Matching is on the whole text, so "Share" does not match a longer label that contains
        // it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                // The first match in pre-order wins; later views with the same text are never
                // reached.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a RecyclerView shows, in adapter order. */
    private List<String> texts(int id) {
        RecyclerView grid = activity.findViewById(id);
        int count = grid.getAdapter().getItemCount();
        // Every adapter item must have a laid-out child, so a grid that shows only part of its
        // cells fails here instead of returning a short list.
        assertEquals("cells laid out in " + activity.getResources().getResourceEntryName(id),
                count, grid.getChildCount());
        String[] shown = new String[count];
        for (int i = 0; i < count; i++) {
            View child = grid.getChildAt(i);
            // Children are placed by their adapter position because their order in the group need
            // not follow the adapter.
            shown[grid.getChildAdapterPosition(child)] = ((TextView) child.findViewById(R.id.tvPriceView)).getText().toString();
        }
        return Arrays.asList(shown);
    }

    /** Head cell and the six values of a Buy At / Sell At grid (six headings, then six values). */
    private static List<String> valuesWithHead(List<String> cells) {
        // From a 12-cell grid such as Buy At this keeps cell 0 and cells 6 to 11, giving seven
        // items like "Buy At", "30.25", …, "37.50"; headings 1 to 5 are dropped.
        List<String> out = new ArrayList<>(cells.subList(6, 12));
        out.add(0, cells.get(0));
        return out;
    }
}
