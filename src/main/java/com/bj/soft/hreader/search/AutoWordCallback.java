/*
 * Fills the search activity's suggestion list from a suggestion lookup, showing the list when
 * entries arrive and hiding it when the reply is null or empty.
 */
package com.bj.soft.hreader.search;

import android.view.View;

import java.util.ArrayList;

final class AutoWordCallback implements SuggestCallback {

	private SearchActivity activity;

	AutoWordCallback(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onSuggestions(ArrayList<String> suggestions) {
		if (suggestions != null && suggestions.size() > 0) {
			this.activity.logDebug("autoWord = " + suggestions.toString());
			this.activity.resultListView.setVisibility(View.VISIBLE);

			// The old entries are cleared first so the shared list holds only the latest
			// suggestions before the adapter redraws.
			this.activity.resultList.clear();
			this.activity.resultList.addAll(suggestions);
			this.activity.resultAdapter.notifyDataSetChanged();
			
		} else {
			this.activity.resultListView.setVisibility(View.GONE);
		}

		return;
	}
	
}
