/*
 * Backs a list of related books with one row per QReaderBookInfo. getView reuses or inflates
 * item_book_info_hot, writes the book name, and has Picasso load the cover that
 * UCenterUrls.getBookCoverUrl builds from the book id. The adapter reads the caller's list
 * directly, so edits appear after a refresh.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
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

/** The detail page's related books: cover and name. */
final class AdapterBookInfoHot extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<QReaderBookInfo> books;

    AdapterBookInfoHot(Activity activity, ArrayList<QReaderBookInfo> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_book_info_hot, parent, false);
        }
        QReaderBookInfo book = books.get(position);
        ((TextView) convertView.findViewById(R.id.tv_book_name)).setText(book.mBookName);
        // The placeholder is set on every bind, so while the new cover loads a recycled row shows
        // the placeholder rather than the previous book's cover; Picasso also drops any earlier
        // request for the same ImageView.
        Picasso.with(activity).load(UCenterUrls.getBookCoverUrl(book.mBookId))
                .placeholder(R.drawable.img_book_none).into((ImageView) convertView.findViewById(R.id.iv_book_cover));
        return convertView;
    }
}
