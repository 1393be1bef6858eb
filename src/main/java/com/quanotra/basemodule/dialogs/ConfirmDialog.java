/*
 * Dialog subclass that adds nothing to the builder. Its setButtons sets the positive and negative
 * ids and sets neutral to -1, which hides that button.
 */
package com.quanotra.basemodule.dialogs;

import androidx.appcompat.app.AlertDialog;

public class ConfirmDialog extends CommonDialog {

    public static ConfirmDialog create() {
        return new ConfirmDialog();
    }

    public ConfirmDialog setButtons(int positiveId, int negativeId, int neutralId) {
        this.positiveTextResId = positiveId;
        this.negativeTextResId = negativeId;
        neutralTextResId = -1;
        return this;
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
    }
}
