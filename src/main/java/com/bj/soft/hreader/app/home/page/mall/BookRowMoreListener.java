/*
 * Opens MoreActivity with a row-style module's moreUrl and title when that module's more link is
 * tapped; the module data is captured at load time.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.view.View;

import com.bj.soft.hreader.app.home.page.mall.more.MoreActivity;
import com.bj.soft.hreader.bean.QReaderModuleData;

final class BookRowMoreListener implements View.OnClickListener {
	private BookModuleListener listener;
	private QReaderModuleData data;

	BookRowMoreListener(BookModuleListener listener, QReaderModuleData data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public final void onClick(View view) {
		MoreActivity.start(listener.fragment.getActivity(), this.data.moreUrl, this.data.title);
	}

}
