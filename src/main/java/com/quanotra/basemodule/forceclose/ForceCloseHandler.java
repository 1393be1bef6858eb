package com.quanotra.basemodule.forceclose;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Opens AnotherActivity with the stack trace of an uncaught exception, then ends the process.
 */
public class ForceCloseHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public ForceCloseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // The full trace, with the message and any causes.
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));

        // A new task, because the crashed one goes away with the process.
        Intent intent = new Intent(activity, AnotherActivity.class);
        intent.putExtra("error", stackTrace.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
