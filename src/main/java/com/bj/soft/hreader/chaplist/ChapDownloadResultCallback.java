/*
 * Finishes a chapter download started by ChapDownloadCallback. It hides the progress dialog and
 * releases the book's _downloadChap entry in ActiveDownloads.activeBookIds. On success it opens
 * the reader at the downloaded chapter; otherwise it shows a retry toast.
 */
package com.bj.soft.hreader.chaplist;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.AppUtils;

final class ChapDownloadResultCallback implements BooleanResultCallback {
	private ChapListActivity activity;
	private QReaderBookInfo bookInfo;
	private int chapId;

	public ChapDownloadResultCallback(ChapListActivity activity, 
			QReaderBookInfo bookInfo, 
			int chapId, int startIndex, boolean fromCache, boolean notifyOnSuccess) {
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.chapId = chapId;
	}

	@Override
	public void result(boolean isSuccess) {
		activity.hideProgressDialog();
		// Picks the same id as ChapDownloadCallback, so the removed key matches the one that was
		// added.
		String mBookId = activity.bookId;
		if (bookInfo != null) {
			mBookId = bookInfo.mBookId;
		}
		// Removed before the success check, so a failed download does not block later attempts for
		// this book.
		ActiveDownloads.activeBookIds.remove(mBookId+"_downloadChap");
		AppUtils.log("dalongTest", "DownloadChap success:"
				+ isSuccess);
		AppUtils.log("dalongTest", "DownloadChap BOOKID:"
				+ mBookId);
		AppUtils.log("dalongTest", "DownloadChap CHAPID:"
				+ chapId);
		if (isSuccess) {

			// Opens the chapter this callback was built with, whatever row is current now.
			HReaderBookActivity.launch(this.activity,
					bookInfo,
					mBookId,
					chapId,
					activity.chapListInfo.getByChapterId(chapId).getChapName(), 0);


		} else {
			String wrongText = "章节内容获取失败，请重试！";
			Toast.makeText(ChapDownloadResultCallback.this.activity, wrongText, Toast.LENGTH_SHORT).show();
		}
	}
}
