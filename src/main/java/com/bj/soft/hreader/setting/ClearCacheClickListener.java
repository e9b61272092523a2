/*
 * Asks for confirmation before clearing the cache. The confirm action is a
 * ClearCacheConfirmListener, which reads this listener's activity field.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class ClearCacheClickListener implements View.OnClickListener {
	final HReaderSettingAct activity;

	ClearCacheClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showWxtsDialog("您确定要删除缓存文件吗?", true,
				new ClearCacheConfirmListener(this), null);
	}
}
