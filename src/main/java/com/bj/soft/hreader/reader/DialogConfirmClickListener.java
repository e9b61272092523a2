package com.bj.soft.hreader.reader;

import android.app.Dialog;
import android.view.View;

import com.alipay.sdk.app.statistic.a;

final class DialogConfirmClickListener implements View.OnClickListener {

    DialogConfirmClickListener( HReaderBookActivity activity ,Dialog dialog ){
        this.activity = activity ;
        this.dialog = dialog ;
    }

    private HReaderBookActivity activity ;
    private Dialog dialog ;


    public final void onClick(View view) {
        // a.e(true) runs on every click. The reset and reload run only while the dialog is still
        // showing, so a second click does nothing more.
        a.e(true);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            activity.pageRenderer.reset();
            activity.refreshPages();
        }

    }

}
