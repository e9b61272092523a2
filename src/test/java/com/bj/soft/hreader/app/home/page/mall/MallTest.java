/*
 * Robolectric tests of the store page, MallFragment, placed into the home screen's container. The
 * fragment fetches its modules for the stored sex, or takes modules cached in the application. It
 * adds one view per module to moduleContainer and keeps a moduleLoaded flag for each, and its
 * loading dialog stays up until no flag is false. Tests then drive the banner, book rows, list and
 * menu grid and check the intents they start, and also cover the no-network empty view and its
 * reload.
 */
package com.bj.soft.hreader.app.home.page.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.AppTestBase;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.app.home.page.mall.category.CateGoryActivity;
import com.bj.soft.hreader.app.home.page.mall.more.MoreActivity;
import com.bj.soft.hreader.bean.QReaderModuleData;
import com.bj.soft.hreader.bean.QReaderModuleInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class MallTest extends AppTestBase {
    /**
     * The added flag is set before each home screen is built, so it starts without first-run shelf
     * work and the mall loads the modules for sex CM.
     */
    @Before
    public void user() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10085";
        AppUtils.saveUser(user);
        AppUtils.setSex("CM");
        AppUtils.setBooksAdded("add");
    }

    /** The home screen with the mall in its fragment container, as a caller would show it. */
    private static MallFragment mall(QReaderHomeActivity home) {
        MallFragment mall = new MallFragment();
        // Replacing rlReplace puts the mall where the home screen shows its tabs; idle then runs
        // the commit and the fragment's first load.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.rlReplace, mall).commit();
        idle();
        return mall;
    }

    private static QReaderHomeActivity home() {
        QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * The loading dialog is told apart from other dialogs by its alert_text_show_id view, and it
     * counts only while still showing.
     */
    private static boolean loadingShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.alert_text_show_id) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theModulesOfTheGenderRenderAndTheLoadingEndsWhenAllHaveReported() {
        QReaderHomeActivity home = home();
        MallFragment mall = mall(home);
        // moduleLoaded holds one flag per module; the empty check matters because contains(false)
        // is also false for an empty list, before any module has registered.
        waitFor("every module", () -> mall.modules != null && !mall.moduleLoaded.isEmpty() && !mall.moduleLoaded.contains(false));
        assertFalse(loadingShows());
        // Rendering again resets the flags, so the loading shows until every module has reported
        // once more.
        mall.renderModules();
        assertTrue(loadingShows());
        waitFor("every module again", () -> !mall.moduleLoaded.contains(false));
        assertFalse(loadingShows());
        LinearLayout container = (LinearLayout) mall.getView().findViewById(R.id.moduleContainer);
        // Five modules give five children: the banner at 0, the menu grid at 1, book rows at 2 and
        // a book list at 3.
        assertEquals(5, container.getChildCount());

        assertEquals(3, mall.bannerData.size());
        assertEquals(3, mall.banner.getChildCount());
        assertEquals(View.VISIBLE, mall.banner.getChildAt(0).getVisibility());
        // Three seconds of main-looper time move the banner from its first page to the second,
        // hiding the first.
        shadowOf(home.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.GONE, mall.banner.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, mall.banner.getChildAt(1).getVisibility());
        tap(mall.banner.getChildAt(1));
        Intent banner = started(home);
        assertEquals(QReaderWebActivity.class.getName(), banner.getComponent().getClassName());
        // A banner tap opens the web screen at the store jump address built from that banner's
        // link.
        assertEquals(BookStoreUrls.getBookStoreJumpUrl(mall.bannerData.get(1).link), banner.getStringExtra("url"));

        View rows = container.getChildAt(2);
        LinearLayout books = (LinearLayout) rows.findViewById(R.id.bookRowsContainer);
        assertEquals(3, books.getChildCount());
        assertEquals("青山远行", ((TextView) books.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString());
        tap(books.getChildAt(0));
        assertEquals(BookInfoActivity.class.getName(), started(home).getComponent().getClassName());
        // The row module's more link opens the list screen with that module's ranking address.
        tap(rows.findViewById(R.id.tv_module_more));
        Intent more = started(home);
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("h5/api/bangdan/recommend", more.getStringExtra("url"));

        ListView list = (ListView) container.getChildAt(3).findViewById(R.id.moduleList);
        assertEquals(3, list.getAdapter().getCount());
        // The list module shows three books and hides its more link.
        assertEquals(View.GONE, container.getChildAt(3).findViewById(R.id.tv_module_more).getVisibility());

        GridView menu = (GridView) container.getChildAt(1).findViewById(R.id.moduleGrid);
        assertEquals(3, menu.getAdapter().getCount());
        // The three menu items open, in order, the categories, the hot ranking list and the free
        // page.
        tapItem(menu, 0);
        assertEquals(CateGoryActivity.class.getName(), started(home).getComponent().getClassName());
        tapItem(menu, 1);
        assertEquals("h5/api/bangdan/hot", started(home).getStringExtra("url"));
        tapItem(menu, 2);
        assertEquals(BookStoreUrls.getBookStoreJumpUrl("bookstore/free.html"), started(home).getStringExtra("url"));

        // Modules answering with empty resources empty what they fed: the banner data and the
        // grid's adapter both drop to zero.
        QReaderModuleData empty = new QReaderModuleData();
        empty.resources = "";
        new BannerModuleListener(mall, 0).onModuleLoaded(empty);
        assertEquals(0, mall.bannerData.size());
        new ModuleGridListener(mall, 1, (com.bj.soft.hreader.widget.HReaderGridView) menu).onModuleLoaded(empty);
        assertEquals(0, menu.getAdapter().getCount());
    }

    @Test
    public void placeholderUnknownAndOtherStyleModulesCountAsLoadedAndTheLoadingStillEnds() {
        // Unknown type 9, type 0 and type 4 with unknown style 9 each still add a child and count
        // as loaded, so the loading ends.
        QReaderModuleInfo unknown = new QReaderModuleInfo();
        unknown.type = "9";
        QReaderModuleInfo space = new QReaderModuleInfo();
        space.type = "0";
        QReaderModuleInfo otherStyle = new QReaderModuleInfo();
        otherStyle.type = "4";
        otherStyle.styleId = "9";
        ArrayList<QReaderModuleInfo> modules = new ArrayList<QReaderModuleInfo>();
        modules.add(unknown);
        modules.add(space);
        modules.add(otherStyle);
        // Modules cached in the application are used instead of a request, and using them clears
        // the cache, as the last assertion checks.
        QReaderApplication.setCachedModules(modules);
        QReaderHomeActivity home = home();
        MallFragment mall = mall(home);
        idle();
        assertEquals(3, ((LinearLayout) mall.getView().findViewById(R.id.moduleContainer)).getChildCount());
        assertFalse(loadingShows());
        assertNull(QReaderApplication.getCachedModules());
    }

    @Test
    public void withoutNetworkTheEmptyViewShowsAndReloadTriesAgain() {
        QReaderHomeActivity home = home();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the reload.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MallFragment mall = mall(home);
        View empty = mall.getView().findViewById(R.id.r_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(mall.modules);
        shadowOf(manager).setActiveNetworkInfo(online);
        tap(mall.getView().findViewById(R.id.tv_reload));
        // The reload hides the empty view at once and asks again; five modules then arrive.
        assertEquals(View.GONE, empty.getVisibility());
        waitFor("the modules", () -> mall.modules != null && mall.modules.size() == 5);
    }
}
