package com.bj.soft.hreader.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a list of strings, one row each; an item's id is its position.
 */
public final class TitleListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;

	public TitleListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Rows are recycled through the holder kept in the view's tag, so findViewById runs only for
	 * new rows.
	 */
	public final View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		BookManager localAccountViewHolder=null;
		if (convertView == null) {
			localAccountViewHolder = new BookManager(this);
			convertView = LayoutInflater.from(this.context).inflate(
					2131296310, null);
			localAccountViewHolder.statusView = ((TextView) convertView
					.findViewById(2131230938));
			convertView.setTag(localAccountViewHolder);
		} else {
			localAccountViewHolder = ((BookManager) convertView
					.getTag());
		}
		localAccountViewHolder.statusView
				.setText((CharSequence) this.items.get(paramInt));
			// setFlags replaces every paint flag; 8 is the underline flag. Anti-aliasing is turned
			// back on after it.
			localAccountViewHolder.statusView.getPaint().setFlags(8);
			localAccountViewHolder.statusView.getPaint().setAntiAlias(true);
		return convertView;
	}
}
