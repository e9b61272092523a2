/*
 * Receives a loaded category list and copies it into the owning CategoryListFragment's categories
 * list. It redraws the adapter, then shows either the list or the empty view depending on whether
 * any entries arrived.
 */
package com.bj.soft.hreader.app.home.page.mall.category;

import android.view.View;

import com.bj.soft.hreader.app.ListCallback;
import com.bj.soft.hreader.bean.CateGoryData;

import java.util.ArrayList;

final class CategoryResultCallback implements ListCallback<CateGoryData> {

    private CategoryListFragment owner;

    CategoryResultCallback(CategoryListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void result(ArrayList<CateGoryData> s) {
        // A null result is treated as an empty list, so old entries are still cleared and the
        // empty view is shown.
        if (s == null)
            s = new ArrayList<>();
        owner.categories.clear();
        owner.categories.addAll(s);
        owner.adapter.notifyDataSetChanged();
        if (owner.categories.size() > 0) {
            owner.listView.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
        } else {
            owner.listView.setVisibility(View.GONE);
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
