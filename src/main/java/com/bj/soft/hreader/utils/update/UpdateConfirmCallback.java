/*
 * Callback invoked with the update dialog when its confirm button is clicked.
 */
package com.bj.soft.hreader.utils.update;

import android.app.Dialog;

public interface UpdateConfirmCallback {
    void onConfirm(Dialog dialog);
}
