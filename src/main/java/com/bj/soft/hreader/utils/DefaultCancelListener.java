/*
 * Cancel listener that stores a TaskState reference and does nothing when the dialog is cancelled;
 * DialogUtils builds it with null.
 */
package com.bj.soft.hreader.utils;

import android.content.DialogInterface;

final class DefaultCancelListener implements DialogInterface.OnCancelListener {
    private TaskState source;
    DefaultCancelListener(TaskState source) {
        this.source = source;
    }
    @Override
    public final void onCancel(DialogInterface dialogInterface) {

    }
}
