/*
 * Shows a web page in a window pinned to the bottom of the screen at nine tenths of its height,
 * opened through starActivity with the address in the intent's "url" extra. onCreate sizes the
 * window and inflates the layout, initView finds the views and hands webViewLoadResult to the web
 * view, initListener wires the touch and button handlers, and initData loads the address. The web
 * view reports back through loadResult, which toggles the error panel, updates the title and
 * progress bar, and sets mIsCurIndexPage. goBack, reached from the close icon and the back key,
 * reads that flag to choose between stepping back in web history and closing.
 */
package com.bj.soft.hreader.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.widget.FontView;

/**
 * 支付 WEB页面，从底部弹出
 */
@SuppressLint("NewApi")
public class QRPurchaseWebActivity extends QReaderBaseActivity {
	QReaderWebView mHReaderWebView;
	TextView mTvTitle;
	LinearLayout mLinPayNetError;
	ProgressBar mProgressBar;
	private ImageView mBtnNetError;
	private LinearLayout llBack;
	private FontView fvRight;
	/**
	 * Cleared at the start of every title report and set again only for the matching addresses, so
	 * it describes the latest page. It is reset before finishing.
	 */
	boolean mIsCurIndexPage = false;
	private RelativeLayout rlRoot;
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
			// Any code other than 0, 6, 4 and 5 is ignored.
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
			// The String cast sits inside the try, so a result of another type is printed rather
			// than thrown. An empty address skips both the title and the flag.
			case 4: {
				mIsCurIndexPage = false;
				String url = mHReaderWebView.getUrl();
				AppUtils.log("readerTest", "webViewLoadResult url:" + url);
				if (!TextUtils.isEmpty(url)) {
					try {
						if (result != null)
							mTvTitle.setText((String) result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (url.toLowerCase().indexOf("gobackbookshelf") > 0) {
						mIsCurIndexPage = true;
					} else if (url.startsWith(BookStoreUrls.bookOrderUrl)) {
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
	 * Steps back through web history until none is left or the current page is flagged; for
	 * example, after a title report with mIsCurIndexPage true, one back press closes the window
	 * even if history remains.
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
	 * With no intent, no extras or an empty "url" value, no page is loaded.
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
		// Returning true consumes every long press, so the web view's own long-press handling
		// never runs.
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Gives the web view focus on press and release when it lacks it; returning false still
		// lets the web view handle the touch itself.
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
		fvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// Stops any load in progress before reloading the current page.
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
		rlRoot = (RelativeLayout) findView(R.id.hreader_rl_root);
		llBack = (LinearLayout) findView(R.id.hreader_ll_back);
		fvRight = (FontView) findView(R.id.hreader_fv_right);
		mTvTitle = (TextView) findView(R.id.hreader_tv_title);
		mTvTitle.setText("");
		mHReaderWebView = (QReaderWebView) findView(R.id.hreader_webview);
		mProgressBar = (ProgressBar) findView(R.id.hreader_progressbar);
		mLinPayNetError = (LinearLayout) findView(R.id.hreader_net_error);
		// Setting a listener, even null, makes the panel clickable, so taps on it are consumed
		// instead of reaching the web view beneath.
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = (ImageView) findView(R.id.hreader_error_image_retry);
		// INVISIBLE keeps the bar's space until the first progress report shows or removes it.
		mProgressBar.setVisibility(View.INVISIBLE);
		if (mHReaderWebView != null) {
			mHReaderWebView.init(this, null, mHandler, "", webViewLoadResult);
		}
		rlRoot.setBackgroundColor(BookDownloader.getColorById(R.color.hreader_white));
		llBack.setVisibility(View.GONE);
		fvRight.setVisibility(View.VISIBLE);
		fvRight.setText(BookDownloader.getStringById(R.string.hreader_text_icon_close));
		mTvTitle.setTextColor(BookDownloader.getColorById(R.color.hreader_black_2));
		fvRight.setTextColor(BookDownloader.getColorById(R.color.hreader_black_2));

	}

	/**
	 * History is cleared first so canGoBack in goBack cannot step back past this page.
	 */
	private void loadURL(String url) {
		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	public static void starActivity(Activity context, String url, String title) {
		if (context != null) {
			Intent intent = new Intent(context, QRPurchaseWebActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
			// Only an enter animation is given; 0 leaves the calling activity with no exit
			// animation.
			ActivityTransitionUtil.overrideTransition(context, BookDownloader.getResourceId(context.getApplicationContext(), "anim", "hreader_push_bottom_in"), 0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 退出动画
		ActivityTransitionUtil.overrideTransition(this, 0, BookDownloader.getResourceId(getApplicationContext(), "anim", "hreader_push_bottom_out"));
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppUtils.log("readerTest", "version->" + AppUtils.getSdkVersion());
		if (AppUtils.getSdkVersion() > 10) {
			setFinishOnTouchOutside(false);// 设置不能点击外部关闭
		}
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Integer division runs before the multiply: a 1925 pixel screen gives 1925 / 10 = 192,
		// times 9 = 1728.
		lp.height = AppUtils.getScreenHeight(getApplicationContext()) / 10 * 9;// 高度为屏幕的十分之九
		window.setAttributes(lp);
		setContentView(R.layout.hreader_act_pay_wap);
		// initView must run first because the listeners and loadURL use the views it finds.
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from destroying the web view are printed so teardown continues.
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
