/*
 * Receives the outcome of a chapter-list download started by QReaderJavascript.checkBookPayInfo.
 * It releases the book's bare-id entry in ActiveDownloads and reloads the list from storage. If
 * the list holds chapters it continues with checkUserAssert; otherwise it hides the progress
 * dialog, deletes the stored list and shows a toast.
 */
package com.bj.soft.hreader.bookstore;

import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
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
        AppUtils.log("devTest", "DownloadChapList bookId:" + bookId);
        ActiveDownloads.activeBookIds.remove(bookId);
        AppUtils.log("devTest", "DownloadChapList is:" + isOk);
        if (isOk) {
            QReaderChapListInfo chapListInfo = AppUtils.readChapList(bookId);
            if (AppUtils.hasChapters(chapListInfo)) {
                // showLoading is false because the progress dialog shown before this download is
                // still up.
                owner.checkUserAssert(mBookInfo, chapListInfo, mChapId, mLastOffSet, false);
            } else {
                owner.hideProgressDialog();
                // Deleting the unusable list means the next attempt finds no chapters and
                // downloads the list again instead of reading the bad copy.
                AppUtils.deleteChapList(bookId);
                Toast.makeText(owner.mActivity, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            owner.hideProgressDialog();
            AppUtils.deleteChapList(bookId);
            Toast.makeText(owner.mActivity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
