/*
 * Shows a web page inside a pull-to-refresh layout and swaps in a no-network panel when offline. A
 * pull, the retry button and the automatic refresh started in initViews all end in onRefresh. The
 * first time it loads the welfare URL, and after that it reloads the current page. Back presses go
 * to the web history first, and page start and end are reported to TCAgent while the fragment is
 * visible.
 */
package com.bj.soft.hreader.app.home.page;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.utils.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;

public final class MineFragment extends BaseFragment implements OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    private QReaderWebView webView;
    LinearLayout loadingLayout;
    /**
     * Created on the thread that builds the fragment, then passed into the WebView at init.
     */
    private Handler handler = new Handler();
    private QReaderWebViewLoad webLoadListener = new MineFragmentLoadListener(this);
    private TextView retryView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fm_reward;
    }

    @Override
    protected final void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl);
        webView = (QReaderWebView) findView(R.id.webview);
        loadingLayout = (LinearLayout) findView(R.id.llNoNet);
        retryView = (TextView) findView(R.id.tvReload);
        webView.init(getActivity(), null, handler,
                "", this.webLoadListener);
        // autoRefresh plays the refresh animation and triggers onRefresh, so the first page load
        // starts from here.
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initData() {

    }

    /**
     * Returns true only when the WebView has no page to go back to, so the caller handles back
     * itself; otherwise it navigates back and consumes the press.
     */
    public final boolean handleBackPressed() {
        boolean flag = false;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected final void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        retryView.setOnClickListener(this);
        webView.setOnLongClickListener(new WebViewLongClickListener(this));
        webView.setOnTouchListener(new WebViewTouchListener(this));
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (view.getId() == retryView.getId()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Stays false until the first online refresh, and decides between loading the start URL and
     * reloading the current page.
     */
    private boolean loaded = false;

    @Override
    public final void onRefresh(RefreshLayout layout) {
        // When offline, the no-network panel is shown and the refresh ends at once without
        // touching the WebView.
        if (!AppUtils.isNetworkConnected(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (loaded) {
                if (webView != null) {
                    webView.stopLoading();
                    webView.reload();
                }
            } else {
                loaded = true;
                String url = BookStoreUrls.welfareUrl;
                // History is cleared before the first load, so back cannot go past the start page.
                webView.clearHistory();
                webView.loadUrl(url);
                webView.setTag(url);
                Log.e("", "url:" + url);
            }

            // Closes the refresh header after a 3000 ms delay.
            refreshLayout.finishRefresh(3000);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Analytics events are sent only while the fragment is not hidden, using toString as
            // the page name. Exceptions, such as a null activity, are caught and printed.
            if (!isHidden()) {
                TCAgent.onPageStart(getActivity().getApplicationContext(), this.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        try {
            if (!isHidden()) {
                TCAgent.onPageEnd(getActivity().getApplicationContext(), this.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onPause runs after the page-end event.
        super.onPause();
    }

}
