/*
 * Opens the book detail screen for a tapped row in MoreActivity. It reads the book from the
 * activity's shared bookList at the tapped position.
 */
package com.bj.soft.hreader.app.home.page.mall.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;

final class BookItemClickListener implements AdapterView.OnItemClickListener {

    private MoreActivity activity;

    BookItemClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bookList directly, matching the BookAdapter that MoreActivity builds
        // over that same list.
        QReaderBookInfo bookInfo = activity.bookList.get(position);
        // Rows whose book id is null or empty are ignored, and nothing opens.
        if (!TextUtils.isEmpty(bookInfo.mBookId)) {
            BookInfoActivity.starActivity(activity, bookInfo.mBookId, "", "1", "", bookInfo.mBookName);
        }
    }
}
