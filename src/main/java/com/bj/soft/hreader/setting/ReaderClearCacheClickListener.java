/*
 * Asks for confirmation before clearing the cache. The confirm action is a
 * ReaderClearCacheConfirmListener, which takes the activity from this listener's field.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class ReaderClearCacheClickListener implements View.OnClickListener {
	final ReaderSettingActivity activity;

	ReaderClearCacheClickListener(ReaderSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showWxtsDialog("您确定要删除缓存文件吗?", true,
				new ReaderClearCacheConfirmListener(this), null);
	}
}
