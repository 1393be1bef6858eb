/*
 * Builds an AlertDialog inside a DialogFragment from title, message and button resource fields,
 * and gives subclasses a configureBuilder hook. Callers fill the fields through showWithText or
 * showWithResources, which then add the fragment through the activity's FragmentManager.
 * onCreateDialog reads those fields later, when the framework creates the dialog. Positive and
 * negative clicks dismiss the dialog and report the button to the shared callback, while the
 * neutral button only dismisses.
 */
package com.quanotra.basemodule.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanotra.basemodule.StringIds;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.basemodule.n.DialogHelper;

public abstract class CommonDialog extends DialogFragment {

    // Dialog content
    protected String message;
    protected String title;
    protected int titleResId;
    /**
     * Button resource ids: a value of 0 or -1 leaves that button out of the dialog.
     */
    protected int positiveTextResId = DEFAULT_POSITIVE_BUTTON_ID;
    protected int negativeTextResId = DEFAULT_NEGATIVE_BUTTON_ID;
    protected int neutralTextResId  = DEFAULT_NEUTRAL_BUTTON_ID;

    protected DialogCallback callback;
    protected Context context;

    /**
     * Gets which as DialogInterface.BUTTON_POSITIVE and passes it unchanged to the callback with
     * null info; the negative handler does the same with BUTTON_NEGATIVE.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        DialogHelper.dismissDialogInterface(dialog);
        if (callback != null) callback.onButtonClick(which, null);
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        DialogHelper.dismissDialogInterface(dialog);
        if (callback != null) callback.onButtonClick(which, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        // Runs after the title string is set, so a valid title resource id replaces any title
        // string.
        if ((titleResId != 0) && (titleResId != -1)) {
            builder.setTitle(titleResId);
        }

        // Runs after title and message are set and before any button is added.
        configureBuilder(builder);

        if ((positiveTextResId != 0) && (positiveTextResId != -1)) {
            builder.setPositiveButton(positiveTextResId, (dialog, which) -> onPositiveClick(dialog, which));
        }
        if ((negativeTextResId != 0) && (negativeTextResId != -1)) {
            builder.setNegativeButton(negativeTextResId, (dialog, which) -> onNegativeClick(dialog, which));
        }
        if ((neutralTextResId != 0) && (neutralTextResId != -1)) {
            // Neutral clicks only dismiss the dialog; the callback is not told.
            builder.setNeutralButton(neutralTextResId, (dialog, which) -> DialogHelper.dismissDialogInterface(dialog));
        }

        return builder.create();
    }

    public abstract void configureBuilder(AlertDialog.Builder builder);

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // context is only set by showWithText and must be an AppCompatActivity. A failing
            // cast, or a commit after the activity saved its state, is caught and logged instead
            // of thrown.
            if (!((AppCompatActivity) context).isFinishing()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commit();
            }
        } catch (Exception e) {
            AppUtils.logError(context, true, "Dialog", e);
        }
    }

    /**
     * title and message are string resource ids, resolved through the given context before
     * delegating.
     */
    public void showWithResources(Context context, int title, int message, DialogCallback callback) {
        String titleText = context.getText(title).toString();
        String messageText = context.getText(message).toString();
        showWithText(context, titleText, messageText, callback);
    }

    public void showWithText(Context context, String title, String message, DialogCallback callback) {
        this.context = context;
        // Null arguments keep whatever title or message the fields already hold.
        if (title != null) this.title = title;
        if (message != null) this.message = message;
        this.callback = callback;
        // The second argument is used as the theme.
        setStyle(STYLE_NORMAL, StringIds.appName);
        // The fields are assigned before this call so that onCreateDialog, run later by the
        // framework, sees them.
        show(((AppCompatActivity) context).getSupportFragmentManager(), "COMMON_DIALOG");
    }

    // Default values
    private static final int DEFAULT_POSITIVE_BUTTON_ID = android.R.string.ok;
    private static final int DEFAULT_NEGATIVE_BUTTON_ID = android.R.string.cancel;
    /**
     * By default -1 leaves the neutral button out.
     */
    private static final int DEFAULT_NEUTRAL_BUTTON_ID  = -1;
}
