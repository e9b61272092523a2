/*
 * Result screen for a book search. openSearchResult starts it with the keyword and the book list
 * as intent extras. onCreate fills the search box and the shared results list from those extras,
 * binds SearchResultAdapter to the list view with a handler and a query callback, and then picks
 * the list or the empty view. A new search goes through search(), which shows a dialog and hands
 * the reply to SearchBooksCallback. Tapping a row opens the book detail page, and the header
 * controls clear the input, close the screen or open customer service.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.search.SearchApi;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.widget.FontView;
import com.bj.soft.hreader.widget.HReaderListView;

import java.util.ArrayList;

public class SearchResultActivity extends OpenBookActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText  searchInput; //搜索书籍名称
	private FontView backButton;//返回按钮
	FontView clearButton;//清除按钮
	
	private LinearLayout serviceLayout,emptyView;
	private TextView serviceLabel;

	//ListView (搜索结果列表)
	private HReaderListView resultList;
	/**
	 * This list object is shared with the adapter, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<QReaderBookInfo> results = new ArrayList<QReaderBookInfo>();

	private ScrollView resultScroll;
	
	SearchResultAdapter resultAdapter;

	String keyword;// 搜索的字段
	
	/**
	 * Receives messages that row click listeners post through the adapter. It is cleared and set
	 * to null in onDestroy.
	 */
	private Handler handler = new SearchResultHandler(this);
	
	public static void openSearchResult(Activity activity, String keyword, ArrayList<QReaderBookInfo> books) {
		Intent intent = new Intent(activity, SearchResultActivity.class);
		intent.putExtra("word", keyword);
		// A null list is stored as a null extra, which onCreate reads back as null, and the empty
		// view is then shown.
		intent.putExtra("list", books);
		activity.startActivity(intent);
		// Applies slide-left animations to the calling activity right after this screen starts.
		// The animation ids are looked up by name.
		ActivityTransitionUtil.applyTransition(activity, BookDownloader.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"), BookDownloader.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
		return;
	}
	
	public final void search(String keyword) {
		this.showProgressDialog("正在加载");
		SearchApi.searchBooks(this, keyword, new SearchBooksCallback(this));
		return;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_result_ebook_store);

        searchInput = (EditText)this.findView(R.id.inputText);
		backButton = (FontView)this.findView(R.id.back);
		clearButton = (FontView)this.findView(R.id.clear);
		backButton = (FontView)this.findView(R.id.back);
		emptyView = (LinearLayout)this.findView(R.id.empty_view);
		serviceLabel = (TextView)this.findView(R.id.service_lable);
		resultList = (HReaderListView)this.findView(R.id.result_list);
		resultScroll = (ScrollView)this.findView(R.id.result_scroll);
		serviceLayout = (LinearLayout)this.findView(R.id.layout_service);

		// When a keyword arrives, it fills the input with the cursor at its end and shows the
		// clear button.
		this.keyword = this.getIntent().getStringExtra("word");
		if (!TextUtils.isEmpty(this.keyword)) {
			this.searchInput.setText(this.keyword);
			this.searchInput.setSelection(this.keyword.length());
			this.clearButton.setVisibility(View.VISIBLE);
		}

		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		serviceLabel.setOnClickListener(this);//在线客服
		resultList.setOnItemClickListener(this);
		serviceLayout.setOnClickListener(this);//在线客服
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		// The entries are copied into results rather than assigned, so the adapter created below
		// and the activity keep one shared list object.
		ArrayList<QReaderBookInfo> oldResults = (ArrayList<QReaderBookInfo>)this.getIntent().getSerializableExtra("list");
		if (oldResults != null) {
			this.results.clear();
			this.results.addAll(oldResults);
		}
		
		//创建适配器
		this.resultAdapter = new SearchResultAdapter(this, this.handler, this.results, new SearchQueryListener(this));
		this.resultList.setAdapter(this.resultAdapter);
		if (this.results.size() > 0) {
			this.resultAdapter.notifyDataSetChanged();
		}
		// Decides between the result list and the empty view once the adapter is in place.
		showResults();
		
		return;
    }
	
	/** The list when it holds books, else the empty view. */
	final void showResults() {
		// Both views use the same isEmpty test, so exactly one of the two is visible.
		this.resultScroll.setVisibility(this.results.isEmpty() ? View.GONE : View.VISIBLE);
		this.emptyView.setVisibility(this.results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are removed so that none are handled after the screen is gone.
		this.handler.removeCallbacksAndMessages(null);
		this.handler = null;
	}

	@Override
	public void onClick(View view) {
		
		// Both the service label and its layout open customer service. With the default kf_type,
		// the kf_link value (falling back to a string resource) is passed to openQQChat; any other type
		// opens kf_link in the web activity.
		if (view.getId() == this.serviceLabel.getId() || (view.getId() == this.serviceLayout.getId())) {
			// kf_type defaults to "qq". The kf_link setting falls back to a string resource in
			// that branch and to an empty string in the web branch.
			if (AppUtils.getString("kf_type", "qq").equals("qq")) {
				String qq_number = AppUtils.getString("kf_link", BookDownloader.getStringById(R.string.help_qq_number));
				if (!TextUtils.isEmpty(qq_number)) {

					try {
						AppUtils.openQQChat(this, qq_number);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				QReaderWebActivity.starActivity(this, BookStoreUrls.getBookStoreJumpUrl(AppUtils.getString("kf_link", "")), "", "");
			}
		}
		
		// These are separate if statements rather than else-ifs, so every tap is tested against
		// all three targets.
		if (view.getId() == this.clearButton.getId()) {
			this.searchInput.setText("");
		}
		
		if (view.getId() == this.backButton.getId()) {
			this.finish();
		}
		
		return;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose book id is empty ignore taps. Other rows open the detail page with the
		// literal "3" and the current keyword.
		if (!TextUtils.isEmpty(this.results.get(position).mBookId)) {
			BookInfoActivity.starActivity(this, this.results.get(position).mBookId, "", "3", this.keyword, this.results.get(position).mBookName);
		}
		return;		
	}
}
