/*
 * Robolectric tests of MoreActivity, which lists books from a ranking or category address with
 * paged loading, and of CateGoryActivity, whose categories open MoreActivity. Screens are started
 * from a bare activity through their own start methods and then built from the sent intent. That
 * way the tests check the extras those methods write as well as the list, empty and network error
 * views.
 */
package com.bj.soft.hreader.app.home.page.mall.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.home.page.mall.category.CateGoryActivity;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;
import com.bj.soft.hreader.config.UCenterUrls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10086";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
    }

    /**
     * Starts MoreActivity through its own start method, then builds the screen from the intent
     * that was sent, so the extras are exactly the ones start writes.
     */
    private static MoreActivity more(String url, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MoreActivity.start(from, url, title);
        return open(started(from));
    }

    @Test
    public void aRankingListsItsPagesAndAShortLastPageEndsLoadingMore() {
        MoreActivity more = more("h5/api/bangdan/hot", "排行");
        waitFor("the first page", () -> more.bookList.size() == 3);
        assertEquals("长河纪事", more.bookList.get(0).mBookName);
        assertEquals(View.VISIBLE, more.bookListView.getVisibility());
        assertEquals(View.GONE, more.emptyView.getVisibility());

        // The next page is short, so loading more ends with the no-more-data toast and the list
        // keeps its three books.
        more.onLoadmore(more.refreshLayout);
        waitFor("the end of the list", () -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, more.bookList.size());

        tapItem((ListView) more.findViewById(R.id.book_list), 1);
        Intent detail = started(more);
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(more.bookList.get(1).mBookId, detail.getStringExtra("bookId"));

        // The service button builds its chat intent from the stored kf_link number.
        AppUtils.putString("kf_link", "800000002");
        tap(more.findViewById(R.id.serviceButton));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000002", started(more).getDataString());
    }

    @Test
    public void anEmptyListShowsItsViewAndNoNetworkItsOwn() {
        // Category 99 gets no books, so the empty view shows; without network the network error
        // view shows instead and nothing is listed.
        MoreActivity empty = more(UCenterUrls.getCategoryBooksUrl("99"), "空");
        waitFor("the answer", () -> empty.emptyView.getVisibility() == View.VISIBLE);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MoreActivity offline = more("h5/api/bangdan/hot", "排行");
        idle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.networkErrorView).getVisibility());
        assertTrue(offline.bookList.isEmpty());
    }

    @Test
    public void theCategoriesOfTheGenderOpenTheirBooks() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The category list for the stored sex has two entries; the first opens the list screen at
        // category 1's book address, titled with the category name.
        CateGoryActivity.launch(from, "分类");
        CateGoryActivity categories = open(started(from));
        idle();
        ListView list = (ListView) categories.findViewById(R.id.listview);
        waitFor("the categories", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, categories.findViewById(R.id.empty_view).getVisibility());
        tapItem(list, 0);
        Intent books = started(categories);
        assertEquals(UCenterUrls.getCategoryBooksUrl("1"), books.getStringExtra("url"));
        MoreActivity more = open(books);
        waitFor("the category's books", () -> more.bookList.size() == 2);
        assertEquals("玄幻", books.getStringExtra("title"));
    }
}
