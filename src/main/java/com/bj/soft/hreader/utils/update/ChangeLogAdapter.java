/*
 * ListView adapter that shows each string of its list as one row, inflating change_log_item and
 * filling its text view. UpdateDialog supplies the list from the version's change-log lines.
 */
package com.bj.soft.hreader.utils.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.soft.hreader.R;

import java.util.ArrayList;

public final class ChangeLogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    public ChangeLogAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so the list view asks for no items or views.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only new rows inflate the layout and cache their TextView in the row's tag. Recycled
        // rows reuse that holder and skip findViewById.
        if (view == null) {
            holder = new ViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.change_log_item, null);
            holder.textView = (TextView)view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.textView.setText(this.items.get(i));
        return view;
    }
}
