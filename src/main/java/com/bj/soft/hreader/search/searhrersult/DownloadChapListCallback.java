package com.bj.soft.hreader.search.searhrersult;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;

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
		
		com.alipay.sdk.app.statistic.a.l("readerTest", "DownloadChapList bookId:" + bookId);

		ActiveDownloads.activeBookIds.remove(bookId);
		com.alipay.sdk.app.statistic.a.l("readerTest", "DownloadChapList is:" + resultFlag);
		if (resultFlag) {
			QReaderChapListInfo chapListInfo = com.alipay.sdk.app.statistic.a.p(bookId);
			if (com.alipay.sdk.app.statistic.a.a(chapListInfo)) {
				activity.checkUserAssert(bookInfo, chapListInfo, chapId, position, false);
			} else {
				this.activity.hideProgressDialog();
				com.alipay.sdk.app.statistic.a.q(bookId);
				
				Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			}
		} else {
			this.activity.hideProgressDialog();
			com.alipay.sdk.app.statistic.a.q(bookId);
			
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
	}

}
