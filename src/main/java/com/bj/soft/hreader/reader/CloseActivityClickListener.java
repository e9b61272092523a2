/*
 * Finishes the reading activity when the bound view is clicked. It keeps no other state.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {

    CloseActivityClickListener( HReaderBookActivity activity ){

        this.activity = activity ;
    }

    private HReaderBookActivity activity ;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
