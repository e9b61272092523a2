/*
 * Shows the page at BookStoreUrls.userUrl in a QReaderWebView, with pull-to-refresh, a reload
 * button and a placeholder when there is no network. refreshPage loads that URL the first time and
 * reloads the current page afterwards, with the loaded flag recording which case applies. A
 * broadcast receiver registered in initViews runs MineRefreshRunnable on the UI thread whenever a
 * matching broadcast arrives, and onDestroy unregisters it. handleBackPressed walks back through
 * the web history before letting a back press through.
 */
package com.bj.soft.hreader.app.home.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public final class FmMine extends BaseFragment implements OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    private QReaderWebView webView;
    private Handler handler = new Handler();
    LinearLayout emptyView;
    private TextView reloadButton;
    private BalanceBoradCastReceiver balanceReceiver;
    /**
     * False until refreshPage first loads the URL; later calls reload instead.
     */
    private boolean loaded = false;
    private QReaderWebViewLoad webViewLoad = new MineWebLoadListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fm_mine;
    }

    @Override
    protected final void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layoutRefresh);
        webView = (QReaderWebView) findViewById(R.id.webview);//初始化自定义 QReaderWebView
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        reloadButton = (TextView) findViewById(R.id.reloadButton);

        // MineWebLoadListener, passed here, receives the web view's load events for this fragment.
        webView.init(getActivity(), null, handler, "", webViewLoad);

        // The action is the package name followed by "BalanceBoradCastReceiver", so only
        // broadcasts with exactly that action arrive.
        IntentFilter filter = new IntentFilter(getContext().getPackageName() + "BalanceBoradCastReceiver");
        balanceReceiver = new BalanceBoradCastReceiver(this);
        getContext().registerReceiver(balanceReceiver, filter);

        // refreshPage needs emptyView and refreshLayout, so it must stay after the findViewById
        // calls above.
        refreshPage();
    }

    @Override
    protected final void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        reloadButton.setOnClickListener(this);
        webView.setOnLongClickListener(new NoOpLongClickListener(this));
        webView.setOnTouchListener(new FocusTouchListener(this));
    }

    @Override
    protected final void setupData() {

    }

    public final void refreshPage() {
        // 当网络不可用的时候显示空白页并返回
        boolean isNetworkAvailable = AppUtils.isNetworkConnected(getContext());
        // Offline, the placeholder is shown and any running pull-to-refresh ends at once, without
        // touching the web view.
        if (!isNetworkAvailable) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh();
            return;
        }
        emptyView.setVisibility(View.GONE);
        // View.GONE:控件不显示，也不占用空间

        if (loaded) {
            if (this.webView != null) {
                this.webView.stopLoading();
                this.webView.reload();
            }
        } else {
            loaded = true;
            String url = BookStoreUrls.userUrl;
            // Clearing history before the first load makes this page the point where
            // handleBackPressed stops going back.
            this.webView.clearHistory();
            this.webView.loadUrl(url);
            this.webView.setTag(url);
            Log.v("打印：","url:"+url);
        }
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
        if (v.getId() == reloadButton.getId()) {
            refreshPage();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in initViews.
        getContext().unregisterReceiver(balanceReceiver);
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
    public final void onRefresh(RefreshLayout layout) {
        refreshPage();

        // Ends the spinner after 3000 ms even when refreshPage started a reload.
        refreshLayout.finishRefresh(3000);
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

    public static class BalanceBoradCastReceiver extends BroadcastReceiver {

        final FmMine mine;

        public BalanceBoradCastReceiver(FmMine mine) {
            this.mine = mine;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; any matching broadcast posts MineRefreshRunnable
            // to the fragment's activity on the UI thread.
            mine.getActivity().runOnUiThread(new MineRefreshRunnable(this));
        }
    }
}
