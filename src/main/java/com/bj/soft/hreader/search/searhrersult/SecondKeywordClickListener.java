/*
 * When a row's second keyword label is tapped, passes that label's current text to the adapter's
 * query callback, if one is set.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.view.View;

final class SecondKeywordClickListener implements View.OnClickListener {

	private SearchResultAdapter adapter;
	private ViewHolder holder;

	SecondKeywordClickListener(SearchResultAdapter adapter, ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View view) {
		if (this.adapter.callback != null) {
			this.adapter.callback.onQuery(this.holder.updateTime.getText().toString());
		}
		return;
	}
}
