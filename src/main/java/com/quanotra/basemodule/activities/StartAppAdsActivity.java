package com.quanotra.basemodule.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.quanotra.basemodule.R;
import com.quanotra.basemodule.forceclose.ForceCloseHandler;
import com.quanotra.basemodule.n.AppUtils;

/**
 * Base activity that hosts the toolbar, drawer and navigation layout. It sends setContentView into
 * a content frame and pauses or resumes ads along with the activity. It also observes the whole
 * process lifecycle to track when the app is in the background.
 */
public abstract class StartAppAdsActivity extends LocationActivity implements LifecycleObserver,
        NavController.OnDestinationChangedListener {

    /**
     * These fields are static, so every instance of every subclass shares them. The ids start at
     * -1.
     */
    public static String adSessionTag;
    public static int fbBannerCode = -1;
    public static int navViewCode = -1;
    public static int fabCode = -1;
    public static int fbInterstitialCode = -1;
    public static int backgroundCode = -1;
    public static int statusCode = -1;
    public static int resultCode = -1;
    public static int admobBannerCode = -1;
    public static int admobInterstitialCode = -1;
    public static int admobNativeCode = -1;
    public static int drawerCode = -1;
    public static int topLayoutCode = -1;
    public int displayMode = 1;
    public boolean keepScreenOn;
    public NavController navController;
    protected FloatingActionButton fab;                 // floating action button
    protected ActionBarDrawerToggle drawerToggle;
    // drawer layout
    protected DrawerLayout drawerLayout;
    // navigation view inside the drawer
    protected NavigationView navigationView;
    protected AppBarConfiguration appBarConfig;
    protected int fallbackMode = 1;
    public String subtitle = "";
    // container for views placed on top
    protected FrameLayout topLayout;
    // container for views placed on bottom
    protected FrameLayout bottomLayout;
    // if activity is in background
    protected boolean inBackground;
    // if onResume() was already called
    protected boolean resumed;
    /**
     * The value 35 selects navigation_layout_variant_2 and leaves contentLayout null. It is read
     * in onCreate, so it must hold its final value before super.onCreate runs.
     */
    protected int layoutVariant = -1;
    // where the extra container is shown
    public ViewPosition viewPosition = ViewPosition.NONE;
    protected Toolbar toolbar;
    protected FrameLayout contentLayout;
    public boolean adsLoaded;
    public boolean adsShown;
    private Fragment currentFragment;

    /**
     * Add a view on bottom.
     *
     * @param newView     view that will be added
     * @param adsNextStep currently unused
     */
    protected View addViewBottom(View newView, boolean adsNextStep) {
        return attachView(bottomLayout, newView, ViewPosition.ON_BOTTOM, adsNextStep);
    }

    /**
     * Add a view on top.
     *
     * @param newView     view that will be added
     * @param adsNextStep currently unused
     */
    protected View addViewTop(View newView, boolean adsNextStep) {
        return attachView(topLayout, newView, ViewPosition.ON_TOP, adsNextStep);
    }

    /**
     * Replaces whatever the container held with the given view. It returns null and adds nothing
     * when either the view or the container is null.
     */
    private View attachView(ViewGroup container, View toAdd, ViewPosition placement, boolean adsNextStep) {
        // if view to add is empty log message and return
        if (toAdd == null) {
            AppUtils.logMessage(this, false, "AddingOnTop", "Adding on top view is null.");
            return null;
        }

        // if container is null, return
        if (container == null)
            return null;

        // remove all views from container
        container.removeAllViews();

        // if the view already has a parent ...
        if (toAdd.getParent() != null) {
            // remove the view from its parent
            ((ViewGroup) toAdd.getParent()).removeView(toAdd);
        }

        container.addView(toAdd);
        // runOnUiThread runs at once when already on the UI thread. Otherwise the redraw is posted
        // to it.
        runOnUiThread(() -> {
            container.postInvalidate();
            container.requestLayout();
        });

        return toAdd;
    }

    /**
     * This method is called after finishing an activity.
     */
    public void onBeforeFinish() {

    }

    /**
     * Bypasses the findViewById override, which only searches the content frame. Use this for the
     * drawer, the navigation view and the top or bottom containers.
     */
    public View findActivityView(int id) {
        return super.findViewById(id);
    }

    /**
     * Get current Interstitial Ad unit ID.
     */
    public abstract String getInterstitialAdId();

    /**
     * Get current Banner Ad unit ID.
     */
    public abstract String getBannerAdId();

    /**
     * Get current Native Ad unit ID.
     */
    public abstract String getNativeAdId();

    /**
     * Get current Rewarded Ad unit ID.
     */
    public abstract String getRewardedAdId();

    /**
     * Get the app name.
     */
    public abstract String getAppName();

    public void initializeAds() {
        AppUtils.initAds();
    }

    public void onAdsReady() {
    }

    /**
     * Setup toolbar, drawer and navigation controller.
     *
     * @param menuId               menu shown in the navigation view
     * @param graphId              navigation graph
     * @param userView             optional header view of the navigation view
     * @param topLevelDestinations top level destinations
     */
    protected void setupNavigation(int menuId, int graphId, View userView, int... topLevelDestinations) {

        // Like the fab below, the toolbar lies outside the content frame, so the whole activity is
        // searched.
        toolbar = (Toolbar) findActivityView(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        fab = super.findViewById(R.id.fab);
        fab.hide();
        drawerLayout = (DrawerLayout) findActivityView(R.id.drawer_layout);
        navigationView = (NavigationView) findActivityView(R.id.nav_view);

        if (userView != null) {
            navigationView.addHeaderView(userView);
        }
        navigationView.inflateMenu(menuId);

        // The given destinations count as top level, so no Up arrow is shown on them.
        appBarConfig = new AppBarConfiguration.Builder(topLevelDestinations)
                .setOpenableLayout(drawerLayout).build();
        // In the default layout this container is also contentLayout.
        navController = Navigation.findNavController(this, R.id.nav_fragment_container);
        navController.setGraph(graphId);
        navController.addOnDestinationChangedListener(this);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig);
        NavigationUI.setupWithNavController(navigationView, navController);
    }

    /**
     * Returns if activity is in background.
     */
    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * The view is inflated against contentLayout without attaching, so it gets the container's
     * layout params and loadLayout adds it. Inflation errors are logged, not thrown.
     */
    public void inflateLayout(int layoutId) {
        try {
            loadLayout(getLayoutInflater().inflate(layoutId, contentLayout, false));
        } catch (Exception e) {
            AppUtils.logMessage(this, true, "Error: adding on middle",
                    "Layout not find with layoutId, please check.");
        }
    }

    public void showAdBanner(int adBannerContainerId) {
        AppUtils.resumeAds();
    }

    public void hideAdBanner() {
        AppUtils.pauseAds();
    }

    protected void setBarBackground(int resourceColor) {
        if (toolbar != null) {
            toolbar.setBackgroundResource(resourceColor);
        } else {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setBackgroundDrawable(ContextCompat.getDrawable(this, resourceColor));
            }
        }
    }

    /**
     * Once contentLayout is set, only the content frame is searched. Views outside it need
     * findActivityView.
     */
    @Override
    public <T extends View> T findViewById(int id) {

        // if user didn't call setContentView, search the whole activity
        if (contentLayout == null)
            return super.findViewById(id);

        // if user did set content view, search inside the content view
        return contentLayout.findViewById(id);
    }

    @Override
    public void finish() {

        super.finish();

        onBeforeFinish();
    }

    /**
     * Does nothing when contentLayout is null, as in variant 35, so setContentView is then
     * ignored. Otherwise any previous content is replaced.
     */
    public void loadLayout(View view) {

        if (contentLayout == null)
            return;

        if (currentFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(currentFragment)
                    .commit();
        }
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        contentLayout.postInvalidate();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // a drawer toggle is not expected to be set
        if (drawerToggle != null) {
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super is used because this class's setContentView routes into contentLayout, which is
        // not found yet at this point.
        super.setContentView(layoutVariant == 35 ?
                R.layout.navigation_layout_variant_2 : R.layout.navigation_layout);

        topLayout = super.findViewById(R.id.top_layout);
        bottomLayout = super.findViewById(R.id.bottom_layout);

        // With variant 35, contentLayout stays null, so findViewById searches the whole activity.
        if (layoutVariant != 35)
            contentLayout = super.findViewById(R.id.nav_fragment_container);

        try {
            // Observes the process lifecycle, so inBackground reflects the whole app rather than
            // this activity. Registration failures are ignored.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (Exception ignored) {
        }

        // Replaces the process-wide default handler each time an activity is created. The last
        // created one wins.
        Thread.setDefaultUncaughtExceptionHandler(new ForceCloseHandler(this));

        // if should show on bottom ...
        if (viewPosition == ViewPosition.ON_BOTTOM)
            // show bottom layout
            bottomLayout.setVisibility(View.VISIBLE);
            // if should show on top ...
        else if (viewPosition == ViewPosition.ON_TOP)
            // show top layout
            topLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Runs when the whole app stops, not when just this activity does.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        inBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        inBackground = false;
    }

    @Override
    protected void onDestroy() {
        // The process lifecycle outlives this activity, so the observer registered in onCreate
        // goes with it.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with resumeAds in onResume.
        AppUtils.pauseAds();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);

        // a drawer toggle is not expected to be set
        if (drawerToggle != null) {
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // check if already resumed or not
        if (resumed == false)
            resumed = true;

        // resumed is always true here, so ads resume on every onResume.
        if (resumed)
            AppUtils.resumeAds();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Relies on appBarConfig, which is set in setupNavigation.
        NavController nc = Navigation.findNavController(this, R.id.nav_fragment_container);
        return NavigationUI.navigateUp(nc, appBarConfig)
                || super.onSupportNavigateUp();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into the content frame instead of replacing the whole window.
        inflateLayout(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        loadLayout(view);
    }

    /**
     * NONE adds nothing.
     */
    public void addViewAt(View newView, ViewPosition placement, boolean adsNextStep) {
        if (placement == ViewPosition.ON_TOP) {
            addViewTop(newView, adsNextStep);
        } else if (placement == ViewPosition.ON_BOTTOM) {
            addViewBottom(newView, adsNextStep);
        }
    }
}
