package com.quanotra.basemodule.dialogs;

public interface DialogCallback {
    /**
     * CommonDialog passes the DialogInterface button constant as buttonId and null as info.
     */
    void onButtonClick(int buttonId, Object info);
}
