/*
 * Checks whether a newer build is listed on an update server and, if so, shows an update dialog.
 * checkUpdate posts startCheck to the UI thread of a StartAppAdsActivity. startCheck stops when
 * offline or when the SQLEXCE flag is set, and otherwise runs CheckUpdateTask, which loads or
 * creates the stored UpdateInfo row in a Room database and then compares, skips or fetches. A
 * fetch goes from requestUpdateInfo (a Volley GET) to applyUpdateInfo, which fills the row from
 * the JSON and calls compareVersion. SaveUpdateInfoTask writes the row back, and the SQLEXCE
 * preference, while set, stops later checks.
 */
package com.quanotra.basemodule.updatechecker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteFullException;
import android.os.AsyncTask;
import android.os.Build;

import androidx.room.Room;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.quanotra.basemodule.BaseAdApplication;
import com.quanotra.basemodule.activities.StartAppAdsActivity;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.basemodule.n.DateUtils;
import com.quanotra.basemodule.n.DialogHelper;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Makes the database decision off the UI thread. A non-null result means a server request is
     * due, and onPostExecute starts it on the UI thread.
     */
    private static class CheckUpdateTask extends AsyncTask<Void, Void, UpdateInfo> {

        private Context context;
        private String source;

        public CheckUpdateTask(Context context, String source) {
            this.context = context;
            this.source = source;
        }

        @Override
        protected UpdateInfo doInBackground(Void... params) {
            UpdateInfo updateInfo;
            AppDataBase db = null;
            try {

                // Each task builds its own handle on the "app-info" database, and the finally
                // block closes it on every path, including the early returns.
                db = Room.databaseBuilder(context, AppDataBase.class, "app-info").build();
                UpdateInfoDao updateInfoDao = db.updateInfoDao();
                updateInfo = updateInfoDao.getUpdateInfo();
                // First run: seeds the row with the installed version, a store page link built
                // from the package name, and checkedAt set to now. With daysBetween 0, the first
                // server request can come only 29 days later.
                if (updateInfo == null) {
                    updateInfo = new UpdateInfo();
                    updateInfo.source = source;
                    updateInfo.store = "Google Play Store";
                    updateInfo.version = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName;
                    updateInfo.versionCode =
                            String.valueOf(context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), 0).versionCode);
                    updateInfo.url =
                            "https://play.google.com/store/apps/details?id="
                                    + context.getApplicationInfo().packageName;
                    updateInfo.notified = false;
                    updateInfo.failed = false;
                    updateInfo.checkedAt = System.currentTimeMillis();
                    updateInfo.compareNeeded = false;
                    updateInfo.id = updateInfoDao.insert(updateInfo);
                }
                // A set compareNeeded means stored server data still awaits comparison. It is
                // compared here instead of fetched, and null is returned so no request follows.
                if (updateInfo.compareNeeded) {
                    compareVersion(context, updateInfo);
                    return null;
                }
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTimeInMillis(System.currentTimeMillis());
                Date currentDate = currentCal.getTime();

                currentCal.setTimeInMillis(updateInfo.checkedAt);
                Date lastCheckedAt = currentCal.getTime();

                // Example: a row last checked 30 days ago, with failed unset, gives 30 and is
                // marked and returned for a fetch. A row marked notified 3 days ago returns at
                // once.
                long daysBetween = DateUtils.daysBetween(lastCheckedAt, currentDate);
                // Fetching stamps notified and checkedAt together, so for the next 5 days each run
                // ends here without even the age log.
                if(updateInfo.notified && daysBetween < 5){
                    return null;
                }
                // Ask the server again only after 29 days since the last check
                if (daysBetween >= 29 && !updateInfo.failed) {
                    // Marked as notified and stamped before returning, so the pause counts from
                    // this request even when no answer is saved.
                    updateInfo.notified = true;
                    updateInfo.checkedAt = System.currentTimeMillis();
                    updateInfoDao.update(updateInfo);

                    // The returned row reaches onPostExecute, which queues the server request with
                    // it.
                    return updateInfo;
                } else {
                    // Too soon or already failed: only the age of the last check is logged, and
                    // nothing is stored.
                    AppUtils.logMessageAndStore(context, false,
                            "CheckUpdateLast", "Last update days before: " + daysBetween, false);
                }

            } catch (RuntimeException | PackageManager.NameNotFoundException e) {
                // A database or package lookup failure sets SQLEXCE. While it is set, startCheck
                // skips every later check and applyUpdateInfo skips its save.
                SharedPrefs.putBoolean(context, "SQLEXCE", true);
            } finally {
                if (db != null) db.close();
            }
            // Reached after the log branch or a caught exception; null tells onPostExecute to do
            // nothing.
            return null;
        }

        @Override
        protected void onPostExecute(UpdateInfo updateInfo) {
            if (updateInfo == null) {
                return;
            }
            // Runs on the UI thread, so the Volley request is queued from there.
            requestUpdateInfo(context, updateInfo, source);
        }
    }

    /**
     * Writes one row back by update on a background thread. Only params[0] is used, so callers
     * pass a single row. A full disk sets SQLEXCE, and other runtime errors are dropped, leaving
     * the row unsaved.
     */
    private static class SaveUpdateInfoTask extends AsyncTask<UpdateInfo, Void, Void>
    {
        private Context context;

        public SaveUpdateInfoTask(Context context){
            this.context = context;
        }

        @Override
        protected Void doInBackground(UpdateInfo... params) {

            AppDataBase db = null;
            try {
                db = Room.databaseBuilder(context, AppDataBase.class, "app-info").build();
                UpdateInfoDao updateInfoDao = db.updateInfoDao();

                updateInfoDao.update(params[0]);

            }   catch( SQLiteFullException e){
                SharedPrefs.putBoolean(context, "SQLEXCE", true);
            }   catch (RuntimeException ignored) {
            }   finally {
                if (db != null) db.close();
            }
            return null;
        }
    }

    /**
     * AsyncTask.execute is reached from the UI thread that checkUpdate posts to.
     */
    private static void startCheck(Context context, String source) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }

        if (SharedPrefs.getBoolean(context, "SQLEXCE", false)) {
            return;
        }

        new CheckUpdateTask(context, source).execute();
    }

    /**
     * The context must be a StartAppAdsActivity; otherwise the cast throws and the outer catch
     * only logs it. The inner catch logs failures of startCheck, which runs later on the UI
     * thread.
     */
    public static void checkUpdate(final Context context, final String source) {
        try {
            ((StartAppAdsActivity) context).runOnUiThread(() -> {
                try {
                    startCheck(context, source);
                }catch(Exception exc){
                    AppUtils.logMessage(context, true, "CheckUpdateE", exc.getLocalizedMessage());
                }
            });
        } catch (Exception exc){
            AppUtils.logMessage(context, true, "CheckUpdateE", exc.getLocalizedMessage());
        }
    }

    /**
     * Clears compareNeeded. It then saves the row and shows the update dialog when the stored
     * version name differs from the installed one or the stored code is higher; otherwise it only
     * saves. Example: stored "1.4"/14 against installed "1.4"/12 passes the name test and shows
     * the dialog because 14 > 12. A non-numeric versionCode throws in parseLong and ends the
     * method silently without saving.
     */
    private static void compareVersion(final Context context, final UpdateInfo updateInfo) {
        try {
            long storeCode = Long.parseLong(updateInfo.versionCode);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersion = pInfo.versionName;
            long appVersionCode;
            // getLongVersionCode exists from API 28; older releases read the int versionCode
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = pInfo.getLongVersionCode();
            } else {
                appVersionCode = pInfo.versionCode;
            }

            AppUtils.logMessageAndStore(context, true,
                    "UpdateInfo", "LV: " + appVersion
                            + ", LVC: " + appVersionCode +
                            " & AV: " + updateInfo.version
                            + ", AVC: " + updateInfo.versionCode, false);

            updateInfo.compareNeeded = false;

            if (!updateInfo.version.equals(appVersion)) {
                new SaveUpdateInfoTask(context).execute(updateInfo);
                DialogHelper.showUpdateDialog(context, updateInfo);
                return;
            }

            if (storeCode > appVersionCode) {
                new SaveUpdateInfoTask(context).execute(updateInfo);
                DialogHelper.showUpdateDialog(context, updateInfo);
                return;
            }

            updateInfo.compareNeeded = false;
            new SaveUpdateInfoTask(context).execute(updateInfo);

        } catch (Exception ignored) {
        }
    }

    /**
     * Any status other than "ok" (case ignored) only logs error_msg. On "ok" the row takes the
     * server's store, version, code and url, checkedAt becomes now and notified is cleared, and
     * compareVersion decides on the dialog. A missing key throws JSONException, which is logged
     * and ends the method without the final save.
     */
    private static void applyUpdateInfo(final Context context,
                                        final UpdateInfo updateInfo, final JSONObject object, String source) {
        try {
            if (!"ok".equalsIgnoreCase(object.getString("status"))) {
                AppUtils.logAndCheckAdvertId(context, "CheckUpdateE",
                        object.getString("error_msg"), true);
                return;
            }

            updateInfo.source = source;
            updateInfo.store = object.getString("appStore");
            updateInfo.version = object.getString("version");
            updateInfo.versionCode = object.getString("versionCode");
            updateInfo.url = object.getString("url");
            updateInfo.checkedAt = System.currentTimeMillis();
            updateInfo.notified = false;

            compareVersion(context, updateInfo);

        } catch (RuntimeException | JSONException e) {
            AppUtils.logError(context, true, "CheckUpdateE", e);
            return;
        }

        // compareVersion may already have queued a save; this second save is skipped while SQLEXCE
        // is set.
        if (SharedPrefs.getBoolean(context, "SQLEXCE", false)) {
            return;
        }

        new SaveUpdateInfoTask(context).execute(updateInfo);
    }

    private static void requestUpdateInfo(final Context context,
                                          final UpdateInfo updateInfo, String source) {
        String packageName = context.getPackageName();
        // The info file is named after the last segment of the package name
        String storeName = packageName.substring(packageName.lastIndexOf('.') + 1);
        // Example: a package whose last segment is tradecalc, with no stored UPDATE_SERVER, reads
        // tradecalc.json under /files/appinfo/ on the default base.
        String jsonUrl = SharedPrefs.getString(context, "UPDATE_SERVER", "https://updates.example") + "/files/appinfo/" + storeName + ".json";
        AppUtils.logMessageAndStore(context, false,
                "jsonUrl: ", jsonUrl, false);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, null,
                response -> {
                    AppUtils.logMessageAndStore(context, false, "CheckUpdate-3:"
                            + updateInfo.checkedAt, response.toString(), false);
                    applyUpdateInfo(context, updateInfo, response, source);
                }, error -> {
                    // A failed request marks the row failed and saves it. CheckUpdateTask fetches
                    // only while failed is unset.
                    updateInfo.failed = true;
                    new SaveUpdateInfoTask(context).execute(updateInfo);

                });

        try {
            // Queue errors are swallowed. The row was already saved as notified with a fresh
            // checkedAt, so the next fetch waits 29 days.
            BaseAdApplication.getRequestQueue().addToRequestQueue(jsonRequest, "CheckUpdate");
        } catch (RuntimeException exc){
        }
    }
}
