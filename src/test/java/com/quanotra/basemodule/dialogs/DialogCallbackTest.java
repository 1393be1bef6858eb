/*
 * Checks how OptionDialog and ConfirmDialog turn their three button ids into visible buttons, and
 * which clicks reach the callback. One activity hosts three dialogs in turn. Each is fetched
 * through latest(), one button is clicked, and every callback call appends its which code to the
 * shared clicks list. The last assertion checks the whole sequence gathered across the three
 * dialogs.
 */
package com.quanotra.basemodule.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quanotra.HostTestBase;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.TradeCalcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogCallbackTest extends HostTestBase {

    /**
     * Instance field shared by all three callbacks, so it holds the running order of which values
     * for the whole test.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Test
    public void buttonsReportThemselvesAndNeutralOnlyDismisses() {
        TradeCalcActivity app = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        idle();

        // With -1 for positive and negative, the test expects positive to read "OK" and negative
        // to be hidden. Clicking neutral must close the dialog without calling the callback, so
        // clicks stays empty.
        OptionDialog.create().setButtons(-1, -1, R.string.rate_negative)
                .showWithText(app, "Title", "Message", (which, info) -> clicks.add(which));
        AlertDialog option = latest();
        assertEquals("OK", option.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, option.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        option.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(option.isShowing());
        assertTrue(clicks.isEmpty());

        // Even with all three ids -1 the positive button exists, and clicking it adds
        // BUTTON_POSITIVE as the first entry in clicks.
        OptionDialog.create().setButtons(-1, -1, -1)
                .showWithText(app, "Title", "Message", (which, info) -> clicks.add(which));
        AlertDialog ok = latest();
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ok.isShowing());

        // ConfirmDialog gets three ids, yet the test expects no visible neutral button. Its
        // negative click adds BUTTON_NEGATIVE as the second entry.
        ConfirmDialog.create().setButtons(R.string.rate_positive, R.string.rate_negative, R.string.settings)
                .showWithText(app, "Title", "Message", (which, info) -> clicks.add(which));
        AlertDialog confirm = latest();
        assertEquals(View.GONE, confirm.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());

        // The order matters: positive from the second dialog, then negative from the third. The
        // neutral click on the first added nothing.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    /**
     * Idles first so a show requested just before has taken place, then casts the most recent
     * dialog to the appcompat AlertDialog and fails if it is not showing.
     */
    private static AlertDialog latest() {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
