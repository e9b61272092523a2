/*
 * Shows a search web page in a full activity, opened through starActivity with the address in the
 * intent's "url" extra and entered and left with horizontal slide animations. onCreate inflates a
 * layout found by name, initView looks up each view by resource name and hands webViewLoadResult
 * to the web view, initListener wires touch and button handlers, and initData loads the address.
 * The web view reports through loadResult, which toggles the error panel, sets the title with a
 * fallback of "搜索", drives the progress bar and sets mIsCurIndexPage. goBack, from the left back
 * control or the back key, uses that flag to pick between web history and closing.
 */
package com.bj.soft.hreader.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;

/**
 * 搜索 WEB页面
 */
@SuppressLint("NewApi")
public class QRSearchWebActivity extends QReaderBaseActivity {
	QReaderWebView mHReaderWebView;
	TextView mTvTitle;
	LinearLayout mLinPayNetError;
	private LinearLayout mLeftBack;
	ProgressBar mProgressBar;
	private ImageView mBtnNetError;
	/**
	 * True when the latest titled page's address contains "gobackbookshelf" or starts with
	 * BookStoreUrls.searchPageUrl; goBack then closes instead of going back.
	 */
	boolean mIsCurIndexPage = false;
	/**
	 * Static, so one handler is shared by every instance and passed to each web view in initView.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			final int what = msg.what;
			switch (what) {
			case 1:
				break;
			}
		}
	};

	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {

		@Override
		public void loadResult(QReaderWebView webView, int resultCode, Object result) {
			// Codes outside 0, 6, 4 and 5 do nothing.
			switch (resultCode) {
			case 0: {
				// show webview error page
				/**
				 * webview can't access server
				 */
				mLinPayNetError.setVisibility(View.VISIBLE);
				break;
			}
			case 6: {
				// hide error page
				mLinPayNetError.setVisibility(View.GONE);
				break;
			}
			case 4: {// 设置TITLE
				mIsCurIndexPage = false;
				String url = mHReaderWebView.getUrl();
				AppUtils.log("readerTest", "webViewLoadResult url:" + url);
				if (!TextUtils.isEmpty(url)) {
					try {
						// A null or empty result leaves the title as "搜索"; the cast is inside the
						// try, so a non-string result is printed instead of crashing.
						if (result != null && !TextUtils.isEmpty(result.toString())) {
							mTvTitle.setText((String) result);
						} else {
							mTvTitle.setText("搜索");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (url.toLowerCase().indexOf("gobackbookshelf") > 0) {
						mIsCurIndexPage = true;
					} else if (url.startsWith(BookStoreUrls.searchPageUrl)) {
						mIsCurIndexPage = true;
					}
				}
				break;
			}
			case 5: {
				if (result != null) {
					int progress = (Integer) result;
					// At 100 the bar leaves the layout. A lower value brings a hidden bar back.
					if (progress == 100) {
						mProgressBar.setVisibility(View.GONE);
					} else {
						if (mProgressBar.getVisibility() != View.VISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mProgressBar.setProgress(progress);
					}
				}
				break;
			}
			}
		}

	};

	/**
	 * For example, with two pages in history and the flag false, one press returns to the earlier
	 * page; a second press on a flagged page closes the activity.
	 */
	final void goBack() {
		if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
			mHReaderWebView.goBack();
		} else {
			mIsCurIndexPage = false;
			finish();
		}
	}

	/**
	 * An absent intent, bundle or empty "url" leaves nothing loaded.
	 */
	private void initData() {
		String loadUrl = "";
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				loadUrl = bundle.getString("url");
			}
		}
		if (!TextUtils.isEmpty(loadUrl)) {
			loadURL(loadUrl);
		}
	}

	@SuppressLint("NewApi")
	private void initListener() {
		// Consuming long presses keeps the web view's default long-press behaviour from running.
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Requests focus on press and release if missing; returning false lets the web view still
		// process the touch.
		mHReaderWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		mLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// stopLoading first, so the reload does not overlap a load already running.
		mBtnNetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHReaderWebView != null) {
					mHReaderWebView.stopLoading();
					mHReaderWebView.reload();
				}
			}
		});
	}

	/**
	 * view初始化
	 */
	private void initView() {
		// Each view is found through a name lookup rather than generated constants; a name missing
		// from the layout would make findViewById return null.
		mLeftBack = (LinearLayout) findViewById(BookDownloader.getResourceId(getApplicationContext(), "id", "hreader_ll_back"));
		mTvTitle = (TextView) findViewById(BookDownloader.getResourceId(getApplicationContext(), "id", "hreader_tv_title"));
		mTvTitle.setText("搜索");
		mHReaderWebView = (QReaderWebView) findViewById(BookDownloader.getResourceId(getApplicationContext(), "id", "hreader_webview"));
		mProgressBar = (ProgressBar) findViewById(BookDownloader.getResourceId(getApplicationContext(), "id", "hreader_progressbar"));
		mLinPayNetError = (LinearLayout) findViewById(BookDownloader.getResourceId(getApplicationContext(), "id", "hreader_net_error"));
		// A null listener still makes the panel clickable, so it swallows taps meant for the web
		// view under it.
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = (ImageView) findViewById(BookDownloader.getResourceId(getApplicationContext(), "id", "hreader_error_image_retry"));
		mProgressBar.setVisibility(View.INVISIBLE);
		if (mHReaderWebView != null) {
			mHReaderWebView.init(this, null, mHandler, "", webViewLoadResult);
		}

	}

	/**
	 * Clearing history before loading makes this page the bottom of back navigation in goBack.
	 */
	private void loadURL(String url) {
		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	public static void starActivity(Activity context, String url, String title) {
		if (context != null) {
			Intent intent = new Intent(context, QRSearchWebActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
			// Both the incoming and outgoing animations are set here, right after startActivity.
			ActivityTransitionUtil.overrideTransition(
					context,
					BookDownloader.getResourceId(context.getApplicationContext(), "anim", "hreader_push_left_in"),
					BookDownloader.getResourceId(context.getApplicationContext(), "anim", "hreader_push_left_out"));
		}
	}

	@Override
	public void finish() {
		// Overriding after super.finish applies the right-hand slide animations to this exit.
		super.finish();
		// 退出动画
		ActivityTransitionUtil.overrideTransition(this,
				BookDownloader.getResourceId(getApplicationContext(), "anim", "hreader_push_right_in"),
				BookDownloader.getResourceId(getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Features are requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppUtils.log("readerTest", "version->" + AppUtils.getSdkVersion());
		// setFinishOnTouchOutside exists only from API level 11, hence the check above 10.
		if (AppUtils.getSdkVersion() > 10) {
			setFinishOnTouchOutside(false);// 设置不能点击外部关闭
		}
		setContentView(BookDownloader.getResourceId(getApplicationContext(), "layout", "hreader_act_wap"));
		// Order matters: listeners attach to views from initView, and initData loads through the
		// web view.
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A failure while destroying the web view is printed, not rethrown.
		try {
			if (mHReaderWebView != null) {
				mHReaderWebView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
