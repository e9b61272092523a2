/*
 * Binds the shared list of found books to result rows. getView reuses or inflates a row and keeps
 * its views in a ViewHolder stored as the row tag. It then sets the dividers, texts, a cover load
 * and up to three keyword labels. Summary clicks post to the handler through
 * BookItemClickListener, and the three keyword labels send their text to the QueryCallback.
 * Because rows are recycled, each visibility and listener is set again on every call.
 */
package com.bj.soft.hreader.search.searhrersult;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bitmap.BitmapLoader;
import com.bj.soft.hreader.config.UCenterUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.AppUtils;

import java.util.ArrayList;

public final class SearchResultAdapter extends BaseAdapter {

	/**
	 * This is the same list object the activity fills. A null list gives a count of 0, but getItem
	 * and getView assume it is set.
	 */
	ArrayList<QReaderBookInfo> books;
	public Handler handler;
	private Context context;
	
	public QueryCallback callback;

	public SearchResultAdapter(Context context, Handler handler, ArrayList<QReaderBookInfo> books, QueryCallback callback) {
		this.context = context;
		this.handler = handler;
		this.callback = callback;
		this.books = books;
		return;
	}
	
	@Override
	public final int getCount() {
		return this.books == null ? 0 : this.books.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.books.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	// 当ListView加载每一个Item时都会调用一次getView()
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Some view ids are looked up by name through BookDownloader.getResourceId and others come
		// from R. All of them are cached in the holder so that recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder(this);
			
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_search_result, null);
			holder.cover = (ImageView) convertView.findViewById(BookDownloader.getResourceId(this.context, "id", "imgBook"));
			holder.title = (TextView) convertView.findViewById(BookDownloader.getResourceId(this.context, "id", "tvTitle"));
			holder.author = (TextView) convertView.findViewById(BookDownloader.getResourceId(this.context, "id", "tvAuthor"));
			holder.summary = (TextView)convertView.findViewById(BookDownloader.getResourceId(this.context, "id", "tvRead"));
			holder.category = (TextView) convertView.findViewById(BookDownloader.getResourceId(this.context, "id", "tvDesc"));
			holder.topDivider = convertView.findViewById(R.id.top_divider);
			holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
			
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.updateTime = (TextView) convertView.findViewById(R.id.update_time);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		QReaderBookInfo bookInfo = this.books.get(position);
		// The first row shows only the top divider and the last row only the bottom one. With a
		// single book the first-row case wins, so no bottom divider shows.
		if (position == 0) {
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
		} else if (position == this.books.size() - 1) {
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.GONE);
		}
		holder.title.setText(bookInfo.mBookName);
		holder.author.setText(bookInfo.mBookAuthor);
		holder.category.setText(bookInfo.mBookDes);
		
		// The listener is replaced on every bind; otherwise a recycled row would keep the position
		// of the book it showed before.
		holder.summary.setOnClickListener(new BookItemClickListener(this, position));
		String cover_url = "";
		// Every "/thumb" in the path is removed before the image host is prepended, so
		// "/thumb/a.jpg" becomes "/a.jpg", and the stripped path is written back into the book
		// object. With no path, the cover URL is built from the book id.
		if(!TextUtils.isEmpty(bookInfo.mCoverURL)){
			if(bookInfo.mCoverURL.contains("/thumb")){
				bookInfo.mCoverURL = bookInfo.mCoverURL.replace("/thumb", "");
			}
			cover_url = QReaderApplication.serverConfig.getImageHost() + bookInfo.mCoverURL;
		}else{
			cover_url = UCenterUrls.getBookCoverUrl(bookInfo.mBookId);
		}
		
		Log.e("TAG", cover_url);
		// The URL tag is set before loading so that CoverImageCallback can drop a bitmap arriving
		// after the row was rebound. The loading icon shows in the meantime.
		holder.cover.setTag(cover_url);
		// The cache file sits in the cover directory, with its name derived from the cover URL.
		String filePath = AppUtils.getCoverDir() + AppUtils.getCacheFileName(cover_url);
		AppUtils.log("dalongTest", "filePath--:"+filePath);
		holder.cover.setImageResource(R.drawable.cover_default_loading_icon);
		
		try {
			if(!TextUtils.isEmpty(filePath)){
				BitmapLoader.load((Activity)context, filePath, cover_url, new CoverImageCallback(this, holder));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String[] values;
		// A null mKeyWords throws here and is treated like having no keywords. String.split drops
		// trailing empty pieces, so "a,," yields one value and hides the other two labels. ",b"
		// yields two values, with the first label hidden.
		try {
			values = this.books.get(position).mKeyWords.split(",");
		} catch (Exception _ex) {
			_ex.printStackTrace();
			values = null;
		}
		
		// Values fill size, update time and tag in that order. Each label shows only when its
		// value is non-empty, and values after the third are ignored.
		if (values != null && values.length != 0) {
			if (values.length == 1) {
				
				// size
				if (!TextUtils.isEmpty(values[0])) {
					holder.size.setVisibility(View.VISIBLE);
					holder.size.setText(values[0]);
				} else {
					holder.size.setVisibility(View.GONE);
				}

				// state
				holder.updateTime.setVisibility(View.GONE);

				// tag
				holder.tag.setVisibility(View.GONE);
				
				
			} else if (values.length == 2) {
				
				// size
				if (!TextUtils.isEmpty(values[0])) {
					holder.size.setVisibility(View.VISIBLE);
					holder.size.setText(values[0]);
				} else {
					holder.size.setVisibility(View.GONE);
				}

				// state
				if (!TextUtils.isEmpty(values[1])) {
					holder.updateTime.setVisibility(View.VISIBLE);
					holder.updateTime.setText(values[1]);
				} else {
					holder.updateTime.setVisibility(View.GONE);
				}

				// tag
				holder.tag.setVisibility(View.GONE);
				
			} else if (values.length >= 3) {
				
				// size
				if (!TextUtils.isEmpty(values[0])) {
					holder.size.setVisibility(View.VISIBLE);
					holder.size.setText(values[0]);
				} else {
					holder.size.setVisibility(View.GONE);
				}

				// state
				if (!TextUtils.isEmpty(values[1])) {
					holder.updateTime.setVisibility(View.VISIBLE);
					holder.updateTime.setText(values[1]);
				} else {
					holder.updateTime.setVisibility(View.GONE);
				}

				// tag
				if (!TextUtils.isEmpty(values[2])) {
					holder.tag.setVisibility(View.VISIBLE);
					holder.tag.setText(values[2]);
				} else {
					holder.tag.setVisibility(View.GONE);
				}

			}
		} else {
			holder.size.setVisibility(View.GONE);
			holder.updateTime.setVisibility(View.GONE);
			holder.tag.setVisibility(View.GONE);
		}
		
		// The keyword listeners read the label text at click time, so they follow whatever the
		// reused holder currently shows.
		holder.size.setOnClickListener(new FirstKeywordClickListener(this, holder));
		holder.updateTime.setOnClickListener(new SecondKeywordClickListener(this, holder));
		holder.tag.setOnClickListener(new ThirdKeywordClickListener(this, holder));

		return convertView;
	}
}
