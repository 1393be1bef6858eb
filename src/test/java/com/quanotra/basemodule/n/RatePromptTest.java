/*
 * Follows the feedback prompt opened from the drawer. The item is visible at first. A negative
 * click closes the prompt, starts nothing and leaves ReviewTracker.isAskReview false. A positive
 * click starts a VIEW intent for the app's store page and sets the flag. An activity created after
 * that no longer shows the item, because the flag is read from the saved state when its menu is
 * set up.
 */
package com.quanotra.basemodule.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.quanotra.HostTestBase;
import com.quanotra.basemodule.prefs.ReviewTracker;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.TradeCalcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RatePromptTest extends HostTestBase {

    @Test
    public void feedbackPromptRatesOnPositiveAndIsThenHidden() {
        TradeCalcActivity app = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        idle();
        Menu drawer = ((NavigationView) app.findViewById(R.id.nav_view)).getMenu();
        // Visible on a fresh start, while the review flag is still unset.
        assertTrue(drawer.findItem(R.id.nav_feedback).isVisible());

        AlertDialog later = openPrompt(app, drawer);
        // Both the title and the message include the app name, TradeCalc.
        assertEquals("Rate TradeCalc", ((TextView) later.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("If you enjoy using 'TradeCalc'. Please take a moment to rate it.",
                ((TextView) later.findViewById(android.R.id.message)).getText().toString());
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(later.isShowing());
        // No started intent proves the negative button opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ReviewTracker.isAskReview(app));

        // The item can be used again, because the negative click left the flag unset.
        AlertDialog rate = openPrompt(app, drawer);
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page address is built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.quanotra.tradecalc", store.getDataString());
        assertTrue(ReviewTracker.isAskReview(app));

        // A new activity created after the flag is set hides the item. The first activity's menu
        // is not checked again.
        TradeCalcActivity next = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        assertFalse(((NavigationView) next.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_feedback).isVisible());
    }

    /**
     * Fires the drawer item, idles, and returns the latest dialog as an AlertDialog, failing if it
     * is not showing.
     */
    private static AlertDialog openPrompt(TradeCalcActivity app, Menu drawer) {
        drawer.performIdentifierAction(R.id.nav_feedback, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
