/*
 * Acts on a chapter's pay status. Status 0 decrypts the status resource, takes a download URL from
 * it and starts the chapter download with a DownloadChapCallback. Any other status shows the
 * server's message and opens the purchase page for that chapter. It shares
 * ActiveDownloads.activeBookIds with the download callbacks to limit how many downloads run at
 * once and to stop a second chapter download for the same book.
 */
package com.bj.soft.hreader.search.searhrersult;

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
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.utils.DialogUtils;

final class PayStatusCallback implements com.bj.soft.hreader.download.PayStatusCallback {

	private OpenBookActivity activity = null;
	private QReaderBookInfo bookInfo = null;
	private QReaderChapListInfo chapList = null;
	private int chapId = 1;
	private int position = 0;

	public PayStatusCallback(OpenBookActivity activity, QReaderBookInfo bookInfo, QReaderChapListInfo chapList,
                             int chapId, int position) {
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.chapList = chapList;
		this.chapId = chapId;
		this.position = position;
	}

	@Override
	public void result(QReaderChapPayStatus status) {
		String bookId = bookInfo.mBookId;
		if (status != null) {
			if (status.mStatus == 0) {
				// No more than 10 active entries are allowed. With 10 or more already there, the
				// request is dropped with a waiting toast. The count includes chapter-list entries
				// keyed by the bare book id.
				if (ActiveDownloads.activeBookIds.size() >= 10) {
					this.activity.hideProgressDialog();
					DialogUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
					
					AppUtils.log("readerTest", "图书下载过多请耐心等待");
					return;
				}

				// Blocks a new chapter download for this book until DownloadChapCallback has
				// removed the key of the earlier one.
				if (ActiveDownloads.activeBookIds.contains(bookId + "_downloadChap")) {
					this.activity.hideProgressDialog();
					DialogUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
					
					AppUtils.log("readerTest", "图书正在下载请耐心等待");
					return;
				}

				String downloadUrl = "";
				String resdes = "";
				
				if (!TextUtils.isEmpty(status.mRes)) {
					// Any decryption error is caught and leaves resdes empty. That falls through
					// to the wrong-address toast.
					try {
						resdes = AppUtils.desDecrypt(status.mRes,
								"DES_KEY_PLACEHOLDER");
						
						AppUtils.log("readerTest", "resdes:"
								+ resdes);
						
					} catch (Exception e) {
						e.printStackTrace();
						resdes = "";
					}
					if (!TextUtils.isEmpty(resdes)) {
						downloadUrl = QRBookStoreProtocol.parserChapDownloadURL(resdes);
					}
				}
				
				if (!TextUtils.isEmpty(downloadUrl)) {
					// The key is added before the download starts, so a repeat request sees it at
					// once.
					ActiveDownloads.activeBookIds.add(bookId + "_downloadChap");
					BookDownloader.startChapterDownload(activity, bookId, chapId, downloadUrl, 
							new DownloadChapCallback(activity, bookInfo, chapList, chapId, position));
				} else {
					this.activity.hideProgressDialog();
					DialogUtils.showToast(activity, "下载地址有误，请稍后重试！", Toast.LENGTH_SHORT);
				}
			} else {
				this.activity.hideProgressDialog();
				DialogUtils.showToast(activity, status.msg, Toast.LENGTH_SHORT);
				
				String url = BookStoreUrls.buildBookOrderUrl(bookId, "" + chapId);
				QRPurchaseWebActivity.starActivity(activity, url, "");
			}
		} else {
			this.activity.hideProgressDialog();
			DialogUtils.showToast(activity, "", Toast.LENGTH_SHORT);
		}
	}

}
