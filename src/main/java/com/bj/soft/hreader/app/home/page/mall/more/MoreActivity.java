/*
 * Shows a paged, pull-to-refresh list of books fetched from a URL passed in the launching intent,
 * under a title also taken from the intent. onCreate wires views and listeners, then calls
 * autoRefresh, which leads through onRefresh to loadPage(0); a load-more gesture calls onLoadmore
 * and loadPage(1). loadPage tracks the page number and hands MallBookLoader a
 * BookListResultCallback, which writes into this activity's package-visible views and bookList. A
 * network-error panel offers a retry, and a service button opens a contact channel chosen by
 * stored settings.
 */
package com.bj.soft.hreader.app.home.page.mall.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.app.home.page.mall.BookAdapter;
import com.bj.soft.hreader.app.home.page.mall.MallBookLoader;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends QReaderBaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {
    private LinearLayout backButton;
    private TextView titleView;
    /**
     * Package-visible so BookListResultCallback can end refresh and load-more and switch load-more
     * on or off.
     */
    SmartRefreshLayout refreshLayout;
    private LinearLayout networkErrorView;
    private TextView refreshButton;
    LinearLayout emptyView;
    private TextView serviceButton;
    ListView bookListView;

    /**
     * Backing list shared with BookAdapter and the callbacks. It is changed in place and never
     * reassigned, so the adapter always sees the current rows.
     */
    ArrayList<QReaderBookInfo> bookList = new ArrayList<>();
    private String url;
    /**
     * Last requested page; -1 means nothing has been requested yet, so the first load starts at
     * page 1.
     */
    private int page = -1;
    /**
     * Items per request, and also the size BookListResultCallback compares against to detect the
     * last page.
     */
    int pageSize = 10;
    BookAdapter adapter;

    /**
     * A loadType of 0 restarts at page 1 and replaces the list; any other value requests the next
     * page and appends to it.
     */
    private void loadPage(int loadType) {
        // When isNetworkConnected(this) returns false, both indicators are closed so no spinner stays open, and
        // page is left as it was.
        if (!AppUtils.isNetworkConnected(this)) {
            networkErrorView.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadmore();
        } else {
            networkErrorView.setVisibility(View.GONE);

            // Example: after pages 1 and 2 have loaded, a load-more requests page 3, while a
            // refresh goes back to page 1.
            if (page == -1 || loadType == 0)
                page = 1;
            else
                page++;

            Map<String, String> params = new HashMap<>();
            // Both numbers are sent as decimal strings, because the loader takes a String map.
            params.put("page", page + "");
            params.put("pageSize", pageSize + "");
            MallBookLoader.loadBooks(this, params, url, new BookListResultCallback(this, loadType));
        }
    }

    /**
     * Launch helper that passes url and title as extras, which onCreate reads back, then applies
     * the slide animation on the calling activity.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, MoreActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        ActivityTransitionUtil.setActivityTransition(activity, R.anim.left_in,
                R.anim.right_out);
    }

    /**
     * Handles only the retry and service buttons; the back button and list rows have their own
     * listeners.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == refreshButton.getId()) {
            // Retry goes through autoRefresh, so it shows the refresh animation and reaches
            // loadPage(0) through onRefresh.
            refreshLayout.autoRefresh();
        }

        if (view.getId() == serviceButton.getId()) {
            // The stored kf_type setting picks the contact channel, defaulting to qq when unset.
            String type = AppUtils.getString("kf_type", "qq");
            if (type.equals("qq")) {
                // For qq, the link falls back to a string resource when no kf_link is stored. An
                // empty link does nothing, and an exception from opening the chat is only printed.
                String link = AppUtils.getString("kf_link", BookDownloader.getStringById(R.string.txt_kf_link));
                if (!TextUtils.isEmpty(link))
                    try {
                        AppUtils.openQQChat(this, link);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            } else {
                // Any other type opens kf_link in the in-app web view, after BookStoreUrls turns
                // it into a store jump URL; the default here is empty.
                String kflink = AppUtils.getString("kf_link", "");
                QReaderWebActivity.starActivity(this, BookStoreUrls.getBookStoreJumpUrl(kflink), "", "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_more);

        backButton = (LinearLayout) findView(R.id.backButton);
        titleView = (TextView) findView(R.id.title);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        networkErrorView = (LinearLayout) findView(R.id.networkErrorView);
        refreshButton = (TextView) findView(R.id.refreshButton);
        emptyView = (LinearLayout) findView(R.id.emptyView);
        serviceButton = (TextView) findView(R.id.serviceButton);
        bookListView = (ListView) findView(R.id.book_list);
        // The adapter is bound to bookList itself, so the callbacks only need to change the list
        // and call notifyDataSetChanged.
        adapter = new BookAdapter(this, bookList);
        bookListView.setAdapter(adapter);

        backButton.setOnClickListener(new CloseClickListener(this));
        refreshLayout.setOnRefreshLoadmoreListener(this);

        refreshButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        bookListView.setOnItemClickListener(new BookItemClickListener(this));

        // url is read before autoRefresh below starts the first load, which sends it to the
        // loader.
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);

        // Starts the first load through the same path as a manual pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Any non-zero type means load-more, and 1 is used here.
        loadPage(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadPage(0);

        // Also schedules the refresh indicator to close after 3000 ms, so it is not left open when
        // no result comes back.
        refreshLayout.finishRefresh(3000);
    }
}
