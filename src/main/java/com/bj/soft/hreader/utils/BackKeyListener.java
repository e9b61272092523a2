/*
 * Dialog key listener that consumes the back key's down event and cancels the dialog only when
 * built with dismissOnBack true. Any other key, and the back key's up event, returns false so
 * normal key handling goes on.
 */
package com.bj.soft.hreader.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    private boolean dismissOnBack;
    private Dialog dialog;
    BackKeyListener(boolean dismissOnBack, Dialog dialog) {
        this.dismissOnBack = dismissOnBack;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dismissOnBack) {
                this.dialog.cancel();
            }

            return true;
        } else {
            return false;
        }
    }
}
