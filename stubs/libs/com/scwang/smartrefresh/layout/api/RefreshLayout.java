/* Stand-in for the SmartRefreshLayout 1.0.x API (not served by any registry): the calls the app makes. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);
}
