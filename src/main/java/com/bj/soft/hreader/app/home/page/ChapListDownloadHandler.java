/*
 * Handles the end of a chapter-list download for one book. It frees the book's entry in
 * ActiveDownloads. If the list downloaded and has chapters, it asks the fragment to open the
 * requested chapter. Otherwise it closes the dialog, deletes the stored list and shows a toast.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.utils.AppUtils;

/**
 * <p>章节列表下载回调</p>
 * **/
final class ChapListDownloadHandler implements BooleanResultCallback {

    private FmBookshelf fragment;
    private QReaderBookInfo bookInfo = null;
    private int chapIndex = 1;
    private int chapFlag = 0;

    public ChapListDownloadHandler(FmBookshelf fragment, QReaderBookInfo bookInfo, int chapIndex, int chapFlag) {
        this.fragment = fragment;
        this.bookInfo = bookInfo;
        this.chapIndex = chapIndex;
        this.chapFlag = chapFlag;
    }

    @Override
    public final void result(boolean is) {
        String bookId = bookInfo.mBookId;
        AppUtils.log("readerTest", "DownloadChapList bookId:" + bookId);
        // Chapter-list downloads are keyed by the bare book id, unlike chapter downloads, which
        // add the "_downloadChap" suffix.
        ActiveDownloads.activeBookIds.remove(bookId);
        AppUtils.log("readerTest", "DownloadChapList is:" + is);
        if (is) {
            QReaderChapListInfo chapList = AppUtils.readChapList(bookId);
            boolean flag = AppUtils.hasChapters(chapList);
            if (flag) {
                // The dialog is not closed here; openChapterQuietly continues the open flow.
                fragment.openChapterQuietly(bookInfo, chapList, chapIndex, chapFlag, false);
            } else {
            	fragment.dismissDialog();
                // The stored list is deleted in both failure branches, whether the download failed
                // or the list had no chapters.
                AppUtils.deleteChapList(bookId);
                fragment.showToast("");
            }
        } else {
            fragment.dismissDialog();
            AppUtils.deleteChapList(bookId);
            fragment.showToast("");
        }
    }
}
