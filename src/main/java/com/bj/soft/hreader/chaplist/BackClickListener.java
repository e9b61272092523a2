/*
 * Closes the chapter list screen when the back area is tapped, by finishing the activity it was
 * built with.
 */
package com.bj.soft.hreader.chaplist;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private ChapListActivity activity;

	BackClickListener(ChapListActivity chapListActivity) {
		activity = chapListActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
