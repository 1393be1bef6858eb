package com.quanotra;

import android.Manifest;
import android.os.Looper;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.quanotra.basemodule.BaseAdApplication;
import com.quanotra.basemodule.activities.AdColonyAdsActivity;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.admobads.AdmobAppOpenMgr;
import com.quanotra.basemodule.fbads.FbBannerAd;
import com.quanotra.basemodule.fbads.InterstitialManager;
import com.quanotra.basemodule.log.LogStore;
import com.quanotra.basemodule.n.AdvertIdManager;
import com.quanotra.basemodule.prefs.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps the app's classes loaded from one test to the next, and the app keeps much of
 * its state in static fields. Each test starts from a fresh process state here, then does the
 * host's part of the start: the lifecycle-process provider.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void freshProcess() throws Exception {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        setStatic(SharedPrefs.class, "prefs", null);
        setStatic(SharedPrefs.class, "editor", null);
        setStatic(AdvertIdManager.class, "instance", null);
        AdvertIdManager.advertIds.clear();
        setStatic(FbBannerAd.class, "adView", null);
        setStatic(InterstitialManager.class, "interstitialAd", null);
        setStatic(AdColonyAdsActivity.class, "fullScreenRequest", null);
        setStatic(AdColonyAdsActivity.class, "fullScreenAd", null);
        setStatic(AdmobAppOpenMgr.class, "isShowingAd", false);
        LogStore.getEntries().clear();
        StartAppAdsActivity.adSessionTag = null;
        for (String code : new String[]{"fbBannerCode", "navViewCode", "fabCode", "fbInterstitialCode",
                "backgroundCode", "statusCode", "resultCode", "admobBannerCode", "admobInterstitialCode",
                "admobNativeCode", "drawerCode", "topLayoutCode"}) {
            setStatic(StartAppAdsActivity.class, code, -1);
        }
        // The process lifecycle starts over: no activity started, a new registry.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        set(owner, "mRegistry", new LifecycleRegistry(owner));
        // On a device the provider runs before Application.onCreate, where BaseAdApplication
        // registers its app-open manager; here the application is already created.
        owner.getLifecycle().addObserver(BaseAdApplication.getAppOpenManager());
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // A user who has granted location, so screens do not ask for it at their first resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void restoreHandler() {
        // StartAppAdsActivity installs ForceCloseHandler as the process-wide default.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper has due within the next millis. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
