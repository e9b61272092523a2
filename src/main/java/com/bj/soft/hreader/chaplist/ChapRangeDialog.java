/*
 * Pop-up list of chapter page ranges, such as 1-50, that lets the user pick which page
 * ChapListActivity shows. It copies the labels at construction and lists them through
 * ChapterNameAdapter. Clicks go to RangeItemClickListener, which reports the choice to the
 * PageSelectListener and closes the dialog.
 */
package com.bj.soft.hreader.chaplist;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import com.bj.soft.hreader.R;

public final class ChapRangeDialog extends AlertDialog {

	ArrayList<String> rangeNames = new ArrayList<String>();

	ChapterNameAdapter adapter;
	private ListView listView;
	PageSelectListener listener;

	public ChapRangeDialog(Context context, ArrayList<String> names, PageSelectListener listener) {
		super(context);
		this.listener = listener;
		// The labels are copied, so later changes to the caller's list are not seen.
		rangeNames.clear();
		rangeNames.addAll(names);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before any content is
		// set; the empty BitmapDrawable leaves the window background blank.
		requestWindowFeature(1);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chapqj);

		listView = (ListView) findViewById(R.id.lv);
		adapter = new ChapterNameAdapter(getContext(), rangeNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RangeItemClickListener(this));
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Sizes the window whenever it gains focus. The width is 80% of the screen width, and the
		// height is capped at 60% of the screen height only when the content is at least that
		// tall; a 1920px screen caps it at 1152px.
		if (hasFocus) {
			Window win = getWindow();
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			WindowManager.LayoutParams params = win.getAttributes();
			int maxHeight = (int) ((dm.heightPixels)*0.6);
			if (win.getDecorView().getHeight() >= maxHeight)
				params.height = (int) ((dm.heightPixels)*0.6);
			params.width  = (int) ((dm.widthPixels)*0.8);
			win.setAttributes(params);
		}
	}
}
