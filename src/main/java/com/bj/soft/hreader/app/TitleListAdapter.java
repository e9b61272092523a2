/*
 * List adapter that shows each string as an underlined row, using the item_kf_qq layout. Rows are
 * reused through a holder kept in the view tag.
 */
package com.bj.soft.hreader.app;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import com.bj.soft.hreader.R;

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

	/**
	 * position must be within 0..getCount()-1; ArrayList.get throws otherwise.
	 */
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Only a new row inflates the layout and looks up its text view; a recycled convertView
	 * already holds its holder in the tag. Text and underline are set on every call because a
	 * reused row may have shown another item.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_kf_qq, null);
			holder.statusView = ((TextView) convertView
					.findViewById(R.id.tvQQ));
			convertView.setTag(holder);
		} else {
			holder = ((ViewHolder) convertView
					.getTag());
		}
		holder.statusView
				.setText(this.items.get(position));
			// setFlags replaces every paint flag with the underline flag, so anti-aliasing is turned
			// back on after it.
			holder.statusView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.statusView.getPaint().setAntiAlias(true);
		return convertView;
	}
}
