/*
 * Closes the fragment's loading dialog if it is showing and clears the field, printing any
 * exception instead of throwing it.
 */
package com.bj.soft.hreader.app.home.page;

final class DismissDialogTask implements Runnable {
    private BaseFragment activity;

    DismissDialogTask(BaseFragment act) {
        activity = act;
    }

    @Override
    public final void run() {
        try {
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
                // The field is cleared only when a showing dialog was dismissed, so a hidden
                // dialog stays referenced.
                activity.dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
