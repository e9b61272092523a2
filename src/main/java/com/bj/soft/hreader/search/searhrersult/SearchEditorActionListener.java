/*
 * Starts a search from the keyboard's search action, using the trimmed text in the input.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索输入框软键盘搜索动作监听器
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private SearchResultActivity activity = null;

	SearchEditorActionListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (!TextUtils.isEmpty(activity.searchInput.getText())) {
				activity.search(activity.searchInput.getText().toString().trim());
			}
			// The search action counts as handled even when the input is empty, so nothing happens
			// for an empty box. Any other action id returns false.
			handled = true;
		}
		return handled;
	}

}
