package com.bj.soft.hreader.app.home.page;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

/**
 * <p>WebView加载监听</p>
 * **/
final class WebLoadListener2 implements QReaderWebViewLoad {

    private MineFragment fragment;
    
    WebLoadListener2(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void loadResult(QReaderWebView webView, int i, Object o) {
        switch (i) {
            case 0:
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (TextUtils.isEmpty(webView.getUrl())) {
                }
                break;
            case 5:
                if (o != null && ((Integer) o).intValue() == 100) {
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
