/*
 * Copies hot search keywords into the search activity's hot-key list and refreshes its adapter.
 * The progress dialog closes on every reply, and a null or empty reply leaves the previous list
 * untouched.
 */
package com.bj.soft.hreader.search;

import java.util.ArrayList;

final class SearchHotKeyCallback implements HotKeyCallback {

	private SearchActivity activity;

	SearchHotKeyCallback(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onHotKeys(ArrayList<String> data) {
		activity.logDebug("data = " + (data == null));
		this.activity.hideProgressDialog();
		if (data != null && data.size() > 0) {
			this.activity.logDebug("hotKey = " + data.toString());

			this.activity.hotKeyList.clear();
			this.activity.hotKeyList.addAll(data);
			this.activity.hotKeyAdapter.notifyDataSetChanged();
		}
		return;
	}
	
}
