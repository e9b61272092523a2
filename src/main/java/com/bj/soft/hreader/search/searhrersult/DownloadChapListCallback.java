/*
 * Runs when a book's chapter list has been downloaded or checked. If it succeeds with at least one
 * chapter, the work moves on to the activity's checkUserAssert. Otherwise it dismisses the
 * progress dialog, deletes the stored list and shows a toast.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.utils.AppUtils;

/**
 * 下载/检查章节列表回调
 */
final class DownloadChapListCallback implements BooleanResultCallback {

	private OpenBookActivity activity = null;
	private QReaderBookInfo bookInfo = null;
	private int chapId = 1;
	private int position = 0;

	public DownloadChapListCallback(OpenBookActivity activity, QReaderBookInfo bookInfo, int chapId, int position) {
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.chapId = chapId;
		this.position = position;
	}

	@Override
	public void result(boolean resultFlag) {
		String bookId = this.bookInfo.mBookId;
		
		AppUtils.log("readerTest", "DownloadChapList bookId:" + bookId);

		// The active-download key here is the bare book id, unlike the "_downloadChap" suffix used
		// for chapter downloads.
		ActiveDownloads.activeBookIds.remove(bookId);
		AppUtils.log("readerTest", "DownloadChapList is:" + resultFlag);
		if (resultFlag) {
			QReaderChapListInfo chapListInfo = AppUtils.readChapList(bookId);
			if (AppUtils.hasChapters(chapListInfo)) {
				// The progress dialog is left showing here because work goes on through
				// checkUserAssert. The last argument passed is false.
				activity.checkUserAssert(bookInfo, chapListInfo, chapId, position, false);
			} else {
				this.activity.hideProgressDialog();
				// Deleting the list on both failure paths means a bad or empty list is not reused
				// on the next attempt.
				AppUtils.deleteChapList(bookId);
				
				Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			}
		} else {
			this.activity.hideProgressDialog();
			AppUtils.deleteChapList(bookId);
			
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
	}

}
