/*
 * Receives a loaded cover bitmap and shows it only while the image view's tag still equals the
 * requested URL, so recycled rows never show another book's cover.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.graphics.Bitmap;

import com.bj.soft.hreader.bitmap.BitmapCallback;

final class CoverImageCallback implements BitmapCallback {

	private ViewHolder holder;

	CoverImageCallback(SearchResultAdapter adapter, ViewHolder holder){
		this.holder = holder;
	}
	
	@Override
	public final void result(String cover_url, Bitmap bitmap) {
		// 获取到了Bitmap，再次验证一下，如果没有变化，再显示
		if (cover_url.equals(holder.cover.getTag()) && bitmap != null && !bitmap.isRecycled()) {
			holder.cover.setImageBitmap(bitmap);
		}
		return;
	}
}
