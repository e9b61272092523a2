/*
 * Handles the server's answer to a chapter pay check. Status 0 means the chapter can be fetched:
 * the response is DES-decrypted, a download URL is parsed from it, and a download starts with a
 * ChapDownloadCallback that carries the same chapter, offset and direction. Any other status shows
 * the server message and opens the purchase page for that chapter. A null answer shows a busy
 * toast.
 */
package com.bj.soft.hreader.reader;

import android.text.TextUtils;
import android.widget.Toast;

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
import com.bj.soft.hreader.utils.DialogUtils;

class ChapPayCallback implements PayStatusCallback {
	private int startOffset;
	private boolean isNext;
	private QReaderBookInfo bookInfo;
	private int chapId;
	private HReaderBookActivity book;
	private boolean openDirectly;
	
	public ChapPayCallback(HReaderBookActivity book,
			QReaderBookInfo bookInfo, 
			QReaderChapListInfo chapterListInfo,
			int chapId, 
			int startOffset,
			boolean isNext,
			boolean openDirectly) {
		this.book = book;//将调用此接口的activity赋给当前接口发起的activity
		this.bookInfo = null;
		this.chapId = 1;
		this.startOffset = 0;
		this.isNext = false;
		this.bookInfo = bookInfo;
		this.chapId = chapId;
		this.startOffset = startOffset;
		this.isNext = isNext;
		this.openDirectly = openDirectly;
	}

	@Override
	public final void result(QReaderChapPayStatus paybackInfo) {
		// The chosen id also forms the "<bookId>_downloadChap" key that prevents two chapter
		// downloads of one book from running together.
		String bookIdString = book.bookId;//此处调用的是HReaderBookActivity中参数
		if (bookInfo != null)
			bookIdString = bookInfo.mBookId;//如果bookInfo有自己的bookid就使用自己的
		
		if (paybackInfo != null) {
			
			if (paybackInfo.mStatus == 0) {
				// Tracked downloads are capped at 10. At 10 or more entries, or when this book
				// already has a chapter download running, the request is dropped with a wait
				// toast.
				if (ActiveDownloads.activeBookIds.size() >= 10) {
					book.hideProgressDialog();
					DialogUtils.showToast(book, "下载中，请等待...", Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest", "图书下载过多请耐心等待");
				} else if (ActiveDownloads.activeBookIds.contains(bookIdString + "_downloadChap")) {
					book.hideProgressDialog();
					DialogUtils.showToast(book, "下载中，请等待...", Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest", "图书正在下载请耐心等待");
				} else {
					String downUrl = "";
					if(!TextUtils.isEmpty(paybackInfo.mRes)) {
						String desRes = "";
						// A decryption failure leaves desRes empty. The code then falls through to
						// the bad-address toast instead of throwing.
						try {
							desRes = AppUtils.desDecrypt(paybackInfo.mRes, "DES_KEY_PLACEHOLDER");
							AppUtils.log("dalongTest", "resdes:"+desRes);
						} catch (Exception e) {
							e.printStackTrace();
							desRes = "";
						}
						if (!TextUtils.isEmpty(desRes)) {
							downUrl = QRBookStoreProtocol.parserChapDownloadURL(desRes);
						}
					}
					
					if (!TextUtils.isEmpty(downUrl)) {
						// The key is added before the download starts and is removed in
						// ChapDownloadCallback.result. On this path the progress dialog stays up
						// until that callback hides it.
						ActiveDownloads.activeBookIds.add(bookIdString + "_downloadChap");
						BookDownloader.startChapterDownload(book, bookIdString, chapId, 
						downUrl, new ChapDownloadCallback(book, bookInfo, chapId, startOffset, isNext, openDirectly));
					} else {
						book.hideProgressDialog();
						DialogUtils.showToast(book, "下载地址有误，请稍后重试！", Toast.LENGTH_SHORT);
					}
				}
			} else {
				book.hideProgressDialog();
				DialogUtils.showToast(book, paybackInfo.msg, Toast.LENGTH_SHORT);
				// The purchase page URL is built from the activity's bookId and the chapter id.
				String orderUrl = BookStoreUrls.buildBookOrderUrl( book.bookId, ""+ chapId );
				QRPurchaseWebActivity.starActivity( book, orderUrl, "阅读" );
			}
			
			
		} else {
			book.hideProgressDialog();
			DialogUtils.showToast(book, "系统繁忙，请稍后重试！", Toast.LENGTH_SHORT);
		}
	}
	
}
