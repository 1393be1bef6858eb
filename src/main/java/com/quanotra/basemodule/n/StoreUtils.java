/*
 * Builds store links for this app, using BlackBerry App World on BlackBerry devices and Google
 * Play elsewhere. BlackBerry links use numeric IDs read from SharedPrefs, which default to -1 when
 * unset. Play links use the package name or a stored developer ID.
 */
package com.quanotra.basemodule.n;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.quanotra.basemodule.prefs.SharedPrefs;

public class StoreUtils {
    public static Uri getDeveloperUri(Context context) {

        Uri storeUri;

        // A missing BB_VENDOR_ID gives a vendor path ending in -1; on Play, a missing
        // PLAY_VENDOR_ID falls back to the default name.
        if (isBlackBerry()) {
            int vendorId = SharedPrefs.getInt(context, "BB_VENDOR_ID", -1);

            String uriQuery = "http://appworld.blackberry.com/webstore/vendor/" + vendorId;
            storeUri = Uri.parse(uriQuery);
        }
        else {
            String vendorId = SharedPrefs.getString(context, "PLAY_VENDOR_ID", "Example Developer");

            String uriQuery = "https://play.google.com/store/apps/developer?id=" + vendorId;
            storeUri = Uri.parse(uriQuery);
        }

        return storeUri;
    }

    public static Uri getAppContentUri(Context context) {
        Uri storeUri;

        if (isBlackBerry()) {
            // KEY_Free defaults to true, so when it is unset the ID comes from KEY_FREE_ID.
            boolean isFree = SharedPrefs.getBoolean(context, "KEY_Free", true);
            String prefId = isFree ? "KEY_FREE_ID" : "KEY_PAID_ID";
            int appId = SharedPrefs.getInt(context, prefId, -1);

            String uriQuery = "http://appworld.blackberry.com/webstore/content/" + appId;
            storeUri = Uri.parse(uriQuery);
        }
        else {
            String uriQuery = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            storeUri = Uri.parse(uriQuery);
        }

        return storeUri;
    }

    public static Uri getBlackBerryContentUri(Context context) {
        Uri storeUri;

        if (isBlackBerry()) {
            // On BlackBerry this reads the vendor ID and places it under the content path;
            // elsewhere it gives the same Play page as getAppContentUri.
            int vendorId = SharedPrefs.getInt(context, "BB_VENDOR_ID", -1);

            String uriQuery = "http://appworld.blackberry.com/webstore/content/" + vendorId;
            storeUri = Uri.parse(uriQuery);
        }
        else {
            String uriQuery = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            storeUri = Uri.parse(uriQuery);
        }

        return storeUri;
    }

    public static boolean isBlackBerry() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;

        // && binds tighter than ||, so the device counts either when the system is qnx and the
        // manufacturer is RIM, or when the brand is BlackBerry on its own.
        return System.getProperty("os.name").equals("qnx") && manufacturer.equalsIgnoreCase("RIM")
                || brand.equalsIgnoreCase("BlackBerry");
    }
}
