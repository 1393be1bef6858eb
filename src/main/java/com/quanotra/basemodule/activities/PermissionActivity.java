/*
 * A base activity that passes every permission result, with itself, to c.d.a.a_2.a instead of
 * calling AppCompatActivity's own handler.
 */
package com.quanotra.basemodule.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

class PermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        c.d.a.a_2.a(this, requestCode, permissions, grantResults);
    }
}
