/*
 * Opens QReaderWebActivity at BookStoreUrls.vipOrderUrl when the bound view is clicked. The
 * clicked view is ignored, and empty strings fill the two remaining arguments.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;

final class OpenStoreWebClickListener implements View.OnClickListener{

    OpenStoreWebClickListener( HReaderBookActivity activity ){

        this.activity = activity ;
    }

    private HReaderBookActivity activity ;


    public final void onClick(View view) {
        QReaderWebActivity.starActivity(this.activity, BookStoreUrls.vipOrderUrl, "", "");
    }


}
