/*
 * Update prompt that lists the new version's change log and, once the user confirms, switches its
 * layout to a progress display. Views are bound in onCreate, so setProgress only works after the
 * dialog has been shown. The confirm click hands the dialog to the UpdateConfirmCallback, which
 * starts the download or dismisses the dialog. UpdateHandler then feeds progress text through
 * setProgress and dismisses the dialog when the download ends.
 */
package com.bj.soft.hreader.utils.update;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.widget.FontView;

import java.util.ArrayList;
import java.util.Arrays;

public final class UpdateDialog extends AlertDialog implements View.OnClickListener {
    private ListView listView;
    private TextView confirmButton;
    private TextView updateButton;
    private TextView progressText;
    private RelativeLayout buttonLayout;
    private FontView iconView;
    private LinearLayout contentLayout;
    private TextView progressContainer;
    private ChangeLogAdapter adapter;
    private Version version;
    private UpdateConfirmCallback callback;
    public UpdateDialog(Context context, Version version, UpdateConfirmCallback callback) {
        super(context);
        this.version = version;
        this.callback = callback;
        this.requestWindowFeature(1);
        // Replaces the default window background with an empty BitmapDrawable.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * progress arrives as a percentage without the sign, so "50" shows as "50%".
     */
    public final void setProgress(String progress) {
        this.progressText.setText(progress + "%");
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the view id: onCreate binds confirmButton to R.id.cancel and updateButton
        // to R.id.confirm.
        int id = view.getId();
        if (id == R.id.cancel) {
            this.dismiss();
            if (this.callback != null) {
            }
        } else if (id == R.id.confirm) {
            // Switches to the progress view before calling back. The callback may still dismiss
            // the dialog when the SD card or the permissions are missing.
            this.iconView.setVisibility(View.GONE);
            this.buttonLayout.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.GONE);
            this.progressContainer.setVisibility(View.VISIBLE);
            if (this.callback != null) {
                this.callback.onConfirm(this);
            }
        }

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.update_dialog);
        this.listView = (ListView)this.findViewById(R.id.listview);
        this.confirmButton = (TextView)this.findViewById(R.id.cancel);
        this.updateButton = (TextView)this.findViewById(R.id.confirm);
        this.progressText = (TextView)this.findViewById(R.id.progress_text);
        this.buttonLayout = (RelativeLayout)this.findViewById(R.id.buttons);
        this.iconView = (FontView)this.findViewById(R.id.icon);
        this.contentLayout = (LinearLayout)this.findViewById(R.id.content_view);
        this.progressContainer = (TextView)this.findViewById(R.id.progress_container);
        ArrayList arrayList = new ArrayList();
        // Change-log entries are separated by "<abc>", so "a<abc>b" gives two rows. Null or empty
        // info shows one default line asking whether to update to the newest APK.
        if (!TextUtils.isEmpty(this.version.info)) {
            arrayList.addAll(Arrays.asList(this.version.info.split("<abc>")));
        } else {
            arrayList.add("检测到最新版本Apk，是否更新？");
        }

        this.adapter = new ChangeLogAdapter(this.getContext(), arrayList);
        this.listView.setAdapter(this.adapter);
        this.confirmButton.setOnClickListener(this);
        this.updateButton.setOnClickListener(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizing runs on focus, when the decor view has been laid out and has a height. Height is
        // capped at 60% of the screen only if the content reaches that much, while width is always
        // set to 80%. On a 1080x1920 screen the cap is 1152 pixels and the width 864.
        if (hasFocus) {
            Window window = this.getWindow();
            DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            if (window.getDecorView().getHeight() >= (int)((double)metrics.heightPixels * 0.6D)) {
                params.height = (int)((double)metrics.heightPixels * 0.6D);
            }

            params.width = (int)((double)metrics.widthPixels * 0.8D);
            window.setAttributes(params);
        }

    }
}
