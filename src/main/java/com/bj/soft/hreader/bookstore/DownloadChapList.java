package com.bj.soft.hreader.bookstore;

import android.widget.Toast;

import com.alipay.sdk.app.statistic.a;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;

class DownloadChapList implements BooleanResultCallback {
    private QReaderBookInfo mBookInfo = null;
    private int mChapId = 1;
    private int mLastOffSet = 0;

    final QReaderJavascript owner;

    public DownloadChapList(QReaderJavascript owner, QReaderBookInfo book, int chapId, int lastOffSet) {
        this.owner = owner;
        mBookInfo = book;
        mChapId = chapId;
        mLastOffSet = lastOffSet;
    }

    @Override
    public void result(boolean isOk) {
        String bookId = mBookInfo.mBookId;
        a.l("devTest", "DownloadChapList bookId:" + bookId);
        ActiveDownloads.activeBookIds.remove(bookId);
        a.l("devTest", "DownloadChapList is:" + isOk);
        if (isOk) {
            QReaderChapListInfo chapListInfo = a.p(bookId);
            if (a.a(chapListInfo)) {
                owner.checkUserAssert(mBookInfo, chapListInfo, mChapId, mLastOffSet, false);
            } else {
                owner.hideProgressDialog();
                a.q(bookId);
                Toast.makeText(owner.mActivity, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            owner.hideProgressDialog();
            a.q(bookId);
            Toast.makeText(owner.mActivity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
