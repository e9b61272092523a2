/*
 * Fills the navigation grid module. It marks its slot in the fragment's moduleLoaded flags and
 * hides loading once all are set. It then parses resources into menu items with Gson and binds
 * them to the grid, with a click listener over the same list.
 */
package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.bean.MenuData;
import com.bj.soft.hreader.bean.QReaderModuleData;
import com.bj.soft.hreader.widget.HReaderGridView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

final class ModuleGridListener implements ModuleListener {
	private int position;
	private HReaderGridView gridView;
	MallFragment fragment;

	ModuleGridListener(MallFragment frag, int position, HReaderGridView gridView) {
		this.fragment = frag;
		this.position = position;
		this.gridView = gridView;
	}

	@Override
	public final void onModuleLoaded(QReaderModuleData result) {
		// 加载完成之后更新moduleLoaded的值
		fragment.moduleLoaded.set(position, true);
		// 如果所有模块均请求完毕则停止刷新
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
		// A null result skips the grid but has still been counted as loaded above.
		if (result != null) {
			ArrayList<MenuData> menuList;
			try {
				Type type = new MenuTypeToken(this).getType();
				menuList = new Gson().fromJson(result.resources, type);
				// Gson gives null for null or empty resources.
				if (menuList == null) {
					menuList = new ArrayList<MenuData>();
				}
			} catch (Exception e) {
				e.printStackTrace();
				menuList = new ArrayList<MenuData>();
			}
			// One column per item keeps every menu in a single row; e.g. five menus give five
			// columns.
			gridView.setNumColumns(menuList.size());
			MenuAdapter menuAdapter = new MenuAdapter(fragment.getContext(), menuList);
			gridView.setAdapter(menuAdapter);
			gridView.setOnItemClickListener(new MenuItemClickListener(this, menuList));
		}
	}

}
