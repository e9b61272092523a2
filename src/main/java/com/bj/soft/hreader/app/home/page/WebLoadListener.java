/*
 * Reacts to load events from FmWebPage's web view by result code. A progress event reaching 100
 * ends the pull-to-refresh, and two other codes show or hide the placeholder.
 */
package com.bj.soft.hreader.app.home.page;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.utils.AppUtils;

final class WebLoadListener implements QReaderWebViewLoad {
    private FmWebPage fragment;

    WebLoadListener(FmWebPage fra) {
        fragment = fra;
    }

    @Override
    public final void loadResult(QReaderWebView webview, int loadresult, Object arg) {
        switch (loadresult) {
            case 4:
                String url = webview.getUrl();
                AppUtils.log("dalongTest", "webViewLoadResult url:" + url);
                // An empty URL returns at once; otherwise this case only logs the URL.
                if (TextUtils.isEmpty(url))
                    return;
                break;
            case 5:
                // arg carries the load progress
                if (arg != null && ((Integer) arg).intValue() == 100) {
                    fragment.refreshLayout.finishRefresh();
                }
                break;
            // Result 0 shows the placeholder and result 6 hides it; any other code changes
            // nothing.
            case 0:
                fragment.emptyView.setVisibility(View.VISIBLE);
                break;
            case 6:
                fragment.emptyView.setVisibility(View.GONE);
                break;
        }
    }

}
