/*
 * Caches one range row's title text and check icon, so ChapterNameAdapter can reuse inflated rows.
 */
package com.bj.soft.hreader.chaplist;

import android.widget.TextView;

import com.bj.soft.hreader.widget.FontView;

final class ChapItemViewHolder {
	TextView titleView;
	FontView iconView;
}
