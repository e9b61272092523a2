/*
 * Click handler for a result row's summary text. It posts a message to the adapter's handler with
 * what set to 1 and obj set to the book at the bound position.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.os.Message;
import android.view.View;

final class BookItemClickListener implements View.OnClickListener {

	private SearchResultAdapter adapter;
	private int position;

	BookItemClickListener(SearchResultAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		Message msg = Message.obtain();
		msg.obj = this.adapter.books.get(this.position);
		msg.what = 1;
		this.adapter.handler.sendMessage(msg);
		return;
	}
}
