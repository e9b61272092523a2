/*
 * Builds a row-style book module after its data arrives. It marks its slot in the fragment's
 * moduleLoaded flags, hides the loading indicator once all are true, and sets up the more link. It
 * then parses the books and inflates one row per book into the container. Each row gets separators
 * chosen by its position, a cover loaded through BitmapLoader with a CoverImageCallback, and a
 * BookClickListener bound to its index.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderModuleData;
import com.bj.soft.hreader.bitmap.BitmapLoader;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.utils.AppUtils;

import java.util.ArrayList;

final class BookModuleListener implements ModuleListener {
	private int position;
	private TextView moreView;
	private LinearLayout container;
	/**
	 * Package-visible so BookClickListener and BookRowMoreListener can reach the fragment's
	 * context and activity.
	 */
	MallFragment fragment;

	BookModuleListener(MallFragment frag, int position, TextView moreView, LinearLayout container) {
		this.fragment = frag;
		this.position = position;
		this.moreView = moreView;
		this.container = container;
	}

	@Override
	public final void onModuleLoaded(QReaderModuleData result) {
		// 加载完成之后更新moduleLoaded的值
		fragment.moduleLoaded.set(position, true);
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
			if (!TextUtils.isEmpty(result.moreTitle)) {
				this.moreView.setVisibility(View.VISIBLE);
				this.moreView.setText((result.moreTitle));
				this.moreView.setOnClickListener(new BookRowMoreListener(this, result));
			} else {
				this.moreView.setVisibility(View.GONE);
			}

			String resources = result.resources;
			ArrayList<QReaderBookInfo> books;
			try {
				books = QRBookStoreProtocol.parserJson2BookInfoListFromSearch(resources);
			} catch (Exception e) {
				e.printStackTrace();
				books = new ArrayList<QReaderBookInfo>();
			}
			// Rows are appended, not replaced; renderModules supplies a freshly inflated container
			// on each render, so rows do not pile up.
			for (int i = 0; i < books.size(); i++) {
				QReaderBookInfo theBook = books.get(i);
				View bookView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_mall_book_row, null);
				ImageView bookCover = bookView.findViewById(R.id.iv_book_cover);
				TextView bookName = bookView.findViewById(R.id.tv_book_name);
				View line1 = bookView.findViewById(R.id.line1);
				View line2 = bookView.findViewById(R.id.line2);
				View line3 = bookView.findViewById(R.id.line3);
				// Separators by position: a single book shows line1 and line3. With three books,
				// row 0 shows line1 only, row 1 shows line2 only, and row 2 shows line2 and line3.
				if (books.size() == 1) {
					line1.setVisibility(View.VISIBLE);
					line3.setVisibility(View.VISIBLE);
					line2.setVisibility(View.GONE);
				} else {
					if (i == 0) {
						line1.setVisibility(View.VISIBLE);
						line3.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
					} else if (i == books.size() - 1) {
						line1.setVisibility(View.GONE);
						line3.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
					} else {
						line1.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
						line2.setVisibility(View.VISIBLE);
					}
				}
				bookName.setText(theBook.mBookName);
				String coverUrl;
				if (!TextUtils.isEmpty(theBook.mCoverURL)) {
					// 封面优先从上层接口获取
					if (theBook.mCoverURL.contains("/thumb")) {
						// replace removes every occurrence, e.g. "/x/thumb/a.jpg" becomes
						// "/x/a.jpg", and the result is written back into the book object before
						// the image host is prefixed.
						theBook.mCoverURL = theBook.mCoverURL.replace("/thumb", "");
					}
					coverUrl = QReaderApplication.serverConfig.getImageHost() + theBook.mCoverURL;
				} else {
					// Without a cover URL in the module data, the cover address is derived from
					// the book id.
					coverUrl = UCenterUrls.getBookCoverUrl(theBook.mBookId);
				}
				// The tag records which URL this view expects, so CoverImageCallback can drop a
				// bitmap that arrives for a different URL.
				bookCover.setTag(coverUrl);
				String filePath = AppUtils.getCoverDir() + AppUtils.getCacheFileName(coverUrl);
				AppUtils.log("devTest", "filePath--:" + filePath);
				// The default cover stays in place until the callback delivers a usable bitmap.
				bookCover.setImageResource(R.drawable.brained_default_book_cover);
				try {
					if (!TextUtils.isEmpty(filePath))
						BitmapLoader.load(fragment.getActivity(), filePath, coverUrl, new CoverImageCallback(this, bookCover));
				} catch (Exception e) {
					e.printStackTrace();
				}
				bookView.setOnClickListener(new BookClickListener(this, books, i));
				container.addView(bookView);
			}
		}
	}

}
