/*
 * Handles the pay-status answer for a chapter that is not yet on disk and decides whether to start
 * its download, make the user wait, or send the user to the order page. Status 0 leads to
 * decrypting the response, extracting a download URL and starting BookDownloader with a
 * ChapDownloadResultCallback. Any other status shows the server message and opens the order page.
 * A per-book key ending in _downloadChap is added to ActiveDownloads.activeBookIds before the
 * download starts, and ChapDownloadResultCallback removes it when the download ends.
 */
package com.bj.soft.hreader.chaplist;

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

final class ChapDownloadCallback implements PayStatusCallback {
	private ChapListActivity activity;
	private QReaderBookInfo bookInfo;
	private int chapId;
	private int startIndex;
	private boolean fromCache;
	private boolean notifyOnSuccess;

	public ChapDownloadCallback(ChapListActivity activity, 
			QReaderBookInfo bookInfo, QReaderChapListInfo chapListInfo, 
			int chapId, int startIndex, boolean fromCache, boolean notifyOnSuccess) {
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.chapId = chapId;
		this.startIndex = startIndex;
		this.fromCache = fromCache;
		this.notifyOnSuccess = notifyOnSuccess;
	}

	@Override
	public void result(QReaderChapPayStatus payStatus) {
		// The id from bookInfo wins over the activity's id when bookInfo is present.
		// ChapDownloadResultCallback makes the same choice, so the key added here and the key
		// removed there match.
		String mBookId = activity.bookId;
		if (bookInfo != null) {
			mBookId = bookInfo.mBookId;
		}
		if (payStatus != null) {
			if (payStatus.mStatus == 0) {

				// Ten or more entries in the shared active set count as too many downloads, and
				// this chapter is refused rather than queued.
				if (ActiveDownloads.activeBookIds.size() >= 10) {
					activity.hideProgressDialog();
					String wrongText = "下载中，请等待...";

					DialogUtils.showToast(ChapDownloadCallback.this.activity, wrongText, Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest", "图书下载过多请耐心等待");
				} else if (ActiveDownloads.activeBookIds.contains(mBookId+"_downloadChap")) {
					activity.hideProgressDialog();
					String wrongText = "下载中，请等待...";
					DialogUtils.showToast(ChapDownloadCallback.this.activity, wrongText, Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest", "图书正在下载请耐心等待");
				} else {

					String desRes = "";
					// Any decrypt failure leaves desRes empty, which leads to the bad-address
					// toast below instead of an exception.
					try {
						if (!TextUtils.isEmpty(payStatus.mRes)) {
							desRes = AppUtils.desDecrypt(payStatus.mRes,
									"DES_KEY_PLACEHOLDER");
							AppUtils.log("dalongTest", "resdes:"
									+ desRes);
						}
					} catch (Exception e) {
						e.printStackTrace();
						desRes = "";
					}
					String downloadUrl = "";
					if (!TextUtils.isEmpty(desRes)) {
						downloadUrl = QRBookStoreProtocol.parserChapDownloadURL(desRes);
					}
					if (!TextUtils.isEmpty(downloadUrl)) {
						// The key is added before starting, so a quick second tap sees it. If the
						// result callback never removed it, later chapter downloads of this book
						// would stay blocked.
						ActiveDownloads.activeBookIds.add(mBookId+"_downloadChap");

						BookDownloader.startChapterDownload(this.activity, mBookId, chapId, downloadUrl, 
								new ChapDownloadResultCallback(activity, bookInfo, chapId, startIndex, fromCache, notifyOnSuccess));
					} else {
						activity.hideProgressDialog();
						String wrongText = "下载地址有误，请稍后重试！";

						DialogUtils.showToast(ChapDownloadCallback.this.activity, wrongText, Toast.LENGTH_SHORT);
					}

				}
			} else {
				activity.hideProgressDialog();
				// Any non-zero status shows payStatus.msg and then opens the order page built from
				// the book id and this chapter id.
				String wrongText = payStatus.msg;
				DialogUtils.showToast(ChapDownloadCallback.this.activity, wrongText, Toast.LENGTH_SHORT);

				String roUrl = BookStoreUrls.buildBookOrderUrl(activity.bookId, "" + chapId);
				QRPurchaseWebActivity.starActivity(activity, roUrl, "阅读");
			}
		} else {
			// A null status means no answer was obtained, so only a busy toast is shown.
			activity.hideProgressDialog();
			String wrongText = "系统繁忙，请稍后重试！";
			DialogUtils.showToast(ChapDownloadCallback.this.activity, wrongText, Toast.LENGTH_SHORT);
		}
	}


}
