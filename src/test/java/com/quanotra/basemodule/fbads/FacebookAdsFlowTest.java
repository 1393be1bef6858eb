/*
 * Drives FacebookAdsActivity through FbActivity, a subclass that starts its ads while being
 * created. The tests then check where the banner is placed, the timed loading dialog before an
 * interstitial, the every-Nth-call counter, and how ad errors set the status codes in
 * StartAppAdsActivity's static fields. Results are read through shared records rather than the ad
 * objects: interstitial loads are counted from exact lines in LogStore, and loading dialogs from
 * the ProgressDialogs Robolectric has recorded. Error and click callbacks are invoked directly,
 * with hand-made AdError values.
 */
package com.quanotra.basemodule.fbads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.quanotra.HostTestBase;
import com.quanotra.basemodule.R;
import com.quanotra.basemodule.activities.FacebookAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.activities.ViewPosition;
import com.quanotra.basemodule.log.LogStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;

/** FacebookAdsActivity as a caller subclasses it: banner via FbBannerAd, interstitial via InterstitialManager. */
public class FacebookAdsFlowTest extends HostTestBase {

    /**
     * Builds and sets up FbActivity, whose onCreate initializes and shows the ads, then idles so
     * any posted ad work has run before the test looks.
     */
    private static FbActivity start() {
        FbActivity activity = Robolectric.buildActivity(FbActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Treats the container's first child as the ad's TextView. An empty container gives a null
     * child and the call fails.
     */
    private static String text(ViewGroup container) {
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    /**
     * Counts only exact matches of the load line, so the result covers the initial load and each
     * reload after a show.
     */
    private static long interstitialLoads() {
        return LogStore.getLogs().stream().filter(l -> l.equals("D/FbAdFullScr: Facebook full screen ad loaded.")).count();
    }

    /**
     * Counts every ProgressDialog shown so far, dismissed ones included, so the value only grows
     * during a test.
     */
    private static long loadingDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    @Test
    public void bannerLoadsIntoChosenContainer() {
        FbActivity activity = start();
        ViewGroup bottom = (ViewGroup) activity.findActivityView(R.id.bottom_layout);
        // Code 1 follows a successful banner load. ViewPosition.ON_BOTTOM, set in onCreate, is why
        // the banner lands in bottom_layout.
        assertEquals(1, StartAppAdsActivity.fbBannerCode);
        assertEquals(1, bottom.getChildCount());
        assertEquals("Ad fb-banner", text(bottom));

        // Moving the banner empties bottom_layout, so one view is never in both containers.
        activity.banner().showInContainer(R.id.top_layout);
        assertEquals(0, bottom.getChildCount());
        assertEquals("Ad fb-banner", text((ViewGroup) activity.findActivityView(R.id.top_layout)));
    }

    @Test
    public void interstitialShowsAfterTwoSecondLoadingDialog() {
        FbActivity activity = start();
        // With 1 the interstitial is due on this call. A ProgressDialog appears first, and the ad
        // shows when it closes.
        activity.showAdBanner(1);
        Dialog loading = ShadowDialog.getLatestDialog();
        // At 1999 ms the dialog is still up and only the initial load is logged. One more
        // millisecond reaches 2000 ms, which closes it, shows the ad and triggers a reload.
        idleFor(1999);
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertEquals(1, interstitialLoads());
        idleFor(1);
        assertFalse(loading.isShowing());
        // shown, dismissed, and loaded again for the next time
        assertEquals(2, interstitialLoads());
    }

    @Test
    public void interstitialFrequencyCounter() {
        FbActivity activity = start();
        // dialogs[i] is the cumulative count of loading dialogs after call i. Each call is
        // followed by 2000 ms, so any dialog has closed before the next call.
        long[] dialogs = new long[6];
        for (int call = 0; call < 6; call++) {
            activity.showAdBanner(3);
            idleFor(2000);
            dialogs[call] = loadingDialogs();
        }
        // shown on the 3rd and the 6th call, each time loaded again afterwards
        assertArrayEquals(new long[]{0, 0, 1, 1, 1, 2}, dialogs);
        // One load at start plus one reload after each of the two shows gives 3.
        assertEquals(3, interstitialLoads());
    }

    @Test
    public void errorsEndingBlockedMapToThreeOthersToTwo() throws Exception {
        FbActivity activity = start();
        FbBannerAd banner = activity.banner();
        ViewGroup bottom = (ViewGroup) activity.findActivityView(R.id.bottom_layout);
        // The code follows the message text, not the error number. 1001 ending in "blocked" gives
        // 3, while 1002 with "blocked for now" does not end in "blocked" and gives 2.
        banner.onError(null, new AdError(1001, "No fill. Placement is blocked"));
        assertEquals(3, StartAppAdsActivity.fbBannerCode);
        banner.onError(null, new AdError(1002, "Placement is blocked for now"));
        assertEquals(2, StartAppAdsActivity.fbBannerCode);

        // After a failure (2) a click reloads the banner; once blocked (3) nothing does.
        TextView first = (TextView) bottom.getChildAt(0);
        // From code 2 a click reloads the banner. The code returns to 1, and the container holds a
        // new view with the same text.
        banner.onAdClicked(null);
        idle();
        assertEquals(1, StartAppAdsActivity.fbBannerCode);
        assertNotSame(first, bottom.getChildAt(0));
        assertEquals("Ad fb-banner", text(bottom));
        // "Application is blocked" ends in "blocked", so the code is 3. The following click
        // reloads nothing and leaves an empty text in the container.
        banner.onError(null, new AdError(1001, "Application is blocked"));
        banner.onAdClicked(null);
        idle();
        assertEquals(3, StartAppAdsActivity.fbBannerCode);
        assertEquals("", text(bottom));

        // The listener is a non-static inner class, so its only constructor parameter is the outer
        // InterstitialManager. Reflection with setAccessible is how the test reaches it from
        // outside.
        Constructor<?> type = Class.forName(InterstitialManager.class.getName() + "$InterstitialListener")
                .getDeclaredConstructor(InterstitialManager.class);
        type.setAccessible(true);
        InterstitialAdListener listener = (InterstitialAdListener) type.newInstance(activity.interstitials());
        // Same rule as the banner: "Server error" gives 2, and a message ending in "blocked" gives
        // 3.
        listener.onError(null, new AdError(2000, "Server error"));
        assertEquals(2, StartAppAdsActivity.fbInterstitialCode);
        listener.onError(null, new AdError(1001, "Placement is blocked"));
        assertEquals(3, StartAppAdsActivity.fbInterstitialCode);
        // With fbInterstitialCode at 3, a due call shows no loading dialog and adds no load beyond
        // the initial one.
        activity.showAdBanner(1);
        idleFor(2000);
        assertEquals(0, loadingDialogs());
        assertEquals(1, interstitialLoads());
    }

    /** A caller's screen on FacebookAdsActivity; it starts its ads as SplashScreenActivity does. */
    public static class FbActivity extends FacebookAdsActivity {
        /**
         * Fixed ids and name, so every ad and log lookup in these tests sees known values.
         */
        @Override public String getInterstitialAdId() { return "fb-banner"; }
        @Override public String getBannerAdId() { return "banner"; }
        @Override public String getNativeAdId() { return "fb-interstitial"; }
        @Override public String getRewardedAdId() { return "rewarded"; }
        @Override public String getAppName() { return "Fb"; }
        /**
         * Required by the base class; these tests perform no navigation.
         */
        @Override public void onDestinationChanged(NavController c, NavDestination d, Bundle a) { }

        /**
         * Package-private accessors exposing the base class's protected ad fields to the tests.
         */
        FbBannerAd banner() { return bannerAd; }
        InterstitialManager interstitials() { return interstitialAd; }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Assigned before super.onCreate so the value is already in place during the base
            // class's creation. The banner test expects bottom_layout.
            viewPosition = ViewPosition.ON_BOTTOM;
            super.onCreate(savedInstanceState);
            // Ads are initialized before onAdsReady asks them to load and show.
            initializeAds();
            onAdsReady();
        }
    }
}
