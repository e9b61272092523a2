/*
 * Replaces the fragment's loading dialog with a new one showing the given message; any exception
 * is printed instead of thrown.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.utils.DialogUtils;

final class ShowDialogTask implements Runnable {
    private BaseFragment activity;
    private String message;

    ShowDialogTask(BaseFragment act, String content) {
        activity = act;
        message = content;
    }

    @Override
    public final void run() {
        try {
            // The earlier dialog is dismissed first so the field holds only one loading dialog.
            activity.dismissDialog();
            activity.dialog = DialogUtils.createLoadingDialog(activity.activity, message, false, null);
            // The dialog is shown only while the host activity exists and is not finishing.
            if (activity.dialog != null && activity.activity != null && !activity.activity.isFinishing()) {
                activity.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
