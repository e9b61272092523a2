/*
 * Shows the page at BookStoreUrls.indexUrl in a QReaderWebView, with pull-to-refresh, a reload
 * button and a placeholder when offline. refreshPage loads the URL once and reloads the current
 * page afterwards. WebLoadListener ends the refresh when progress reaches 100 and shows or hides
 * the placeholder on load events. The touch and long-click listeners keep the web view focused and
 * consume long presses.
 */
package com.bj.soft.hreader.app.home.page;

import android.os.Handler;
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

public final class FmWebPage extends BaseFragment implements OnRefreshListener {

    SmartRefreshLayout refreshLayout;
    private QReaderWebView webView;

    private Handler handler = new Handler();
    LinearLayout emptyView;
    private TextView reloadButton;

    /**
     * Set by the first refreshPage; afterwards refreshPage reloads the current page.
     */
    private boolean loaded = false;
    private QReaderWebViewLoad webViewLoad = new WebLoadListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fm_page;
    }

    @Override
    protected final void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layoutRefresh);
        webView = (QReaderWebView) findViewById(R.id.webview);//初始化自定义 QReaderWebView
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        reloadButton = (TextView) findViewById(R.id.reloadButton);

        // WebLoadListener gets the load events and drives the placeholder and the refresh state.
        webView.init(getActivity(), null, handler, "", webViewLoad);
        refreshPage();
    }

    @Override
    protected final void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        reloadButton.setOnClickListener(this);
        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
        webView.setOnTouchListener(new TouchFocusListener(this));
    }

    @Override
    protected final void setupData() {

    }

    public final void refreshPage() {
        // 当网络不可用的时候显示空白页并返回
        boolean isNetworkAvailable = AppUtils.isNetworkConnected(getContext());
        // Offline, the placeholder shows and the refresh ends immediately without touching the web
        // view.
        if (!isNetworkAvailable) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh();
            return;
        }
        emptyView.setVisibility(View.GONE);
        // View.GONE:控件不显示，也不占用空间
        if (loaded) {
            // Once loaded, stopLoading then reload refreshes the page the user is on, not the
            // index URL.
            if (this.webView != null) {
                this.webView.stopLoading();
                this.webView.reload();
            }
        } else {
            loaded = true;
            String url = BookStoreUrls.indexUrl;
            // Clearing history before the first load makes this page the point where
            // handleBackPressed stops going back.
            this.webView.clearHistory();
            this.webView.loadUrl(url);
            this.webView.setTag(url);
        }
        // Every online call, the reload button included, schedules the refresh to end after 3000
        // ms, as a fallback to WebLoadListener ending it at progress 100.
        refreshLayout.finishRefresh(3000);
    }

    // Returns true when the web view has no earlier page to go back to
    public final boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return false;
        }
        return true;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (v.getId() == reloadButton.getId() && webView != null) {
            refreshPage();
        }
    }

    @Override
    public final void onPause() {
        try {
            if (!isHidden())
                TCAgent.onPageEnd(getActivity().getApplicationContext(), toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // refreshPage both reloads and schedules the end of the refresh, so nothing more is needed
        // here.
        refreshPage();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (!isHidden())
                TCAgent.onPageStart(getActivity().getApplicationContext(), toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
