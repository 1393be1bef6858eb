/*
 * Drives the library's other base activities through small subclasses declared at the end: an
 * AdColony screen with its banner on top, a splash screen and a native-ad list screen. It also
 * uses the app's calculator and OHLC screens to test the location prompt and the process-lifecycle
 * observer. Each test builds activities with Robolectric on the fresh state HostTestBase sets up.
 * It advances the main looper by exact amounts to reach timed steps. Results are read from static
 * codes on StartAppAdsActivity, shown dialogs, started intents, the fragment manager and AdColony
 * log lines.
 */
package com.quanotra.basemodule.activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.quanotra.HostTestBase;
import com.quanotra.basemodule.BaseIds;
import com.quanotra.basemodule.R;
import com.quanotra.basemodule.SplashScreenActivity;
import com.quanotra.basemodule.m.SimpleFragment;
import com.quanotra.basemodule.nativead.NativeAdvanceRecyleListMainActivity;
import com.quanotra.tradecalc.OHLCActivity;
import com.quanotra.tradecalc.TradeCalcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The library's other base activities, each through a small caller subclass. */
public class BaseAdActivitiesTest extends HostTestBase {

    /**
     * Counts the AdColony log lines for full-screen loads. That count is how these tests see how
     * many loads have happened so far.
     */
    private static long adColonyFullScreenLoads() {
        return ShadowLog.getLogsForTag("AdColony").stream().filter(l -> l.msg.equals("FullScr ads loaded")).count();
    }

    /**
     * Colony sets ON_TOP before setup, so its banner is expected in top_layout, and the banner
     * text ends with the zone id the subclass returns.
     */
    @Test
    public void adColonyBannerAndFullScreenWithLoadingDialog() {
        Colony activity = Robolectric.buildActivity(Colony.class).setup().get();
        idle();
        ViewGroup top = (ViewGroup) activity.findActivityView(R.id.top_layout);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("Ad banner-zone", ((TextView) top.getChildAt(0)).getText().toString());
        // One full-screen load has already happened during setup and the first idle.
        assertEquals(1, adColonyFullScreenLoads());

        activity.showAdBanner(2);
        Dialog loading = ShadowDialog.getLatestDialog();
        // idleFor(1999) runs everything due before the 2000 ms mark, so the progress dialog must
        // still be up. The extra 1 ms reaches the mark, the dialog closes and a second load
        // follows.
        idleFor(1999);
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        idleFor(1);
        assertFalse(loading.isShowing());
        // shown, closed, and the next one requested
        assertEquals(2, adColonyFullScreenLoads());
    }

    /**
     * HostTestBase leaves navViewCode and fabCode at -1, so the splash never sees all its codes
     * ready.
     */
    @Test
    public void splashFinishesAtItsSixthCheckWhenCodesNeverReady() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // checks 2 s apart from the resume: the fifth at 10 s, the sixth at 12 s
        idleFor(11_000);
        // By 11 s the banner and interstitial loads have set their codes to 1, yet the splash
        // stays open, so those two codes alone do not end it.
        assertEquals(1, StartAppAdsActivity.fbBannerCode);
        assertEquals(1, StartAppAdsActivity.fbInterstitialCode);
        assertFalse(splash.isFinishing());
        // Reaching 12 s runs the sixth check, which finishes the splash anyway.
        idleFor(1_000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashFinishesAtFirstCheckOnceCodesReportReady() {
        // the banner and interstitial loads set fbBannerCode and fbInterstitialCode to 1
        StartAppAdsActivity.navViewCode = 1;
        // With these two also at 1, all four codes read 1, so the first check at 2 s already
        // finishes the splash.
        StartAppAdsActivity.fabCode = 1;
        assertTrue(splashFinishedAfterFirstCheck());

        // Second route: with fbBannerCode, navViewCode and fabCode at 3 and resultCode at 1,
        // statusCode alone decides. A value of -1 keeps the splash open past its first check, and
        // 1 finishes it.
        for (int status : new int[]{-1, 1}) {
            StartAppAdsActivity.fbBannerCode = 3;
            StartAppAdsActivity.navViewCode = 3;
            StartAppAdsActivity.fabCode = 3;
            StartAppAdsActivity.statusCode = status;
            StartAppAdsActivity.resultCode = 1;
            assertEquals(status == 1, splashFinishedAfterFirstCheck());
        }
    }

    /**
     * Builds a new Splash and runs the looper to 2000 ms, the time of its first check. It reports
     * whether the splash is finishing by then.
     */
    private static boolean splashFinishedAfterFirstCheck() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleFor(2000);
        return splash.isFinishing();
    }

    /**
     * recreate destroys the activity and builds it again from saved state. The count staying at 1
     * shows that no second fragment is added next to the restored one.
     */
    @Test
    public void listScreenAddsItsFragmentOnce() {
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class).setup();
        assertEquals(1, simpleFragments(controller.get()));
        controller.recreate();
        assertEquals(1, simpleFragments(controller.get()));
    }

    /**
     * Besides counting, checks that the banner container exists and that every fragment is a
     * SimpleFragment whose view is a direct child of the fragment container.
     */
    private static int simpleFragments(ListScreen screen) {
        assertNotNull(screen.findViewById(BaseIds.BANNER_CONTAINER));
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            assertTrue(fragment instanceof SimpleFragment);
            assertSame(screen.findViewById(BaseIds.FRAGMENT_CONTAINER), fragment.requireView().getParent());
        }
        return fragments.size();
    }

    /**
     * With the permission denied, the calculator screen's first resume requests it with code 34.
     * The test then answers with a denial.
     */
    @Test
    public void firstResumeAsksForLocationAndADenialOffersTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        TradeCalcActivity first = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertEquals(34, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // Feeding back the denial makes the screen show a snackbar. Its Settings action opens this
        // app's details page, identified by a package: URI.
        first.onRequestPermissionsResult(34, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Clears activities started so far, so the next one started is the settings intent.
        shadowOf(first).clearNextStartedActivities();
        snackbarAction(first, "Settings").performClick();
        Intent settings = shadowOf(first).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Denied before: the next screen explains first, and its OK asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        // With the rationale flag set, the screen asks for nothing at resume, and a request with
        // code 34 follows only the click on OK.
        TradeCalcActivity next = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        assertNull(shadowOf(next).getLastRequestedPermission());
        snackbarAction(next, "OK").performClick();
        assertEquals(34, shadowOf(next).getLastRequestedPermission().requestCode);
    }

    /**
     * Waits 1000 ms so an earlier snackbar can leave, then finds the action view in the window. It
     * checks the action's label and returns the view for clicking.
     */
    private static View snackbarAction(Activity activity, String label) {
        idleFor(1000); // a message still shown elsewhere slides out first
        TextView action = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(label, action.getText().toString());
        return action;
    }

    /**
     * Each OHLC screen adds one observer to the process lifecycle, and destroying it must bring
     * the count back to where it started.
     */
    @Test
    public void destroyedScreenStopsObservingTheProcess() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int observers = process.getObserverCount();
        ActivityController<OHLCActivity> screen = Robolectric.buildActivity(OHLCActivity.class).setup();
        assertEquals(observers + 1, process.getObserverCount());
        screen.pause().stop().destroy();
        assertEquals(observers, process.getObserverCount());
    }

    /**
     * Minimal caller subclasses that return fixed ids and names and do nothing on navigation
     * changes.
     */
    public static class Colony extends AdColonyAdsActivity {
        @Override protected String getAppId() { return "app"; }
        @Override protected String getBannerZoneId() { return "banner-zone"; }
        @Override protected String getFullScreenZoneId() { return "full-zone"; }
        @Override public String getInterstitialAdId() { return "i"; }
        @Override public String getBannerAdId() { return "b"; }
        @Override public String getNativeAdId() { return "n"; }
        @Override public String getRewardedAdId() { return "r"; }
        @Override public String getAppName() { return "Colony"; }
        @Override public void onDestinationChanged(NavController c, NavDestination d, Bundle a) { }

        /**
         * viewPosition is set before super.onCreate so that it is already in place while the base
         * class builds the screen.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            viewPosition = ViewPosition.ON_TOP;
            super.onCreate(savedInstanceState);
        }
    }

    public static class Splash extends SplashScreenActivity {
        @Override public String getInterstitialAdId() { return "fb-banner"; }
        @Override public String getBannerAdId() { return "b"; }
        @Override public String getNativeAdId() { return "fb-interstitial"; }
        @Override public String getRewardedAdId() { return "r"; }
        @Override public String getAppName() { return "Splash"; }
        @Override public void onDestinationChanged(NavController c, NavDestination d, Bundle a) { }
    }

    /**
     * Uses the same id strings as Splash.
     */
    public static class ListScreen extends NativeAdvanceRecyleListMainActivity {
        @Override public String getInterstitialAdId() { return "fb-banner"; }
        @Override public String getBannerAdId() { return "b"; }
        @Override public String getNativeAdId() { return "fb-interstitial"; }
        @Override public String getRewardedAdId() { return "r"; }
        @Override public String getAppName() { return "List"; }
        @Override public void onDestinationChanged(NavController c, NavDestination d, Bundle a) { }
    }
}
