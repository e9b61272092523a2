/*
 * Gives every screen the shared dialogs and helpers. Both reminder overloads end in one builder
 * that inflates the layout, wraps it with DialogUtils and wires confirm and cancel. The
 * customer-service dialog lists QQ numbers stored as one comma-separated setting. The progress
 * dialog is tracked in one field, so each show replaces it and each hide clears it.
 */
package com.bj.soft.hreader.app;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/** The screens' base: view lookup, the reminder dialog, the customer-service dialog, progress and toasts. */
public class QReaderBaseActivity extends FragmentActivity {
    /**
     * The one progress dialog this screen tracks; it is null when none is showing.
     */
    private Dialog progressDialog;

    public View findView(int id) {
        return findViewById(id);
    }

    /** A reminder with confirm and cancel; each button runs its listener, if any, then closes it. */
    public void showWxtsDialog(String msg, boolean cancelable, View.OnClickListener onConfirm,
                               View.OnClickListener onCancel) {
        showWxtsDialog(msg, cancelable, null, null, onConfirm, onCancel);
    }

    /** The same reminder, with a title over the message and the confirm button's text, when given. */
    public void showWxtsDialog(String msg, boolean cancelable, String title, String confirmText,
                               final View.OnClickListener onConfirm, final View.OnClickListener onCancel) {
        // A dialog on a finishing activity would open over a window that is going away, so nothing
        // is built.
        if (isFinishing()) {
            return;
        }
        View view = View.inflate(this, R.layout.hreader_dialog_wxts, null);
        TextView msgView = (TextView) view.findViewById(R.id.hreader_tv_show_msg);
        // With the title "Notice" and the message "Retry?" the text shows as two lines, title
        // first.
        msgView.setText(TextUtils.isEmpty(title) ? msg : title + "\n" + msg);
        Button confirm = (Button) view.findViewById(R.id.hreader_btn_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        final Dialog dialog = DialogUtils.createCustomDialog(this, view, cancelable, null);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a listener may open another
                // dialog or finish the screen.
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        });
        view.findViewById(R.id.hreader_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancel != null) {
                    onCancel.onClick(v);
                }
            }
        });
        dialog.show();
    }

    /** Customer service: the user's id and the QQ numbers of the config; a number opens its chat. */
    public void showKfDialog(String userId) {
        if (isFinishing()) {
            return;
        }
        View view = View.inflate(this, R.layout.hreader_kf_dialog, null);
        ((TextView) view.findViewById(R.id.tv_current_userid)).setText("ID: " + (userId == null ? "" : userId));
        // The setting holds the numbers joined with commas, in the form
        // MallImageCallback.startKefuLoad writes.
        String numbers = AppUtils.getString("kf_qq", "");
        final ArrayList<String> qqList = new ArrayList<String>();
        // Splitting an empty string would give one blank entry, so an empty setting leaves the
        // list empty instead.
        if (!TextUtils.isEmpty(numbers)) {
            qqList.addAll(Arrays.asList(numbers.split(",")));
        }
        ListView listView = (ListView) view.findViewById(R.id.lv);
        listView.setAdapter(new TitleListAdapter(this, qqList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    AppUtils.openQQChat(QReaderBaseActivity.this, qqList.get(position));
                } catch (Exception e) {
                    // A failure to open the chat shows a short toast instead of letting the
                    // exception escape.
                    showShort("QQ");
                }
            }
        });
        DialogUtils.createCustomDialog(this, view, true, null).show();
    }

    public void showProgressDialog(String msg) {
        // Any earlier dialog is closed first, so repeated calls never leave an untracked dialog on
        // screen.
        hideProgressDialog();
        if (isFinishing()) {
            return;
        }
        progressDialog = DialogUtils.createLoadingDialog(this, msg, false, null);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** The status bar follows the title bar: dark icons once it has scrolled "down", light otherwise. */
    public void handleStatus(String state) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if ("down".equals(state)) {
            // The light-status-bar flag gives dark icons. The OR and the AND-NOT change only that
            // bit and keep the window's other system UI flags.
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
