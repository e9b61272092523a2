/*
 * Drives the mine page's loading layout and its pull-to-refresh from the web view's load events:
 * code 0 shows the loading layout and code 6 hides it.
 */
package com.bj.soft.hreader.app.home.page;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

/**
 * <p>WebView加载监听</p>
 * **/
final class MineFragmentLoadListener implements QReaderWebViewLoad {

    private MineFragment fragment;
    
    MineFragmentLoadListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void loadResult(QReaderWebView webView, int code, Object arg) {
        switch (code) {
            case 0:
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (TextUtils.isEmpty(webView.getUrl())) {
                }
                break;
            case 5:
                // The refresh indicator stops only once progress reaches 100, not on earlier
                // progress events.
                if (arg != null && ((Integer) arg).intValue() == 100) {
                    fragment.refreshLayout.finishRefresh();
                }
                break;
            case 6:
                fragment.loadingLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
