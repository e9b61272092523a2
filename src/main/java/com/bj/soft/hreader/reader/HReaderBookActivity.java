/*
 * Runs the full-screen reading screen for one book: it takes the book id, chapter id, chapter name
 * and offset from the launching intent, loads the chapter file into a PageRenderer and draws pages
 * into curPageCanvas and nextPageCanvas, two canvases over bitmaps that ReaderPageView flips
 * between. Taps on the left or right third, horizontal drags and the volume keys move one page. At
 * a chapter's edge, stepChapter loads the neighbouring chapter file, or starts a paid chapter
 * download when the file will not load, and prefetches one more chapter in the reading direction.
 * The middle third and the menu key open a top bar and a bottom menu, and the chapter drawer,
 * theme, font style and light popups are reached from there. chapId, chapName and lastOffset hold
 * the shared reading position; touches and chapter changes update them and onPause saves them.
 */
package com.bj.soft.hreader.reader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.DialogUtils;
import com.bj.soft.hreader.widget.FontView;
import com.bj.soft.hreader.widget.HReaderCircleImageView;
import com.bj.soft.hreader.widget.HReaderCustomDrawerLayout;
import com.bj.soft.hreader.widget.HReaderProgress;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The activity is both the touch listener of the page view and the listener of its
 * GestureDetector. onTouch resets the per-gesture flags and forwards each event to the detector,
 * which calls back onScroll and onSingleTapUp.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HReaderBookActivity extends QReaderBaseActivity implements
		GestureDetector.OnGestureListener, OnTouchListener {

	/**
	 * 屏幕保持亮屏
	 */
	private ScreenKeepOn screenKeepOn = null;

	/** 手势监听 */
	private GestureDetector gestureDetector;

	/**
	 * 屏幕的宽度
	 */
	int screenWidth;

	int layoutHeight;
	/**
	 * 屏幕的高度
	 */
	int screenHeight;

	/**
	 * 书籍信息
	 */
	QReaderBookInfo bookInfo;
	/**
	 * 章节列表信息
	 */
	QReaderChapListInfo chapListInfo;
	/**
	 * 当前书籍Id
	 */
	String bookId;
	/**
	 * 当前打开章节的Id
	 */
	int chapId;

	/**
	 * 当前打开章节的名字
	 */
	String chapName;

	/**
	 * 用于书籍内容的绘制
	 */
	PageRenderer pageRenderer;

	/**
	 * 当前页面的绘制区域
	 */
	Canvas curPageCanvas;

	/**
	 * 下一个页面的绘制区域
	 */
	Canvas nextPageCanvas;

	ListView chapListView;// 章节列表

	/**
	 * 用于显示书籍内容的View
	 */
	ReaderPageView pageView;

	/**
	 * 头部标题的显示
	 */
	private PopupWindow titlePopup;
	/**
	 * 底部popupWindow
	 */
	private PopupWindow progressPopup;

	// 上次翻页是否启动翻页的标志
	private Boolean prevFlipFlag;// 上一章
	// 下次翻页是否启动翻页的标志
	private Boolean nextFlipFlag;// 下一章

	/**
	 * This is the offset within the current chapter file that is handed to
	 * PageRenderer.loadChapter. It starts from the intent extra, follows the renderer in onTouch
	 * and onPause, and stepChapter sets it to the offset it loaded.
	 */
	int lastOffset = 0;// 进入阅读界面的跳转偏移量

	/**
	 * updateSortIcon reads this to choose the ascending or descending icon; it starts true.
	 */
	boolean sortAsc = true;// 章节排序是否正序

	FontView sortIcon;

	private TextView topTitleView;

	/**
	 * Each show method replaces the popup fields with a new PopupWindow, and dismissAllPopups
	 * closes whichever of them are showing.
	 */
	PopupWindow themePopup;

	private PopupWindow fontStylePopup;

	PopupWindow settingPopup;

	ChapListAdapter chapListAdapter; // 章节适配器

	/**
	 * initChapterDrawer fills this in. onKeyDown reads it on the back key, so the drawer must be
	 * initialised before back can be handled.
	 */
	HReaderCustomDrawerLayout drawerLayout;

	// 是否启动翻页的标志
	private Boolean flipStarted = false;

	/**
	 * A drag sets this when it hits the start of chapter 1 or the end of the last chapter, so the
	 * rest of that gesture skips flipByScroll after the toast; ACTION_DOWN and ACTION_UP clear it.
	 */
	private boolean hideFilp = false;

	/**
	 * 检查章节支付信息并下载章节
	 */
	private void checkBookPayInfo(int chapterId, int scrollPos,
			boolean displayBefore, int isVip, boolean forceStart) {
		// The id inside bookInfo wins when the intent carried one; otherwise the bookId extra is
		// used.
		String payBookId = bookId;
		if (bookInfo != null) {
			payBookId = bookInfo.mBookId;
		}
		AppUtils.log("ReaderTest", "checkBookPayInfo bookId:" + payBookId);
		AppUtils.log("ReaderTest", "checkBookPayInfo chapID:" + chapterId);
		// Only an entry equal to the bare book id blocks here. The suffixed markers added by
		// downloadStepChapter are different strings and do not stop a paid download.
		if (ActiveDownloads.activeBookIds.contains("" + payBookId)) {
			DialogUtils.showToast(this, "下载中，请等待...", Toast.LENGTH_SHORT);
		} else {
			// chapListInfo is dereferenced without a null check, so it must be non-null here.
			// stepChapter calls in only after it has found the chapter in that list. The size is
			// only logged.
			int chapIdLast = chapListInfo.getChapterinfos().size();
			AppUtils.log("ReaderTest", "checkChapterPayInfo size:" + chapIdLast);
			AppUtils.log("ReaderTest", "checkChapterPayInfo chapIdLast:" + chapIdLast);
			// When isNetworkConnected returns false, the progress dialog is hidden and no download starts.
			// Otherwise the dialog is shown before startChapterPayDownload, and the ChapPayCallback
			// carries scrollPos, displayBefore and forceStart on to the download result.
			if (!AppUtils.isNetworkConnected(QReaderApplication.appContext)) {
				hideProgressDialog();
				Toast.makeText(this, "糟糕，网络有点不对劲，请检查网络是否连接",
						Toast.LENGTH_SHORT).show();
				AppUtils.log("ReaderTest", "糟糕，网络有点不对劲，请检查网络是否连接");
			} else {
				showProgressDialog("正在加载");
				BookDownloader.startChapterPayDownload(this, payBookId, chapterId,
						isVip, new ChapPayCallback(this, bookInfo,
								chapListInfo, chapterId, scrollPos,
								displayBefore, forceStart));
			}
		}
	}

	/**
	 * 章节跳转
	 * 
	 * @param chapterId
	 *            跳转到该章节
	 * @param scrollPos
	 *            章节的位置
	 * @param displayBefore
	 *            从头开始显示还是从尾巴开始显示 false头开始
	 * @param sto
	 *            加载章节时使用的标志
	 */
	final void stepChapter(int chapterId, final int scrollPos,
			boolean displayBefore, boolean sto) {
		// 如果本地存在则使用本地存档 不存在则请求接口下载下来放在本地
		AppUtils.log("ReaderTest", "stepChapter-----------");
		// The path is built from bookId and the chapter id as text, e.g. chapter 7 gives the file
		// for "7". Whether the file exists is settled by loadChapter below.
		String filePathName = AppUtils.getChapterFile(bookId, "" + chapterId);
		AppUtils.log("ReaderTest", "filePathName:" + filePathName);
		// 检测是否存在 如果存在直接进行跳转 如果不存在下载
		pageRenderer.reset();
		// The renderer is reset before loading, and a false result is what sends this method to
		// the download branch instead of drawing.
		boolean isSuccess = pageRenderer.loadChapter(filePathName, scrollPos,
				sto);
		AppUtils.log("ReaderTest", "offset:" + scrollPos);
		AppUtils.log("ReaderTest", "isSuccess:" + isSuccess);
		AppUtils.log("ReaderTest", "isPre:" + displayBefore);
		if (!isSuccess) {// 加载失败
			// 获取章节的支付类型后下载章节
			QReaderChapInfo bookChapInfo = chapListInfo == null ? null
					: chapListInfo.getByChapterId(chapterId);
			// With no chapter list, or an id that is not in it, the VIP flag cannot be read, so a
			// toast is shown and nothing is downloaded.
			if (bookChapInfo == null) {
				DialogUtils.showToast(this,
						"下载章节出错,请您手动选择下载目录章节文件", 1);
				return;
			} else {
				// forceStart is false on this path; checkPayInfoFromStart is the caller that
				// passes true.
				checkBookPayInfo(chapterId, scrollPos, displayBefore,
						bookChapInfo.getIsVIP(), false);
			}
		} else {
			// The position fields change only after a successful load, so a failed step leaves
			// chapId and lastOffset on the chapter still on screen.
			chapId = chapterId;
			// The name stays "" when there is no chapter list or it lacks chapterId.
			QReaderChapInfo loadedChapInfo = chapListInfo == null ? null
					: chapListInfo.getByChapterId(chapId);
			chapName = loadedChapInfo == null ? "" : loadedChapInfo.getChapName();
			lastOffset = scrollPos;
			pageRenderer.setChapterName(chapName);
			pageRenderer.setChapterId(chapId);
			AppUtils.log("ReaderTest", "mChapId:" + chapId);
			AppUtils.log("ReaderTest", "mChapterName:" + chapName);
			// Going backwards, the page is drawn into curPageCanvas and the touch point is set to
			// the right edge. Going forwards, it is drawn into nextPageCanvas and the touch point
			// is set to minus the screen width, e.g. -1080 on a 1080-pixel screen.
			if (displayBefore) {
				pageRenderer.drawPage(curPageCanvas, true);
				pageView.setTouchX(screenWidth);
			} else {
				pageRenderer.drawPage(nextPageCanvas, false);
				pageView.setTouchX(-screenWidth);
			}
			pageView.postInvalidate();
			// Prefetch runs only when a chapter list exists. The neighbour id is not
			// range-checked, so stepping back from chapter 1 asks for 0 and stepping forward from
			// the last chapter asks for size + 1; chapIdLast is passed along with it.
			if (chapListInfo != null && chapListInfo.getChapterinfos() != null) {
				int chapIdLast = chapListInfo.getChapterinfos().size();
				// 阅读章节时 需要后台预下载一章
				// 往前翻则预下载上一章 往后翻则预下载下一章
				if (displayBefore) {// 往上翻
					int[] chapIds = new int[1];
					chapIds[0] = chapterId - 1;
					downloadStepChapter(bookId, chapIds, chapIdLast);
				} else {
					int[] chapIds = new int[1];
					chapIds[0] = chapterId + 1;
					downloadStepChapter(bookId, chapIds, chapIdLast);
				}
			}
		}
	}

	/**
	 * Starts the reader with five extras that readIntentExtras reads back under the same keys,
	 * then applies the push-left enter and exit animations, looked up by resource name. offset
	 * becomes the reader's lastOffset.
	 */
	public static void launch(Activity activity, QReaderBookInfo bookInfo,
			String bookId, int chapId, String chapName, int offset) {
		Intent intent = new Intent(activity, HReaderBookActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookinfo", bookInfo);
		bundle.putString("bookId", bookId);
		bundle.putInt("chapterid", chapId);
		bundle.putString("chaptername", chapName);
		bundle.putInt("lastOffset", offset);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		AppUtils.log("ReaderDebug", "startActivity:");
		ActivityTransitionUtil.setActivityTransition(activity,
				BookDownloader.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_in"),
				BookDownloader.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_out"));
	}

	/**
	 * Copies the reading position and book data out of the intent. getExtras must be non-null, and
	 * missing int keys read as 0. chapListInfo is read from local storage by bookId rather than
	 * from the intent.
	 */
	final void readIntentExtras(Intent intent) {
		Bundle extras = intent.getExtras();

		chapId = extras.getInt("chapterid");
		AppUtils.log("ReaderTest", "mChapId:" + chapId);
		chapName = extras.getString("chaptername");
		AppUtils.log("ReaderTest", "mChapterName:" + chapName);
		bookId = extras.getString("bookId");
		AppUtils.log("ReaderTest", "mBookId:" + bookId);
		lastOffset = extras.getInt("lastOffset");
		AppUtils.log("ReaderTest", "mLastOffset:" + lastOffset);

		// chapListInfo may be null here; the reader then goes by the chapter files alone.
		chapListInfo = AppUtils.readChapList(bookId);
		if (chapListInfo != null) {
			AppUtils.log("ReaderTest", "mBookChapListInfo is not null");
		}
		bookInfo = (QReaderBookInfo) extras.getSerializable("bookinfo");
		AppUtils.log("ReaderTest", "mBookInfo:" + bookInfo);
	}

	/**
	 * Passes offset 0, displayBefore false and forceStart true to checkBookPayInfo, so the
	 * downloaded chapter opens at its head.
	 */
	static void checkPayInfoFromStart(HReaderBookActivity activity,
			int chapterId, int scrollPos, boolean displayBefore, int isVip,
			boolean forceStart) {
		activity.checkBookPayInfo(chapterId, 0, false, isVip, true);
	}

	/**
	 * 向下移出并隐藏View
	 */
	static void hideWithAnimation(HReaderBookActivity activity, FontView view) {
		// Slides the view down by 2.5 times its own height over 300 ms. fillAfter is false, so
		// after the animation the view is drawn at its old place unless HideAnimationListener
		// changes it.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 2.5F);
		AppUtils.log("ReaderDebug", "animation11:" + animation);
		animation.setDuration(300L);
		animation.setAnimationListener(new HideAnimationListener(activity, view));
		animation.setFillAfter(false);
		view.startAnimation(animation);
	}

	/**
	 * Hands the font URL and style name to FontDownloader, with a listener bound to the given
	 * progress bar. Any exception thrown while starting the download is printed and dropped.
	 */
	static void downloadFont(HReaderBookActivity activity,
			HReaderProgress progress, String fontStyle, String fontUrl) {
		try {
			FontDownloader.download(activity, fontUrl, fontStyle,
					new ReadProgressListener(activity, progress));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换字体后重新绘制当前章节
	 */
	static void applyFontStyle(HReaderBookActivity activity, String fontStyle) {
		// The style is stored first. The current chapter is then reloaded from lastOffset, so the
		// text keeps its position while page breaks follow the new font, and both canvases are
		// redrawn.
		ReaderStyles.setFontStyle(fontStyle);
		String filePathName = AppUtils.getChapterFile(activity.bookId, "" + activity.chapId);
		activity.pageRenderer.reset();
		activity.pageRenderer.loadChapter(filePathName, activity.lastOffset,
				true);
		activity.refreshPages();
	}

	/**
	 * Gives the listener classes a static way into the private updateFontStyleViews; the four bars
	 * keep the same order.
	 */
	static void refreshFontStyleViews(HReaderBookActivity activity,
			String curr, HReaderProgress progress1, HReaderProgress progress2,
			HReaderProgress progress3, HReaderProgress progress4) {
		activity.updateFontStyleViews(curr, progress1, progress2, progress3,
				progress4);
	}

	/**
	 * Highlights the bar for curr with the used drawable and the orange text colour, and gives the
	 * other three the unused drawable and grey. Bar 1 is font_default, bar 2 fz_arial.ttf, bar 3
	 * fs_balck.ttf and bar 4 fz_katong.ttf; a curr that matches none of them leaves the colours as
	 * they were.
	 */
	private void updateFontStyleViews(String curr,
			HReaderProgress hResader1_progressBar,
			HReaderProgress hResader2_progressBar,
			HReaderProgress hResader3_progressBar,
			HReaderProgress hResader4_progressBar) {
		// Drawable ids are looked up by name at runtime, not through R, just like the layout, view
		// and animation ids elsewhere in this class.
		int hreader_style_font_style_used = BookDownloader
				.getResourceId(getApplicationContext(), "drawable",
						"hreader_style_font_style_used");
		int hreader_style_font_style_unused = BookDownloader
				.getResourceId(getApplicationContext(), "drawable",
						"hreader_style_font_style_unused");
		if ("font_default".equals(curr)) {
			hResader1_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_used));
			hResader2_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader3_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader4_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader1_progressBar.setTextColor(Color.parseColor("#f56234"));
			hResader2_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader3_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader4_progressBar.setTextColor(Color.parseColor("#A2A19F"));
		} else if ("fz_arial.ttf".equals(curr)) {
			hResader1_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader2_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_used));
			hResader3_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader4_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader1_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader2_progressBar.setTextColor(Color.parseColor("#f56234"));
			hResader3_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader4_progressBar.setTextColor(Color.parseColor("#A2A19F"));
		} else if ("fs_balck.ttf".equals(curr)) {
			hResader1_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader2_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader3_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_used));
			hResader4_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader1_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader2_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader3_progressBar.setTextColor(Color.parseColor("#f56234"));
			hResader4_progressBar.setTextColor(Color.parseColor("#A2A19F"));
		} else if ("fz_katong.ttf".equals(curr)) {
			hResader1_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader2_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader3_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_unused));
			hResader4_progressBar.setProgressDrawable(getResources()
					.getDrawable(hreader_style_font_style_used));
			hResader1_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader2_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader3_progressBar.setTextColor(Color.parseColor("#A2A19F"));
			hResader4_progressBar.setTextColor(Color.parseColor("#f56234"));
		}
		// Re-attaches progress listeners to any font download still running. It then relabels each
		// font whose file fails isNonEmptyFile. The default font is never relabelled.
		if (FontDownloader.isDownloading("http://downloads.example/app/ydzt001.apk"))
			FontDownloader.registerCallback("fs_balck.ttf",
					new ReadProgressListener(this, hResader3_progressBar));
		if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath("fs_balck.ttf")))
			hResader3_progressBar.setText("下载");
		if (FontDownloader.isDownloading("http://downloads.example/app/ydzt002.apk"))
			FontDownloader.registerCallback("fz_arial.ttf",
					new ReadProgressListener(this, hResader2_progressBar));
		if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath("fz_arial.ttf")))
			hResader2_progressBar.setText("下载");
		if (FontDownloader.isDownloading("http://downloads.example/app/ydzt003.apk"))
			FontDownloader.registerCallback("fz_katong.ttf",
					new ReadProgressListener(this, hResader4_progressBar));
		if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath("fz_katong.ttf")))
			hResader4_progressBar.setText("下载");
	}

	/**
	 * Prefetches the given chapter ids in the background. It returns silently when offline, when
	 * ActiveDownloads.activeBookIds holds ten or more entries, or when this book already has a
	 * current-chapter or prefetch marker there. Otherwise it adds the prefetch marker before
	 * starting, so a second call made while that marker is present stops at the last check.
	 */
	final void downloadStepChapter(String bookId, int[] chapterIds,
			int chapIdLast) {
		AppUtils.log("ReaderTest", "downloadStepChapter-----");
		if (!AppUtils.isNetworkConnected(QReaderApplication.appContext)) {
			AppUtils.log("ReaderTest", "网络错误，请检查网络");
			return;
		}
		if (ActiveDownloads.activeBookIds.size() >= 10) {
			AppUtils.log("ReaderTest", "图书下载过多请耐心等待");
			return;
		}
		if (ActiveDownloads.activeBookIds.contains(bookId + "_downloadChap")) {
			AppUtils.log("ReaderTest", "图书当前章节正在下载，请耐心等待");
			return;
		}
		if (ActiveDownloads.activeBookIds.contains(bookId
				+ "_downloadChap_advance")) {
			AppUtils.log("ReaderTest", "图书当前预下载章节正在下载，请耐心等待");
			return;
		}
		ActiveDownloads.activeBookIds.add(bookId + "_downloadChap_advance");
		BookDownloader.startAdvanceChapterDownload(this, chapListInfo, bookId,
				chapterIds, chapIdLast);
	}

	/**
	 * 首次阅读时显示操作引导
	 */
	static void showHelpDialogIfNeeded(HReaderBookActivity activity) {
		// Does nothing once AppUtils.isHelpShown reports true; this method does not set that flag
		// itself.
		if (!AppUtils.isHelpShown()) {
			View helpView = View.inflate(activity, BookDownloader
					.getResourceId(activity.getApplicationContext(), "layout",
							"hreader_reader_help_dialog"), null);
			Dialog dialog = DialogUtils.createCustomDialog(activity, helpView,
					false, null);
			ImageView helpImage = (ImageView) helpView
					.findViewById(BookDownloader.getResourceId(
							activity.getApplicationContext(), "id",
							"iv_help_img"));
			helpImage.setImageResource(BookDownloader.getResourceId(
					activity.getApplicationContext(), "drawable",
					"hreader_guide_help"));
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			// After show, the dialog window is resized to the full display so the guide image
			// covers the screen. Any failure here is printed and ignored.
			try {
				Display defaultDisplay = activity.getWindowManager()
						.getDefaultDisplay();
				WindowManager.LayoutParams attributes = dialog.getWindow()
						.getAttributes();
				attributes.width = defaultDisplay.getWidth();
				attributes.height = defaultDisplay.getHeight();
				dialog.getWindow().setAttributes(attributes);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The click listener is given the dialog so a tap on the guide image can act on it.
			helpImage.setOnClickListener(new HelpDialogClickListener(activity,
					dialog));
		}
	}

	/**
	 * 从头开始进入上一章
	 */
	static void stepPreChapterFromStart(HReaderBookActivity activity, int index) {
		// Chapter ids start at 1, so from chapter 1 the id stays 1 and that chapter is reopened.
		// From chapter 5, chapter 4 opens at offset 0 with displayBefore true.
		int preChapId = activity.chapId;
		if (preChapId > 1) {
			preChapId = activity.chapId - 1;
		}
		AppUtils.log("ReaderTest", "stepPreChapter filePathName:"
				+ AppUtils.getChapterFile(activity.bookId, "" + preChapId));
		activity.stepChapter(preChapId, 0, true, false);
	}

	/**
	 * 初始化章节目录抽屉
	 */
	static void initChapterDrawer(HReaderBookActivity activity) {
		// Finds the drawer views and fills them in. The catalogue and author texts are left as
		// laid out when bookInfo is null, and the list is left empty without chapters.
		activity.drawerLayout = (HReaderCustomDrawerLayout) activity
				.findViewById(BookDownloader.getResourceId(
						activity.getApplicationContext(), "id", "drawer_layout"));
		activity.drawerLayout.setDrawerLockMode(1);
		activity.chapListView = (ListView) activity.findViewById(BookDownloader
				.getResourceId(activity.getApplicationContext(), "id",
						"listview"));
		activity.sortIcon = (FontView) activity.findViewById(BookDownloader
				.getResourceId(activity.getApplicationContext(), "id",
						"iv_chapter_sort"));
		TextView catalogName = (TextView) activity.findViewById(BookDownloader
				.getResourceId(activity.getApplicationContext(), "id",
						"catalog_name_tv"));
		if (activity.bookInfo != null) {
			catalogName.setText(activity.bookInfo.mBookName);
		}
		TextView authorName = (TextView) activity.findViewById(BookDownloader
				.getResourceId(activity.getApplicationContext(), "id",
						"author_name_tv"));
		if (activity.bookInfo != null) {
			authorName.setText(activity.bookInfo.mBookAuthor);
		}
		if (activity.chapListInfo != null) {
			List<QReaderChapInfo> chapterinfos = activity.chapListInfo
					.getChapterinfos();
			if (chapterinfos != null && !chapterinfos.isEmpty()) {
				// The adapter is created once and then reused, so a later call only swaps in the
				// new list and book id.
				if (activity.chapListAdapter == null) {
					activity.chapListAdapter = new ChapListAdapter(activity,
							activity.bookId, chapterinfos);
					activity.chapListView.setAdapter(activity.chapListAdapter);
				} else {
					activity.chapListAdapter.updateData(chapterinfos,
							activity.bookId);
				}
				// List rows start at 0 and chapter ids at 1, so chapter 5 is selected at row 4.
				activity.chapListView.setSelection(activity.chapId - 1);
			}
		}
	}

	/**
	 * 切换背景 夜间模式下切换后退出夜间模式
	 */
	static void changeBackground(HReaderBookActivity activity, int bgIndex) {
		// Choosing a background leaves night mode: both colour indexes return to 0, the values
		// initReader uses for day mode.
		ReaderStyles.setBgIndex(bgIndex);
		boolean night = AppUtils.isNightMode();
		if (night) {
			AppUtils.setContentColorIndex(0);
			AppUtils.setBarColorIndex(0);
			AppUtils.setNightMode(false);
		}
		// Both canvases are redrawn from the renderer's state after reset, without reloading the
		// chapter file.
		activity.pageRenderer.reset();
		activity.refreshPages();
	}

	private boolean hasNavigationBar() {
		Resources rs = getResources();
		// Starts from the framework's config_showNavigationBar boolean, which is false when that
		// resource id is not found.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean hasNavBar = false;
		if (id > 0) {
			hasNavBar = rs.getBoolean(id);
		}
		// The hidden android.os.SystemProperties.get is called by reflection. A qemu.hw.mainkeys
		// value of "1" means no bar and "0" means a bar; any other value, or a failed reflective
		// call, keeps the resource value.
		try {
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get",
					new Class[] { String.class });
			String navBarOverride = (String) m.invoke(systemPropertiesClass,
					new Object[] { "qemu.hw.mainkeys" });
			if ("1".equals(navBarOverride)) {
				hasNavBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavBar = true;
			}
		} catch (Exception e) {
		}
		return hasNavBar;
	}

	/**
	 * Builds the reader from the current fields, so readIntentExtras must already have run and
	 * screenWidth and screenHeight must be set. Each call creates a new PageRenderer, canvases
	 * over the ReaderStyles page bitmaps, and a new ReaderPageView that replaces whatever
	 * hreader_text_lin held. It then loads and draws the chapter at lastOffset and marks the book
	 * as opened.
	 */
	final void initReader() {
		// 初始化Reader显示的界面设置
		boolean night = AppUtils.isNightMode();
		AppUtils.log("ReaderTest", "is night:" + night);
		if (night) {
			AppUtils.setContentColorIndex(1);
			AppUtils.setBarColorIndex(1);
		} else {
			AppUtils.setContentColorIndex(0);
			AppUtils.setBarColorIndex(0);
		}
		pageRenderer = new PageRenderer(this, screenWidth, screenHeight);

		pageRenderer.reset();// 初始化
		// 创建当前页面绘制区域
		Bitmap currentBitmap = ReaderStyles.getCurPageBitmap(screenWidth,
				screenHeight);
		curPageCanvas = new Canvas(currentBitmap);
		Bitmap nextBitmap = ReaderStyles.getNextPageBitmap(screenWidth,
				screenHeight);
		// 创建下一个页面绘制区域
		nextPageCanvas = new Canvas(nextBitmap);

		pageView = new ReaderPageView(this, screenWidth, screenHeight);
		pageView.setOnTouchListener(this);
		pageRenderer.setChapterName(chapName);
		pageRenderer.setChapterId(chapId);
		pageRenderer.setChapterList(chapListInfo);
		// 绘制内容
		String filePathName = AppUtils.getChapterFile(bookId, "" + chapId);
		// 本地文件不一定存在
		pageRenderer.loadChapter(filePathName, lastOffset, true);

		// Both canvases are filled before the view is attached, so the first frame already has
		// content.
		pageRenderer.drawPage(curPageCanvas, true);
		pageRenderer.drawPage(nextPageCanvas, false);

		LinearLayout linearLayout = (LinearLayout) findViewById(BookDownloader
				.getResourceId(getApplicationContext(), "id", "hreader_text_lin"));
		linearLayout.removeAllViews();
		// The page view is added at the full screen size, not the size of the layout it sits in.
		linearLayout.addView(pageView, screenWidth, screenHeight);
		
		//更新 最后一次打开图书的时间
		AppUtils.markOpened(bookId);

		// Only the stored style name changes here; the pages drawn above are not redrawn by this
		// fallback.
		if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath(ReaderStyles.getFontStyle())))// /如果字体不存在的话
			ReaderStyles.setFontStyle("font_default");
	}

	/**
	 * Needs initChapterDrawer to have run, because it uses drawerLayout, chapListView and
	 * sortIcon. It ends by matching the sort icon to sortAsc.
	 */
	static void initDrawerListeners(HReaderBookActivity activity) {
		activity.drawerLayout.setDrawerListener(new DrawerStateListener(
				activity, (byte) 0));
		activity.chapListView
				.setOnItemClickListener(new ChapterItemClickListener(activity));
		activity.sortIcon.setOnClickListener(new ChapterSortClickListener(activity));
		updateSortIcon(activity);
	}

	/**
	 * Side taps use this so that the first tap only closes popups. When the title, font style or
	 * theme popup is showing, every popup is closed and true is returned; the setting and progress
	 * popups alone do not count.
	 */
	private boolean dismissPopupsIfShowing() {
		boolean handled = false;
		if ((titlePopup != null && titlePopup.isShowing())
				|| (fontStylePopup != null && fontStylePopup.isShowing())
				|| (themePopup != null && themePopup.isShowing())) {
			dismissTitlePopup();
			dismissAllPopups();
			handled = true;
		}
		return handled;
	}

	/**
	 * Shows the top bar as a PopupWindow at the on-screen top-left corner of hreader_text_lin. The
	 * visible frame is measured only for logging, and any exception while building or showing the
	 * bar is printed and swallowed.
	 */
	final void showTitlePopup() {
		try {
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.activity_reader_title_operation, null);
			LinearLayout linearLayout = (LinearLayout) popupView
					.findViewById(BookDownloader.getResourceId(
							getApplicationContext(), "id", "title_left_back"));
			linearLayout
					.setOnClickListener(new CloseActivityClickListener(this));
			FontView iconLeft = (FontView) popupView
					.findViewById(R.id.hreader_title_left_icon);
			iconLeft.setOnClickListener(new OpenStoreWebClickListener(this));
			// Without bookInfo, the title text is left as inflated.
			if (bookInfo != null) {
				topTitleView = (TextView) popupView
						.findViewById(BookDownloader.getResourceId(
								getApplicationContext(), "id", "top_title"));
				String bookName = bookInfo.mBookName;
				topTitleView.setText(bookName);
			}
			titlePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			AppUtils.log("ReaderTest", "conentViewHeight:" + frame.height());
			LinearLayout textLin = (LinearLayout) findViewById(BookDownloader
					.getResourceId(getApplicationContext(), "id",
							"hreader_text_lin"));
			int[] finalPos = new int[2];
			textLin.getLocationOnScreen(finalPos);
			titlePopup.showAtLocation(textLin, Gravity.NO_GRAVITY,
					finalPos[0], finalPos[1]);
			titlePopup.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the other bottom popups first, then builds the bottom menu and stores it in
	 * progressPopup, which dismissAllPopups later closes.
	 */
	final void showMenuPopup() {
		dismissAllPopups();
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.activity_reader_bottom_operation, null);
		LinearLayout menuItem = (LinearLayout) popupView
				.findViewById(R.id.hreader_menu_operation_menu);
		menuItem.setOnClickListener(new OpenDrawerClickListener(this));
		LinearLayout textItem = (LinearLayout) popupView
				.findViewById(R.id.hreader_menu_operation_text);
		textItem.setOnClickListener(new BookMenuClickListener(this));
		LinearLayout bgItem = (LinearLayout) popupView
				.findViewById(R.id.hreader_menu_operation_bg);
		bgItem.setOnClickListener(new BookNavClickListener(this));
		final FontView fontView = (FontView) popupView
				.findViewById(R.id.hreader_menu_operation_night);
		if (AppUtils.isNightMode()) {
			fontView.setText(BookDownloader.getStringByName(this, "icon_daytime"));
		} else {
			fontView.setText(BookDownloader.getStringByName(this, "icon_night"));
		}
		fontView.setOnClickListener(new FontViewClickListener(this, fontView));
		LinearLayout moreItem = (LinearLayout) popupView
				.findViewById(R.id.hreader_menu_operation_more);
		moreItem.setOnClickListener(new SettingClickListener(this));
		final int tv_titleId = BookDownloader.getResourceId(
				getApplicationContext(), "id", "tv_title");
		final int tv_preId = BookDownloader.getResourceId(
				getApplicationContext(), "id", "tv_pre");
		final int tv_nextId = BookDownloader.getResourceId(
				getApplicationContext(), "id", "tv_next");
		final int tv_progressId = BookDownloader.getResourceId(
				getApplicationContext(), "id", "tv_progress");
		final int sb_progressId = BookDownloader.getResourceId(
				getApplicationContext(), "id", "sb_progress");
		final TextView tv_title = (TextView) popupView.findViewById(tv_titleId);
		final TextView tv_pre = (TextView) popupView.findViewById(tv_preId);
		TextView tv_next = (TextView) popupView.findViewById(tv_nextId);
		final SeekBar sb_progress = (SeekBar) popupView
				.findViewById(sb_progressId);
		// The progress is the chapter's share of the list in parts per ten thousand, using integer
		// division: chapter 25 of 100 gives 2500. It stays 0 without a list.
		int progress = 0;
		if (chapListInfo != null) {
			List<QReaderChapInfo> list = chapListInfo.getChapterinfos();
			if (list != null && !list.isEmpty()) {
				progress = (chapId * 10000) / list.size();
			}
		}
		AppUtils.log("ReaderDebug", "chapProgress:" + progress);
		sb_progress.setProgress(progress);
		tv_title.setText(chapName);
		final RelativeLayout rl_progress = (RelativeLayout) popupView
				.findViewById(BookDownloader.getResourceId(
						getApplicationContext(), "id", "rl_progress"));
		// The progress label block starts hidden. ProgressSeekListener receives it together with
		// the label and title views.
		rl_progress.setVisibility(View.GONE);
		final TextView tv_progress = (TextView) popupView
				.findViewById(tv_progressId);
		tv_pre.setOnClickListener(new TopPageClickListener(this));
		tv_next.setOnClickListener(new MenuClickListener(this));
		sb_progress.setOnSeekBarChangeListener(new ProgressSeekListener(this,
				rl_progress, tv_progress, tv_title));
		try {
			progressPopup = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout textLin = (LinearLayout) findViewById(BookDownloader
					.getResourceId(getApplicationContext(), "id",
							"hreader_text_lin"));
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int measureHeight = popupView.getMeasuredHeight();
			AppUtils.log("ReaderTest", "measureHeight:" + measureHeight);
			// The y offset uses getScreenHeight, the same call screenHeight comes from, so the popup's bottom
			// edge sits at that height. For example, 1920 minus a measured 400 gives y = 1520.
			// Measuring with UNSPECIFIED gives the popup's height before it is shown.
			progressPopup.showAtLocation(
					textLin,
					Gravity.NO_GRAVITY,
					0,
					AppUtils.getScreenHeight(QReaderApplication.appContext)
							- measureHeight);
			progressPopup.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes only the top bar. dismissAllPopups handles the bottom popups, so callers that want
	 * everything closed call both.
	 */
	final void dismissTitlePopup() {
		try {
			if (null != titlePopup && titlePopup.isShowing()) {
				titlePopup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the setting, theme, progress and font style popups if they are showing and leaves the
	 * title popup alone. The fields keep their PopupWindow objects.
	 */
	final void dismissAllPopups() {
		try {
			if (null != settingPopup && settingPopup.isShowing()) {
				settingPopup.dismiss();
			}
			if (null != themePopup && themePopup.isShowing()) {
				themePopup.dismiss();
			}

			if (null != progressPopup && progressPopup.isShowing()) {
				progressPopup.dismiss();
			}
			if (null != fontStylePopup && fontStylePopup.isShowing()) {
				fontStylePopup.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据排序状态更新排序图标
	 */
	static void updateSortIcon(HReaderBookActivity activity) {
		if (activity.sortAsc) {
			activity.sortIcon.setText(BookDownloader.getStringByName(activity,
					"icon_sort_asc"));
		} else {
			activity.sortIcon.setText(BookDownloader.getStringByName(activity,
					"icon_sort_des"));
		}
	}

	/**
	 * 向上翻页
	 * 
	 * @return
	 */
	private boolean turnToPrevPage() {
		// The page on screen goes into nextPageCanvas before the renderer steps back, so the flip
		// runs from it to the earlier page drawn into curPageCanvas below. An IOException from the
		// step is printed, and the boundary check still runs.
		try {
			pageRenderer.drawPage(nextPageCanvas, false);
			pageRenderer.moveToPrevPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// At the start of chapter 1 a toast is shown and false is returned. At the start of any
		// other chapter, the previous chapter opens at its last page and true is returned.
		if (pageRenderer.isPageAtStart()) {
			if (chapId == 1) {
				AppUtils.showFirstPageToast(this);
				return false;
			} else {
				goToPrevChapter();
			}
		} else {
			pageRenderer.drawPage(curPageCanvas, true);
			pageView.startFlip(false);
			pageView.postInvalidate();
		}
		return true;
	}

	/**
	 * 向下翻页
	 * 
	 * @return
	 */
	private boolean turnToNextPage() {
		// Mirrors turnToPrevPage: the current page is drawn first, the renderer steps forward, and
		// the new page goes into nextPageCanvas for startFlip(true).
		try {
			pageRenderer.drawPage(curPageCanvas, true);
			pageRenderer.moveToNextPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pageRenderer.isPageAtEnd()) {
			// Without a chapter list the last chapter is unknown, so the next one is tried.
			int chapLast = chapListInfo == null ? 0 : chapListInfo.getChapterinfos().size();
			// Chapter ids run from 1 to the list size, so chapId equal to the size is the last
			// chapter: at chapter 30 of 30, the last-page toast is shown and false is returned.
			if (chapId == chapLast) {
				AppUtils.showLastPageToast(this);
				return false;
			} else {
				goToNextChapter();
			}
		} else {
			pageRenderer.drawPage(nextPageCanvas, false);
			pageView.startFlip(true);
			pageView.postInvalidate();
		}
		return true;
	}

	/**
	 * Opens the next chapter at offset 0 from its head, with sto true; the id is not checked
	 * against the list here.
	 */
	final void goToNextChapter() {
		stepChapter(chapId + 1, 0, false, true);
	}

	/**
	 * 进入上一章
	 */
	private void goToPrevChapter() {
		// From chapter 1 the id stays 1, the same rule stepPreChapterFromStart uses.
		int preChapId = chapId;
		if (preChapId > 1) {
			preChapId = chapId - 1;
		}
		String filePathName = AppUtils.getChapterFile(bookId, "" + preChapId);
		AppUtils.log("ReaderTest", "stepPreChapter filePathName:" + filePathName);
		// 获取上一章最后一页的offset
		int offset = pageRenderer.lastPageOffset(filePathName);
		stepChapter(preChapId, offset, true, false);
	}

	/**
	 * Turns back one page on volume up. It closes all popups, steps back the same way
	 * turnToPrevPage does, and returns true on each normal return, so the key is consumed even at
	 * the first page of chapter 1. It prepares the view and sets the direction instead of calling
	 * startFlip.
	 */
	private boolean prePageByVolume() {
		AppUtils.log("ReaderTest", "prePageVoice");
		dismissTitlePopup();
		dismissAllPopups();
		pageRenderer.drawPage(nextPageCanvas, false);
		try {
			pageRenderer.moveToPrevPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pageRenderer.isPageAtStart()) {
			if (chapId == 1) {
				DialogUtils.showToast(this, "当前为第一页", Toast.LENGTH_SHORT);
				return true;
			} else {
				goToPrevChapter();
			}
		}
		// This line is also reached after goToPrevChapter, so the renderer's new position is drawn
		// into curPageCanvas.
		pageRenderer.drawPage(curPageCanvas, true);
		pageView.prepareFlip();
		pageView.setFlipDirection(false);
		return true;
	}

	/**
	 * Turns forward one page on volume down. It returns false at the end of the last chapter or on
	 * any exception, which makes onKeyDown report the key as unhandled in those cases.
	 */
	private boolean nextPageByVolume() {
		try {
			dismissTitlePopup();
			dismissAllPopups();
			pageRenderer.drawPage(curPageCanvas, true);
			try {
				pageRenderer.moveToNextPage();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (pageRenderer.isPageAtEnd()) {
				int chapterSize = chapListInfo == null ? 0 : chapListInfo.getChapterinfos().size();
				AppUtils.log("ReaderTest", "chaptersize:" + chapterSize);
				AppUtils.log("ReaderTest", "chapid:" + chapId);
				if (chapId == chapterSize) {
					AppUtils.showLastPageToast(this);
					return false;
				} else {
					goToNextChapter();
				}
			}
			pageRenderer.drawPage(nextPageCanvas, false);
			pageView.prepareFlip();
			pageView.setFlipDirection(true);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 显示背景和字号设置窗口
	 */
	static void showThemePopup(HReaderBookActivity activity) {
		// Builds the background and font size popup. Each of the five swatch listeners is given
		// all five swatches.
		View popupView = LayoutInflater.from(activity).inflate(R.layout.hreader_reader_setting_dialog,
				null);
		int iv_bg_defaultId = BookDownloader.getResourceId(
				activity.getApplicationContext(), "id", "iv_bg_default");
		int iv_bg_1Id = BookDownloader.getResourceId(
				activity.getApplicationContext(), "id", "iv_bg_1");
		int iv_bg_2Id = BookDownloader.getResourceId(
				activity.getApplicationContext(), "id", "iv_bg_2");
		int iv_bg_3Id = BookDownloader.getResourceId(
				activity.getApplicationContext(), "id", "iv_bg_3");
		int iv_bg_4Id = BookDownloader.getResourceId(
				activity.getApplicationContext(), "id", "iv_bg_4");
		HReaderCircleImageView bgDefault = (HReaderCircleImageView) popupView
				.findViewById(iv_bg_defaultId);
		HReaderCircleImageView bg1 = (HReaderCircleImageView) popupView
				.findViewById(iv_bg_1Id);
		HReaderCircleImageView bg2 = (HReaderCircleImageView) popupView
				.findViewById(iv_bg_2Id);
		HReaderCircleImageView bg3 = (HReaderCircleImageView) popupView
				.findViewById(iv_bg_3Id);
		HReaderCircleImageView bg4 = (HReaderCircleImageView) popupView
				.findViewById(iv_bg_4Id);
		// The current background index from ReaderStyles decides which swatch gets the 2 dp
		// border.
		activity.updateBgBorders(bgDefault, bg1, bg2, bg3, bg4,
				ReaderStyles.getBgIndex());
		bgDefault.setOnClickListener(new ThemeSwatchClick0(activity,
				bgDefault, bg1, bg2, bg3, bg4));
		bg1.setOnClickListener(new ThemeSwatchClick1(activity, bgDefault, bg1,
				bg2, bg3, bg4));
		bg2.setOnClickListener(new ThemeSwatchClick2(activity, bgDefault, bg1,
				bg2, bg3, bg4));
		bg3.setOnClickListener(new ThemeSwatchClick3(activity, bgDefault, bg1,
				bg2, bg3, bg4));
		bg4.setOnClickListener(new ThemeSwatchClick4(activity, bgDefault, bg1,
				bg2, bg3, bg4));
		TextView fontStyleView = (TextView) popupView
				.findViewById(BookDownloader.getResourceId(
						activity.getApplicationContext(), "id", "tv_font_style"));
		fontStyleView.setOnClickListener(new FontStyleClickListener(activity));
		FontView fontDecrease = (FontView) popupView
				.findViewById(BookDownloader.getResourceId(
						activity.getApplicationContext(), "id",
						"ivb_hreader_font_jian"));
		TextView fontSizeView = (TextView) popupView
				.findViewById(BookDownloader.getResourceId(
						activity.getApplicationContext(), "id",
						"hreader_tv_font_size"));
		// The size text starts at AppUtils.getFontSize, and both the decrease and increase
		// listeners are given that view.
		fontSizeView.setText("" + AppUtils.getFontSize());
		fontDecrease.setOnClickListener(new FontSizeDecreaseListener(activity,
				fontSizeView));
		FontView fontIncrease = (FontView) popupView
				.findViewById(BookDownloader.getResourceId(
						activity.getApplicationContext(), "id",
						"ivb_hreader_font_jia"));
		fontIncrease.setOnClickListener(new FontSizeIncreaseListener(activity,
				fontSizeView));
		try {
			activity.themePopup = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout textLin = (LinearLayout) activity
					.findViewById(BookDownloader.getResourceId(
							activity.getApplicationContext(), "id",
							"hreader_text_lin"));
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int measureHeight = popupView.getMeasuredHeight();
			AppUtils.log("ReaderTest", "measureHeight:" + measureHeight);
			// Placed at the bottom edge the same way as the menu popup, with the measured height
			// subtracted from the screen height.
			activity.themePopup.showAtLocation(
					textLin,
					Gravity.NO_GRAVITY,
					0,
					AppUtils.getScreenHeight(QReaderApplication.appContext)
							- measureHeight);
			activity.themePopup.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示更多设置窗口
	 */
	static void showSettingPopup(HReaderBookActivity activity) {
		// Builds the light popup. The seek bar starts at AppUtils.getLight, the switch starts at
		// isFollowSystemLight, and the popup is stored in settingPopup.
		View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_light,
				null);
		SeekBar seekBar = (SeekBar) popupView.findViewById(R.id.seekbar_screen_light);
		popupView.findViewById(R.id.follow_ll_setting_light);
		Switch settingSwitch = (Switch) popupView.findViewById(R.id.switch_follow_setting_light);
		seekBar.setProgress(AppUtils.getLight(activity.getApplicationContext()));
		if (AppUtils.isFollowSystemLight()) {
			settingSwitch.setChecked(true);
		} else {
			settingSwitch.setChecked(false);
		}
		// The seek bar listener is given the switch.
		seekBar.setOnSeekBarChangeListener(new BookSeekBarListener(activity,
				settingSwitch));
		settingSwitch.setOnCheckedChangeListener(new NightModeCheckListener(
				activity));
		try {
			activity.settingPopup = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout textLin = (LinearLayout) activity
					.findViewById(BookDownloader.getResourceId(
							activity.getApplicationContext(), "id",
							"hreader_text_lin"));
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int measureHeight = popupView.getMeasuredHeight();
			AppUtils.log("ReaderTest", "measureHeight:" + measureHeight);
			activity.settingPopup.showAtLocation(
					textLin,
					Gravity.NO_GRAVITY,
					0,
					AppUtils.getScreenHeight(QReaderApplication.appContext)
							- measureHeight);
			activity.settingPopup.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示字体风格选择窗口
	 */
	protected final void showFontStyleDialog() {
		// Builds the font style popup. Each listener receives its own bar first, followed by the
		// other three.
		int hreader_reader_font_style_dialog = BookDownloader
				.getResourceId(getApplicationContext(), "layout",
						"hreader_reader_font_style_dialog");
		View popupView = LayoutInflater.from(this).inflate(
				hreader_reader_font_style_dialog, null);

		int pb_default_id = BookDownloader.getResourceId(
				getApplicationContext(), "id", "pb_default");
		int pb_arial_id = BookDownloader.getResourceId(getApplicationContext(),
				"id", "pb_arial");
		int pb_black_id = BookDownloader.getResourceId(getApplicationContext(),
				"id", "pb_black");
		int pb_simple_id = BookDownloader.getResourceId(
				getApplicationContext(), "id", "pb_simple");

		final HReaderProgress hReader1_progressBar = (HReaderProgress) popupView
				.findViewById(pb_default_id);
		final HReaderProgress hReader2_progressBar = (HReaderProgress) popupView
				.findViewById(pb_arial_id);
		final HReaderProgress hReader3_progressBar = (HReaderProgress) popupView
				.findViewById(pb_black_id);
		final HReaderProgress hReader4_progressBar = (HReaderProgress) popupView
				.findViewById(pb_simple_id);
		hReader1_progressBar
				.setOnClickListener(new DefaultFontClickListener(this,
						hReader1_progressBar, hReader2_progressBar,
						hReader3_progressBar, hReader4_progressBar));
		hReader2_progressBar
				.setOnClickListener(new ArialFontClickListener(this,
						hReader2_progressBar, hReader1_progressBar,
						hReader3_progressBar, hReader4_progressBar));
		hReader3_progressBar
				.setOnClickListener(new BlackFontClickListener(this,
						hReader3_progressBar, hReader1_progressBar,
						hReader2_progressBar, hReader4_progressBar));
		hReader4_progressBar
				.setOnClickListener(new KatongFontClickListener(this,
						hReader4_progressBar, hReader1_progressBar,
						hReader2_progressBar, hReader3_progressBar));
		String curr = ReaderStyles.getFontStyle();
		// A stored style whose file fails isNonEmptyFile falls back to the default font, both in ReaderStyles
		// and for the highlight below.
		if (!AppUtils.isNonEmptyFile(ReaderStyles.getFontStylePath(curr))) {
			curr = "font_default";
			ReaderStyles.setFontStyle("font_default");
		}
		updateFontStyleViews(curr, hReader1_progressBar, hReader2_progressBar,
				hReader3_progressBar, hReader4_progressBar);
		try{
			fontStylePopup = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout textLin = (LinearLayout) findViewById(BookDownloader
					.getResourceId(getApplicationContext(), "id",
							"hreader_text_lin"));
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int measureHeight = popupView.getMeasuredHeight();
			AppUtils.log("ReaderTest", "measureHeight:" + measureHeight);
			// Placed at the bottom edge like the theme and setting popups.
			fontStylePopup.showAtLocation(
					textLin,
					Gravity.NO_GRAVITY,
					0,
					AppUtils.getScreenHeight(QReaderApplication.appContext)
							- measureHeight);
			fontStylePopup.update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Gives a 2 dp border to the swatch whose position matches bgIndex, from 0 to 4, and 0 dp to
	 * the others. Any other index leaves every border unchanged.
	 */
	protected final void updateBgBorders(HReaderCircleImageView one,
			HReaderCircleImageView two, HReaderCircleImageView three,
			HReaderCircleImageView four, HReaderCircleImageView five, int bgIndex) {
		switch (bgIndex) {
		case 0:
			one.setBorderWidth(AppUtils.dpToPx(this, 2.0F));
			two.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			three.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			four.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			five.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			break;
		case 1:
			one.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			two.setBorderWidth(AppUtils.dpToPx(this, 2.0F));
			three.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			four.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			five.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			break;
		case 2:
			one.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			two.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			three.setBorderWidth(AppUtils.dpToPx(this, 2.0F));
			four.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			five.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			break;
		case 3:
			one.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			two.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			three.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			four.setBorderWidth(AppUtils.dpToPx(this, 2.0F));
			five.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			break;
		case 4:
			one.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			two.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			three.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			four.setBorderWidth(AppUtils.dpToPx(this, 0.0F));
			five.setBorderWidth(AppUtils.dpToPx(this, 2.0F));
			break;
		}
	}

	/**
	 * Redraws both canvases from the renderer's current position and asks the view to repaint.
	 * Callers move or reload the renderer first.
	 */
	public final void refreshPages() {
		pageRenderer.drawPage(curPageCanvas, true);
		pageRenderer.drawPage(nextPageCanvas, false);
		pageView.postInvalidate();
	}

	/**
	 * The push-right transition is applied after super.finish, the reverse of the push-left used
	 * by launch.
	 */
	@Override
	public void finish() {
		super.finish();
		ActivityTransitionUtil.setActivityTransition(this, BookDownloader
				.getResourceId(getApplicationContext(), "anim",
						"hreader_push_right_in"), BookDownloader
				.getResourceId(getApplicationContext(), "anim",
						"hreader_push_right_out"));
	}

	/**
	 * Only request 100 with result 101 and non-null extras is handled. The returned chapter opens
	 * at the returned offset with sto true, from its end when isPre is set. The chapname extra is
	 * only logged, because stepChapter takes the name from the chapter list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.log("ReaderTest", "requestCode:" + requestCode);
		AppUtils.log("ReaderTest", "resultCode:" + resultCode);
		if (requestCode == 100 && resultCode == 101 && data != null
				&& data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			int chapId = bundle.getInt("startchapid");
			boolean isPre = bundle.getBoolean("isPre");
			String chapName = bundle.getString("chapname");
			int lastOffSet = bundle.getInt("lastoffset");
			AppUtils.log("ReaderTest", "onActivityResult chapID:" + chapId);
			AppUtils.log("ReaderTest", "onActivityResult isPre:" + isPre);
			AppUtils.log("ReaderTest", "onActivityResult chapName:" + chapName);
			AppUtils.log("ReaderTest", "onActivityResult lastOffSet:" + lastOffSet);
			stepChapter(chapId, lastOffSet, isPre, true);
		}
	}

	/**
	 * Sets up the window and measures the screen. initReader is not called here; a global layout
	 * listener on the root layout receives the activity and the root. Below API 17 the window is
	 * always fullscreen, and from 17 on only when hasNavigationBar is false.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < 17) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			if (!hasNavigationBar()) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		setContentView(R.layout.activity_reader_book);
		// The activity is its own gesture listener; onTouch passes events to this detector.
		gestureDetector = new GestureDetector(this, this);
		screenKeepOn = new ScreenKeepOn(this);
		screenWidth = AppUtils.getScreenWidth(QReaderApplication.appContext);
		screenHeight = AppUtils.getScreenHeight(QReaderApplication.appContext);
		LinearLayout ll = (LinearLayout) findViewById(R.id.hreader_layout_root);
		ll.getViewTreeObserver().addOnGlobalLayoutListener(new BookLayoutListener(this, ll));
		Log.e("TAG", "mBookId = " + bookId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning true from onDown is what lets GestureDetector go on to report scrolls and single
	 * taps for the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		AppUtils.log("ReaderTest", "onDown---------------");
		return true;
	}

	/**
	 * Flings are consumed with no action; drag turns come from onScroll and the release handling
	 * in onTouch.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	/**
	 * 处理菜单键、返回键和音量键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (titlePopup != null && titlePopup.isShowing()) {
				dismissTitlePopup();
				dismissAllPopups();
			} else {
				showTitlePopup();
				showMenuPopup();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes one layer per press, in this order: drawer, theme, setting, font style,
			// then the top bar together with the bottom popups. It finishes only when none of them
			// is open.
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
				return true;
			} else if (themePopup != null && themePopup.isShowing()) {
				dismissAllPopups();
				return true;
			} else if (settingPopup != null && settingPopup.isShowing()) {
				dismissAllPopups();
				return true;
			} else if (fontStylePopup != null && fontStylePopup.isShowing()) {
				dismissAllPopups();
				return true;
			} else if (titlePopup != null && titlePopup.isShowing()) {
				dismissTitlePopup();
				dismissAllPopups();
				return true;
			} else {
				// After finish, the key still goes on to super.onKeyDown below.
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys return the page-turn result directly instead of reaching super.
			return prePageByVolume();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return nextPageByVolume();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Volume key releases are consumed as well, matching the presses that onKeyDown takes.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);// must store the new intent unless
							// getIntent()
		// will return the old one
		AppUtils.log("ReaderTest", "onNewIntent---");
		// Re-reads the extras and rebuilds the renderer and page view for the new book or chapter.
		readIntentExtras(intent);
		initReader();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 下次进入时需要打开的地方
		AppUtils.log("ReaderTest", "onPause mBookId:" + bookId);
		AppUtils.log("ReaderTest", "onPause mChapId:" + chapId);
		AppUtils.log("ReaderTest", "onPause mChapterName:" + chapName);
		AppUtils.log("ReaderTest", "onPause mLastOffset:" + lastOffset);
		// Saves the page on screen, so the next open returns here.
		if (pageRenderer != null) {
			lastOffset = pageRenderer.getOffset();
		}
		// The position is saved even when the renderer was never built, using the fields as they
		// stand.
		AppUtils.saveLastRead(bookId, chapId, chapName, lastOffset);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Turns pages by dragging. dx is the total horizontal travel since the down event: down at 800
	 * and now at 500 gives -300, which is a forward turn. The first callback of a gesture sets
	 * prevFlipFlag or nextFlipFlag, which locks out the other direction, and sets flipStarted, so
	 * the page moves once per gesture while later callbacks only move the flip.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		pageView.prepareFlip();
		pageView.setScroll(true);
		float dx = e2.getX() - e1.getX();
		AppUtils.log("ReaderTest", "onScroll----e2.getX():" + e2.getX());
		AppUtils.log("ReaderTest", "onScroll----e1.getX():" + e1.getX());
		// Backward: the shown page goes into nextPageCanvas and the renderer steps back. At the
		// start of chapter 1, hideFilp stops the flip for the rest of the gesture, and at the
		// start of any other chapter the previous chapter loads at its end.
		if (dx > 0 && !nextFlipFlag) {// 上翻
			try {
				if (!flipStarted) {
					prevFlipFlag = true;
					pageRenderer.drawPage(nextPageCanvas, false);
					if (titlePopup != null && titlePopup.isShowing()) {
						dismissTitlePopup();
						dismissAllPopups();
					}
					flipStarted = true;
					pageRenderer.moveToPrevPage();
					if (pageRenderer.isPageAtStart()) {
						if (chapId == 1) {
							AppUtils.showFirstPageToast(this);
							hideFilp = true;
							return true;
						} else {
							goToPrevChapter();
						}
					} else {
						pageRenderer.drawPage(curPageCanvas, true);
					}
				}
			} catch (IOException err) {
				err.printStackTrace();
			}
			AppUtils.log("ReaderTest", "mHideFilp--11:" + hideFilp);
			if (!hideFilp)
				pageView.flipByScroll(e1, e2);
		} else if (dx < 0 && !prevFlipFlag) {// 下翻
			try {
				if (!flipStarted) {
					// Forward at a chapter's end loads the next chapter, or stops at the last one.
					// Elsewhere the renderer steps ahead and the new page is drawn into
					// nextPageCanvas.
					if (pageRenderer.isPageAtEnd()) {
						pageRenderer.drawPage(curPageCanvas, true);
						nextFlipFlag = true;
						if (titlePopup != null && titlePopup.isShowing()) {
							dismissTitlePopup();
							dismissAllPopups();
						}
						flipStarted = true;
						int chapterSize = chapListInfo == null ? 0 : chapListInfo.getChapterinfos().size();
						if (chapId == chapterSize) {
							AppUtils.showLastPageToast(this);
							hideFilp = true;
							return false;
						} else {
							goToNextChapter();
						}
					} else {// 翻下一页
						pageRenderer.drawPage(curPageCanvas, true);
						nextFlipFlag = true;
						if (titlePopup != null && titlePopup.isShowing()) {
							dismissTitlePopup();
							dismissAllPopups();
						}
						flipStarted = true;
						pageRenderer.moveToNextPage();
						pageRenderer.drawPage(nextPageCanvas, false);
					}
				}
			} catch (IOException err) {
				err.printStackTrace();
			}
			AppUtils.log("ReaderTest", "mHideFilp--22:" + hideFilp);
			if (!hideFilp)
				pageView.flipByScroll(e1, e2);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		AppUtils.log("ReaderTest", "onShowPress----------------");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		AppUtils.log("ReaderTest", "onSingleTapUp-----");
		// A tap leaves scroll mode, so onTouch does not call finishFlip when the finger lifts.
		pageView.setScroll(false);
		/**
		 * 中间1/3区域弹出菜单
		 */
		if (event.getRawX() >= (screenWidth / 3)
				&& event.getRawX() <= ((screenWidth * 2) / 3)) {
			// The screen is split into thirds by raw x with integer division; on a 1080-pixel
			// screen, 360 to 720 is the middle, above 720 turns forward and below 360 turns back.
			// In the middle, a tap closes the top bar and bottom popups, or the theme or setting
			// popup, and otherwise opens the top bar and the menu.
			if (titlePopup != null && titlePopup.isShowing()) {
				dismissTitlePopup();
				dismissAllPopups();
			} else if ((themePopup != null && themePopup.isShowing())
					|| (settingPopup != null && settingPopup.isShowing())) {
				if (themePopup != null && themePopup.isShowing()) {
					themePopup.dismiss();
				}

				if (settingPopup != null && settingPopup.isShowing()) {
					settingPopup.dismiss();
				}
			} else {
				showTitlePopup();
				showMenuPopup();
			}
		}
		/**
		 * 向下翻页
		 */
		else if (event.getRawX() > ((screenWidth * 2) / 3)) {
			// A side tap that closes popups does not also turn the page.
			if (dismissPopupsIfShowing()) {
			} else {
				turnToNextPage();
			}
		} else if (event.getRawX() < (screenWidth / 3)) {
			if (dismissPopupsIfShowing()) {
			} else {
				turnToPrevPage();
			}
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppUtils.log("ReaderDebug", "onStart");
		// The screen is kept on only between onStart and onStop, while the activity is visible.
		if (screenKeepOn != null)
			screenKeepOn.setKeepOn(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (screenKeepOn != null)
			screenKeepOn.setKeepOn(false);
	}

	/**
	 * Runs on every touch before the gesture detector. On ACTION_DOWN it sets prevFlipFlag and
	 * nextFlipFlag to false, and onScroll needs that because it unboxes both flags and they start
	 * out null. On ACTION_UP it clears the per-gesture state. lastOffset is copied from the
	 * renderer, the first page's 0 included.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		lastOffset = pageRenderer.getOffset();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			flipStarted = false;
			hideFilp = false;
			if (pageView.getIsScroll())
				pageView.finishFlip();
			prevFlipFlag = false;
			nextFlipFlag = false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			prevFlipFlag = false;
			nextFlipFlag = false;
			hideFilp = false;
		}
		// Every event, including the up event, reaches the detector after the flags have changed,
		// so onSingleTapUp and onScroll see the reset state.
		return gestureDetector.onTouchEvent(event);
	}
}
