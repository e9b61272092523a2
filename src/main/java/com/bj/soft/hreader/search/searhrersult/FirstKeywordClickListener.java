/*
 * When a row's first keyword label is tapped, passes that label's current text to the adapter's
 * query callback, if one is set.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.view.View;

final class FirstKeywordClickListener implements View.OnClickListener {

	private SearchResultAdapter adapter;
	private ViewHolder holder;

	FirstKeywordClickListener(SearchResultAdapter adapter, ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View view) {
		if (this.adapter.callback != null) {
			this.adapter.callback.onQuery(this.holder.size.getText().toString());
		}
		return;
	}
}
