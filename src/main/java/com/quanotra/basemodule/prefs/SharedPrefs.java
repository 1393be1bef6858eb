/*
 * Static wrappers around one SharedPreferences file named after the application package. The file
 * is opened lazily on first use with a cached editor, and every put commits synchronously.
 */
package com.quanotra.basemodule.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class SharedPrefs implements Serializable {
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        initPrefs(context);
        return prefs.getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        initPrefs(context);
        return prefs.getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        initPrefs(context);
        return prefs.getInt(key, defValue);
    }

    /**
     * Returns the value from before the increment; for a missing key it stores def + 1 and returns
     * def.
     */
    public static int getAndIncrementInt(Context context, String key, int def) {
        initPrefs(context);
        int curr = prefs.getInt(key, def);
        putInt(context, key, curr + 1);
        return curr;
    }

    public static String getString(Context context, String key, String defValue) {
        initPrefs(context);
        return prefs.getString(key, defValue);
    }

    /**
     * The first caller's context decides the file, and later contexts are ignored once prefs is
     * cached. All puts reuse the single editor.
     */
    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        initPrefs(context);
        editor.putBoolean(key, value);
        // commit blocks until the write finishes, unlike apply.
        editor.commit();
    }

    public static void putFloat(Context context, String key, float value) {
        initPrefs(context);
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        initPrefs(context);
        editor.putInt(key, value);
        editor.commit();
    }
}
