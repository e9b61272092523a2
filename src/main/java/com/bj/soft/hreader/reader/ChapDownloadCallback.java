/*
 * Receives the outcome of a chapter download that ChapPayCallback started. It frees the book's
 * download slot and loads the downloaded file into the page renderer at the saved offset. It then
 * either relaunches the reader on that chapter or draws the chapter onto a page canvas. After that
 * it queues an adjacent chapter, whatever the outcome.
 */
package com.bj.soft.hreader.reader;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.utils.AppUtils;

final class ChapDownloadCallback implements BooleanResultCallback {
	private int startOffset;
	private boolean isNext;
	private QReaderBookInfo bookInfo;
	private int chapId;
	private HReaderBookActivity bookActivity;
	private boolean openDirectly;
	
	public ChapDownloadCallback(HReaderBookActivity bookActivity,
			QReaderBookInfo bookInfo, 
			int chapId, 
			int startOffset,
			boolean isNext,
			boolean openDirectly) {
		this.bookActivity = bookActivity;//将调用此接口的activity赋给当前接口发起的activity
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
	public final void result(boolean success) {
		// Hides the progress dialog that stayed up through the pay check and the download.
		bookActivity.hideProgressDialog();
		String bookId = bookActivity.bookId;//调用的是HReaderBookActivity中的参数
		if (bookInfo != null)
			bookId = bookInfo.mBookId;
		// Removes the key that ChapPayCallback added before it started the download, so this
		// book's chapters can be requested again.
		ActiveDownloads.activeBookIds.remove(bookId + "_downloadChap");
		
			
		AppUtils.log("dalongTest", "DownloadChap success:"+success);
		AppUtils.log("dalongTest", "DownloadChap BOOKID:"+bookId);
		AppUtils.log("dalongTest", "DownloadChap CHAPID:"+chapId);
		if(success){
			String filePathName = AppUtils.getChapterFile(bookId, chapId+"");
			AppUtils.log("dalongTest", "filePathName:"+filePathName);
			// The renderer is reset before the load. A false return from loadChapter gets the same
			// failure toast as a failed download.
			bookActivity.pageRenderer.reset();
			boolean status = bookActivity.pageRenderer.loadChapter(filePathName, startOffset, true);
			if (status) {
				bookActivity.chapName = bookActivity.chapListInfo.getByChapterId(chapId).getChapName();
				bookActivity.chapId = chapId;
				bookActivity.lastOffset = startOffset;
				// With openDirectly the reader activity is relaunched on this chapter at offset 0,
				// and the current view is not drawn into.
				if (openDirectly){
					HReaderBookActivity.launch(bookActivity, bookInfo, bookActivity.bookId, bookActivity.chapId, bookActivity.chapName, 0);
				}else {
					bookActivity.pageRenderer.setChapterName(bookActivity.chapName);
					bookActivity.pageRenderer.setChapterId(bookActivity.chapId);
					// Going forward draws into the current-page canvas and puts the touch point at
					// screenWidth. Going back draws into the next-page canvas with the touch point
					// at -screenWidth.
					if (isNext) {
						bookActivity.pageRenderer.drawPage(bookActivity.curPageCanvas, true);
						bookActivity.pageView.setTouchX(bookActivity.screenWidth);
					} else {
						bookActivity.pageRenderer.drawPage(bookActivity.nextPageCanvas, false);
						bookActivity.pageView.setTouchX(-bookActivity.screenWidth);
					}
					bookActivity.pageRenderer.reset();
					bookActivity.pageView.postInvalidate();
				}
			}else{
				Toast.makeText(bookActivity, "章节内容获取失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(bookActivity, "章节内容获取失败，请重试！", Toast.LENGTH_SHORT).show();
		}
		
		// This runs after success or failure alike. With isNext it queues chapId - 1, otherwise
		// chapId + 1, and passes the total chapter count; for example, chapter 5 with isNext false
		// queues chapter 6.
		if (bookActivity.chapListInfo!=null&&bookActivity.chapListInfo.getChapterinfos()!=null) {
			int chapCount = bookActivity.chapListInfo.getChapterinfos().size();
			if (isNext) {
				int[] preCaps = {chapId-1};
				bookActivity.downloadStepChapter(bookActivity.bookId, preCaps, chapCount);
			}
			else {
				int[] nextCaps = {chapId+1};
				bookActivity.downloadStepChapter(bookActivity.bookId, nextCaps, chapCount);
			}
		}
	}
}
