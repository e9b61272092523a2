/*
 * Base activity that opens a book for reading. checkBookPayInfo picks the start chapter and
 * offset. It then uses the cached chapter list, or, when online and allowed, starts a chapter-list
 * download whose callback is given the book, chapter and offset. checkUserAssert records the last
 * chapter id and adds or updates the shelf entry. It then launches the reader if the chapter file
 * is on disk, or else starts a chapter download that reports to PayStatusCallback. Shelf state is
 * shared through AppUtils, and in-flight chapter-list downloads through
 * ActiveDownloads.activeBookIds.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.utils.DialogUtils;

import java.io.File;

public class OpenBookActivity extends QReaderBaseActivity {
	
	/**
     * 图书有章节目录
     */
    final void checkUserAssert(QReaderBookInfo bookInfo, QReaderChapListInfo chapterList, int chapId, int lastOffSet, boolean isLocal) {
        String bookId = bookInfo.mBookId;

        // 获取图书最后一章的id
        int size= chapterList.getChapterinfos().size();
        AppUtils.log("dalongTest", "checkUserAssert size:" + size);
        // The last entry is looked up by list index size - 1, so a list of 120 chapters gives
        // index 119, and that chapter's id becomes mChapIdlast.
        QReaderChapInfo chapInfoLast = chapterList.getChapterByListId(size-1);
        // mChapIdlast is set before bookInfo is passed to addShelfBook or updateShelfBook below, so it goes along with
        // it.
        bookInfo.mChapIdlast = chapInfoLast.getChapId();
        AppUtils.log("dalongTest", "checkUserAssert chapidLast:" + bookInfo.mChapIdlast);

        // A new shelf entry gets the same current time as both add time and last-open time. An
        // existing entry is updated with the passed bookInfo, including the new mChapIdlast.
        if (AppUtils.getShelfBook(bookId) == null) {
            // 我的书架中没有该书，加入书架
            long current_time = System.currentTimeMillis();
            bookInfo.mAddTime = current_time;
            bookInfo.mLastOpenTime =current_time;
            AppUtils.addShelfBook(bookInfo);
        } else {
            AppUtils.updateShelfBook(bookInfo);
        }
        // The chapter file path is built from the book id and the chapter id as a string. If the
        // file exists, the reader opens without any network call.
        String path = AppUtils.getChapterFile(bookId, chapId+"");
        File f = new File(path);
        if (f.exists()) {
        	hideProgressDialog();
        	
        	String chapName = "";
        	// An unknown chapter id leaves the chapter name empty instead of stopping the launch.
        	QReaderChapInfo chapInfo = chapterList.getByChapterId(chapId);
        	if (chapInfo != null) {
                chapName = chapInfo.getChapName();
            }
            AppUtils.log("dalongTest", "checkUserAssert chapName:" + chapName);
        	HReaderBookActivity.launch(this, bookInfo,  bookId, chapId, chapName, lastOffSet);
        } else {
        	if (!AppUtils.isNetworkConnected(QReaderApplication.context)) {
                // "糟糕，网络有点不对劲，请检查网络是否连接"
        		hideProgressDialog();
        		Toast.makeText(this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                AppUtils.log("dalongTest", "糟糕，网络有点不对劲，请检查网络是否连接");
            } else {
            	
            	// A chapter that is not in chapterList has no VIP flag to check with.
            	QReaderChapInfo chapInfo = chapterList.getByChapterId(chapId);
            	if (chapInfo == null) {
            		hideProgressDialog();
            		DialogUtils.showToast(this, "系统繁忙，请稍后重试！", Toast.LENGTH_SHORT);
            		return;
            	}
            	// With isLocal true, as when called with a cached chapter list, the loading dialog
            	// is shown before the download starts. With false, no new dialog is shown here.
            	if(isLocal){
            		showProgressDialog("正在加载");
            	}
                // 还没有进行下载
                BookDownloader.startChapterPayDownload(this, bookId, chapId,
                        chapInfo.getIsVIP(), new PayStatusCallback(this, bookInfo, chapterList, chapId, lastOffSet));
            }

        }

    }
    
    /**
     * 加入书架
     */
    public void add_booktoshelf(QReaderBookInfo bookInfo){
    	
    	AppUtils.log("dalongTest","add_booktoshelf------:" + bookInfo);
		// A null bookInfo does nothing. Otherwise the shelf lookup and insert run inside a try, so
		// any exception is only printed, and a toast says whether the book was added or was
		// already on the shelf.
		if(bookInfo != null){
			
			//加入书架  把书信息写入
			try {
	            if (AppUtils.getShelfBook(bookInfo.mBookId) == null) {
	                // 我的书架中没有该书，加入书架并且提示加入书架成功
	            	long current_time = System.currentTimeMillis();
	            	bookInfo.mAddTime = current_time;
	            	bookInfo.mLastOpenTime =current_time;
	                AppUtils.addShelfBook(bookInfo);
	                DialogUtils.showToast(this, "加入书架成功", Toast.LENGTH_SHORT);
	            } else {
	            	DialogUtils.showToast(this, "书架上已存在本书", Toast.LENGTH_SHORT);
	            }
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
		}
    }

    protected void checkBookPayInfo(QReaderBookInfo bookInfo) {
        AppUtils.log("dalongTest","checkBookPayInfo------------");
        String bookId = bookInfo.mBookId;
        AppUtils.log("dalongTest","checkBookPayInfo bookid:"+bookId);
        // The defaults are chapter 1 at offset 0. A start chapter above 1 wins over the saved
        // position, so mStartChapId 5 opens chapter 5 at offset 0 even if chapter 9 was read last.
        // Otherwise the last-read chapter and offset are used when present.
        int chapID = 1;
        int lastOffSet = 0;
        QReaderBookLastRead lastReadInfo = BookDownloader.getBookLastRead(bookId);
        AppUtils.log("dalongTest","checkBookPayInfo lastReadInfo:"+lastReadInfo);
        
        AppUtils.log("dalongTest","bookInfo.mStartChapId--------:"+bookInfo.mStartChapId);
        if(bookInfo.mStartChapId>1){
        	chapID = bookInfo.mStartChapId;
        }else{
        	if (lastReadInfo != null) {
                chapID = lastReadInfo.mChapId;
                lastOffSet = lastReadInfo.mLastOffSet;
            }
        }
        
        AppUtils.log("dalongTest","checkBookPayInfo chapID:"+chapID);
        AppUtils.log("dalongTest","checkBookPayInfo lastOffSet:"+lastOffSet);

        QReaderChapListInfo chapterList = AppUtils.readChapList(bookId);
        // A usable cached list goes straight to checkUserAssert with isLocal true. Without one, a
        // network check and download limits apply first.
        boolean has = AppUtils.hasChapters(chapterList);
        AppUtils.log("dalongTest","checkBookPayInfo has:"+has);
        if (has) {
            // 有缓存
            this.checkUserAssert(bookInfo, chapterList, chapID, lastOffSet, true);
        } else {
            // 没有缓存，判断当前网络状态，检查上次下载状态
        	
        	if (!AppUtils.isNetworkConnected(QReaderApplication.context)) {
                // "糟糕，网络有点不对劲，请检查网络是否连接"
        		DialogUtils.showToast(this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
            } else {
				
				// At most 10 chapter-list downloads may be tracked at once, and a book already
				// being fetched is not requested twice. In both cases the method only shows a
				// toast and returns.
				if(ActiveDownloads.activeBookIds.size() >=10){
					DialogUtils.showToast(this, "下载中，请等待...", Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest","图书下载过多请耐心等待");
					return;
				}
				
				if(ActiveDownloads.activeBookIds.contains(bookId)){
					DialogUtils.showToast(this, "下载中，请等待...", Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest","图书章节目录下载中请耐心等待");
					return;
				}
				
				showProgressDialog("正在加载");
				// The old chapter list is deleted and the book id registered as active before the
				// download begins, so a second tap finds it in activeBookIds.
				AppUtils.deleteChapList(bookId);
				ActiveDownloads.activeBookIds.add(bookId);
				BookDownloader.startChapterListDownload(this, bookInfo, false, new DownloadChapListCallback(this, bookInfo, chapID, lastOffSet));
            }
        }
    }
    
    /**
     * Returns the string "1" when the book is on the shelf and "0" otherwise.
     */
    public String isExistBookShelf(String book_id){
    	AppUtils.log("dalongTest","isExistBookShelf------:"+book_id);
    	if (AppUtils.getShelfBook(book_id) == null) {
    		return "0";
    	} else {
    		return "1";
    	}
    }
    
}
