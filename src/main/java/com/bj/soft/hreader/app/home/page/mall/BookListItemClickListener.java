/*
 * Opens the book detail page for the tapped entry of a list-style module, and ignores books whose
 * id is empty.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.BookInfoActivity;

import java.util.ArrayList;

final class BookListItemClickListener implements AdapterView.OnItemClickListener {
	private BookListModuleListener listener;
	private ArrayList books;

	BookListItemClickListener(BookListModuleListener listener, ArrayList books) {
		this.listener = listener;
		this.books = books;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position lines up with books only because BookListModuleListener gives this same list to
		// both BookAdapter and this listener.
		QReaderBookInfo book = (QReaderBookInfo) this.books.get(position);
		if (!TextUtils.isEmpty(book.mBookId)) {
			BookInfoActivity.starActivity(listener.fragment.context, book.mBookId, "", "1", "", book.mBookName);
		}
	}

}
