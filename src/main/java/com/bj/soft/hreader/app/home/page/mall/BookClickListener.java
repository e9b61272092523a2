/*
 * Opens the detail page of one book in a row-style module when its row is tapped. The book is
 * looked up by the index fixed when BookModuleListener built the row, and books without an id are
 * ignored.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;

import java.util.ArrayList;

final class BookClickListener implements View.OnClickListener {
	private BookModuleListener listener;
	private ArrayList books;
	private int index;

	BookClickListener(BookModuleListener listener, ArrayList books, int index) {
		this.listener = listener;
		this.books = books;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		QReaderBookInfo book = (QReaderBookInfo) this.books.get(this.index);
		if (!TextUtils.isEmpty(book.mBookId)) {
			BookInfoActivity.starActivity(listener.fragment.context, book.mBookId, "", "1", "", book.mBookName);
		}
	}
}
