/*
 * Fills a list-style book module once its data arrives. It records the module as loaded in the
 * fragment's shared flags and hides the loading indicator when no flag is still false. It shows or
 * hides the more link depending on moreTitle. It then binds the parsed books to the list view
 * through BookAdapter, with a click listener over the same list.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderModuleData;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.widget.HReaderListView;

import java.util.ArrayList;

final class BookListModuleListener implements ModuleListener {
	private int position;
	private TextView moreView;
	private HReaderListView listView;
	/**
	 * Package-visible so the click listeners it creates can reach the fragment's activity and
	 * context.
	 */
	MallFragment fragment;

	BookListModuleListener(MallFragment frag, int position, TextView moreView, HReaderListView listView) {
		this.fragment = frag;
		this.position = position;
		this.moreView = moreView;
		this.listView = listView;
	}

	@Override
	public final void onModuleLoaded(QReaderModuleData result) {
		// 加载完成之后更新moduleLoaded的值
		fragment.moduleLoaded.set(position, true);
		boolean loadFinish = true;
		for (int i = 0; i < fragment.moduleLoaded.size(); i++) {
			if (!fragment.moduleLoaded.get(i)) {
				loadFinish = false;
				break;
			}
		}
		if (loadFinish) {
			fragment.hideLoading();
		}
		if (result != null) {
			if (!TextUtils.isEmpty(result.moreTitle)) {
				this.moreView.setVisibility(View.VISIBLE);
				this.moreView.setText((result.moreTitle));
				this.moreView.setOnClickListener(new BookListMoreListener(this, result));
			} else {
				this.moreView.setVisibility(View.GONE);
			}

			String resources = result.resources;
			ArrayList<QReaderBookInfo> books;
			try {
				books = QRBookStoreProtocol.parserJson2BookInfoListFromSearch(resources);
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure yields an empty list, so the module renders with no rows instead
				// of failing.
				books = new ArrayList<QReaderBookInfo>();
			}
			BookAdapter adapter = new BookAdapter(fragment.getContext(), books, true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BookListItemClickListener(this, books));

		}
	}

}
