/*
 * Adapter for the range list in ChapRangeDialog: it shows each label in a row and marks the
 * selected row with a check icon. The selection is kept only in this adapter, starts at row 0, and
 * is changed by RangeItemClickListener through setSelectedPosition.
 */
package com.bj.soft.hreader.chaplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.widget.FontView;

import java.util.ArrayList;

public final class ChapterNameAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> chapterNames;
	private int selectedPosition = 0;

	public ChapterNameAdapter(Context context, ArrayList<String> chapterNames){
		this.context = context;
		this.chapterNames = chapterNames;
	}

	/**
	 * Redraws only when the position actually changes.
	 */
	public final void setSelectedPosition(int position) {
		if(selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		return chapterNames == null ? 0 : chapterNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return chapterNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChapItemViewHolder holder = null;
		// Rows are inflated once and reused through the tag holder. Both views are set on every
		// call because a reused row may have shown another position.
		if(convertView == null) {
			holder = new ChapItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chap_qj, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvQj);
			holder.iconView = (FontView) convertView.findViewById(R.id.fvCheck);
			convertView.setTag(holder);

		} else {
			holder = (ChapItemViewHolder) convertView.getTag();
		}

		holder.titleView.setText(chapterNames.get(position));
		// Only the selected position shows the icon; GONE also removes the icon's space from the
		// row.
		holder.iconView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
