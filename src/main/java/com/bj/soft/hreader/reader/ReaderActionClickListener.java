/*
 * On click, calls dismissTitlePopup and then dismissAllPopups on the reading activity. It does
 * nothing else and ignores the clicked view.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

final class ReaderActionClickListener implements View.OnClickListener {

    ReaderActionClickListener( HReaderBookActivity activity){
        this.activity = activity ;
    }

    private HReaderBookActivity activity ;

    public final void onClick(View view) {
        this.activity.dismissTitlePopup();
        this.activity.dismissAllPopups();
    }

}
