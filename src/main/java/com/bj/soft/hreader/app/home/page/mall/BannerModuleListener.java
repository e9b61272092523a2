/*
 * Receives one banner module's data and marks its slot in the fragment's shared moduleLoaded
 * flags. Once no flag is false, it hides the loading indicator. It then parses the resources JSON
 * into banner items, replaces bannerData with them and starts the banner if any were found.
 */
package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.bean.BannerData;
import com.bj.soft.hreader.bean.QReaderModuleData;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

final class BannerModuleListener implements ModuleListener {
	private MallFragment fragment;
	private int position;

	BannerModuleListener(MallFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onModuleLoaded(QReaderModuleData result) {
		// 加载完成之后更新moduleLoaded的值
		fragment.moduleLoaded.set(position, true);
		// The completion check runs before parsing, so a null result still counts as loaded and
		// cannot hold the loading indicator open.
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
			ArrayList<BannerData> bannerList;
			try {
				Type type = new BannerTypeToken(this).getType();
				bannerList = new Gson().fromJson(result.resources, type);
				// Gson gives null for null or empty resources.
				if (bannerList == null) {
					bannerList = new ArrayList<BannerData>();
				}
			} catch (Exception e) {
				e.printStackTrace();
				bannerList = new ArrayList<BannerData>();
			}
			// Clearing and refilling keeps the same list object that BannerClickListener indexes.
			// A failed parse leaves it empty, and the banner is not started.
			fragment.bannerData.clear();
			fragment.bannerData.addAll(bannerList);
			if (fragment.bannerData.size() != 0) {
				fragment.banner.setImages(fragment.bannerData);
				fragment.banner.start();
			}
		}
	}

}
