/*
 * Checks the crash path. After two log entries, an exception handed to the default uncaught
 * handler must kill the process and start AnotherActivity with FLAG_ACTIVITY_NEW_TASK. That
 * activity, built from the same intent, must show the stack trace with its cause, the logged lines
 * and a fixed title. Its send button must start a chooser around a mailto SENDTO whose text equals
 * the shown text.
 */
package com.quanotra.basemodule.forceclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.quanotra.HostTestBase;
import com.quanotra.basemodule.BaseIds;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.tradecalc.TradeCalcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

public class CrashReportTest extends HostTestBase {

    @Test
    public void uncaughtExceptionOpensCrashReportWithTraceAndLogAndMailsIt() {
        TradeCalcActivity app = Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
        idle();
        // The boolean picks the level: false logs as D and true as E, which the expected "D/Calc"
        // and "E/Net" lines reflect.
        AppUtils.logMessage(app, false, "Calc", "price set");
        AppUtils.logMessage(app, true, "Net", "lookup failed");

        // Calls the installed default handler directly on the test thread, relying on the
        // activity's setup to have installed it, so the test itself keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom", new ArithmeticException("inner")));

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AnotherActivity.class.getName(), started.getComponent().getClassName());
        // Checked with a bit mask because other flags may be set as well.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Building the report from the started intent hands it the crash text the handler put in
        // that intent.
        AnotherActivity report = Robolectric.buildActivity(AnotherActivity.class, started).setup().get();
        String text = ((TextView) report.findViewById(BaseIds.messageViewId)).getText().toString();
        assertTrue(text, text.startsWith("java.lang.IllegalStateException: boom\n"));
        assertTrue(text, text.contains("Caused by: java.lang.ArithmeticException: inner"));
        // The log lines come after the trace in logging order, each ending in a newline.
        assertTrue(text, text.contains("D/Calc: price set\nE/Net: lookup failed\n"));
        assertTrue(((TextView) report.findViewById(BaseIds.titleViewId)).getText().toString()
                .startsWith("Sorry, the app stopped unexpectedly"));

        report.findViewById(BaseIds.sendButtonId).performClick();
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail body must equal the text on screen character for character.
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
