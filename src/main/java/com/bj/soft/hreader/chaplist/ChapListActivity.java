/*
 * Shows a book's chapters in pages of 50 and opens a tapped chapter in the reader. onCreate starts
 * a chapter list download; its ChapListDownloadCallback fills allChapters and visibleChapters and
 * builds the range dialog, and ShowChapMenuListener and ChapPageSelectListener then switch pages.
 * A row tap stores currentIndex and fetches book info first if it is missing. openCurrentChapter
 * then either launches the reader on a saved chapter file or checks pay status and downloads the
 * chapter. Busy states are shared with other screens through ActiveDownloads.activeBookIds.
 */
package com.bj.soft.hreader.chaplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bookstore.QRBookStoreUtils;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.reader.ChapListAdapter;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChapListActivity extends QReaderBaseActivity implements OnItemClickListener {

	private LinearLayout backButton;
	private LinearLayout menuButton;
	private TextView titleView;
	TextView totalCountView;
	TextView rangeTextView;

	ListView chapListView;
	ChapListAdapter chapAdapter;
	/**
	 * Created by ChapListDownloadCallback after the first successful list load and null until
	 * then, so the range menu does nothing before that.
	 */
	ChapRangeDialog rangeDialog;

	/**
	 * Read from the "bookId" extra; openCurrentChapter may overwrite it with bookInfo.mBookId.
	 */
	String bookId;
	QReaderBookInfo bookInfo;
	QReaderChapListInfo chapListInfo;

	/**
	 * visibleChapters is the list the adapter draws and holds one page of at most 50 chapters cut
	 * from allChapters. Both lists are refilled in place, so the adapter keeps the same list
	 * object.
	 */
	List<QReaderChapInfo> visibleChapters = new ArrayList<QReaderChapInfo>();
	List<QReaderChapInfo> allChapters = new ArrayList<QReaderChapInfo>();

	/**
	 * Runs after a row tap once bookInfo is known. The chapter list is read from disk if it is not
	 * loaded yet, and nothing happens without a list or with no visible rows. currentIndex is a
	 * position within visibleChapters, so it refers to the current page, not the whole book.
	 */
	final void openCurrentChapter() {
		if (chapListInfo == null) {
			chapListInfo = AppUtils.readChapList(bookId);
		}
		if ((null == chapListInfo)
				|| null == visibleChapters || visibleChapters.isEmpty())
			return;

		QReaderChapInfo currentChapter = visibleChapters.get(currentIndex);
		final int chapId = currentChapter.getChapId();
		final String chapName = currentChapter.getChapName();

		File saveFile = new File(AppUtils.getChapterFile(bookId, "" + chapId));
		// A saved chapter file opens straight away, with no network call.
		if (saveFile.exists()) {
			HReaderBookActivity.launch(ChapListActivity.this, bookInfo,
					bookId, chapId, chapName, 0);
		} else {
			final int isVIP = currentChapter.getIsVIP();

			// From here on bookId follows the loaded book info, so later keys and file paths use
			// that id.
			if (bookInfo != null) {
				bookId = bookInfo.mBookId;
			}
			AppUtils.log("dalongTest", "checkBookPayInfo bookId:" + bookId);
			AppUtils.log("dalongTest", "checkBookPayInfo chapID:" + chapId);


			// The bare book id marks a running chapter list download for this book, and it blocks
			// this path.
			if (ActiveDownloads.activeBookIds.contains(bookId+"")) {
				String wrongText = "下载中，请等待...";
				DialogUtils.showToast(ChapListActivity.this, wrongText, Toast.LENGTH_SHORT);
			} else {
				if (null == chapListInfo) {
					chapListInfo = AppUtils.readChapList(bookId);
				}
				int chapIdLast = chapListInfo.getChapterinfos().size();
				AppUtils.log("dalongTest", "checkChapterPayInfo size:" + chapIdLast);

				AppUtils.log("dalongTest", "checkChapterPayInfo chapIdLast:" + chapIdLast);
				boolean isNetAvailable = AppUtils.isNetworkConnected(QReaderApplication.appContext);
				// No pay check is attempted offline; any open progress dialog is hidden before the
				// toast.
				if (!isNetAvailable) {
					hideProgressDialog();
					Toast.makeText(ChapListActivity.this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
					AppUtils.log("dalongTest", "糟糕，网络有点不对劲，请检查网络是否连接");
				} else {
					// The dialog stays up until ChapDownloadCallback or ChapDownloadResultCallback
					// hides it.
					showProgressDialog("正在加载");
					BookDownloader.startChapterPayDownload(this, bookId, chapId,
							isVIP, new ChapDownloadCallback(this, bookInfo, chapListInfo, chapId, 0, false, true));
				}
			}

		}
	}

	/**
	 * Opens this screen for the given book with a push-left transition; the id travels as the
	 * "bookId" extra that onCreate reads.
	 */
	public static void start(Activity activity, String bookId) {
		Intent intent = new Intent(activity,ChapListActivity.class);
		intent.putExtra("bookId", bookId);
		activity.startActivity(intent);
		ActivityTransitionUtil.overrideTransition(activity,
				BookDownloader.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
				BookDownloader.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chap_list);

		backButton = (LinearLayout) findViewById(R.id.hreader_ll_back);
		menuButton = (LinearLayout) findViewById(R.id.ll_chap_qj);
		titleView = (TextView) findViewById(R.id.hreader_tv_title);
		totalCountView = (TextView) findViewById(R.id.tv_chap_count);
		rangeTextView = (TextView) findViewById(R.id.tv_current_qj);
		chapListView = (ListView) findViewById(R.id.listview);

		backButton.setOnClickListener(new BackClickListener(this));
		menuButton.setOnClickListener(new ShowChapMenuListener(this));
		chapListView.setOnItemClickListener(this);

		bookId = getIntent().getStringExtra("bookId");

		titleView.setText("目录");

		// The adapter is bound to the still-empty visibleChapters list, so later in-place changes
		// only need notifyDataSetChanged.
		chapAdapter = new ChapListAdapter(this, bookId, visibleChapters, false);
		chapListView.setAdapter(chapAdapter);
		if (TextUtils.isEmpty(bookId)) {
			String wrongText = "获取图书信息失败，请稍后重试！";
			DialogUtils.showToast(ChapListActivity.this, wrongText, Toast.LENGTH_SHORT);
		} else {

			boolean isNetAvailable = AppUtils.isNetworkConnected(QReaderApplication.appContext);
			if (isNetAvailable) {
				// Uses the same limit of ten shared entries as ChapDownloadCallback, and the list
				// is not loaded at all in that case.
				if (ActiveDownloads.activeBookIds.size() >= 10) {
					String wrongText = "下载中，请等待...";
					DialogUtils.showToast(ChapListActivity.this, wrongText, Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest", "图书下载过多请耐心等待");
				} else if (ActiveDownloads.activeBookIds.contains(bookId)) {
					String wrongText = "下载中，请等待...";
					DialogUtils.showToast(ChapListActivity.this, wrongText, Toast.LENGTH_SHORT);
					AppUtils.log("dalongTest", "图书章节目录下载中请耐心等待");
				} else {
					// Only the id is set on this temporary info object used for the list download.
					QReaderBookInfo tempBookdInfo = new QReaderBookInfo();
					tempBookdInfo.mBookId = bookId;
					showProgressDialog("正在加载");
					// Added before the download starts; ChapListDownloadCallback removes it on
					// either outcome.
					ActiveDownloads.activeBookIds.add(bookId);
					BookDownloader.startChapterListDownload(
							ChapListActivity.this, tempBookdInfo,
							true,
							new ChapListDownloadCallback(
									ChapListActivity.this, bookId,
									1, 0));
				}
			} else {
				String wrongText = "糟糕，网络有点不对劲，请检查网络是否连接";
				DialogUtils.showToast(ChapListActivity.this,
						wrongText,
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Index into visibleChapters of the last tapped row. onItemClick sets it and
	 * openCurrentChapter reads it, including when BookInfoCallback calls it later.
	 */
	int currentIndex = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		this.currentIndex = position;

		// Without book info, the detail is fetched first and BookInfoCallback continues with
		// openCurrentChapter.
		if (bookInfo == null) {

			showProgressDialog("正在加载");
			QRBookStoreUtils.getBookDetailInfo(this, bookId, new BookInfoCallback(this));

		} else {

			openCurrentChapter();

		}

	}

}
