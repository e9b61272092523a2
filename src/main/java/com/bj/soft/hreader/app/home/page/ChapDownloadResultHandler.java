/*
 * Handles the end of a single chapter download. It closes the progress dialog and frees the
 * chapter-download key in ActiveDownloads. When the download succeeded and the chapter file is on
 * disk, it opens the reader at that chapter; otherwise it shows a toast. ChapPayResultHandler
 * creates it after adding the same key and starting the download.
 */
package com.bj.soft.hreader.app.home.page;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.AppUtils;

import java.io.File;

final class ChapDownloadResultHandler implements BooleanResultCallback {

    private FmBookshelf fragment;
    private QReaderBookInfo bookInfo = null;
    private QReaderChapListInfo chapList = null;
    private int chapId = 1;
    private int flag = 0;

    public ChapDownloadResultHandler(FmBookshelf fragment, QReaderBookInfo bookInfo,
                                     QReaderChapListInfo chapList, int chapId, int flag) {
        this.fragment = fragment;
        this.bookInfo = bookInfo;
        this.chapList = chapList;
        this.chapId = chapId;
        this.flag = flag;
    }

    @Override
    public final void result(boolean is) {
        fragment.dismissDialog();
        String bookId = bookInfo.mBookId;
        // Must match the key ChapPayResultHandler added: book "123" gives "123_downloadChap".
        // Removing it lets the same book request a chapter again and frees one of the 10 download
        // slots.
        String key = bookId + "_downloadChap";
        ActiveDownloads.activeBookIds.remove(key);
        com.bj.soft.hreader.utils.AppUtils
                .log("readerTest", "DownloadChap success:" + is);
        AppUtils.log("readerTest", "DownloadChap BOOKID:"
                + bookId);
        com.bj.soft.hreader.utils.AppUtils
                .log("readerTest", "DownloadChap CHAPID:" + chapId);
        if (is) {
            String filePath = AppUtils.getChapterFile(bookId, chapId + "");
            File file = new File(filePath);
            // The success flag alone is not enough; the reader opens only if the expected chapter
            // file exists.
            if (file.exists()) {
                String chapName = "";
                // The chapter name stays an empty string when the chapter id is not in the list.
                QReaderChapInfo chapInfo = chapList.getByChapterId(chapId);
                if (chapInfo != null) {
                    chapName = chapInfo.getChapName();
                }
                AppUtils.log("readerTest","chapName:" + chapName);
                // flag is passed from the caller to the reader activity unchanged.
                HReaderBookActivity.launch(fragment.activity, bookInfo, bookId, chapId, chapName, flag);
            } else {
                fragment.showToast("");
            }
        } else {
            fragment.showToast("");
        }
    }
}
