/*
 * Receives the outcome of the chapter list download begun in ChapListActivity.onCreate and
 * releases the book's entry in ActiveDownloads.activeBookIds. On success it loads the saved list,
 * copies every chapter into allChapters, shows the first page of up to 50 in visibleChapters and
 * builds the page labels for ChapRangeDialog. On failure or an empty list it deletes the stored
 * list for the book and shows a retry toast.
 */
package com.bj.soft.hreader.chaplist;

import android.widget.Toast;

import com.bj.soft.hreader.download.ActiveDownloads;
import com.bj.soft.hreader.download.BooleanResultCallback;
import com.bj.soft.hreader.utils.AppUtils;

import java.util.ArrayList;

final class ChapListDownloadCallback implements BooleanResultCallback {

	private java.lang.String bookId;
	private ChapListActivity activity;

	public ChapListDownloadCallback(ChapListActivity activity, 
			String bookId, int fromType, int startIndex) {
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public final void result(boolean isSuccess) {
		AppUtils.log("dalongTest", "DownloadChapList mBookId:" + bookId);
		// Removed first, so neither outcome leaves the book blocked.
		ActiveDownloads.activeBookIds.remove(bookId);
		AppUtils.log("dalongTest", "DownloadChapList is:"
				+ isSuccess);
		if (isSuccess) {
			// An already loaded list is kept and not read again.
			if (null == activity.chapListInfo) {
				activity.chapListInfo = AppUtils.readChapList(bookId);
			}
			if (AppUtils.hasChapters(activity.chapListInfo)) {
				activity.hideProgressDialog();

				activity.allChapters.clear();
				activity.visibleChapters.clear();

				if(activity.chapListInfo.getChapterinfos() != null && activity.chapListInfo.getChapterinfos().size() > 0) {
					activity.allChapters.addAll(activity.chapListInfo.getChapterinfos());

					activity.totalCountView.setText(String.valueOf(activity.allChapters.size()));

					// chapters are listed in pages of 50
					int pageCount;
					// Rounds up: 120 chapters gives 120 / 50 = 2 with remainder 20, so 3 pages.
					if(activity.allChapters.size() % 50 == 0) {
						pageCount = activity.allChapters.size() / 50;
					} else {
						pageCount = (activity.allChapters.size() / 50 + 1);
					}

					ArrayList<String> names = new ArrayList<String>();
					// Labels are 1-based and inclusive. 120 chapters give 1-50, 51-100 and
					// 101-120; 100 chapters give 1-50 and 51-100.
					for(int i = 0;i < pageCount; ++i) {
						if(i == pageCount - 1) {
							if(activity.allChapters.size() % 50 == 0) {
								names.add((i * 50 + 1) + "-" + ((i + 1) * 50) + "章");

							} else {
								names.add((i * 50 + 1) + "-" + activity.allChapters.size() + "章");

							}
						} else {
							names.add((i * 50 + 1) + "-" + ((i + 1) * 50) + "章");

						}
					}

					final int page = 0;
					activity.visibleChapters.clear();
					// Page 0 takes the first 50 chapters, or all of them when there are fewer; 30
					// chapters give subList(0, 30).
					if(activity.allChapters.size() < (page + 1) * 50) {
						activity.visibleChapters.addAll(activity.allChapters.subList(page * 50, activity.allChapters.size()));
					} else {
						activity.visibleChapters.addAll(activity.allChapters.subList(page * 50, (page + 1) * 50));
					}

					activity.chapAdapter.notifyDataSetChanged();
					activity.chapListView.setSelection(0);

					// The dialog and the range label are set only the first time, so a later
					// reload keeps the existing dialog and its labels.
					if(null == activity.rangeDialog) {
						activity.rangeTextView.setText(names.get(page));
						activity.rangeDialog = new ChapRangeDialog(ChapListDownloadCallback.this.activity, names, new ChapPageSelectListener(activity));
					}

				}

				activity.chapAdapter.notifyDataSetChanged();
			} else {
				activity.hideProgressDialog();
				AppUtils.deleteChapList(bookId);
				String wrongText = "章节列表获取失败，请重试！";
				Toast.makeText(ChapListDownloadCallback.this.activity,
						wrongText, Toast.LENGTH_SHORT).show();
			}


		} else {
			activity.hideProgressDialog();
			AppUtils.deleteChapList(bookId);
			String wrongText = "章节列表获取失败，请重试！";
			Toast.makeText(ChapListDownloadCallback.this.activity, wrongText,
					Toast.LENGTH_SHORT).show();
		}

	}

}
