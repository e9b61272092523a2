/*
 * Shows the clear button while the search input holds any text, and hides it when the input is
 * empty.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	private SearchResultActivity activity;

	SearchTextWatcher(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// GONE, unlike INVISIBLE, also frees the button's layout space. The other two watcher
		// callbacks do nothing.
		int color = editable.length() > 0 ? View.VISIBLE : View.GONE;
		activity.clearButton.setVisibility(color);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
