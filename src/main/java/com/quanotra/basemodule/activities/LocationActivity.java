/*
 * Asks for fine location permission and keeps the last known coordinates in static fields shared
 * by every instance. onStart marks the activity started, and the first onResume after that checks
 * the permission once. Without the permission, a request with code 34 is made, with a snackbar
 * explanation first when the system advises a rationale. onRequestPermissionsResult handles that
 * code, and a denial offers a snackbar that opens the app's system settings. onSaveInstanceState
 * and onCreate carry the update flag, last location and time string across recreation, and
 * onPause, onStop and onDestroy each call stopLocationUpdates.
 */
package com.quanotra.basemodule.activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.snackbar.Snackbar;

import com.quanotra.basemodule.R;

class LocationActivity extends PermissionActivity {
    private static final String TAG = LocationActivity.class.getSimpleName();

    /**
     * These are static, so every instance and subclass shares them; they stay 0.0 until
     * updateLocation reads a non-null location.
     */
    protected static double latitude;
    protected static double longitude;
    /**
     * Restoring saved state in onCreate overwrites this for all instances, since the field is
     * static.
     */
    protected static Location lastLocation;

    /**
     * Cleared when the user cancels the location settings request. While false,
     * stopLocationUpdates returns at once and a granted permission starts nothing.
     */
    protected boolean requestingLocationUpdates = false;
    private FusedLocationProviderClient locationClient;
    private SettingsClient locationSettingsClient;
    private String lastUpdatedTime = "";

    /**
     * Makes the check in onResume run once per instance; it is not saved, so a recreated activity
     * checks again.
     */
    private boolean locationCheckDone;
    /**
     * Set in onStart and never reset, so onResume does nothing until the first onStart.
     */
    private boolean isStarted;
    private boolean locationSettingsDenied;

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void openAppSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app opens the settings screen on its details page; the view
        // argument is not read.
        Uri uri = Uri.fromParts("package",
                getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void requestLocationPermission() {
        // True when the system advises explaining the request, typically after an earlier denial;
        // the system dialog then waits for the snackbar button.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showPermissionMessage(R.string.permission_denied_explanation, android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 34 must match the check in onRequestPermissionsResult, or the result
                    // goes to the parent class instead.
                    ActivityCompat.requestPermissions(LocationActivity.this,
                            new String[]{ACCESS_FINE_LOCATION},
                            34);
                }
            });
        } else {
            Log.i(TAG, "Requesting permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{ACCESS_FINE_LOCATION},
                    34);
        }
    }

    /**
     * Shows the message for a few seconds with a button that runs the listener.
     */
    private void showPermissionMessage(int titleId, int actionId, View.OnClickListener listener) {
        Snackbar.make(getWindow().findViewById(android.R.id.content), titleId, Snackbar.LENGTH_LONG)
                .setAction(actionId, listener).show();
    }

    private void startLocationUpdates() {
        // location client is not expected to be set
        if (locationClient != null) {
            throw null;
        }
    }

    private void stopLocationUpdates() {
        // This runs from onPause, onStop and onDestroy, and returns at once unless updates were
        // requested.
        if (!requestingLocationUpdates) {
            return;
        }
        // settings client is not expected to be set
        if (locationSettingsClient != null) {
            throw null;
        }
    }

    private void updateLocation() {
        // A null location leaves the previous coordinates in place.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes are ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.i(TAG, "User agreed to make required location settings changes.");
                    break;
                case RESULT_CANCELED:
                    Log.i(TAG, "User chose not to make required location settings changes.");
                    // Cancelling turns updates off and records the refusal, then copies whatever
                    // location is already known.
                    requestingLocationUpdates = false;
                    locationSettingsDenied = true;
                    updateLocation();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState kept, e.g. after a rotation.
        if (savedInstanceState != null) {
            requestingLocationUpdates = savedInstanceState.getBoolean("requesting-location-updates");
            lastLocation = savedInstanceState.getParcelable("location");
            lastUpdatedTime = savedInstanceState.getString("last-updated-time-string");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == 34) {
            // An empty result array means the dialog was dismissed, and no message is shown. Only
            // the first entry is read below, because each request asks for one permission.
            if (grantResults.length <= 0) {
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestingLocationUpdates) {
                    Log.i(TAG, "Permission granted, updates requested, starting location updates");
                    startLocationUpdates();
                }
            } else {
                // A denial offers a button leading to the app's system settings, where the
                // permission can still be granted.
                showPermissionMessage(R.string.permission_denied_explanation, R.string.settings,
                        view -> openAppSettings(view));
            }
        } else {
            // Other request codes go to PermissionActivity's handler.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopLocationUpdates();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isStarted)
            return;

        // Later resumes return here, so the permission is requested at most once per instance.
        if (locationCheckDone)
            return;

        locationCheckDone = true;

        // With permission but no updates requested, nothing starts. Without permission, a request
        // is made whatever requestingLocationUpdates holds.
        if (requestingLocationUpdates && hasLocationPermission()) {
            startLocationUpdates();
        } else if (!hasLocationPermission()) {
            requestLocationPermission();
        }

        // This runs even while a permission request is pending, copying whatever lastLocation
        // holds now.
        updateLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate restores.
        outState.putBoolean("requesting-location-updates", requestingLocationUpdates);
        // lastLocation may be null; it is saved as null, and onCreate then restores null.
        outState.putParcelable("location", lastLocation);
        outState.putString("last-updated-time-string", lastUpdatedTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
    }
}
