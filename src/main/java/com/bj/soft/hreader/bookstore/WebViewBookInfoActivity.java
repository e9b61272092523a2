/*
 * Shows a book's web page from the "url" extra, with a title bar whose background fades to white
 * and whose text fades to black as the page scrolls, plus controls to read the book, add it to the
 * shelf and collect it. Pages load through onRefresh: the first connected refresh loads the URL,
 * later ones reload the page, and offline ones show the no-network view. The first tap on read or
 * add-to-shelf fetches book details by bookId and caches them in bookInfo; the tapped action then
 * runs, and later taps use the cache. The shelf button is greyed and detached from its listener
 * once the book is on the shelf, whether that is known at start or happens after adding it.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.search.searhrersult.OpenBookActivity;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.widget.FontView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WebViewBookInfoActivity extends OpenBookActivity implements View.OnClickListener, OnRefreshListener
{
    private QReaderWebView webView;

    private String url;

    private String bookId;

    /**
     * Title taken from the intent; while it is non-null, page titles reported by the web view are
     * ignored.
     */
    String bookName;

    LinearLayout llNoNet;

    SmartRefreshLayout srl;

    private TextView tvReload;

    private RelativeLayout rlTitle;

    TextView tvTitle;

    private Handler mHandler = new Handler();

    private FontView fvBack;

    private FontView fvCollect;

    private RelativeLayout rlRead;

    RelativeLayout rlAddShelf;

    /**
     * Stays false until the first connected refresh; onRefresh uses it to choose between loading
     * url and reloading the page.
     */
    private boolean isLoad = false;

    TextView tvShelf;

    /**
     * Stays null until getBookInfo parses a result; the read and shelf taps check it to choose
     * between fetching and acting at once.
     */
    QReaderBookInfo bookInfo;

    /**
     * Receives web view events by numeric type; any type other than 0, 4, 5 and 6 is ignored.
     */
    private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad()
    {

        @Override
        public void loadResult(QReaderWebView webView, int type, Object obj)
        {
            switch (type)
            {
                case 0: // show the no-network view
                    llNoNet.setVisibility(View.VISIBLE);
                    break;
                case 6: // hide the no-network view
                    llNoNet.setVisibility(View.GONE);
                    break;
                case 4: // page title received, used only when no book name was given
                    if (bookName == null)
                    {
                        AppUtils.log("devTest", "webViewLoadResult url:" + webView.getUrl());
                        // For type 4, obj must be a CharSequence; an empty title keeps the current
                        // text.
                        CharSequence title = (CharSequence) obj;
                        if (!TextUtils.isEmpty(title))
                        {
                            tvTitle.setText(title.toString());
                        }
                    }
                    break;
                case 5: // loading progress received
                    // For type 5, obj must be an Integer; only exactly 100 ends the refresh before
                    // the fallback delay set in onRefresh.
                    Integer progress = (Integer) obj;
                    if (progress != null && progress == 100)
                    {
                        srl.finishRefresh();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_webview_bookinfo_activity);
        initView();
        initListener();
        initData();
    }

    private void initData()
    {
    }

    private void initListener()
    {
        srl.setOnRefreshListener(this);
        tvReload.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        fvCollect.setOnClickListener(this);
        rlRead.setOnClickListener(this);
        // Returning true consumes the long press, so the web view's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                return true;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Focus is requested on press and release when missing; returning false still
                // passes the touch to the web view.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus())
                        {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        webView.setListener(new QReaderWebView.OnScrollListener()
        {
            @Override
            public void scrollHeight(int height)
            {
                // Distance over which the fade completes: height 90 gives progress 0.2 and alpha
                // (int)(255*0.2)=51 for both the bar background and the title text.
                float h = 450.0f;
                if (height > 0)
                {
                    setTitleBarColor(R.color.white);
                    tvTitle.setTextColor(BookDownloader.getColorById(R.color.black));
                }
                float down = height + 0.0F;
                float progress = down / h;
                if (progress > 1.0f)
                {
                    progress = 1;
                }
                // A negative height clamps to 0, so both the background and the text become fully
                // transparent.
                if (progress < 0.0f)
                {
                    progress = 0;
                }
                // These two calls replace the colors set above, so the bar's white and the text's
                // black share one alpha and grow opaque together.
                setTitleBarColor(BookDownloader.withAlpha(ContextCompat.getColor(WebViewBookInfoActivity.this, R.color.white), (int) (255 * progress)));
                tvTitle.setTextColor(BookDownloader.withAlpha(ContextCompat.getColor(WebViewBookInfoActivity.this, R.color.black), (int) (255 * progress)));
            }

            @Override
            public void onScrollUp()
            {
                handleStatus("");
            }

            @Override
            public void onScrollDown()
            {
                handleStatus("down");
            }
        });
    }

    private void initView()
    {
        fvBack = (FontView) findView(R.id.fv_back);
        fvCollect = (FontView) findView(R.id.fv_bookmark);
        tvTitle = (TextView) findView(R.id.tv_title);
        rlRead = (RelativeLayout) findView(R.id.rl_read);
        rlAddShelf = (RelativeLayout) findView(R.id.rl_shelf);
        srl = (SmartRefreshLayout) findView(R.id.srl);
        webView = (QReaderWebView) findView(R.id.webview);
        llNoNet = (LinearLayout) findView(R.id.ll_no_net);
        tvReload = (TextView) findView(R.id.tv_reload);
        rlTitle = (RelativeLayout) findView(R.id.rl_title);
        tvShelf = (TextView) findView(R.id.tv_shelf);
        // Title text starts white over the transparent bar; the scroll listener later turns it
        // black.
        tvTitle.setTextColor(BookDownloader.getColorById(R.color.hreader_white));
        url = getIntent().getStringExtra("url");
        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        webView.init(this, null, mHandler, "", webViewLoadResult);
        // loadURL runs only from onRefresh, so this automatic refresh starts the first page load.
        srl.autoRefresh();

        // A null bookName leaves the title empty until a page title arrives in the type 4
        // callback.
        tvTitle.setText(bookName);

        // A result of "1" means the book is already on the shelf: the button is greyed and loses
        // its listener so it cannot add the book twice; any other value keeps it clickable through
        // onClick.
        String isExist = isExistBookShelf(bookId);
        if (isExist.equals("1"))
        {
            tvShelf.setText("");
            tvShelf.setTextColor(BookDownloader.getColorById(R.color.hreader_gray_light));
            rlAddShelf.setOnClickListener(null);
        }
        else
        {
            tvShelf.setText("");
            tvShelf.setTextColor(BookDownloader.getColorById(R.color.hreader_black_mid));
            rlAddShelf.setOnClickListener(this);
        }

    }

    /**
     * Clears the web history, loads the URL and stores it as the view's tag.
     */
    private void loadURL(String url)
    {
        webView.clearHistory();
        webView.loadUrl(url);
        webView.setTag(url);
    }

    /**
     * bookId, url and bookName go in as extras that initView reads; a null activity makes this a
     * no-op, and the slide animations are looked up by name.
     */
    public static void starActivity(Activity context, String bookId, String url, String bookName)
    {
        if (null != context)
        {
            Intent temp = new Intent(context, WebViewBookInfoActivity.class);
            temp.putExtra("url", url);
            temp.putExtra("bookId", bookId);
            temp.putExtra("bookName", bookName);
            context.startActivity(temp);
            ActivityTransitionUtil.setTransition(context,
                BookDownloader.getResourceId(context.getApplicationContext(), "anim", "hreader_push_left_in"),
                BookDownloader.getResourceId(context.getApplicationContext(), "anim", "hreader_push_left_out"));
        }
    }

    @Override
    public void finish()
    {
        // The closing animation is applied after super.finish(), using ids looked up by name.
        super.finish();
        int enter = BookDownloader.getResourceId(getApplicationContext(), "anim", "hreader_push_right_in");
        int exit = BookDownloader.getResourceId(getApplicationContext(), "anim", "hreader_push_right_out");
        ActivityTransitionUtil.setTransition(this, enter, exit);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Any exception from destroying the web view is only printed, so teardown goes on.
        try
        {
            if (webView != null)
            {
                webView.destroy();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back walks the web page history first and closes the activity only when no history is
        // left.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Ids are checked with independent ifs, one branch for each control.
        if (v.getId() == tvReload.getId())
        {
            srl.autoRefresh();
        }
        if (v.getId() == rlRead.getId())
        {
            // Without cached details, the fetch runs with action 0, which opens the book once the
            // details are parsed.
            if (bookInfo == null)
            {
                getBookInfo(0);
            }
            else
            {
                openBook();
            }
        }
        if (v.getId() == rlAddShelf.getId())
        {
            // Action 1 adds the book to the shelf after the fetch; with cached details it adds now
            // and disables the button, as the fetch callback does.
            if (bookInfo == null)
            {
                getBookInfo(1);
            }
            else
            {
                add_booktoshelf(bookInfo);
                tvShelf.setText("");
                tvShelf.setTextColor(BookDownloader.getColorById(R.color.hreader_gray_light));
                rlAddShelf.setOnClickListener(null);
            }
        }
        if (v.getId() == fvCollect.getId())
        {
            // Collects by bookId only and passes the returned string straight to handleStatus.
            QRBookStoreUtils.collectBook(WebViewBookInfoActivity.this, null, bookId, new QRBookStoreUtils.CollectBookCallback()
            {
                @Override
                public void result(String re)
                {
                    handleStatus(re);
                }
            });
        }
        if (v.getId() == fvBack.getId())
        {
            finish();
        }

    }

    /**
     * Needs a non-null bookInfo, and both callers check that first; it runs the pay check and then
     * records a read event with the book's id.
     */
    final void openBook()
    {
        checkBookPayInfo(bookInfo);
        AppUtils.onReadEvent(WebViewBookInfoActivity.this, bookInfo.mBookId, "");
    }

    /**
     * Shows a progress dialog and requests details by bookId; the callback hides the dialog before
     * anything else. Action 0 opens the book and 1 adds it to the shelf; any other value only
     * caches bookInfo.
     */
    public void getBookInfo(final int action)
    {
        showProgressDialog("");
        QRBookStoreUtils.getBookDetailInfo(WebViewBookInfoActivity.this, bookId, new QRBookStoreUtils.GetBookInfoCallback()
        {
            @Override
            public void result(String result)
            {
                hideProgressDialog();
                if (!TextUtils.isEmpty(result))
                {
                    bookInfo = QRBookStoreProtocol.parserJson2BookInfoFromSearch(result);
                    // A failed parse leaves bookInfo null, so the next tap fetches again.
                    if (bookInfo == null)
                    {
                        Toast.makeText(WebViewBookInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (action == 0)
                        {
                            openBook();
                        }
                        else if (action == 1)
                        {
                            add_booktoshelf(bookInfo);
                            tvShelf.setText("");
                            tvShelf.setTextColor(BookDownloader.getColorById(R.color.hreader_gray_light));
                            rlAddShelf.setOnClickListener(null);
                        }
                    }
                }
                else
                {
                    // An empty result shows a toast and leaves bookInfo as it was, so the next tap
                    // retries.
                    Toast.makeText(WebViewBookInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        // When offline, the no-network view is shown and the spinner stops at once.
        if (!AppUtils.isNetworkConnected(this))
        {
            llNoNet.setVisibility(View.VISIBLE);
            srl.finishRefresh();
        }
        else
        {
            llNoNet.setVisibility(View.GONE);
            if (isLoad)
            {
                if (webView != null)
                {
                    // Stopping first makes the reload start over even while a load is in progress.
                    webView.stopLoading();
                    webView.reload();
                }
            }
            else
            {
                isLoad = true;
                loadURL(url);
            }
            // Ends the spinner after at most 3000 ms; a progress callback of 100 can end it
            // sooner.
            srl.finishRefresh(3000);
        }
    }

    /**
     * 设置头部title的颜色
     */

    public void setTitleBarColor(int color)
    {
        // The value is used directly as the bar's background color; scrollHeight passes white with
        // an alpha computed from the scroll.
        rlTitle.setBackgroundColor(color);
    }
}
