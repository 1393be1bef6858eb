/*
 * Fetches the device's Google advertising ID through a lazily built singleton and keeps it for
 * later reads. The first getInstance call builds the instance and starts a background lookup,
 * whose result is stored in advertId on the main thread by onPostExecute. getAdvertId returns
 * whatever is stored, which stays null until a lookup succeeds, and it starts a new lookup when
 * none is running. The static advertIds list is filled when the instance is built, and
 * AppUtils.notifyIfTestDevice compares against it.
 */
package com.quanotra.basemodule.n;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.List;

public class AdvertIdManager {
    private static AdvertIdManager instance;
    private String advertId;

    public static final List<String> advertIds = new ArrayList<>();

    /**
     * Holds the context from the first getInstance call; every lookup and message uses it, and
     * contexts passed by later callers are ignored.
     */
    private Context context;

    public static AdvertIdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertIdManager(context);
            instance.advertIdTask.execute();
        }

        return instance;
    }

    private AdvertIdManager(Context context) {
        this.context = context;

        AdvertIdManager.advertIds.add("1d271103-ef03-4e84-a12f-f007495c5689");
        AdvertIdManager.advertIds.add("bd4e013c-935e-4d40-950a-c30a8917d9cf");
        AdvertIdManager.advertIds.add("f33ee556-92bd-4d9e-ac0a-503cbdc1cea0");
        AdvertIdManager.advertIds.add("f9acc85e-8c9e-4e89-a9fd-cdb1509f9d02");
    }

    private AsyncTask<Void, Void, String> advertIdTask = newAdvertIdTask();

    /**
     * A task runs only once, so each lookup gets a new one.
     */
    private AsyncTask<Void, Void, String> newAdvertIdTask() {
        return new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                }
                catch (Exception ex) {
                    AppUtils.logError(context, true, "AdvertError", ex);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String id) {
                if (id == null) return;

                AppUtils.logMessage(context, false, "AdvertId", id);

                AdvertIdManager.this.advertId = id;
            }
        };
    }

    public String getAdvertId() {
        if (instance.advertId == null || instance.advertId.isEmpty()) {
            // A PENDING task is run as it is, a FINISHED one is replaced first, and a RUNNING one
            // is left to finish.
            if(instance.advertIdTask.getStatus() != AsyncTask.Status.RUNNING) {
                try {
                    // A finished lookup that found nothing is tried again with a new task.
                    if (instance.advertIdTask.getStatus() == AsyncTask.Status.FINISHED)
                        instance.advertIdTask = instance.newAdvertIdTask();
                    instance.advertIdTask.execute();
                } catch (Exception ex) {
                    DialogHelper.showMessage(context, ex.getLocalizedMessage());
                }
            }
        }

        return this.advertId;
    }
}
