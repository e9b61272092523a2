/*
 * Lets the user pick male or female, stored as the codes "CM" and "CW". The two tab listeners call
 * selectMan or selectWoman, which swap the selected and unselected icons and set selectedSex. The
 * next button calls confirmSelection, which saves the code and then either just closes (modify
 * mode) or opens the home screen. modifyMode comes from the "modify_sex" extra set by start.
 * Without it, male is preselected; with it, the stored choice is preselected.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;

public class QReaderSelectSexAct extends QReaderBaseActivity {
	private LinearLayout maleTab;
	private LinearLayout femaleTab;
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private Button nextButton;

	/**
	 * True when the screen was opened to change an existing choice; it is read from the intent in
	 * onCreate.
	 */
	boolean modifyMode;

	/**
	 * Null until a choice is made; confirmSelection rejects a null or empty value.
	 */
	String selectedSex = null;

	final void selectMan() {
		int selectedMenRes = BookDownloader.getResourceId(
				this.getApplicationContext(), "drawable", "hreader_select_men");
		this.maleIcon.setImageResource(selectedMenRes);
		int unselectedWomenRes = BookDownloader.getResourceId(
				this.getApplicationContext(), "drawable",
				"hreader_unselect_women");
		this.femaleIcon.setImageResource(unselectedWomenRes);
		this.selectedSex = "CM";
	}

	public static void start(final Activity activity, boolean modifyMode) {
		Intent intent = new Intent(activity, QReaderSelectSexAct.class);
		intent.putExtra("modify_sex", modifyMode);
		activity.startActivity(intent);
		ActivityTransitionUtil.applyTransition(activity, BookDownloader.getResourceId(
				activity.getApplicationContext(), "anim",
				"hreader_push_left_in"), BookDownloader.getResourceId(
				activity.getApplicationContext(), "anim",
				"hreader_push_left_out"));
	}

	final void selectWoman() {
		int selectedWomenRes = BookDownloader.getResourceId(
				this.getApplicationContext(), "drawable",
				"hreader_select_women");
		this.femaleIcon.setImageResource(selectedWomenRes);
		int unselectedMenRes = BookDownloader.getResourceId(
				this.getApplicationContext(), "drawable", "hreader_unselect_men");
		this.maleIcon.setImageResource(unselectedMenRes);
		this.selectedSex = "CW";
	}

	/**
	 * An empty choice shows a toast and keeps the screen open. Otherwise the code is saved and
	 * reported through onSexChanged. In modify mode the screen then just closes; otherwise home is
	 * started before this screen finishes.
	 */
	static void confirmSelection(QReaderSelectSexAct act) {
		if (TextUtils.isEmpty(act.selectedSex)) {
			Toast.makeText(act, "请选择您的性别", Toast.LENGTH_LONG).show();
			return;
		}
		AppUtils.setSex(act.selectedSex);
		AppUtils.onSexChanged(act, act.selectedSex);
		if (act.modifyMode) {
			act.finish();
			return;
		}
		QReaderHomeActivity.start(act);
		act.finish();
	}

	/**
	 * super is never called. Outside modify mode the back key is ignored, so the first-run choice
	 * cannot be skipped. In modify mode the current selection is saved as it is, possibly null,
	 * without calling onSexChanged, and the screen closes.
	 */
	public void onBackPressed() {
		AppUtils.log("dalongTest", "onBackPressed");
		if (this.modifyMode) {
			AppUtils.setSex(this.selectedSex);
			finish();
			return;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hreader_select_sex_act);

		this.maleTab = ((LinearLayout) findViewById(BookDownloader
				.getResourceId(
						this.getApplicationContext(),
						"id", "hreader_ll_select_men")));

		this.femaleTab = ((LinearLayout) findViewById(BookDownloader
				.getResourceId(
						this.getApplicationContext(),
						"id", "hreader_ll_select_women")));

		this.maleIcon = ((ImageView) findViewById(BookDownloader.getResourceId(
				this.getApplicationContext(),
				"id", "hreader_select_men_iv")));
		int unselectedMenRes = BookDownloader.getResourceId(
				this.getApplicationContext(), "drawable", "hreader_unselect_men");
		this.maleIcon.setImageResource(unselectedMenRes);

		this.femaleIcon = ((ImageView) findViewById(BookDownloader
				.getResourceId(
						this.getApplicationContext(),
						"id", "hreader_select_women_iv")));
		int unselectedWomenRes = BookDownloader.getResourceId(
				this.getApplicationContext(), "drawable",
				"hreader_unselect_women");
		this.femaleIcon.setImageResource(unselectedWomenRes);

		this.nextButton = ((Button) findViewById(BookDownloader.getResourceId(
				this.getApplicationContext(),
				"id", "hreader_select_next_btn")));
		this.maleTab.setOnClickListener(new ManClickListener(this));
		this.femaleTab.setOnClickListener(new WomanClickListener(this));
		this.nextButton.setOnClickListener(new NextClickListener(this));
		Intent intent = getIntent();
		// Launches made through start always carry the "modify_sex" extra.
		if (intent != null)
			this.modifyMode = intent.getExtras().getBoolean("modify_sex",
					false);
		if (!this.modifyMode) {
			selectMan();
			return;
		} else {
			// A stored code other than "CM" or "CW" leaves both icons unselected and selectedSex
			// null, so next will ask for a choice.
			String sexCode = AppUtils.getSex();
			if (TextUtils.equals("CM", sexCode)) {
				selectMan();
			} else if (TextUtils.equals("CW", sexCode))
				selectWoman();
		}
	}
}
