/*
 * Builds the app's two kinds of modal dialogs and shows toasts from any thread. Style, layout and
 * view ids are looked up by type and name through BookDownloader.getResourceId rather than R
 * constants. createCustomDialog wraps a view the caller supplies and lets the caller choose
 * whether it can be cancelled. createLoadingDialog inflates a progress layout with a message, and
 * the user cannot cancel it.
 */
package com.bj.soft.hreader.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bj.soft.hreader.download.BookDownloader;

public class DialogUtils {
    private Context context;
    public DialogUtils(Context context) {
        this.context = context;
    }
    /**
     * cancelOnBackKey sets both back-key and touch-outside cancelling. A cancel reaches only
     * DefaultCancelListener, which does nothing.
     */
    public static Dialog createCustomDialog(Activity activity, View mloading, boolean cancelOnBackKey, TaskState<?> callback) {
        // A short-lived instance whose only job is to hold the activity as its context.
        DialogUtils temp = new DialogUtils(activity);
        int style = BookDownloader.getResourceId(temp.context.getApplicationContext(), "style", "hreader_custom_confim_dialog");
        CustomDialog customDialog = new CustomDialog(temp.context, style);

        customDialog.addContentView(mloading,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        customDialog.setContentView(mloading);

        customDialog.setCancelable(cancelOnBackKey);

        customDialog.setCanceledOnTouchOutside(cancelOnBackKey);
        customDialog.setOnCancelListener(new DefaultCancelListener(null));

        return customDialog;
    }

    public static Dialog createLoadingDialog(Activity context, String message, boolean cancelOnBackKey, TaskState<?> callback) {
        int layout = BookDownloader.getResourceId(context.getApplicationContext(), "layout", "hreader_base_progress");
        View mloading = LayoutInflater.from(context).inflate(layout, null);
        // The inflated layout must contain a TextView with id alert_text_show_id. Otherwise
        // findViewById returns null and setText throws.
        TextView mTipTextView = (TextView) mloading.findViewById(
                BookDownloader.getResourceId(context.getApplicationContext(), "id", "alert_text_show_id"));

        mTipTextView.setText(message);

        int style = BookDownloader.getResourceId(context.getApplicationContext(), "style", "loading_dialog");
        Dialog mloadingDialog = new Dialog(context, style);

        mloadingDialog.setContentView(mloading);

        // The dialog cannot be cancelled, and BackKeyListener built with false also consumes
        // back-key presses, so only code can dismiss it.
        mloadingDialog.setCancelable(false);

        mloadingDialog.setCanceledOnTouchOutside(false);
        mloadingDialog.setOnCancelListener(new DialogCancelListener(null));
        mloadingDialog.setOnKeyListener(new BackKeyListener(false, mloadingDialog));

        return mloadingDialog;
    }
    public static void showToast(Activity context, String message, int duration) {
        if (context == null || message == null) {
            return;
        }
        // runOnUiThread runs the toast at once when already on the UI thread and posts it there
        // otherwise, so worker threads may call this.
        context.runOnUiThread(new ToastRunnable(context, message, duration));
    }
}
