/*
 * Opens MoreActivity with a list-style module's moreUrl and title when its more link is tapped;
 * the module data is the object captured when the module loaded.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.view.View;

import com.bj.soft.hreader.app.home.page.mall.more.MoreActivity;
import com.bj.soft.hreader.bean.QReaderModuleData;

final class BookListMoreListener implements View.OnClickListener {
	private BookListModuleListener listener;
	private QReaderModuleData data;

	BookListMoreListener(BookListModuleListener listener, QReaderModuleData data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public final void onClick(View view) {
		MoreActivity.start(listener.fragment.getActivity(), this.data.moreUrl, this.data.title);
	}
}
