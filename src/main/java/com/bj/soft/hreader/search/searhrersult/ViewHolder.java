/*
 * Holds references to the views of one search result row, including its top and bottom dividers.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	ViewHolder(SearchResultAdapter adapter) {
	}
	
	ImageView cover;
	TextView title;
	TextView summary;
	TextView author;
	TextView category;
	TextView tag;
	TextView size;
	TextView updateTime;
	View topDivider;
	View bottomDivider;

}
