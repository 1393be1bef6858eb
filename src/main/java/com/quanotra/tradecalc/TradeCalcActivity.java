/*
 * Main screen of the trade calculator. It has a navigation drawer with calculator entries and
 * three action entries: feedback, share and more apps. onCreate sets up navigation, hides the
 * feedback entry once isAskReview reports true, shows a full-screen ad and starts UpdateChecker.
 * onAttachedToWindow opens OHLCActivity when the stored open price is 0, and onStart sets the
 * app-open flag that AppMainActivity reads.
 */
package com.quanotra.tradecalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.quanotra.basemodule.prefs.ReviewTracker;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.updatechecker.UpdateChecker;
import com.quanotra.basemodule.n.DialogHelper;

public class TradeCalcActivity extends AppMainActivity {


    /**
     * Starts on the Gann square, the start destination, so back uses base handling until another
     * entry is chosen.
     */
    private int selectedNavId = R.id.nav_gann_square;

    /**
     * Records the selected entry for onBackPressed. Feedback, share and more-apps each call popBackStack() on
     * the controller first, then prompt, share or open the store.
     */
    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if (controller != null && controller.getCurrentDestination() != null) {
            int menuId = controller.getCurrentDestination().getId();
            selectedNavId = menuId;
            if (menuId == R.id.nav_feedback) {
                controller.popBackStack();
                DialogHelper.showRatePrompt(this);
            } else if (menuId == R.id.nav_share) {
                controller.popBackStack();
                shareApp();
            } else if (menuId == R.id.nav_moreByNg) {
                controller.popBackStack();
                super.openStore();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With nothing stored, the default 620 is read, so OHLCActivity opens only when exactly 0
        // was stored under "open".
        if (SharedPrefs.getFloat(this, "open", 620.00F) == 0.0F) {
            startActivity(new Intent(this, OHLCActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Base back handling runs only on the Gann square entry; the other entries go back to the
        // previous one. Popping the Gann square itself would leave no current destination behind a
        // review prompt.
        if (selectedNavId == R.id.nav_gann_square) {
            super.onBackPressed();
        } else {
            navController.popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        layoutVariant = 35;
        super.onCreate(savedInstanceState);

        ratingEnabled = true;
        reviewThreshold = 5;

        setupNavigation(R.menu.trade_menus, R.navigation.mobile_navigation,
                null, R.id.nav_gann_square, R.id.nav_classic,
                R.id.nav_camarilla, R.id.nav_denmark,
                R.id.nav_fibonacci, R.id.nav_share,
                R.id.nav_moreByNg, R.id.nav_feedback);
        // A null item from findItem throws on setVisible, and the runtime exception is ignored.
        if (ReviewTracker.isAskReview(this)) {
            try {
                MenuItem item = navigationView.getMenu().findItem(R.id.nav_feedback);
                item.setVisible(false);
            } catch (RuntimeException exc) {
            }
        }

        toolbar.setBackgroundResource(R.drawable.rect_button);
        setTitle(R.string.app_name);
        showFullScreenAd();
        UpdateChecker.checkUpdate(this, getAppName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onBeforeFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Set before super.onStart, so AppMainActivity.onStart sees it true on each start of this
        // screen and may show the frequency-limited app-open ad.
        SharedPrefs.putBoolean(this, "APP_OPEN_" + getLocalClassName(), true);
        super.onStart();
    }

}
