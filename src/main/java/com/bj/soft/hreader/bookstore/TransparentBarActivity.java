/*
 * Shows a web page from the "url" extra inside a pull-to-refresh layout, under a title bar that
 * starts transparent and turns white as the page scrolls. Every page load goes through onRefresh:
 * the first connected refresh loads the URL, later ones reload the current page, and offline
 * refreshes only show the no-network view. Callbacks from the web view set the title, show or hide
 * the no-network view, and end the refresh spinner at 100% progress. A receiver is registered in
 * initView and unregistered in onDestroy; it restarts the refresh when its broadcast arrives while
 * the page URL contains "/vip".
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.widget.FontView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This Activity is used to show webview with a transparent action bar.
 */
public class TransparentBarActivity extends QReaderBaseActivity implements View.OnClickListener, OnRefreshListener
{
    QReaderWebView webView;

    private String url;

    LinearLayout llNoNet;

    SmartRefreshLayout srl;

    private TextView tvReload;

    RelativeLayout rlTitle;

    TextView tvTitle;

    private Handler mHandler = new Handler();

    private FontView fvBack;

    private FontView fvCollect;

    /**
     * Stays false until the first connected refresh; onRefresh uses it to choose between loading
     * url and reloading the current page.
     */
    private boolean isLoad = false;

    private BalanceBoradCastReceiver receiver;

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
            case 4: // page title received
                AppUtils.log("devTest", "webViewLoadResult url:" + webView.getUrl());
                // For type 4, obj is cast here, so it must be a CharSequence; an empty or null
                // title keeps the current text.
                CharSequence title = (CharSequence)obj;
                if (!TextUtils.isEmpty(title))
                {
                    tvTitle.setText(title.toString());
                }
                break;
            case 5: // loading progress received
                // For type 5, obj must be an Integer; only exactly 100 ends the refresh, before
                // the fallback delay set in onRefresh runs out.
                Integer progress = (Integer)obj;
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
        setContentView(R.layout.hreader_transparent_bar_activity);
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
        // Returning true consumes the long press, so the web view's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view)
            {
                return true;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Focus is requested on press and release when the view lacks it; returning false
                // lets the web view still handle the touch itself.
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
        webView.setListener(new QReaderWebView.OnScrollListener() {
            @Override
            public void scrollHeight(int height)
            {
                // This is the scroll distance over which the bar goes from transparent to opaque:
                // height 225 gives progress 0.5 and alpha (int)(255*0.5)=127, and height 600
                // clamps to 1 and alpha 255.
                float h = 450.0f;
                if (height > 0){
                    rlTitle.setBackgroundResource(R.color.white);
                }
                float down = height + 0.0F;
                float progress = down / h;
                if (progress > 1.0f)
                {
                    progress = 1;
                }
                // A negative height clamps to 0, which gives a fully transparent bar.
                if (progress < 0.0f)
                {
                    progress = 0;
                }
                // This call replaces any background set above, so the bar ends up white with the
                // alpha computed from the scroll.
                rlTitle.setBackgroundColor(BookDownloader.withAlpha(ContextCompat.getColor(TransparentBarActivity.this,R.color.white), (int) (255 * progress)));
            }

            @Override
            public void onScrollUp()
            {
                // handleStatus receives "" on scroll up and "down" on scroll down.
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
        fvBack = (FontView)findView(R.id.fv_back);
        fvCollect = (FontView)findView(R.id.fv_bookmark);
        tvTitle = (TextView)findView(R.id.tv_title);
        srl = (SmartRefreshLayout)findView(R.id.srl);
        webView = (QReaderWebView)findView(R.id.webview);
        llNoNet = (LinearLayout)findView(R.id.ll_no_net);
        tvReload = (TextView)findView(R.id.tv_reload);
        rlTitle = (RelativeLayout)findView(R.id.rl_title);
        // The URL is read here so onRefresh has it when the first refresh runs.
        url = getIntent().getStringExtra("url");
        webView.init(this, null, mHandler, "", webViewLoadResult);
        // loadURL is called only from onRefresh, so this automatic refresh is what starts the
        // first page load.
        srl.autoRefresh();

        // The action is the package name joined with a fixed suffix, so only broadcasts sent with
        // exactly this string reach the receiver.
        String action = getPackageName()+"BalanceBoradCastReceiver";
        IntentFilter intentFilter = new IntentFilter(action);
        receiver = new BalanceBoradCastReceiver();
        // 注册广播
        registerReceiver(receiver, intentFilter);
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
     * A null activity makes this a no-op; the slide transition is applied right after
     * startActivity so that it affects this launch.
     */
    public static void starActivity(Activity context, String url)
    {
        if (null != context)
        {
            Intent temp = new Intent(context, com.bj.soft.hreader.bookstore.TransparentBarActivity.class);
            temp.putExtra("url", url);
            context.startActivity(temp);
            ActivityTransitionUtil.setTransition(context, R.anim.zkhreader_traslate_left_enter, R.anim.zkhreader_traslate_left_exit);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Animation ids are looked up by name at runtime and applied after super.finish() to set
        // the closing animation.
        int enter = BookDownloader.getResourceId(getApplicationContext(),"anim", "hreader_push_right_in");
        int exit = BookDownloader.getResourceId(getApplicationContext(),"anim", "hreader_push_right_out");
        ActivityTransitionUtil.setTransition(this, enter, exit);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // This pairs with registerReceiver in initView; Android throws when a receiver that is not
        // registered is unregistered, so the two calls must stay together.
        unregisterReceiver(receiver);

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
        // Back first walks the web page history and closes the activity only when no history is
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
        // Ids are checked with independent ifs: the reload text restarts the refresh and the back
        // icon finishes the activity.
        if (v.getId() == tvReload.getId())
        {
            srl.autoRefresh();
        }
        if (v.getId() == fvBack.getId())
        {
            finish();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        // When offline, the no-network view is shown and the spinner stops at once without
        // touching the web view.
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
     * Handles broadcasts with the action built in initView; it acts only when the web view has a
     * URL that contains "/vip".
     */
    public class BalanceBoradCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null != webView && null != webView.getUrl())
            {
                if(webView.getUrl().contains("/vip"))
                {
                    // The refresh is posted with runOnUiThread, so the layout is touched on the
                    // main thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            srl.autoRefresh();
                        }
                    });
                }
            }
        }
    };

}
