/*
 * Runs when one chapter download finishes. It clears that download's entry from the shared
 * active-download set, then opens the reader at the requested chapter if the chapter file is on
 * disk, and shows a toast otherwise. PayStatusCallback adds the same bookId + "_downloadChap" key
 * before it starts the download, so both places must build the key the same way.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.AppUtils;

import java.io.File;

/**
 * 下载章节回调
 */
final class DownloadChapCallback implements BooleanResultCallback {

	private OpenBookActivity activity = null;
	private QReaderBookInfo bookInfo = null;
	private QReaderChapListInfo chapList = null;
	private int chapId = 1;
	private int position = 0;

	public DownloadChapCallback(OpenBookActivity activity, QReaderBookInfo bookInfo, QReaderChapListInfo chapList,
                                int chapId, int position) {
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.chapList = chapList;
		this.chapId = chapId;
		this.position = position;
	}

	@Override
	public void result(boolean resultFlag) {
		this.activity.hideProgressDialog();
		
		String bookId = bookInfo.mBookId;
		// The key is removed before any branch, so a failed or missing download does not keep
		// blocking PayStatusCallback's check for a download already in progress.
		ActiveDownloads.activeBookIds.remove(bookId + "_downloadChap");
		
		AppUtils.log("readerTest", "DownloadChap success:" + resultFlag);
		AppUtils.log("readerTest", "DownloadChap BOOKID:" + bookId);
		AppUtils.log("readerTest", "DownloadChap CHAPID:" + chapId);
		
		if (resultFlag) {
			String tempBookPath = AppUtils.getChapterFile(bookId, "" + chapId);
			File tempFile = new File(tempBookPath);
			// A true flag is not enough on its own: the chapter file must also exist at the path
			// that AppUtils.getChapterFile gives for this book and chapter.
			if (tempFile.exists()) {
				QReaderChapInfo chapInfo = this.chapList.getByChapterId(chapId);
				String chapName = "";
				// A chapter missing from the list still opens, with an empty name.
				if (chapInfo != null) {
					chapName = chapInfo.getChapName();
				}
				AppUtils.log("readerTest", "chapName:" + chapName);

				HReaderBookActivity.launch(activity, bookInfo, bookId, chapId, chapName, this.position);
			} else {
				Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			
		}
	}

}
