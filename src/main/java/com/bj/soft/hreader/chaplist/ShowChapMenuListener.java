/*
 * Opens the chapter range dialog when the range menu is tapped. Before the first list load there
 * is no dialog, and the tap does nothing.
 */
package com.bj.soft.hreader.chaplist;

import android.view.View;

final class ShowChapMenuListener implements View.OnClickListener {

	private ChapListActivity activity;

	ShowChapMenuListener(ChapListActivity chapListActivity) {
		activity = chapListActivity;
	}

	@Override
	public final void onClick(View view) {
		if(activity.rangeDialog != null) {
			activity.rangeDialog.show();				
		}
	}
}
