/*
 * Applies one page of books returned for MoreActivity, using loadType 0 for a refresh and any
 * other value for a load-more. A refresh replaces the list and picks the list or empty view. A
 * load-more appends, and turns further loading off when a short page arrives.
 */
package com.bj.soft.hreader.app.home.page.mall.more;

import android.view.View;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.bean.QReaderBookInfo;

import java.util.ArrayList;

final class BookListResultCallback implements BookListCallback {
    private MoreActivity activity;
    private int loadType;

    BookListResultCallback(MoreActivity activity, int type) {
        this.activity = activity;
        this.loadType = type;
    }

    @Override
    public final void result(ArrayList<QReaderBookInfo> s) {
        if (s == null)
            s = new ArrayList<>();

        // On refresh, end the spinner and re-enable load-more, which an earlier short page may
        // have turned off. Old rows are dropped before the new page is appended below.
        if (loadType == 0) {
            activity.refreshLayout.finishRefresh(true);
            activity.refreshLayout.setEnableLoadmore(true);
            activity.bookList.clear();

            if (s.size() > 0) {
                activity.bookListView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.bookListView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // A page shorter than pageSize marks the end of the data. For example, with pageSize
            // 10, receiving 7 books disables load-more and shows the no-more-data toast.
            if (s.size() < activity.pageSize) {
                activity.refreshLayout.setEnableLoadmore(false);
                activity.showShort("无更多数据");
            }

            activity.refreshLayout.finishLoadmore();
        }

        // This runs for both branches: after a refresh the cleared list receives page 1, and after
        // a load-more the new books follow the existing rows.
        activity.bookList.addAll(s);
        activity.adapter.notifyDataSetChanged();
    }
}
