/*
 * Routes a tap on a navigation grid item. One leading slash is dropped from the menu URL, then
 * "classify" opens the category page and paths starting with h5/api/bangdan open MoreActivity. Any
 * other non-empty URL opens the book-store web page, and a null URL does nothing.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bj.soft.hreader.app.home.page.mall.category.CateGoryActivity;
import com.bj.soft.hreader.app.home.page.mall.more.MoreActivity;
import com.bj.soft.hreader.bean.MenuData;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;

import java.util.ArrayList;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private ModuleGridListener gridListener;
	private ArrayList menus;

	MenuItemClickListener(ModuleGridListener listener, ArrayList menus) {
		this.gridListener = listener;
		this.menus = menus;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes the same list that ModuleGridListener handed to MenuAdapter.
		MenuData menu = (MenuData) this.menus.get(pos);
		String menuUrl = menu.menuUrl;
		if (menuUrl != null) {// 处理菜单点击事件
			if (menuUrl.startsWith("/")) {
				// Example: "/classify" becomes "classify" and matches the category case below.
				menuUrl = menuUrl.substring(1);
			}

			if (menuUrl.equals("classify")// 分类页
			) {
				CateGoryActivity.launch(gridListener.fragment.getActivity(), menu.menuName);
			} else if (menuUrl.startsWith("h5/api/bangdan"))// 排行榜页面特殊处理
			{
				MoreActivity.start(gridListener.fragment.getActivity(), menuUrl, menu.menuName);
			} else if (!TextUtils.isEmpty(menu.menuUrl)) {
				QReaderWebActivity.starActivity(gridListener.fragment.context, BookStoreUrls.getBookStoreJumpUrl(menuUrl), "书城", "");
			}
		}
	}

}
