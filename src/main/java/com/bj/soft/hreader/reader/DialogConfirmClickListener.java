package com.bj.soft.hreader.reader;

import android.app.Dialog;
import android.view.View;

import com.bj.soft.hreader.utils.AppUtils;

final class DialogConfirmClickListener implements View.OnClickListener {

    DialogConfirmClickListener( HReaderBookActivity activity ,Dialog dialog ){
        this.activity = activity ;
        this.dialog = dialog ;
    }

    private HReaderBookActivity activity ;
    private Dialog dialog ;


    public final void onClick(View view) {
        // setReaderConfirmed(true) runs on every click. The reset and reload run only while the dialog is still
        // showing, so a second click does nothing more.
        AppUtils.setReaderConfirmed(true);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            activity.pageRenderer.reset();
            activity.refreshPages();
        }

    }

}
