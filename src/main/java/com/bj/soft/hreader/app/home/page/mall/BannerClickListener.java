/*
 * Handles a tap on a banner slide. It reads that slide's link from the fragment's banner list and
 * drops one leading slash. Ranking links open MoreActivity, and any other non-empty link opens the
 * book-store web page.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.text.TextUtils;

import com.bj.soft.hreader.app.home.page.mall.more.MoreActivity;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.youth.banner.listener.OnBannerListener;

final class BannerClickListener implements OnBannerListener {
	private MallFragment fragment;

	BannerClickListener(MallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void OnBannerClick(int position) {
		// position indexes bannerData, the same list the banner was given in BannerModuleListener,
		// so slides and entries line up.
		String pageUrl = this.fragment.bannerData.get(position).link;
		// 没有链接的Banner不处理点击
		if (pageUrl == null) {
			return;
		}
		if (pageUrl.startsWith("/")) {
			// Example: "/h5/api/bangdan/week" becomes "h5/api/bangdan/week", so the ranking prefix
			// test below matches.
			pageUrl = pageUrl.substring(1);
		}
		if (pageUrl.startsWith("h5/api/bangdan"))// 排行榜页面特殊处理
		{
			MoreActivity.start(this.fragment.getActivity(), pageUrl, this.fragment.bannerData.get(position).name);
		} else if (!TextUtils.isEmpty(this.fragment.bannerData.get(position).link)) {
			QReaderWebActivity.starActivity(this.fragment.context, BookStoreUrls.getBookStoreJumpUrl(pageUrl), "书城", "");
		}
	}

}
