/*
 * Swaps the visible chapter page when a range is picked in ChapRangeDialog, scrolls back to the
 * top and shows the range label.
 */
package com.bj.soft.hreader.chaplist;

final class ChapPageSelectListener implements PageSelectListener {
	private ChapListActivity activity;

	ChapPageSelectListener(ChapListActivity chaplistActivity) {
		activity = chaplistActivity;
	}

	@Override
	public final void onPageSelected(int pageIndex, String text) {
		activity.visibleChapters.clear();
		// Page n covers indices n*50 up to (n+1)*50, clipped to the list size; with 120 chapters,
		// page 2 is subList(100, 120).
		if(activity.allChapters.size() < (pageIndex + 1) * 50) {
			activity.visibleChapters.addAll(activity.allChapters.subList(pageIndex * 50, activity.allChapters.size()));

		} else {
			activity.visibleChapters.addAll(activity.allChapters.subList(pageIndex * 50, (pageIndex + 1) * 50));
		}
		activity.chapAdapter.notifyDataSetChanged();
		activity.chapListView.setSelection(0);
		activity.rangeTextView.setText(text);
	}
}
