/*
 * Finishes a chapter download started after a successful pay-status check. It always hides the
 * progress dialog and releases the book's _downloadChap entry in ActiveDownloads first, so a later
 * request for the same book is not blocked. It then opens the reader at the stored chapter and
 * offset, but only if the downloader reported success and the chapter file actually exists on
 * disk.
 */
package com.bj.soft.hreader.bookstore;

import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.reader.HReaderBookActivity;

import java.io.File;

class DownloadChap implements BooleanResultCallback {
    private QReaderBookInfo mBookInfo = null;
    private QReaderChapListInfo mChapListInfo = null;
    private int mChapId = 1;
    private int mLastOffSet = 0;

    final QReaderJavascript owner;

    public DownloadChap(QReaderJavascript owner, QReaderBookInfo book, QReaderChapListInfo chapListInfo, int chapId, int lastOffSet) {
        this.owner = owner;
        mBookInfo = book;
        mChapListInfo = chapListInfo;
        mChapId = chapId;
        mLastOffSet = lastOffSet;
    }

    @Override
    public void result(boolean isOk) {
        owner.hideProgressDialog();
        String bookId = mBookInfo.mBookId;
        ActiveDownloads.activeBookIds.remove(bookId + "_downloadChap");
        AppUtils.log("devTest", "DownloadChap success:" + isOk);
        AppUtils.log("devTest", "DownloadChap BOOKID:" + bookId);
        AppUtils.log("devTest", "DownloadChap CHAPID:" + mChapId);
        if (isOk) {
            String filePath = AppUtils.getChapterFile(bookId, mChapId + "");
            File file = new File(filePath);
            if (file.exists()) {
                // The chapter name is looked up by chapter id, not by list position; a missing
                // entry still launches the reader, with an empty name.
                QReaderChapInfo chapterInfo = mChapListInfo.getByChapterId(mChapId);
                String str = "";
                if (chapterInfo != null) {
                    str = chapterInfo.getChapName();
                }
                AppUtils.log("devTest", "chapName:" + str);
                // mLastOffSet is passed through unchanged, so the reader resumes at the saved
                // position, or at 0 when the start chapter came from the book info.
                HReaderBookActivity.launch(owner.mActivity, mBookInfo, bookId, mChapId, str, mLastOffSet);
            } else {
                Toast.makeText(owner.mActivity, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.mActivity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
