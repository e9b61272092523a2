/*
 * Lays the shelf list out as rows of three cells and rebinds every cell of a recycled row on each
 * getView call. Taps and long presses go to the owner's handler as messages rather than callbacks.
 * The index in arg1 refers to the books list as it stood when the row was bound, so the handler
 * must look it up in that same list.
 */
package com.bj.soft.hreader.app;

import android.os.Handler;
import android.os.Message;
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

/**
 * The shelf, three books to a row: cover, name and the badge of a book with new chapters. A tap
 * posts what=1 and a long press what=0 to the handler, with the book's index in arg1.
 */
public final class BookshelfAdapter extends BaseAdapter {
    private static final int PER_ROW = 3;
    private static final int[] CELLS = {R.id.shelf_book_1, R.id.shelf_book_2, R.id.shelf_book_3};
    private final Handler handler;
    private final QReaderHomeActivity activity;
    public ArrayList<QReaderBookInfo> books;

    public BookshelfAdapter(Handler handler, QReaderHomeActivity activity, ArrayList<QReaderBookInfo> books) {
        this.handler = handler;
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getCount() {
        // Rows round up: 7 books give (7 + 2) / 3 = 3 rows, and the last row holds one book.
        return books == null ? 0 : (books.size() + PER_ROW - 1) / PER_ROW;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_shelf_row, parent, false);
        }
        for (int i = 0; i < PER_ROW; i++) {
            View cell = convertView.findViewById(CELLS[i]);
            // Row 2 of 7 books covers indices 6, 7 and 8, and indices 7 and 8 fall past the end of
            // the list.
            final int index = position * PER_ROW + i;
            if (index >= books.size()) {
                // INVISIBLE rather than GONE keeps the empty cells' space, so the last row's books
                // stay in their columns.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            QReaderBookInfo book = books.get(index);
            // Visibility, text, badge, cover and both listeners are set on every bind because a
            // recycled row still carries the values of the books it showed before.
            cell.setVisibility(View.VISIBLE);
            ((TextView) cell.findViewById(R.id.shelf_book_name)).setText(book.mBookName);
            cell.findViewById(R.id.shelf_book_update).setVisibility(book.mHasUpdate > 0 ? View.VISIBLE : View.GONE);
            Picasso.with(activity).load(UCenterUrls.getBookCoverUrl(book.mBookId))
                    .placeholder(R.drawable.img_book_none).error(R.drawable.img_book_none)
                    .into((ImageView) cell.findViewById(R.id.shelf_book_cover));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post(1, index);
                }
            });
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    post(0, index);
                    // Returning true consumes the press, so no tap follows it.
                    return true;
                }
            });
        }
        return convertView;
    }

    private void post(int what, int index) {
        // obtainMessage takes a message from the shared pool that is already targeted at this
        // handler.
        Message msg = handler.obtainMessage(what);
        msg.arg1 = index;
        handler.sendMessage(msg);
    }
}
