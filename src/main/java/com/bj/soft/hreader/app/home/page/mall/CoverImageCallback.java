/*
 * Applies a loaded cover bitmap to its image view only when the view's tag still equals the
 * delivered URL, and only for a non-null bitmap that has not been recycled.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bj.soft.hreader.bitmap.BitmapCallback;

final class CoverImageCallback implements BitmapCallback {
	private ImageView imageView;

	CoverImageCallback(BookModuleListener listener, ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void result(String coverURL, Bitmap bitmap) {
		String setCoverURL = (String) imageView.getTag();
		if (coverURL.equals(setCoverURL)) {
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);

			}
		}
	}
}
