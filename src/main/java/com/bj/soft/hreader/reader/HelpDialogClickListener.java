/*
 * Marks the reading help as shown in the settings, then dismisses the dialog this listener was
 * built with; the activity passed in is not kept.
 */
package com.bj.soft.hreader.reader;

import android.app.Dialog;
import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;

/** Closes the reading help; it is not shown again. */
final class HelpDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    HelpDialogClickListener(HReaderBookActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.setHelpShown(true);
        dialog.dismiss();
    }
}
