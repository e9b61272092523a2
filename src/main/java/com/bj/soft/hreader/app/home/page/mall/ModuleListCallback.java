/*
 * Receives the requested module list and always hides the loading indicator first. A non-null list
 * is stored in the fragment and rendered, which shows loading again until the modules report in.
 */
package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.app.ListCallback;
import com.bj.soft.hreader.bean.QReaderModuleInfo;

import java.util.ArrayList;

final class ModuleListCallback implements ListCallback<QReaderModuleInfo> {
	private MallFragment fragment;

	ModuleListCallback(MallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void result(ArrayList<QReaderModuleInfo> moduleResult) {
		this.fragment.hideLoading();
		if (moduleResult != null) {// 新的数据返回
			this.fragment.modules = moduleResult;
			this.fragment.renderModules();
		}
	}
}
