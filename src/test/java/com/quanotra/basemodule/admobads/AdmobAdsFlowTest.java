/*
 * Runs the app's real calculator and OHLC screens under Robolectric and checks AdMob behaviour. It
 * covers where banner and native ads land and when the back interstitial and its loading dialog
 * appear. It also covers how often the app-open ad is asked for or shown, and how shared codes on
 * StartAppAdsActivity block loads. Empty unit ids are checked to fail with logged errors. Results
 * are read from view trees, shown ProgressDialogs, static codes, AdmobAppOpenMgr log lines and
 * LogStore, always on the fresh state HostTestBase prepares.
 */
package com.quanotra.basemodule.admobads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quanotra.HostTestBase;
import com.quanotra.basemodule.BaseAdApplication;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.log.LogStore;
import com.quanotra.tradecalc.AppMainActivity;
import com.quanotra.tradecalc.OHLCActivity;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.TradeCalcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


/** AdMob as TradeCalc uses it: banner, native ad, interstitial on back, app-open ad. */
public class AdmobAdsFlowTest extends HostTestBase {

    /**
     * Counts every ProgressDialog shown so far in the test, so the number only grows; tests
     * compare it with the number of interstitials expected.
     */
    private static long loadingDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    /** What AdmobAppOpenMgr has done so far: asked with none held ("Can not") or shown ("Will"). */
    private static String appOpen() {
        // Example: one line ending in " show ad." whose first word is Can, followed by one whose
        // first word is Will, gives "Can;Will;". With no such lines the result is the empty
        // string.
        return ShadowLog.getLogsForTag("AdmobAppOpenMgr").stream().filter(l -> l.msg.endsWith(" show ad."))
                .map(l -> l.msg.split(" ")[0]).reduce("", (a, b) -> a + b + ";");
    }

    /**
     * findActivityView looks the id up through the activity, and the cast assumes the view is a
     * ViewGroup.
     */
    private static ViewGroup view(StartAppAdsActivity activity, int id) {
        return (ViewGroup) activity.findActivityView(id);
    }

    /**
     * After setup and one idle, top_layout must be visible and hold one view. That view's text
     * starts with "Ad " followed by the id the screen returns from getInterstitialAdId.
     */
    @Test
    public void startPlacesBannerInTopContainer() {
        TradeCalcActivity activity = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        idle();
        ViewGroup top = view(activity, R.id.top_layout);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(1, top.getChildCount());
        String text = ((TextView) top.getChildAt(0)).getText().toString();
        assertTrue(text, text.startsWith("Ad " + activity.getInterstitialAdId()));
    }

    /**
     * After setup and one idle, admobNative holds exactly one NativeAdView. Its headline is "Ad "
     * followed by the screen's getRewardedAdId value.
     */
    @Test
    public void ohlcScreenPlacesNativeAd() {
        OHLCActivity activity = Robolectric.buildActivity(OHLCActivity.class).setup().get();
        idle();
        ViewGroup holder = view(activity, R.id.admobNative);
        assertEquals(1, holder.getChildCount());
        TextView headline = (TextView) ((NativeAdView) holder.getChildAt(0)).getHeadlineView();
        assertEquals("Ad " + activity.getRewardedAdId(), headline.getText().toString());
    }

    @Test
    public void backOnOhlcShowsInterstitialWithLoadingDialog() {
        OHLCActivity activity = Robolectric.buildActivity(OHLCActivity.class).setup().get();
        // The loading dialog is already up right after onBackPressed, before any looper work. idle
        // then sets the interstitial code to 1 and finishes the screen, and the dialog is closed
        // by the 2000 ms mark.
        activity.onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        idle();
        assertEquals(1, StartAppAdsActivity.admobInterstitialCode);
        assertTrue(activity.isFinishing());
        idleFor(2000);
        assertFalse(loading.isShowing());
    }

    @Test
    public void appOpenAdAskedForOnEverySecondStart() {
        String[] after = new String[4];
        // Each start is fully destroyed before the next. Start 1 neither asks nor holds an ad,
        // which gives the entry "false " with an empty log.
        for (int start = 0; start < 4; start++) {
            ActivityController<TradeCalcActivity> controller = Robolectric.buildActivity(TradeCalcActivity.class).setup();
            idle();
            after[start] = BaseAdApplication.getAppOpenManager().isAdAvailable() + " " + appOpen();
            controller.pause().stop().destroy();
        }
        // 2nd start: none held, so one is loaded; 4th start: the held one shows and the next loads
        assertArrayEquals(new String[]{"false ", "true Can;", "true Can;", "true Can;Will;"}, after);
    }

    @Test
    public void heldAppOpenAdShowsWhenAppReturnsFromBackground() {
        ActivityController<TradeCalcActivity> controller = Robolectric.buildActivity(TradeCalcActivity.class).setup();
        // Two trips to the background and back. On the first return nothing is held, so "Can" is
        // logged. On the second return, the ad loaded in the meantime shows and "Will" is logged.
        for (int i = 0; i < 2; i++) {
            idle();
            controller.pause().stop();
            idleFor(700); // ProcessLifecycleOwner's delayed stop
            assertTrue(controller.get().isInBackground());
            controller.restart().resume();
            idle();
            assertFalse(controller.get().isInBackground());
        }
        assertEquals("Can;Will;", appOpen());
    }

    @Test
    public void appOpenAdLoadsForScreenBackFromOhlcEntry() {
        // Steps the two screens in the order Android uses going forward to OHLC and back. Forward,
        // main pauses, OHLC starts and main stops. On back, OHLC pauses, main restarts and
        // resumes, and only then is OHLC stopped and destroyed.
        ActivityController<TradeCalcActivity> main = Robolectric.buildActivity(TradeCalcActivity.class).setup();
        main.pause();
        ActivityController<OHLCActivity> ohlc = Robolectric.buildActivity(OHLCActivity.class).setup();
        main.stop();
        // Back on the entry screen: the calculator resumes before the entry screen is destroyed.
        ohlc.pause();
        main.restart().resume();
        ohlc.stop().destroy();
        // After that order, an explicit loadAd must still end with an ad held once the looper has
        // run.
        BaseAdApplication.getAppOpenManager().loadAd();
        idle();
        assertTrue(BaseAdApplication.getAppOpenManager().isAdAvailable());
    }

    @Test
    public void everyNCounters() {
        // OHLC screen, back: an interstitial on the 1st and the 5th back
        long[] dialogs = new long[5];
        // A new OHLC screen on every pass. Because loadingDialogs counts across passes, a rise
        // only at the 5th back means interstitials on backs 1 and 5.
        for (int back = 0; back < 5; back++) {
            Robolectric.buildActivity(OHLCActivity.class).setup().get().onBackPressed();
            idle();
            dialogs[back] = loadingDialogs();
        }
        assertArrayEquals(new long[]{1, 1, 1, 1, 2}, dialogs);

        // an app-open frequency below 1 never shows (and never divides by zero)
        BaseAdApplication.getAppOpenManager().showAdWithFrequency(0);
        assertEquals("", appOpen());
    }

    @Test
    public void sharedCodesZeroTwoThreeBlockAdmobLoads() {
        // Each of 0, 2 and 3 in all three AdMob codes stops the banner, native and interstitial
        // loads alike. loadingDialogs spans the whole test, so its expected 0 also proves that no
        // earlier pass showed a dialog.
        for (int code : new int[]{0, 2, 3}) {
            StartAppAdsActivity.admobBannerCode = code;
            StartAppAdsActivity.admobNativeCode = code;
            StartAppAdsActivity.admobInterstitialCode = code;
            TradeCalcActivity main = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
            OHLCActivity ohlc = Robolectric.buildActivity(OHLCActivity.class).setup().get();
            ohlc.onBackPressed();
            idle();
            assertEquals("banner " + code, 0, view(main, R.id.top_layout).getChildCount());
            assertEquals("native " + code, 0, view(ohlc, R.id.admobNative).getChildCount());
            assertEquals("interstitial " + code, 0, loadingDialogs());
        }
    }

    @Test
    public void emptyAdIdsFailWithoutCrash() {
        EmptyIds activity = Robolectric.buildActivity(EmptyIds.class).setup().get();
        idle();
        FrameLayout holder = new FrameLayout(activity);
        activity.showNativeAd(holder);
        activity.showAdBanner(1);
        idle();
        idleFor(2000);

        assertEquals(2, StartAppAdsActivity.admobBannerCode);
        assertEquals(2, StartAppAdsActivity.admobInterstitialCode);
        assertEquals(0, view(activity, R.id.top_layout).getChildCount());
        assertEquals(0, holder.getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String log = String.join("\n", LogStore.getLogs());
        assertTrue(log, log.contains("E/AdmobAdBanner: BannerAd-Invalid request error code: 1"));
        assertTrue(log, log.contains("E/AdmobFullScr: FS-Invalid request error code: 1"));
        assertTrue(log, log.contains("E/AdmobNative: domain: com.google.android.gms.ads, code: 1"));
    }

    /** The app's screen with empty ad unit ids, starting its banner as TradeCalcActivity does. */
    public static class EmptyIds extends AppMainActivity {
        @Override public String getInterstitialAdId() { return ""; }
        @Override public String getNativeAdId() { return ""; }
        @Override public String getRewardedAdId() { return ""; }
        @Override public void onDestinationChanged(NavController c, NavDestination d, Bundle a) { }

        /**
         * Calling showFullScreenAd right after super.onCreate starts the interstitial during
         * setup, so its failure is already recorded when the test checks.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            showFullScreenAd();
        }
    }
}
