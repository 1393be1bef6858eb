/*
 * Shared dialog and toast helpers. The dismiss methods ignore null and any error thrown while
 * dismissing. The rate and update prompts build their text from string resources; their positive
 * button opens a store or download link and records through ReviewTracker that a review was asked.
 * showMessage logs every toast it shows to LogStore and needs an AppCompatActivity context.
 */
package com.quanotra.basemodule.n;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quanotra.basemodule.StringIds;
import com.quanotra.basemodule.prefs.ReviewTracker;
import com.quanotra.basemodule.dialogs.ConfirmDialog;
import com.quanotra.basemodule.dialogs.OptionDialog;
import com.quanotra.basemodule.updatechecker.UpdateInfo;

public class DialogHelper {
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        catch (Exception e) {
            // Ignored
        }
    }

    public static void dismissDialogInterface(DialogInterface dialog) {
        try {
            if (dialog != null) dialog.dismiss();
        }
        catch (Exception ex) {
            // Ignored
        }
    }

    /**
     * Joins the prefix, a space, the app name in single quotes, a period and a space, then the
     * suffix and a closing period. For example, prefix P, name N and suffix S give "P 'N'. S.".
     */
    public static String buildRateMessage(Context context) {
        String appName = (String) context.getResources().getText(StringIds.appName);
        StringBuilder msg = new StringBuilder()
                .append((String) context.getResources().getText(StringIds.rateMessagePrefix))
                .append(" '").append(appName).append("'. ")
                .append((String) context.getResources().getText(StringIds.rateMessageSuffix)).append(".");

        return msg.toString();
    }

    /**
     * Joins the prefix and the app name with one space.
     */
    public static String buildRateTitle(Context context) {
        String appName = (String) context.getResources().getText(StringIds.appName);
        StringBuilder title = new StringBuilder()
                .append((String) context.getResources().getText(StringIds.rateTitlePrefix))
                .append(" ").append(appName);

        return title.toString();
    }

    public static void showMessageRes(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }

    /**
     * Null or empty text is dropped before logging. The context is cast to AppCompatActivity, so
     * any other context type throws ClassCastException. Posting through runOnUiThread lets
     * background callers use this method.
     */
    public static void showMessage(Context context, String text) {
        if (text == null || text.isEmpty()) return;

        AppUtils.logMessage(context, false, "Bulls", text);

        AppCompatActivity activity = (AppCompatActivity) context;
        activity.runOnUiThread(
                () -> Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        );
    }

    /**
     * The dialog is not cancelable, so only a button closes it. The positive button opens this
     * app's store page from StoreUtils and sets the ask-review flag only if starting the activity
     * did not throw; any error becomes a toast.
     */
    public static void showRatePrompt(Context context) {
        ConfirmDialog dialog = ConfirmDialog.create().setButtons(StringIds.ratePositive, StringIds.rateNegative, -1);
        dialog.setCancelable(false);

        // The names cross over: msg holds the title and title holds the message. They are passed
        // in the same title-then-message order as in showUpdateDialog.
        String msg = buildRateTitle(context);
        String title = buildRateMessage(context);

        dialog.showWithText(context, msg, title, (which, data) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    Uri storeUri = StoreUtils.getAppContentUri(context);
                    Intent reviewIntent = new Intent(Intent.ACTION_VIEW, storeUri);
                    context.startActivity(reviewIntent);

                    ReviewTracker.setAskReview(context, true);
                }
                catch (Exception ex) {
                    showMessage(context, ex.getMessage());
                }
            }
        });
    }

    /**
     * The message is the prefix, the version in single quotes, then the suffix; version 2.1 gives
     * "P '2.1' S". The positive button opens info.url in a viewer and sets the same ask-review
     * flag as the rate prompt.
     */
    public static void showUpdateDialog(Context context, UpdateInfo info) {
        OptionDialog dialog = OptionDialog.create();
        dialog.setButtons(StringIds.updatePositive, StringIds.updateNegative, -1);
        dialog.setCancelable(false);

        String title = context.getString(StringIds.updateTitle);
        String message = context.getString(StringIds.updateMessagePrefix) + " '" + info.version + "' " + context.getString(StringIds.updateMessageSuffix);

        dialog.showWithText(context, title, message, (which, data) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    Uri storeUri = Uri.parse(info.url);
                    Intent reviewIntent = new Intent(Intent.ACTION_VIEW, storeUri);
                    context.startActivity(reviewIntent);

                    ReviewTracker.setAskReview(context, true);
                }
                catch (Exception ex) {
                    showMessage(context, ex.getMessage());
                }
            }
        });
    }
}
