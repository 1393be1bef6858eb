/*
 * Checks the drawer's share item and StoreUtils' store links. Sharing must start a chooser around
 * a plain-text SEND whose text equals buildShareText, with a fixed start and an end holding the
 * app's details link. getDeveloperUri must use a default developer id until the PLAY_VENDOR_ID
 * preference is written, and read that value afterwards.
 */
package com.quanotra.basemodule.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.quanotra.HostTestBase;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.TradeCalcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareAndStoreTest extends HostTestBase {

    /**
     * Expected both at the end of the share text and from getAppContentUri.
     */
    private static final String DETAILS = "https://play.google.com/store/apps/details?id=com.quanotra.tradecalc";

    @Test
    public void drawerShareSendsShareTextAndStoreLinksPointAtThisApp() {
        TradeCalcActivity app = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        idle();
        ((NavigationView) app.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_share, 0);
        idle();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(app.buildShareText(), text);
        assertTrue(text, text.startsWith("Try this app\nI have been using '"));
        // Only the fixed start and end are checked; the app name between the quotes is not.
        assertTrue(text, text.endsWith("'.\n\nIt is free and easy to use.\n\nGet it here:\n" + DETAILS));

        assertEquals(DETAILS, StoreUtils.getAppContentUri(app).toString());
        // Without PLAY_VENDOR_ID the default id is inserted as it is, space included, with no
        // encoding.
        assertEquals("https://play.google.com/store/apps/developer?id=Example Developer",
                StoreUtils.getDeveloperUri(app).toString());
        // SharedPrefs' file: named after the package.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("PLAY_VENDOR_ID", "Quanotra").commit();
        assertEquals("https://play.google.com/store/apps/developer?id=Quanotra",
                StoreUtils.getDeveloperUri(app).toString());
    }
}
