/*
 * Shows the detail page for one book: initView reads bookId, bookName, pid, type and key from the
 * intent and starts a pull-to-refresh, and onRefresh then fetches the book through getBookInfo(-1)
 * when the network is up. getBookInfo parses the response into the shared bookInfo field and, by
 * its action code, fills the page and loads the related-books grid, opens the book or adds it to
 * the shelf. The read and add-to-shelf taps fetch first only while bookInfo is still null, so both
 * work before the first load ends. The description is cut to four lines after layout, isOpen and
 * lines let a tap switch between cut and full text, and scrolling fades the title bar in.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.app.BookManager;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.chaplist.ChapListActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.search.searhrersult.OpenBookActivity;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.widget.CustomScrollView;
import com.bj.soft.hreader.widget.FontView;
import com.bj.soft.hreader.widget.HReaderGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * checkBookPayInfo, isExistBookShelf, add_booktoshelf and findView are called unqualified and not
 * declared here, so they come from OpenBookActivity.
 */
public class BookInfoActivity extends OpenBookActivity
        implements View.OnClickListener, OnRefreshListener {
    private FontView fvBack;
    TextView tvTitle;
    private ImageView imgBook;
    RelativeLayout rlAddShelf;
    private LinearLayout llNoNet;
    private RelativeLayout rlTitle;
    private ImageView imgHeader;
    private TextView tvBookName;
    private TextView tvAuth;
    private TextView tvWordsStatus;
    private TextView tvPrice;
    private TextView tvOpenVip;
    TextView tvDesc;
    private TextView tvChapStatus;
    private TextView tvWords;
    private TextView tvReleaseTime;
    private TextView tvUpDateTime;
    private LinearLayout llChap;
    HReaderGridView gv;
    private RelativeLayout  rlRead;
    FontView fvAllDesc;
    private CustomScrollView scrollView;
    SmartRefreshLayout srl;
    private TextView tvReload;
    /**
     * Intent extras read once in initView; type decides whether getBookInfo also sends pid or key.
     */
    private String bookId;
    private String pid;
    private String type;
    private String key;
    private String bookName;
    /**
     * Null until the first successful getBookInfo; each later successful parse replaces it, and a
     * failed parse sets it back to null.
     */
    QReaderBookInfo bookInfo;
    /**
     * isOpen is true while the description shows every line; lines holds the line count measured
     * after layout, and is 4 before that.
     */
    boolean isOpen = false;
    int lines = 4;
    TextView tvShelf;

    /**
     * The callback ends the refresh spinner even when no related books come back; a null or empty
     * list leaves the grid as it was.
     */
    final void addFindBook() {
        BookManager.findBooks(this, new BookListCallback() {
            @Override
            public void result(ArrayList<QReaderBookInfo> bookInfos) {
                srl.finishRefresh();
                if (bookInfos != null && bookInfos.size() > 0) {
                    AdapterBookInfoHot adapterShelf =
                            new AdapterBookInfoHot(BookInfoActivity.this, bookInfos);
                    gv.setAdapter(adapterShelf);
                    gv.setFocusable(false);
                    gv.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent, View view, int position, long id) {
                                    // Reads from the same list the adapter was built with, so the
                                    // clicked position maps to the shown book.
                                    QReaderBookInfo info = bookInfos.get(position);
                                    if (!TextUtils.isEmpty(info.mBookId)) {
                                        // Opens another detail page with type "2", passing the
                                        // book id as pid too, so its getBookInfo sends pid;
                                        // entries with no id are ignored.
                                        starActivity(
                                                BookInfoActivity.this,
                                                info.mBookId,
                                                info.mBookId,
                                                "2",
                                                null,
                                                info.mBookName);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Fills the views from bookInfo without a null check, so it is only called after a parse
     * returned a book; it runs from the fetch callback on the action -1 path.
     */
    final void initBookInfo() {
        // 信息解析
        tvTitle.setText(bookInfo.mBookName);
        tvBookName.setText(bookInfo.mBookName);
        tvAuth.setText(bookInfo.mBookAuthor);
        tvWordsStatus.setText(bookInfo.words + " | " + bookInfo.bookStatus);
        // A reload measures the whole text again, not the four lines it was cut to.
        tvDesc.setMaxLines(Integer.MAX_VALUE);
        tvDesc.setText(bookInfo.mBookDes);

        tvChapStatus.setText("[ " + bookInfo.bookStatus + " ]");
        tvWords.setText("" + bookInfo.words);


        // Keeps the part before the first space; with no space, indexOf returns -1, substring
        // throws, and the catch leaves the full string shown.
        String releaseTime = bookInfo.releaseTime;
        try {
            releaseTime =
                    bookInfo.releaseTime.substring(0, bookInfo.releaseTime.indexOf(" "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvReleaseTime.setText(releaseTime + "");

        // Trimmed the same way as the release time.
        String updateTime = bookInfo.updateTime;
        try {
            updateTime =
                    bookInfo.updateTime.substring(0, bookInfo.updateTime.indexOf(" "));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvUpDateTime.setText(updateTime + "");

        // A relative cover path gets the image host in front, adding a slash only when the path
        // lacks one, so "a/b.jpg" and "/a/b.jpg" both become host + "/a/b.jpg"; with no path,
        // UCenterUrls builds the URL from the book id.
        String cover;
        if (!TextUtils.isEmpty(bookInfo.mCoverURL)) {
            if (bookInfo.mCoverURL.contains("/thumb")) {
                // Strips the "/thumb" segment from the stored field itself, so bookInfo keeps the
                // changed path after this call.
                bookInfo.mCoverURL = bookInfo.mCoverURL.replace("/thumb", "");
            }
            if (!bookInfo.mCoverURL.startsWith("/")) {
                cover = QReaderApplication.serverConfig.getImageHost() + "/" + bookInfo.mCoverURL;
            } else {
                cover = QReaderApplication.serverConfig.getImageHost() + bookInfo.mCoverURL;
            }
        } else {
            cover = UCenterUrls.getBookCoverUrl(bookInfo.mBookId);
        }
        // 图片解析
        Picasso.with(BookInfoActivity.this)
                .load(cover)
                .error(R.drawable.img_book_none)
                .resize(50, 50)
                .transform(new BlurTransformation(BookInfoActivity.this))
                .into(imgHeader);
        // The same cover is loaded twice: shrunk to 50x50 and blurred for the header above, and at
        // full size here; both fall back to img_book_none on error.
        Picasso.with(BookInfoActivity.this)
                .load(cover)
                .error(R.drawable.img_book_none)
                .into(imgBook);
        // Posted so it runs after the new text is laid out, when getLineCount reflects it; the
        // measured count is saved for the expand tap.
        tvDesc.post(
                new Runnable() {
                    @Override
                    public void run() {
                        lines = tvDesc.getLineCount();
                        // Only text longer than four lines is cut and gets the expand marker: 7
                        // lines becomes 4 with an ellipsis while lines stays 7, and 3 lines stay
                        // as they are.
                        if (lines > 4) {
                            isOpen = false;
                            tvDesc.setLines(4);
                            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
                            fvAllDesc.setVisibility(View.VISIBLE);
                        } else {
                            fvAllDesc.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initData() {}

    /**
     * Routes taps to onClick and scroll events to the title bar; rlAddShelf is left out because
     * initView decides whether it gets a listener.
     */
    private void initListener() {
        srl.setOnRefreshListener(this);
        tvReload.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        rlRead.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        llChap.setOnClickListener(this);
        scrollView.setListener(
                new CustomScrollView.OnScrollListener() {
                    @Override
                    public void onScrollDown() {
                        handleStatus("down");
                    }

                    @Override
                    public void onScrollUp() {
                        handleStatus("");
                    }

                    @Override
                    public void scrollHeight(int h) {
                        if (h > 0) {
                            setTitleBarColor(R.color.primary);
                            tvTitle.setTextColor(
                                    BookDownloader.getColorById(R.color.white));
                        }
                        // title bar fades in over the first 450px of scrolling
                        float a = 450;
                        // Turns the offset into a fraction clamped to 0..1 and then an alpha of
                        // 0..255: h = 225 gives c = 0.5 and alpha 127 after the cast truncates
                        // 127.5, h = 900 clamps to 255, and a negative offset clamps to 0.
                        float b = h + 0.0f;
                        float c = b / a;
                        c = c > 1 ? 1 : c;
                        c = c < 0 ? 0 : c;
                        setTitleBarColor(
                                BookDownloader.withAlpha(
                                        ContextCompat.getColor(
                                                BookInfoActivity.this,
                                                R.color.primary),
                                        (int) (c * 255)));
                        tvTitle.setTextColor(
                                BookDownloader.withAlpha(
                                        ContextCompat.getColor(
                                                BookInfoActivity.this,
                                                R.color.white),
                                        (int) (c * 255)));
                    }
                });
    }

    /**
     * Binds views, reads the extras and sets the initial shelf state, then calls autoRefresh to
     * start the first load; the title starts transparent so the scroll fade can bring it in.
     */
    private void initView() {
        fvBack = (FontView) findView(R.id.btn_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        rlRead = (RelativeLayout) findView(R.id.rl_read);
        rlAddShelf = (RelativeLayout) findView(R.id.rl_add_shelf);
        scrollView = (CustomScrollView) findView(R.id.scroll_contain);
        srl = (SmartRefreshLayout) findView(R.id.srl);
        llNoNet = (LinearLayout) findView(R.id.rl_no_net);
        tvReload = (TextView) findView(R.id.tv_reload);
        rlTitle = (RelativeLayout) findView(R.id.rl_titlebar);
        tvShelf = (TextView) findView(R.id.tv_shelf);

        imgHeader = (ImageView) findView(R.id.img_header);
        imgBook = (ImageView) findView(R.id.img_book);
        tvBookName = (TextView) findView(R.id.tv_bookname);
        tvAuth = (TextView) findView(R.id.tv_auth);
        tvWordsStatus = (TextView) findView(R.id.tv_words_status);
        tvPrice = (TextView) findView(R.id.tv_price);
        tvOpenVip = (TextView) findView(R.id.tv_open_vip);

        tvDesc = (TextView) findView(R.id.tv_desc);
        fvAllDesc = (FontView) findView(R.id.fv_all_desc);
        tvChapStatus = (TextView) findView(R.id.tv_chap_status);
        tvWords = (TextView) findView(R.id.tv_words);
        tvReleaseTime = (TextView) findView(R.id.tv_release_time);
        tvUpDateTime = (TextView) findView(R.id.tv_update_time);
        llChap = (LinearLayout) findView(R.id.ll_chap);
        gv = (HReaderGridView) findView(R.id.gv);

        tvTitle.setTextColor(BookDownloader.getColorById(R.color.transparent));
        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        pid = getIntent().getStringExtra("pid");
        type = getIntent().getStringExtra("type");
        key = getIntent().getStringExtra("key");
        tvTitle.setText(bookName);
        // When isExistBookShelf reports "1" the shelf row gets the dimmer color and no click
        // listener, so the book cannot be added again from this page; otherwise onClick handles
        // the row.
        if (isExistBookShelf(bookId).equals("1")) {
            tvShelf.setText("");
            tvShelf.setTextColor(
                    BookDownloader.getColorById(R.color.per54Black));
            rlAddShelf.setOnClickListener(null);
        } else {
            tvShelf.setText("");
            tvShelf.setTextColor(
                    BookDownloader.getColorById(R.color.per87Black));
            rlAddShelf.setOnClickListener(this);
        }
        srl.autoRefresh();
    }

    /**
     * Needs bookInfo to be set; hands it to checkBookPayInfo and records a read event for its id.
     */
    final void openBook() {
        checkBookPayInfo(bookInfo);
        AppUtils.onReadEvent(
                BookInfoActivity.this, bookInfo.mBookId, "");
    }

    /**
     * Puts in the five extras initView reads; a null activity starts nothing. getBookInfo calls
     * type.equals, so callers need to pass a non-null type.
     */
    public static void starActivity(
            Activity activity,
            String bookId,
            String pid,
            String type,
            String key,
            String bookName) {
        if (activity != null) {
            Intent intent = new Intent(activity, BookInfoActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("type", type);
            intent.putExtra("key", key);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookName);
            activity.startActivity(intent);
            ActivityTransitionUtil.applyTransition(activity, 2130771973, 2130771974);
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTransitionUtil.applyTransition(
                this,
                BookDownloader.getResourceId(
                        this.getApplicationContext(), "anim", "hreader_push_right_in"),
                BookDownloader.getResourceId(
                        this.getApplicationContext(), "anim", "hreader_push_right_out"));
    }

    /**
     * Always sends type, adds pid only when type is "2" and key only when type is "3"; a null or
     * empty body or a failed parse stops the spinner and shows a toast.
     */
    public void getBookInfo(final int action) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        if (type.equals("2")) {
            params.put("pid", pid);
        }
        if (type.equals("3")) {
            params.put("key", key);
        }
        QRBookStoreUtils.bookInfo(
                this,
                bookId,
                params,
                new QRBookStoreUtils.GetBookInfoCallback() {
                    @Override
                    public void result(String responseBody) {
                        if (!TextUtils.isEmpty(responseBody)) {
                            bookInfo = QRBookStoreProtocol.parserJson2BookInfoFromInfo(responseBody);

                            if (bookInfo == null) {
                                srl.finishRefresh();
                                Toast.makeText(
                                                BookInfoActivity.this,
                                                "",
                                                Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // Action -1 fills the page and loads related books, whose callback
                                // ends the spinner; 0 opens the book; 1 adds it to the shelf.
                                if (action == -1) {
                                    initBookInfo();
                                    addFindBook();
                                } else if (action == 0) {
                                    srl.finishRefresh();
                                    openBook();
                                } else if (action == 1) {
                                    srl.finishRefresh();
                                    // Puts the shelf row into the same state initView gives a book
                                    // already on the shelf, so it cannot add the book twice.
                                    add_booktoshelf(bookInfo);
                                    tvShelf.setText("");
                                    tvShelf.setTextColor(
                                            BookDownloader.getColorById(R.color.per54Black));
                                    rlAddShelf.setOnClickListener(null);
                                }
                            }
                        } else {
                            srl.finishRefresh();
                            Toast.makeText(
                                            BookInfoActivity.this,
                                            "",
                                            Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Charges a rate per thousand words: price "2" with words "4500" gives 4.5 × 2 = 9, and price
     * "0.3" gives 1.35, which intValue truncates to 1. A non-numeric input throws in the float or
     * int parse, and the method returns 0.
     */
    public int getPrice(String price, String words) {
        int money = 0;
        try {
            float _price = Float.parseFloat(price);
            int _words = Integer.parseInt(words);
            BigDecimal p = new BigDecimal(price);
            BigDecimal Bigwords = new BigDecimal(words);
            money =
                    Bigwords.divide(new BigDecimal("1000"))
                            .multiply(p)
                            .intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    @Override
    public void onClick(View v) {
        // Each check compares the tapped view's id on its own, so the branch whose view matches
        // runs.
        if (v.getId() == tvOpenVip.getId()) {
            TransparentBarActivity.starActivity(this, BookStoreUrls.getBookStoreJumpUrl("vip"));
        }
        if (v.getId() == llChap.getId()) {
            ChapListActivity.start(this, bookId);
        }
        if (v.getId() == tvReload.getId()) {
            srl.autoRefresh();
        }
        // Before the first load, read and add-to-shelf fetch first and pass an action code so the
        // callback finishes the job.
        if (v.getId() == rlRead.getId()) {
            if (bookInfo == null) {
                getBookInfo(0);
            } else {
                openBook();
            }
        }
        if (v.getId() == rlAddShelf.getId()) {
            if (bookInfo == null) {
                getBookInfo(1);
            } else {
                add_booktoshelf(bookInfo);
                tvShelf.setText("");
                tvShelf.setTextColor(
                        BookDownloader.getColorById(R.color.per54Black));
                rlAddShelf.setOnClickListener(null);
            }
        }

        if (v.getId() == fvBack.getId()) {
            finish();
        }
        // Switches between four cut lines and the count measured in initBookInfo; for text of four
        // lines or fewer, lines holds that smaller count.
        if (v.getId() == tvDesc.getId()) {
            if (isOpen) {
                isOpen = false;
                tvDesc.setLines(4);
                tvDesc.setEllipsize(TextUtils.TruncateAt.END);
                fvAllDesc.setVisibility(View.VISIBLE);
            } else {
                isOpen = true;
                tvDesc.setLines(lines);
                fvAllDesc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        // initView runs first because initListener uses the views it binds.
        initView();
        initListener();
        initData();
    }

    /**
     * Offline shows the no-network panel and stops the spinner at once; online hides it and loads
     * with action -1.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(this)) {
            llNoNet.setVisibility(View.VISIBLE);
            srl.finishRefresh();
        } else {
            llNoNet.setVisibility(View.GONE);
            getBookInfo(-1);
        }
        // Runs on both paths and closes the spinner after 3000 ms if the request has not closed it
        // already.
        srl.finishRefresh(3000);
    }

    public void setTitleBarColor(int color) {
        rlTitle.setBackgroundColor(color);
    }
}
