/*
 * Puts a keyword from outside into the search screen: it fills the input, moves the cursor to the
 * end and searches.
 */
package com.bj.soft.hreader.search.searhrersult;

/**
 * 搜索对外接口，查询
 */
final class SearchQueryListener implements QueryCallback {

	private SearchResultActivity activity;

	SearchQueryListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQuery(String keyword) {
		// Passing the current keyword again does nothing.
		if (!activity.keyword.equals(keyword)) {
			activity.keyword = keyword;
			activity.searchInput.setText(activity.keyword);
			activity.searchInput.setSelection(activity.keyword.length());

			activity.search(activity.keyword);
		}
	}
	
}
