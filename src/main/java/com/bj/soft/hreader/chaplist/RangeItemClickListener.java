/*
 * Handles a tap in the range dialog: it marks the row, passes the row's index and label to the
 * dialog's listener and closes the dialog.
 */
package com.bj.soft.hreader.chaplist;

import android.view.View;
import android.widget.AdapterView;

final class RangeItemClickListener implements AdapterView.OnItemClickListener {
	private ChapRangeDialog dialog;

	RangeItemClickListener(ChapRangeDialog rangeDialog) {
		dialog = rangeDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.adapter.setSelectedPosition(position);
		// The list position serves as the page index because the labels are in page order.
		dialog.listener.onPageSelected(position, dialog.rangeNames.get(position));
		dialog.dismiss();
	}
}
