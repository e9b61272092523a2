/*
 * Shows a book's chapter list and opens the reader at the chapter the user taps. onCreate reads
 * the book id, the current chapter and the book info from the launch intent, then loads the stored
 * chapter list and scrolls to the current chapter. A tap goes through stepToBookActivity: a
 * chapter already on disk opens at once, and otherwise a pay check starts whose callback downloads
 * it. onActivityResult can also return a chapter, and the reader is then relaunched there.
 */
package com.bj.soft.hreader.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.utils.DialogUtils;
import com.bj.soft.hreader.widget.FontView;

import java.io.File;
import java.util.List;

public class HReaderChapListActivity extends QReaderBaseActivity {
	
	private TextView totalChapterView;
	private LinearLayout backLayout;//返回布局
	private TextView titleView;//标题
	private ListView chapterListView;//列表控件
	/**
	 * Starts as the chapter id from the intent and is replaced by the id of each chapter the user
	 * taps.
	 */
	int currentChapId;
	ChapListAdapter chapterAdapter;
	/**
	 * updateSortIcon reads this to pick the ascending or descending icon. The list starts
	 * ascending.
	 */
	boolean isSortAscending = true;
	FontView sortIcon;
	QReaderChapListInfo chapterListInfo;
	QReaderBookInfo bookInfo;
	
	String bookId = "";

	// Opens the chosen chapter directly if it is on disk, otherwise checks payment and downloads it
	static void stepToBookActivity(HReaderChapListActivity activity, int position) {
		AppUtils.log("dalongTest", "stepToBookActivity-----------");
		// The position indexes the chapter list directly, so it must lie within the list's size.
		QReaderChapInfo info = activity.chapterListInfo.getChapterinfos().get(position);
		if (info != null) {
			activity.currentChapId = info.getChapId();
			String chapName = info.getChapName();
			String filePathName = AppUtils.getChapterFile(activity.bookId, "" + activity.currentChapId);
			// A chapter file already on disk needs no network: the reader is launched at offset 0
			// and this list screen is closed.
			if (new File(filePathName).exists()) {
				HReaderBookActivity.launch(activity, activity.bookInfo, activity.bookId, activity.currentChapId, chapName, 0);
				activity.finish();
			} else {
				int chapId = activity.currentChapId;
				AppUtils.log("dalongTest", "checkChapterPayInfo chapID:" + chapId);
				AppUtils.log("dalongTest", "checkChapterPayInfo offset:" + 0);
				// This check matches tracked downloads by the bare book id.
				if (ActiveDownloads.activeBookIds.contains("" + activity.bookId)) {
					DialogUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				} else {
					int size = activity.chapterListInfo.getChapterinfos().size();
					AppUtils.log("dalongTest", "checkChapterPayInfo size:" + size);
					AppUtils.log("dalongTest", "checkChapterPayInfo chapIdLast:" + size);
					// Without a network connection a toast is shown and nothing is requested.
					if (!AppUtils.isNetworkConnected(QReaderApplication.appContext)) {
						activity.hideProgressDialog();
						Toast.makeText(activity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
						AppUtils.log("dalongTest", "糟糕，网络有点不对劲，请检查网络是否连接");
					} else {
						activity.showProgressDialog("正在加载");
						QReaderChapInfo chapInfo = activity.chapterListInfo.getByChapterId(chapId);
						// The pay check is requested with offset 0, so the chapter is opened from
						// its start, and ChapListPayCallback receives the result.
						BookDownloader.startChapterPayDownload(activity, activity.bookId, chapId, chapInfo.getIsVIP(),
								new ChapListPayCallback(activity, activity.bookInfo, activity.chapterListInfo, chapId, 0));
					}
				}
			}
		}
	}

	/**
	 * Sets the sort button's icon-font text from the string resource named for the current sort
	 * direction.
	 */
	static void updateSortIcon(HReaderChapListActivity activity) {
		if (activity.isSortAscending) {
			activity.sortIcon.setText(BookDownloader.getStringByName(activity, "icon_sort_asc"));
		} else {
			activity.sortIcon.setText(BookDownloader.getStringByName(activity, "icon_sort_des"));
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every route that closes this screen goes through finish(), so each one gets the
		// push-right animation. Resource ids are resolved by name at run time.
		ActivityTransitionUtil.overrideTransition(this, BookDownloader.getResourceId(this.getApplicationContext(), "anim", "hreader_push_right_in"), BookDownloader.getResourceId(this.getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.log("dalongTest", "requestCode:"+requestCode);
		AppUtils.log("dalongTest", "resultCode:"+resultCode);
		// Only request code 100 with result code 101 and non-null extras relaunches the reader.
		// The reader uses startchapid and chapname, and isPre is only logged.
		if(requestCode == 100 && resultCode == 101){
			if(data!=null && data.getExtras() !=null){
				Bundle b = data.getExtras();
				int chapID = b.getInt("startchapid");
				boolean isPre = b.getBoolean("isPre");
				String chapName = b.getString("chapname");
				AppUtils.log("dalongTest", "onActivityResult chapID:"+chapID);
				AppUtils.log("dalongTest", "onActivityResult chapName:"+chapName);
				AppUtils.log("dalongTest", "onActivityResult isPre:"+isPre);
				HReaderBookActivity.launch(this, bookInfo, bookId, chapID, chapName, 0);
				this.finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and FEATURE_NO_TITLE are set before setContentView, because
		// requestWindowFeature must be called before content is added.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(BookDownloader.getResourceId(this.getApplicationContext(), "layout", "hreader_chapter_list"));
		chapterListView = (ListView) findViewById(BookDownloader.getResourceId(this.getApplicationContext(), "id", "listview"));
		titleView = (TextView) findViewById(BookDownloader.getResourceId(this.getApplicationContext(), "id", "top_title"));
		backLayout = (LinearLayout) findViewById(BookDownloader.getResourceId(this.getApplicationContext(), "id", "title_left_back"));
		sortIcon = (FontView) findViewById(BookDownloader.getResourceId(this.getApplicationContext(), "id", "iv_chapter_sort"));
		totalChapterView = (TextView) findViewById(BookDownloader.getResourceId(this.getApplicationContext(), "id", "tv_total_chapter"));
		

		backLayout.setOnClickListener(new BackClickListener(this));//返回键监听
		chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));//条目监听
		
		sortIcon.setOnClickListener(new SortClickListener(this));
		updateSortIcon(this);
		
		// getExtras() is used without a null check, so this screen must be started with extras
		// that carry bookId.
		bookId = getIntent().getExtras().getString("bookId");
		currentChapId = getIntent().getExtras().getInt("chapid");
		bookInfo = (QReaderBookInfo) getIntent().getExtras().getSerializable("bookinfo");
		
		if(bookInfo!=null){
			titleView.setText(bookInfo.mBookName);
		}else{
			titleView.setText("");
		}
		
		// The chapter list is read from the book's stored data. If it is missing or empty, the
		// list gets no adapter and the total-count label is left unset.
		chapterListInfo = AppUtils.readChapList(bookId);
		if(chapterListInfo!=null){
			List<QReaderChapInfo> infos = chapterListInfo.getChapterinfos();
			if(infos!=null&&!infos.isEmpty()){
				totalChapterView.setText("共"+infos.size()+"章");
				chapterAdapter = new ChapListAdapter(this, bookId, infos);
				chapterListView.setAdapter(chapterAdapter);
				// Using currentChapId - 1 as the list position assumes ids start at 1 in list
				// order; for example, chapter 12 selects row 11.
				chapterListView.setSelection(currentChapId-1);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
