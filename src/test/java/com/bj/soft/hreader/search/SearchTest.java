/*
 * Robolectric tests that drive the search screen and the search-result screen, checking hot words,
 * typed suggestions, a search the test expects to match one book (which opens the detail) and one
 * expected to match two (which opens the result list). A @Before stores user 10082 with sex "CW"
 * before any activity is built. An @After empties the static ActiveDownloads.activeBookIds so no
 * id left by one test is seen by the next. The search() helper hands back a SearchActivity only
 * after its hotKeyList has filled.
 */
package com.bj.soft.hreader.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;
import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.search.searhrersult.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class SearchTest extends AppTestBase {
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10082";
        AppUtils.saveUser(user);
        AppUtils.setSex("CW");
    }

    @After
    public void freeDownloads() {
        ActiveDownloads.activeBookIds.clear();
    }

    private static SearchActivity search() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // setup() creates, starts and resumes the activity, but the hot words are filled in later,
        // so callers would otherwise see an empty hotKeyList.
        waitFor("the hot words", () -> !search.hotKeyList.isEmpty());
        return search;
    }

    @Test
    public void hotWordsAndSuggestionsComeFromTheServerAndOneHitOpensItsDetail() {
        SearchActivity search = search();
        assertTrue(search.hotKeyList.contains("青山远行"));
        search.searchEditText.setText("星");
        // Suggestions fill resultList after the text change rather than during it, so index 0 is
        // read only after the wait.
        waitFor("the suggestions", () -> !search.resultList.isEmpty());
        assertEquals("星海守望", search.resultList.get(0));
        assertEquals(View.VISIBLE, search.resultListView.getVisibility());

        search.searchEditText.setText("科幻");
        // The query is submitted through the keyboard's search action. The expected result is a
        // direct start of BookInfoActivity carrying the book id, type "3" and the typed word as
        // "key", with no result list in between.
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the detail", () -> shadowOf(search).peekNextStartedActivity() != null);
        Intent detail = started(search);
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("bookId"));
        assertEquals("3", detail.getStringExtra("type"));
        assertEquals("科幻", detail.getStringExtra("key"));
    }

    @Test
    public void severalHitsOpenTheResultScreenWhichReadsSearchesAgainAndShowsItsEmptyView() {
        SearchActivity search = search();
        search.searchEditText.setText("成长");
        // With two matching books, SearchActivity is expected to start SearchResultActivity
        // instead of a detail screen.
        search.search("成长");
        waitFor("the results", () -> shadowOf(search).peekNextStartedActivity() != null);
        SearchResultActivity results = open(started(search));
        ListView list = (ListView) results.findViewById(R.id.result_list);
        assertEquals(2, list.getAdapter().getCount());
        // getChildAt counts only rows the list has already laid out, so without this idle() row
        // could still be null.
        idle();
        View row = list.getChildAt(1);
        assertEquals("宫墙月色", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // In a result row, the view with id size holds the category text "古言", not a size.
        assertEquals("古言", ((TextView) row.findViewById(R.id.size)).getText().toString());

        tap(row.findViewById(R.id.tvRead));
        waitFor("the reader", () -> shadowOf(results).peekNextStartedActivity() != null);
        Intent reader = started(results);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("2002", reader.getStringExtra("bookId"));
        // Opening the reader is also expected to put the book on the shelf under its id.
        assertEquals("宫墙月色", AppUtils.getShelfBook("2002").mBookName);

        // Tapping the category label is expected to copy it into the input box and search it. That
        // search matches one book, so the detail for 2002 opens.
        tap(row.findViewById(R.id.size));
        assertEquals("古言", ((TextView) results.findViewById(R.id.inputText)).getText().toString());
        waitFor("the one hit's detail", () -> shadowOf(results).peekNextStartedActivity() != null);
        assertEquals("2002", started(results).getStringExtra("bookId"));

        // Building the screen from an intent whose "list" extra is empty reaches the empty view
        // without running a search.
        Intent none = new Intent().putExtra("word", "没有这本").putExtra("list", new ArrayList<QReaderBookInfo>());
        none.setClassName(results, SearchResultActivity.class.getName());
        SearchResultActivity empty = open(none);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
        AppUtils.putString("kf_link", "800000001");
        tap(empty.findViewById(R.id.service_lable));
        // The kf_link value stored above is expected to end up as the uin parameter of the chat
        // URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000001", started(empty).getDataString());

        TextView box = (TextView) empty.findViewById(R.id.inputText);
        box.setText("成长");
        // The empty screen can search again by itself. A hit shows result_scroll and hides
        // empty_view, and a miss does the reverse. Both outcomes are awaited because the search
        // finishes after the editor action returns.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the books found", () -> empty.findViewById(R.id.result_scroll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.empty_view).getVisibility());
        assertEquals(2, ((ListView) empty.findViewById(R.id.result_list)).getAdapter().getCount());
        box.setText("没有这本");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("nothing found", () -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.result_scroll).getVisibility());
    }
}
