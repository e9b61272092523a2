/*
 * Feeds a grid with one cell per MenuData entry from the caller's list. getView inflates
 * item_mall_menu only when no recycled view is given, sets the menu name, and has Picasso load the
 * icon from the address GlideImageLoader.imageUrl builds. The adapter reads the caller's list
 * directly, so edits to that list appear once the view is refreshed.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.bean.MenuData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The mall's menu grid: an icon and a name each. */
final class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MenuData> menus;

    MenuAdapter(Context context, ArrayList<MenuData> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_menu, parent, false);
        }
        MenuData menu = menus.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(menu.menuName);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        if (menu.menuIcon != null && menu.menuIcon.length() > 0) {
            Picasso.with(context).load(GlideImageLoader.imageUrl(menu.menuIcon)).into(icon);
        }
        return convertView;
    }
}
