/*
 * Relays WebView load events to FmMine. States 0 and 6 show and hide its empty view, and state 5
 * ends the pull-to-refresh once progress reaches 100.
 */
package com.bj.soft.hreader.app.home.page;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

/**
 * <p>个人中心界面Webview加载监听器</p>
 * **/
final class MineWebLoadListener implements QReaderWebViewLoad {

    private FmMine fragment;

    MineWebLoadListener(FmMine fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void loadResult(QReaderWebView webView, int state, Object obj) {
        switch (state) {
            case 0:
                fragment.emptyView.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (TextUtils.isEmpty(webView.getUrl())) {
                }
                break;
            // 加载进度
            case 5:
                // obj is cast to Integer, so state 5 must carry a progress value; a null obj is
                // ignored.
                if (obj != null && ((Integer) obj).intValue() == 100) {
                    fragment.refreshLayout.finishRefresh();
                }
                break;
            case 6:
                fragment.emptyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
