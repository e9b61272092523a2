/*
 * Binds one list row per book from a list held by reference, so changes to that list show after
 * notifyDataSetChanged. The compact flag is fixed per adapter and decides whether the cover is
 * shown and loaded. The two-argument constructor shows covers.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.config.UCenterUrls;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Books with cover, name, author and description; a module's list shows them without covers. */
public class BookAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<QReaderBookInfo> books;
    private final boolean compact;

    public BookAdapter(Context context, ArrayList<QReaderBookInfo> books) {
        this(context, books, false);
    }

    public BookAdapter(Context context, ArrayList<QReaderBookInfo> books, boolean compact) {
        this.context = context;
        this.books = books;
        this.compact = compact;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read without a check.
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_book_info, parent, false);
        }
        QReaderBookInfo book = books.get(position);
        ((TextView) convertView.findViewById(R.id.tv_book_name)).setText(book.mBookName);
        ((TextView) convertView.findViewById(R.id.tv_auth)).setText(book.mBookAuthor);
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(book.mBookDes);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_book_cover);
        // Visibility is set on every bind because a recycled row keeps the state of its last use.
        cover.setVisibility(compact ? View.GONE : View.VISIBLE);
        // In compact mode no image request is made, so rows that hide the cover start no download.
        if (!compact) {
            Picasso.with(context).load(UCenterUrls.getBookCoverUrl(book.mBookId))
                    .placeholder(R.drawable.brained_default_book_cover).into(cover);
        }
        return convertView;
    }
}
