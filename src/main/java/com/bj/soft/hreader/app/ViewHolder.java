package com.bj.soft.hreader.app;

import android.widget.TextView;

/**
 * Cached view of one TitleListAdapter row, stored as that row's tag.
 */
final class ViewHolder {
	TextView statusView;

	ViewHolder(TitleListAdapter adapter) {
	}
}
