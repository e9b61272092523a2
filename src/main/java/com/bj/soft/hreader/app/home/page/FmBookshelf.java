/*
 * Bookshelf tab: lists the books stored on the shelf, opens a tapped book in the reader and
 * deletes books after confirmation. BookManager loads the list asynchronously and calls back into
 * the package's callback classes, which replace bookList and call showBooks. Only the first query,
 * through InitialLoadCallback, starts an update check; its RefreshCallback reloads through
 * loadBooks and ListLoadCallback, so the chain stops after one reload. Opening a book runs
 * openBook, which either starts a chapter-list download handled by ChapListDownloadHandler or goes
 * straight to openChapter. The static DownloadQueue.bookIds set limits concurrent chapter-list
 * downloads and blocks duplicates.
 */
package com.bj.soft.hreader.app.home.page;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.BookManager;
import com.bj.soft.hreader.app.BookshelfAdapter;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;

public final class FmBookshelf extends BaseFragment implements OnRefreshListener {
    /**
     * Built around this fragment and handed to BookshelfAdapter in setupData.
     */
    private Handler handler = new PageMessageHandler(this);
    /**
     * Package-visible so the load callbacks can replace it; showBooks also points the adapter at
     * each new list.
     */
    ArrayList<QReaderBookInfo> bookList;
    BookshelfAdapter adapter;
    SmartRefreshLayout refreshLayout;//布局
    private ListView listView;//列表
    /**
     * Shown by showBooks when the loaded list is null or empty, hidden otherwise.
     */
    LinearLayout emptyView;
    private Button openButton;

    @Override
    protected final int getLayoutId() {
        return R.layout.fm_shelf;
    }

    @Override
    protected final void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layoutRefresh);
        listView = (ListView) findViewById(R.id.listView1);
        emptyView = (LinearLayout) findViewById(R.id.empty_shelf);
        openButton = (Button) findViewById(R.id.open_button);

        // Stays hidden until the first query reaches showBooks and it knows whether any books
        // exist.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected final void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    protected final void setupData() {
        // The adapter starts on this empty list; each later load swaps in the list returned by
        // BookManager.
        bookList = new ArrayList<>();
        QReaderHomeActivity act = (QReaderHomeActivity) activity;
        adapter = new BookshelfAdapter(handler, act, bookList);
        listView.setAdapter(adapter);

        // Only this first query uses InitialLoadCallback, which also starts the update check.
        BookManager.queryBooks(activity, new InitialLoadCallback(this));

        // the found books are added only once; the "add" flag marks it done
        if (TextUtils.isEmpty(AppUtils.getBooksAdded()))
            BookManager.findBooks(activity, new AddBooksCallback(this));
    }

    /**
     * Later reloads (resume, pull-to-refresh, after found books are added, after update checks)
     * use ListLoadCallback, which shows the list without another update check, so
     * RefreshCallback's reload does not loop.
     */
    public final void loadBooks() {
        BookManager.queryBooks(activity, new ListLoadCallback(this));
    }

    void openBook(QReaderBookInfo bookInfo) {
        String bookId = bookInfo.mBookId;
        AppUtils.log("dalongTest", "home openbook bookid:" + bookId);
        QReaderBookLastRead lastRead = BookDownloader.getBookLastRead(bookId);
        // Without a last-read record the book opens at chapter 1, offset 0.
        int chapId = 1;
        int lastOffset = 0;
        if (lastRead != null) {
            chapId = lastRead.mChapId;
            lastOffset = lastRead.mLastOffSet;
        }
        AppUtils.log("dalongTest", "home openbook chapID:" + chapId);
        AppUtils.log("dalongTest", "home openbook lastOffSet:" + lastOffset);
        int hasUpdate = bookInfo.mHasUpdate;
        boolean networkAvailable = AppUtils.isNetworkConnected(QReaderApplication.context);
        AppUtils.log("dalongTest", "home openbook hasUpdate:" + hasUpdate);
        // A book flagged as updated is re-fetched only when online; offline it falls through to
        // the cached chapter list in the else branch.
        if (hasUpdate > 0 && networkAvailable) {
            // The flag is cleared in memory and in storage and the row redrawn before the queue
            // checks, so it is cleared even when the download is refused below.
            bookInfo.mHasUpdate = 0;
            AppUtils.setHasUpdate(bookId, 0);
            adapter.notifyDataSetChanged();
            // at most 10 books are downloaded at the same time
            if (DownloadQueue.bookIds.size() >= 10) {
                showToast("下载中，请等待...");
                AppUtils.log("dalongTest", "图书下载过多请耐心等待");
            } else if (DownloadQueue.bookIds.contains(bookId)) {
                showToast("下载中，请等待...");
                AppUtils.log("dalongTest", "图书章节目录下载中请耐心等待");
            } else {
                showLoading("正在加载");
                // Removes the stale cached chapter list before fetching a fresh one.
                AppUtils.deleteChapList(bookId);
                // Added before startChapterListDownload, so a second tap while it runs hits the
                // contains check.
                DownloadQueue.bookIds.add(bookId);
                BookDownloader.startChapterListDownload(activity, bookInfo, false,
                        new ChapListDownloadHandler(this, bookInfo, chapId, lastOffset));
            }
        } else {
            long startTime = System.currentTimeMillis();
            QReaderChapListInfo chapList = AppUtils.readChapList(bookId);
            boolean hasChapList = AppUtils.hasChapters(chapList);
            AppUtils.log("dalongTest",
                    "home openbook loadtime:" + (System.currentTimeMillis() - startTime));
            AppUtils.log("dalongTest", "home openbook has:" + hasChapList);
            // A usable cached list opens directly with the loading dialog; otherwise a download
            // needs a network connection, fewer than 10 queued ids and this id not already queued.
            if (hasChapList) {
                openChapter(bookInfo, chapList, chapId, lastOffset, true);
            } else if (!networkAvailable) {
                showToast("糟糕，网络有点不对劲，请检查网络是否连接");
            } else if (DownloadQueue.bookIds.size() >= 10) {
                showToast("下载中，请等待...");
                AppUtils.log("dalongTest", "图书下载过多请耐心等待");
            } else if (DownloadQueue.bookIds.contains(bookId)) {
                showToast("下载中，请等待...");
                AppUtils.log("dalongTest", "图书章节目录下载中请耐心等待");
            } else {
                // Same download start as the update branch: dialog, cache delete, queue entry,
                // then the download with ChapListDownloadHandler.
                showLoading("正在加载");
                AppUtils.deleteChapList(bookId);
                DownloadQueue.bookIds.add(bookId);
                BookDownloader.startChapterListDownload(activity, bookInfo, false,
                        new ChapListDownloadHandler(this, bookInfo, chapId, lastOffset));
            }
        }
    }

    /**
     * Asks through the home activity's dialog; BookClickListener is given the book and its list
     * position for the confirmation.
     */
    void confirmDelete(QReaderBookInfo bookInfo, int position) {
        String message = "您确定删除" + bookInfo.mBookName + "？";
        ((QReaderHomeActivity) activity).showWxtsDialog(message, true,
                new BookClickListener(this, bookInfo, position), null);
    }

    // Opens the chapter without showing the loading dialog again
    void openChapterQuietly(QReaderBookInfo bookInfo, QReaderChapListInfo chapList,
                            int chapid, int charid, boolean showCache) {
        openChapter(bookInfo, chapList, chapid, charid, false);
    }

    /**
     * Shows a deleting dialog while BookManager removes the book; PageReloadCallback receives the
     * completion.
     */
    void deleteBook(String bookId, int position) {
        showLoading("正在删除");
        BookManager.deleteBook(activity, bookId, new PageReloadCallback(this));
    }

    /**
     * Records the book's last chapter id, saves the book to the shelf, then launches the reader if
     * the chapter file is on disk or otherwise starts a chapter download; showCache decides
     * whether that download shows a loading dialog.
     */
    final void openChapter(QReaderBookInfo bookInfo, QReaderChapListInfo chapList,
                     int chapid, int charid, boolean showCache) {
        String bookid = bookInfo.mBookId;

        int size = chapList.getChapterinfos().size();
        AppUtils.log("dalongTest", "checkUserAssert size:" + size);
        // Takes the id of the final list entry, e.g. a list of 120 chapters uses entry 119;
        // openBook calls this only after hasChapters passes.
        bookInfo.mChapIdlast = chapList.getChapterByListId(size - 1).getChapId();
        AppUtils.log("dalongTest", "checkUserAssert chapidLast:" + bookInfo.mChapIdlast);

        QReaderBookInfo book = AppUtils.getShelfBook(bookid);
        // New shelf entries get one timestamp for both add and last-open time; existing ones are
        // rewritten from the current bookInfo.
        if (book == null) {
            bookInfo.mLastOpenTime = bookInfo.mAddTime = System.currentTimeMillis();
            AppUtils.addShelfBook(bookInfo);
        } else {
            AppUtils.updateShelfBook(bookInfo);
        }

        String fPath = AppUtils.getChapterFile(bookid, chapid + "");

        File f = new File(fPath);
        // A chapter already on disk needs neither network nor download, so the dialog closes and
        // the reader opens at offset charid.
        if (f.exists()) {
            dismissDialog();
            QReaderChapInfo chapinfo = chapList.getByChapterId(chapid);
            String chapName = "";
            // A chapter id missing from the list still opens, with an empty title.
            if (chapinfo != null)
                chapName = chapinfo.getChapName();

            AppUtils.log("dalongTest", "checkUserAssert chapName:" + chapName);
            HReaderBookActivity.launch(activity, bookInfo, bookid, chapid, chapName, charid);
        } else {
            // Without a network the dialog closes and nothing is launched or downloaded.
            if (!AppUtils.isNetworkConnected(QReaderApplication.context)) {
                dismissDialog();
                showToast("糟糕，网络有点不对劲，请检查网络是否连接");
                AppUtils.log("dalongTest", "糟糕，网络有点不对劲，请检查网络是否连接");
                return;
            }
            QReaderChapInfo chapinfo = chapList.getByChapterId(chapid);
            // A chapter neither on disk nor in the chapter list cannot be downloaded, so only a
            // toast is shown.
            if (chapinfo == null) {
                dismissDialog();
                showToast("系统繁忙，请稍后重试！");
            } else {
                if (showCache)
                    showLoading("正在加载");
                String bkid = bookid;
                // The chapter's VIP flag goes to the download, and ChapPayResultHandler is given
                // the book, chapter list, chapter id and offset for the result.
                BookDownloader.startChapterPayDownload(activity, bkid, chapid, chapinfo.getIsVIP(),new ChapPayResultHandler(this,
                        bookInfo, chapList, chapid, charid));
            }
        }
    }

    /**
     * A null or empty list shows the placeholder; bookList and the adapter then refer to the same
     * list object until the next load.
     */
    void showBooks(ArrayList<QReaderBookInfo> books) {
        AppUtils.log("dalongTest", "bookInfos:" + books);
        if (books != null && books.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        bookList = books;
        BookshelfAdapter shelfAdapter = adapter;
        shelfAdapter.books = books;
        shelfAdapter.notifyDataSetChanged();
    }

    /**
     * When BookManager's update check for these books completes, RefreshCallback reloads the list.
     */
    void checkUpdates(ArrayList<QReaderBookInfo> books) {
        AppUtils.log("dalongTest", "checkBookUpdate----------");
        BookManager.checkBookUpdate(activity, books, new RefreshCallback(this));
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // The empty-shelf button switches the home activity to tab index 1.
        if (v.getId() == openButton.getId())
            ((QReaderHomeActivity) getActivity()).selectTab(1);
    }

    @Override
    public final void onPause() {
        try {
            // The page end is reported only while the fragment is visible, matching the start
            // reported in onResume; errors are printed, not rethrown.
            if (!isHidden())
                TCAgent.onPageEnd(getActivity().getApplicationContext(), toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onRefresh(RefreshLayout layout) {
        loadBooks();

        // ListLoadCallback ends the refresh when the list arrives; this ends the spinner after
        // 3000 ms even if that callback never runs.
        refreshLayout.finishRefresh(3000);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reloads on every resume so the shelf reflects changes made while the fragment was
        // paused.
        loadBooks();
        try {
            if (!isHidden())
                TCAgent.onPageStart(getActivity().getApplicationContext(), toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
