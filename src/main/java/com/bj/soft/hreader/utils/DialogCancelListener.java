/*
 * Cancel listener that stores a TaskState reference and does nothing when the dialog is cancelled;
 * DialogUtils builds it with null.
 */
package com.bj.soft.hreader.utils;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private TaskState source;
    DialogCancelListener(TaskState source) {
        this.source = source;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {

    }
}
