/*
 * Handles the server's answer on whether a chapter picked from the list may be read. A failed
 * request, a status other than 0, or a download address that can't be made out each hide the
 * progress dialog and show a toast. A nonzero status also opens the purchase page for that book
 * and chapter. Otherwise the chapter is downloaded while a marker sits in the shared
 * active-download set. On success the reader opens at the stored offset and the list screen
 * closes.
 */
package com.bj.soft.hreader.reader;

import android.text.TextUtils;
import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderChapPayStatus;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.download.PayStatusCallback;
import com.bj.soft.hreader.utils.DialogUtils;

/**
 * The chapter check from the chapter list screen: a readable chapter is downloaded and opened in
 * the reader; one not bought shows the server's message and the purchase page.
 */
final class ChapListPayCallback implements PayStatusCallback {
    private final HReaderChapListActivity activity;
    private final QReaderBookInfo bookInfo;
    private final int chapId;
    private final int offset;

    ChapListPayCallback(HReaderChapListActivity activity, QReaderBookInfo bookInfo, QReaderChapListInfo list,
                        int chapId, int offset) {
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.chapId = chapId;
        this.offset = offset;
    }

    @Override
    public void result(QReaderChapPayStatus status) {
        if (status == null) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, "系统繁忙，请稍后重试！", Toast.LENGTH_SHORT);
            return;
        }
        if (status.mStatus != 0) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, status.msg, Toast.LENGTH_SHORT);
            QRPurchaseWebActivity.starActivity(activity, BookStoreUrls.buildBookOrderUrl(activity.bookId, "" + chapId), "阅读");
            return;
        }
        // Stays empty when decryption or parsing throws, so that failure ends in the empty-address
        // branch below.
        String url = "";
        try {
            url = QRBookStoreProtocol.parserChapDownloadURL(AppUtils.desDecrypt(status.mRes, "DES_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            AppUtils.log("dalongTest", "chapter address " + e);
        }
        if (TextUtils.isEmpty(url)) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, "下载地址有误，请稍后重试！", Toast.LENGTH_SHORT);
            return;
        }
        final String bookId = activity.bookId;
        // The marker is the book id with a _downloadChap suffix, kept apart from the plain book id
        // in the same set that DownloadQueue.bookIds names. The callback removes it whether or not
        // the download worked.
        ActiveDownloads.activeBookIds.add(bookId + "_downloadChap");
        BookDownloader.startChapterDownload(activity, bookId, chapId, url, new BooleanResultCallback() {
            @Override
            public void result(boolean ok) {
                ActiveDownloads.activeBookIds.remove(bookId + "_downloadChap");
                activity.hideProgressDialog();
                if (ok) {
                    String chapName = activity.chapterListInfo.getByChapterId(chapId).getChapName();
                    HReaderBookActivity.launch(activity, bookInfo, bookId, chapId, chapName, offset);
                    // Finishing right after the launch takes the list screen off the stack, so the
                    // reader is what remains.
                    activity.finish();
                } else {
                    DialogUtils.showToast(activity, "章节内容获取失败，请重试！", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
