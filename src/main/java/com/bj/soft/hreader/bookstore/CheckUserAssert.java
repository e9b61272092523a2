/*
 * Handles the answer to a chapter pay-status request and decides what happens next for one chapter
 * of one book. A zero status leads to decrypting the response, extracting a download URL and
 * starting the chapter download with a DownloadChap callback, unless too many downloads are
 * running or this book already has a chapter download. Any other status shows the server message
 * and opens the purchase page for that chapter. The book, chapter list, chapter id and reading
 * offset are carried unchanged into the next step.
 */
package com.bj.soft.hreader.bookstore;

import android.text.TextUtils;
import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderChapPayStatus;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.download.PayStatusCallback;
import com.bj.soft.hreader.utils.DialogUtils;

/**
 * Every path that does not start a download hides the owner's progress dialog; when a download
 * does start, DownloadChap hides it later.
 */
class CheckUserAssert implements PayStatusCallback {
    private QReaderBookInfo mBookInfo = null;
    private QReaderChapListInfo mChapListInfo = null;
    private int mChapID = 1;
    private int mLastOffSet = 0;

    final QReaderJavascript owner;

    public CheckUserAssert(QReaderJavascript owner, QReaderBookInfo book, QReaderChapListInfo chapListInfo, int chapID, int lastOffSet) {
        this.owner = owner;
        mBookInfo = book;
        mChapListInfo = chapListInfo;
        mChapID = chapID;
        mLastOffSet = lastOffSet;
    }


    @Override
    public void result(QReaderChapPayStatus result) {
        String bookId = mBookInfo.mBookId;
        if (result != null) {
            if (result.mStatus == 0) {
                // activeBookIds also holds the bare book ids of running chapter-list downloads, so
                // the cap of 10 counts both kinds of entries.
                if (ActiveDownloads.activeBookIds.size() >= 10) {
                    owner.hideProgressDialog();
                    DialogUtils.showToast(owner.mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
                    AppUtils.log("devTest", "图书下载过多请耐心等待");
                } else {
                    // Chapter downloads are keyed with the _downloadChap suffix so they do not
                    // collide with the bare book id used while the chapter list downloads.
                    if (ActiveDownloads.activeBookIds.contains(bookId + "_downloadChap")) {
                        owner.hideProgressDialog();
                        DialogUtils.showToast(owner.mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
                        AppUtils.log("devTest", "图书正在下载请耐心等待");
                    } else {
                        String dowmloadUrl = "";
                        // A decryption failure is only printed; resdes then stays empty, so the
                        // flow falls through to the bad-address toast below.
                        if (!TextUtils.isEmpty(result.mRes)) {
                            String resdes = "";
                            try {
                                resdes = AppUtils.desDecrypt(result.mRes, "DES_KEY_PLACEHOLDER");
                                AppUtils.log("devTest", "resdes:" + resdes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(resdes)) {
                                dowmloadUrl = QRBookStoreProtocol.parserChapDownloadURL(resdes);
                            }
                        }

                        // The key is added before the download starts, and DownloadChap removes it
                        // when the download reports back, whether it succeeded or not.
                        if (!TextUtils.isEmpty(dowmloadUrl)) {
                            ActiveDownloads.activeBookIds.add(bookId + "_downloadChap");
                            BookDownloader.startChapterDownload(owner.mActivity, bookId, mChapID, dowmloadUrl, new DownloadChap(owner, mBookInfo, mChapListInfo, mChapID, mLastOffSet));
                        } else {
                            owner.hideProgressDialog();
                            DialogUtils.showToast(owner.mActivity, "下载地址有误，请稍后重试！", Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else {
                // For a non-zero status, the server's message is shown, then the order page is
                // opened for the book id and the chapter id as a string; for example, chapter 12
                // becomes "12".
                owner.hideProgressDialog();
                DialogUtils.showToast(owner.mActivity, result.msg, Toast.LENGTH_SHORT);
                String buyUrl = BookStoreUrls.buildBookOrderUrl(bookId, mChapID + "");
                QRPurchaseWebActivity.starActivity(owner.mActivity, buyUrl, "");
            }
        } else {
            // A null result is treated as a failed request: the dialog is hidden and a toast is
            // shown, with no purchase page.
            owner.hideProgressDialog();
            DialogUtils.showToast(owner.mActivity, "", Toast.LENGTH_SHORT);
        }
    }
}
