/*
 * Lists the categories for the user's stored gender and opens a category's books on tap.
 * onCreateView builds the list over the categories field and starts load on a background thread.
 * load queries the server's h5/api/category resource with the sex parameter and parses the
 * decrypted reply with Gson. It then hands the list, or null on any failure, to
 * CategoryResultCallback on the UI thread. Tapping a row passes the books address built from the
 * category id, and the category name, to MoreActivity.
 */
package com.bj.soft.hreader.app.home.page.mall.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.home.page.mall.more.MoreActivity;
import com.bj.soft.hreader.bean.CateGoryData;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/** The categories for the stored gender; a category opens its books. */
public class CategoryListFragment extends Fragment {
    /**
     * The adapter is built over this very list, so rows change only when this instance is edited
     * and the adapter is refreshed.
     */
    final ArrayList<CateGoryData> categories = new ArrayList<CateGoryData>();
    BaseAdapter adapter;
    ListView listView;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_category_list, container, false);
        listView = (ListView) root.findViewById(R.id.listview);
        emptyView = root.findViewById(R.id.empty_view);
        // ArrayAdapter would show each item's toString; this getView replaces the text with the
        // category name, and the cast relies on simple_list_item_1 being a bare TextView.
        adapter = new ArrayAdapter<CateGoryData>(getActivity(), android.R.layout.simple_list_item_1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((android.widget.TextView) row).setText(categories.get(position).category);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CateGoryData category = categories.get(position);
                MoreActivity.start(getActivity(), UCenterUrls.getCategoryBooksUrl(category.id), category.category);
            }
        });
        // Runs on every view creation, so a recreated view queries the server again.
        load(getActivity(), new CategoryResultCallback(this));
        return root;
    }

    /**
     * The request blocks, so it runs on its own thread; cb is always called on the UI thread, with
     * null after a failure.
     */
    private static void load(final Activity activity, final CategoryResultCallback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sex", AppUtils.getSex());
                String res = BookDownloader.requestRes(activity, UCenterUrls.getUCenterUrl("h5/api/category"), params);
                ArrayList<CateGoryData> list = null;
                try {
                    // A null reply skips parsing. Malformed JSON makes Gson throw a
                    // RuntimeException, which is logged and leaves list null, so the callback sees
                    // null either way.
                    list = res == null ? null : new Gson().<ArrayList<CateGoryData>>fromJson(res,
                            new TypeToken<ArrayList<CateGoryData>>() {
                            }.getType());
                } catch (RuntimeException e) {
                    AppUtils.log("devTest", "categories " + e);
                }
                final ArrayList<CateGoryData> result = list;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(result);
                    }
                });
            }
        }, "categories").start();
    }
}
