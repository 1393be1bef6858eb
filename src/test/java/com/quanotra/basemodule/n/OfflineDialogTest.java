/*
 * Checks the connectivity gate in AppUtils. Under Robolectric's default network, showOfflineDialog
 * returns true and shows the "No connection" alert. Once the active network has INTERNET and
 * VALIDATED, isNetworkAvailable is true and showOfflineDialog returns false without a dialog. The
 * drawer's "more apps" item then passes the same check and starts a VIEW intent for StoreUtils'
 * developer page.
 */
package com.quanotra.basemodule.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.quanotra.HostTestBase;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.TradeCalcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class OfflineDialogTest extends HostTestBase {

    @Test
    public void offlineShowsTheDialogAndAValidatedNetworkOpensTheStore() {
        TradeCalcActivity app = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        idle();

        // Robolectric's default network has no INTERNET capability.
        assertTrue(AppUtils.showOfflineDialog(app));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("You are offline. Connect to the internet and try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // Resetting clears the recorded latest dialog, so the later null check proves the drawer
        // action showed no new one.
        ShadowDialog.reset();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both capabilities are added to the active network before the check, so the device now
        // counts as online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        assertTrue(AppUtils.isNetworkAvailable(app));
        // Online, the call shows nothing and returns false.
        assertFalse(AppUtils.showOfflineDialog(app));
        // "More apps" in the drawer goes through the same check and, online, opens the store.
        ((NavigationView) app.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_moreByNg, 0);
        idle();
        // Null here proves no dialog was shown since the reset.
        assertNull(ShadowDialog.getLatestDialog());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The intent's data must be exactly the developer page StoreUtils builds.
        assertEquals(StoreUtils.getDeveloperUri(app), store.getData());
    }
}
