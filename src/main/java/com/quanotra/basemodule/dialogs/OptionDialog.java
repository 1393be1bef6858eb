/*
 * Dialog subclass that adds nothing to the builder.
 */
package com.quanotra.basemodule.dialogs;

import androidx.appcompat.app.AlertDialog;

public class OptionDialog extends CommonDialog {

    public static OptionDialog create() {
        return new OptionDialog();
    }

    public CommonDialog setButtons(int positiveId, int negativeId, int neutralId) {
        // A positive id of -1 falls back to the platform OK string, so it still shows a button.
        // Negative and neutral take the given ids, where -1 hides them.
        this.positiveTextResId = (positiveId == -1) ? android.R.string.ok : positiveId;
        this.negativeTextResId = negativeId;
        this.neutralTextResId = neutralId;
        return this;
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
    }
}
