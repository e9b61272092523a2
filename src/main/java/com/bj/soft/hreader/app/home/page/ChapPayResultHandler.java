/*
 * Acts on a chapter pay-status reply. With status 0, it decrypts mRes, parses a download URL from
 * it, registers a per-book key in ActiveDownloads and starts the download, handing the outcome to
 * ChapDownloadResultHandler. Any other status shows the server message and opens the order page
 * for the same chapter. Every branch that does not start a download closes the dialog.
 */
package com.bj.soft.hreader.app.home.page;

import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderChapPayStatus;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.download.PayStatusCallback;
import com.bj.soft.hreader.utils.AppUtils;

/**
 * <p>计费回调处理</p>
 * **/
final class ChapPayResultHandler implements PayStatusCallback {
    private FmBookshelf fragment;
    private QReaderBookInfo bookInfo = null;
    private QReaderChapListInfo chapList = null;
    private int chapId = 1;
    private int flag = 0;
    
    public ChapPayResultHandler(FmBookshelf fragment, QReaderBookInfo bookInfo,
                                QReaderChapListInfo chapList, int chapId, int flag) {
        this.fragment = fragment;
        this.bookInfo = bookInfo;
        this.chapList = chapList;
        this.chapId = chapId;
        this.flag = flag;
    }

    @Override
    public final void result(QReaderChapPayStatus status) {
    	String bookId = bookInfo.mBookId;
        // A null status is treated as a failed request.
        if (status != null) {
            if (status.mStatus == 0) {
                // At most 10 download keys may be active across all books; at 10 or more, no new
                // download starts.
                if (!(ActiveDownloads.activeBookIds.size() >= 10)) {
                    String key = bookId + "_downloadChap";
                    // Refuses a second chapter download for the same book while one is running;
                    // ChapDownloadResultHandler removes the key when it ends.
                    if (!ActiveDownloads.activeBookIds.contains(key)) {
                        String urlStr = "";
                        if(!TextUtils.isEmpty(status.mRes)){
	                        String resstr = "";
	                    	// A decryption failure is caught and leaves resstr empty, which then
	                    	// falls through to the bad-URL toast below.
	                    	try {
	                            resstr = AppUtils.desDecrypt(status.mRes,"DES_KEY_PLACEHOLDER");
	                            AppUtils.log("readerTest", "resdes:" + resstr);
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                            resstr = "";
	                        }
	                        if(!TextUtils.isEmpty(resstr)){
	                        	urlStr = QRBookStoreProtocol.parserChapDownloadURL(resstr);
	                        }
                        }
                        if (!TextUtils.isEmpty(urlStr)) {
                            // The key is added only once a usable URL exists, so a failed parse
                            // never leaves an entry behind.
                            ActiveDownloads.activeBookIds.add(key);
                            BookDownloader.startChapterDownload(fragment.activity, bookId,
                                    chapId, urlStr,
                                    new ChapDownloadResultHandler(fragment, bookInfo, chapList, chapId, flag));
                        } else {
                            fragment.dismissDialog();
                            fragment.showToast("下载地址有误，请稍后重试！");
                        }
                    } else {
                        fragment.dismissDialog();
                        fragment.showToast("下载中，请等待...");
                        AppUtils.log("readerTest", "图书正在下载请耐心等待");
                    }
                } else {
                    fragment.dismissDialog();
                    fragment.showToast("下载中，请等待...");
                    AppUtils.log("readerTest", "图书下载过多请耐心等待");
                }
            } else {
                fragment.dismissDialog();
                fragment.showToast(status.msg);
                // The chapter id is turned into a string to build the order URL for the same book
                // and chapter.
                String chapOrderUrl = BookStoreUrls.buildBookOrderUrl(bookId, chapId + "");
                QRPurchaseWebActivity.starActivity(fragment.activity, chapOrderUrl,"");
            }
        } else {
            fragment.dismissDialog();
            fragment.showToast("");
        }
    }
}
