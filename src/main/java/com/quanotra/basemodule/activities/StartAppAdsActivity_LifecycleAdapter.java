/*
 * Passes process lifecycle events to a StartAppAdsActivity. ON_START calls onMoveToForeground,
 * ON_STOP calls onMoveToBackground, and other events are ignored.
 */
package com.quanotra.basemodule.activities;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StartAppAdsActivity_LifecycleAdapter implements GeneratedAdapter {
    final StartAppAdsActivity mReceiver;

    StartAppAdsActivity_LifecycleAdapter(StartAppAdsActivity mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner,
            Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Catch-all calls return at once, since the receiver has no handler for them.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the method runs directly; with one, it runs only when approveCall
            // allows this name with call type 1.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }

            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                mReceiver.onMoveToBackground();
            }

            return;
        }
    }
}
