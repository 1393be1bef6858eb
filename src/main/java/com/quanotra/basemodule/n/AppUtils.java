/*
 * Static helpers shared across the module: ad test-device and ad-code checks, density conversion,
 * signature hashing, network and keyboard checks, and logging. Logging writes both to Logcat, with
 * tags prefixed "Bulls-", and to LogStore, which feeds LogActivity's list. logError splits a stack
 * trace so that each frame goes to Logcat on its own line, while the whole trace becomes one
 * stored entry. notifyIfTestDevice reads the advertising ID from AdvertIdManager and shows a toast
 * only when that ID is in AdvertIdManager's list.
 */
package com.quanotra.basemodule.n;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.facebook.ads.AdSettings;
import com.quanotra.basemodule.StringIds;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.dialogs.OptionDialog;
import com.quanotra.basemodule.log.LogStore;
import com.quanotra.basemodule.log.db.LogEntry;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * Registers a fixed list of IDs with the Facebook Audience Network as test devices.
     */
    public static void addTestDevices() {
        List<String> testDevices = new ArrayList<>();
        testDevices.add("f382a99d-5994-47d5-8ca2-94a9343d7312");
        testDevices.add("aa8918d3-ff3f-4adf-be23-11a93aaf103e");
        testDevices.add("3685a975-9103-4b50-b5a6-3df3330913f2");
        testDevices.add("7a16c353-7cd8-4a32-97cc-86563c445c43");
        testDevices.add("3b340258-af08-4a38-b1a7-67009b884d03");
        testDevices.add("d276f6a6-5f88-4760-895f-3e427b778969");

        AdSettings.addTestDevices(testDevices);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline using float arithmetic. For example, 16 dp on
     * a 320 dpi screen gives 16 * 2.0 = 32 px, and on a 480 dpi screen gives 48 px.
     */
    public static float dpToPx(float dp, Context context) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return dp * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Returns the SHA-1 of the first signing certificate, Base64-encoded with default flags, which
     * end the text with a newline. It returns null when the package has no signatures or when any
     * step throws, and a failure is logged as a flagged entry.
     */
    public static String getSignatureHash(Context context) {
        Signature signature = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            if (info.signatures.length > 0) {
                signature = info.signatures[0];

                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signature.toByteArray());
                return new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }

        } catch (Exception ex) {
            logError(context, true, "HashKeyError", ex);
        }

        return null;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        // On API 23 and up, a network counts only if it has both the internet and the validated
        // capability. A null capability set returns false here without trying the older path; only
        // an exception falls through to it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Network net = connectivityManager.getActiveNetwork();
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(net);

                return nc != null
                        && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            catch (Exception ex) {
                // Fall back to the active network info
            }
        }

        // On the older path, only a WIFI or MOBILE network that is connected or connecting counts,
        // so other types such as ethernet return false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) return false;

        String networkTypeName = activeNetworkInfo.getTypeName();
        if (networkTypeName == null || networkTypeName.isEmpty()) return false;

        boolean wifi = networkTypeName.equalsIgnoreCase("WIFI") ? activeNetworkInfo.isConnectedOrConnecting() : false;
        boolean mobile = networkTypeName.equalsIgnoreCase("MOBILE") ? activeNetworkInfo.isConnectedOrConnecting() : false;

        return wifi || mobile;
    }

    public static void toggleKeyboard(Context context) {
        // Does nothing below API 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
            catch (Exception ex) {
                // Ignored
            }
        }
    }

    /**
     * The base activity has no ad network of its own, so there is nothing to start. Subclasses
     * that show ads override the hooks that call this.
     */
    public static void initAds() {
    }

    /**
     * Nothing to pause without an ad network; see initAds.
     */
    public static void pauseAds() {
    }

    /**
     * Nothing to resume without an ad network; see initAds.
     */
    public static void resumeAds() {
    }

    /**
     * Each ad set counts as enabled only when its StartAppAdsActivity code is exactly 2.
     */
    public static boolean isAdSetOneEnabled() {
        return StartAppAdsActivity.admobBannerCode == 2;
    }

    public static boolean isAdSetTwoEnabled() {
        return StartAppAdsActivity.admobInterstitialCode == 2;
    }

    public static boolean areAllAdSetsEnabled() {
        return StartAppAdsActivity.admobBannerCode == 2
                && StartAppAdsActivity.admobInterstitialCode == 2;
    }

    public static void logMessage(Context context, boolean isErrorMessage, String tag, String message) {
        logMessageAndStore(context, isErrorMessage, tag, message, true);
    }

    /**
     * Stores the entry first and then writes to Logcat; with doStore false, the text goes only to
     * Logcat.
     */
    public static void logMessageAndStore(Context context, boolean isErrorMessage, String tag, String message, boolean doStore) {
        if (doStore) {
            LogStore.addEntry(new LogEntry(tag, message, isErrorMessage));
        }

        try {
            if (isErrorMessage)
                Log.e("Bulls-" + tag, message);
            else
                Log.d("Bulls-" + tag, message);
        }
        catch (Exception ex) {
            // Ignored
        }
    }

    /**
     * Records only the stack frames, not the throwable's message. Each frame goes to Logcat as its
     * own line without being stored. Then one entry holds all frames, each followed by a newline,
     * so a three-frame trace gives three Logcat lines and one stored entry of three lines.
     */
    public static void logError(Context context, boolean isErrorMessage, String tag, Throwable throwable) {
        StackTraceElement[] elements = throwable.getStackTrace();
        StringBuilder message = new StringBuilder();
        for (StackTraceElement element : elements) {
            String entry = element.toString();
            logMessageAndStore(context, isErrorMessage, tag, entry, false);

            message.append(entry + "\n");
        }

        LogStore.addEntry(new LogEntry(tag, message.toString(), isErrorMessage));
    }

    /**
     * Returns true only when the device is offline and the dialog was shown; being online, or any
     * exception, gives false.
     */
    public static boolean showOfflineDialog(Context context) {
        try {
            boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);
            if (!isNetworkAvailable) {
                // Not online
                OptionDialog.create().showWithResources(
                        context
                        , StringIds.offlineTitle
                        , StringIds.offlineMessage
                        , null);

                return true;
            }
        }
        catch (Exception ex) {
            // Ignored
        }

        return false;
    }

    public static void logAndCheckAdvertId(Context context, String tag, String message, boolean isErrorMessage) {
        logMessage(context, isErrorMessage, tag, message);

        notifyIfTestDevice(context, tag, message);
    }

    public static void notifyIfTestDevice(Context context, String tag, String message) {
        String advertId = AdvertIdManager.getInstance(context).getAdvertId();

        boolean matchFound = false;

        // The comparison runs only when the list holds at least two IDs. A null advertising ID, as
        // before the first lookup ends, never matches.
        if (!AdvertIdManager.advertIds.isEmpty() && AdvertIdManager.advertIds.size() >= 2) {
            for (int i = 0; i < AdvertIdManager.advertIds.size(); i++) {
                if (advertId != null && advertId.equals(AdvertIdManager.advertIds.get(i))) {
                    matchFound = true;
                    break;
                }
            }
        }

        if (matchFound) {
            DialogHelper.showMessage(context, "Bulls-" + tag + ": " + message);
        }
    }
}
