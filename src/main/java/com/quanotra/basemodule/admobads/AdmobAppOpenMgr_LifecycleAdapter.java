/*
 * Routes lifecycle events to AdmobAppOpenMgr. Only a non-onAny ON_START event reaches it, and it
 * calls onStart only when the optional MethodCallsLogger approves the call.
 */
package com.quanotra.basemodule.admobads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to {@link AdmobAppOpenMgr}.
 */
public class AdmobAppOpenMgr_LifecycleAdapter implements GeneratedAdapter {

    final AdmobAppOpenMgr mReceiver;

    AdmobAppOpenMgr_LifecycleAdapter(AdmobAppOpenMgr manager) {

        this.mReceiver = manager;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        // A null logger means every ON_START event calls onStart without an approval check.
        boolean hasLogger = logger != null;

        if (!onAny) {

            if (event == Lifecycle.Event.ON_START) {

                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.mReceiver.onStart();
                }
            }
        }
    }
}
