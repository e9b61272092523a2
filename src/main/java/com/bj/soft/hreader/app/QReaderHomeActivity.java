/*
 * Runs the home screen, which has four bottom tabs: shelf, mall, discover and mine. Each tab is
 * backed by a fragment that is created on first use and then kept in a field. Clicks go through
 * onClick to selectTab, which calls switchFragment to hide the current fragment and add or show
 * the target, then restyles the tabs and the top bar. currentFragment is the shared state that
 * decides the active tab, the back-key behaviour and what the right-hand icon does. onCreate must
 * bind every view and fragmentManager before selectTab(0), and it starts a version check; onResume
 * refreshes the cached user that the service dialog needs.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.home.page.FmBookshelf;
import com.bj.soft.hreader.app.home.page.FmMine;
import com.bj.soft.hreader.app.home.page.FmWebPage;
import com.bj.soft.hreader.app.home.page.MineFragment;
import com.bj.soft.hreader.app.home.page.mall.MallFragment;
import com.bj.soft.hreader.app.home.page.mall.MallImageCallback;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QRSearchWebActivity;
import com.bj.soft.hreader.config.BookStoreUrls;
import com.bj.soft.hreader.download.BookDownloader;
import com.bj.soft.hreader.setting.HReaderSettingAct;
import com.bj.soft.hreader.utils.ActivityTransitionUtil;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.utils.update.UpdateManager;
import com.bj.soft.hreader.widget.FontView;
import com.tendcloud.tenddata.TCAgent;

public class QReaderHomeActivity extends QReaderBaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView shelfLabel;
	private TextView cityLabel;
	private TextView findLabel;
	private TextView mineLabel;
	private FontView serviceIcon;
	private FontView searchIcon;
	private FontView settingIcon;
	private FontView profileIcon;
	private ImageView shelfImage;
	private ImageView cityImage;
	private ImageView mineImage;
	private LinearLayout topBar;
	private LinearLayout shelfTab;
	private LinearLayout cityTab;
	private LinearLayout findTab;
	private LinearLayout mineTab;
	private FragmentManager fragmentManager;
	/**
	 * Per-tab fragments, created on the first visit and after that only hidden or shown, never
	 * removed.
	 */
	private Fragment shelfFragment;
	private Fragment cityFragment;
	private Fragment findFragment;
	private Fragment mineFragment;
	/**
	 * Fragment now on screen; it is null only before the first selectTab. Tab switching, the back
	 * key and the right-hand icon all read it.
	 */
	private Fragment currentFragment;
	/**
	 * Passes ActivityExitClickListener, which finishes this activity when clicked, as the first
	 * listener and null as the second.
	 */
	private void showExitDialog() {
		View.OnClickListener adapter = (View.OnClickListener) new ActivityExitClickListener(this);
		showWxtsDialog("您确定要退出吗?", true, adapter, null);
	}
	/**
	 * Cached user, refreshed in onResume; when it is null the service dialog gets an empty id.
	 */
	private QReaderUserInfo userInfo = null;

	/**
	 * Starts the home screen and applies the push-left enter and exit animations, looked up by
	 * resource name.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, QReaderHomeActivity.class));
		ActivityTransitionUtil.applyTransition(
				activity,
				BookDownloader.getResourceId(
						activity.getApplicationContext(),
						"anim", "hreader_push_left_in"),
				BookDownloader.getResourceId(
						activity.getApplicationContext(),
						"anim", "hreader_push_left_out"));

	}

	/**
	 * The first call, while currentFragment is null, only adds target, because there is nothing to
	 * hide and source is null. Later calls hide source and either add target, if it was never
	 * added, or show it, so earlier fragments stay alive. Passing the fragment that is already
	 * current does nothing, including the analytics calls.
	 */
	private void switchFragment(Fragment source, Fragment target) {
		FragmentTransaction transaction = this.fragmentManager
				.beginTransaction();
		if (this.currentFragment == null) {
			this.currentFragment = target;
			transaction.add(R.id.rlReplace, target).commit();
			TCAgent.onPageStart(getApplicationContext(), target.toString());
			return;
		}

		if (this.currentFragment != target) {
			this.currentFragment = target;
			if (!target.isAdded()) {
				transaction.hide(source).add(R.id.rlReplace, target)
						.commit();
			} else {
				transaction.hide(source).show(target)
						.commit();
			}
			// The outgoing page's analytics timer is closed before the incoming page's timer
			// starts.
			TCAgent.onPageEnd(getApplicationContext(),source.toString());
			TCAgent.onPageStart(getApplicationContext(), target.toString());
		}
	}

	/**
	 * stateCode matches the selectTab index 0..3; any other value changes nothing. Colour
	 * R.color.primary marks the selected tab and R.color.bottomUnSel all others. Each branch resets all four
	 * tabs so the old highlight is cleared.
	 */
	private void updateTabStyle(int stateCode) {
		if (stateCode == 0) {
			this.shelfLabel.setTextColor(getResources().getColor(R.color.primary));
			this.cityLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.findLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.mineLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.shelfImage.setImageResource(R.drawable.icon_shelf_s);
			this.cityImage.setImageResource(R.drawable.icon_mall);
			this.mineImage.setImageResource(R.drawable.icon_mine);
			this.profileIcon.setTextColor(getResources()
					.getColor(R.color.bottomUnSel));
			this.searchIcon.setVisibility(View.VISIBLE);
			this.searchIcon.setText(BookDownloader
					.getStringByName(this, "icon_search"));
		}
		if (stateCode == 1) {
			this.shelfLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.cityLabel.setTextColor(getResources().getColor(R.color.primary));
			this.findLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.mineLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.shelfImage.setImageResource(R.drawable.icon_shelf);
			this.cityImage.setImageResource(R.drawable.icon_mall_s);
			this.mineImage.setImageResource(R.drawable.icon_mine);
			profileIcon.setTextColor(getResources()
					.getColor(R.color.bottomUnSel));
			searchIcon.setVisibility(View.VISIBLE);
			searchIcon.setText(BookDownloader
					.getStringByName(this, "icon_search"));

		}

		if (stateCode == 2) {
			this.shelfLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.cityLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.findLabel.setTextColor(getResources().getColor(R.color.primary));
			this.mineLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.shelfImage.setImageResource(R.drawable.icon_shelf);
			this.cityImage.setImageResource(R.drawable.icon_mall);
			this.mineImage.setImageResource(R.drawable.icon_mine);
			// profileIcon belongs to the discover tab, so it is tinted with the primary colour
			// only in this state.
			this.profileIcon.setTextColor(getResources()
					.getColor(R.color.primary));
			// The right-hand icon is hidden on the discover tab; selectTab makes it visible again
			// for tabs 0, 1 and 3.
			this.searchIcon.setVisibility(View.GONE);
		}

		if (stateCode == 3) {
			this.shelfLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.cityLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.findLabel.setTextColor(getResources().getColor(R.color.bottomUnSel));
			this.mineLabel.setTextColor(getResources().getColor(R.color.primary));
			this.shelfImage.setImageResource(R.drawable.icon_shelf);
			this.cityImage.setImageResource(R.drawable.icon_mall);
			this.mineImage.setImageResource(R.drawable.icon_mine_s);
			this.profileIcon.setTextColor(getResources()
					.getColor(R.color.bottomUnSel));
			// Visibility is not touched here, only the glyph, which changes to settings; onClick
			// opens settings for this icon while FmMine is current.
			searchIcon.setText(BookDownloader
					.getStringByName(this, "icon_set"));
		}
	}

	/**
	 * Each case acts only when the current fragment is not already of that tab's type, so tapping
	 * the active tab again does nothing. A tabId outside 0..3 also does nothing. switchFragment
	 * runs before updateTabStyle, and the visibility lines after updateTabStyle decide the final
	 * icon state.
	 */
	public final void selectTab(int tabId) {
		switch (tabId) {
		case 0:
			if (!(this.currentFragment instanceof FmBookshelf)) {
				if (this.shelfFragment == null) {
					this.shelfFragment = new FmBookshelf();

				}
				this.switchFragment(this.currentFragment, this.shelfFragment);
				this.updateTabStyle(tabId);
				this.topBar.setVisibility(View.VISIBLE);
				this.searchIcon.setVisibility(View.VISIBLE);
				this.serviceIcon.setVisibility(View.VISIBLE);
				this.settingIcon.setVisibility(View.GONE);
				this.titleView.setText("书架");
				AppUtils.onEvent(this, "bookshelf_at");
				break;
			}
			break;
		case 1:
			if (!(this.currentFragment instanceof FmWebPage)) {
				if (this.cityFragment == null) {
					this.cityFragment = new FmWebPage();

					this.switchFragment(this.currentFragment, this.cityFragment);
				} else {
					// Only an existing fragment gets refreshPage after it is shown; a newly
					// created one is just added.
					this.switchFragment(this.currentFragment, this.cityFragment);
					((FmWebPage) this.cityFragment).refreshPage();

				}
				this.updateTabStyle(tabId);
				this.topBar.setVisibility(View.VISIBLE);
				this.searchIcon.setVisibility(View.VISIBLE);
				this.serviceIcon.setVisibility(View.VISIBLE);
				this.settingIcon.setVisibility(View.GONE);
				this.titleView.setText("书城");
				AppUtils.onEvent(this, "find_at");
				break;
			}
			break;
		case 2:
			if (!(this.currentFragment instanceof MineFragment)) {
				if (this.findFragment == null) {
					this.findFragment = new MineFragment();

				}
				this.switchFragment(this.currentFragment, this.findFragment);
				// Tab 2 sets no icon visibility itself, so the search icon stays hidden by
				// updateTabStyle, and the service and setting icons keep whatever the previous tab
				// set.
				this.updateTabStyle(tabId);
				this.topBar.setVisibility(View.VISIBLE);
				this.titleView.setText("发现");
				AppUtils.onEvent(this, "vip_at");
				break;
			}
			break;
		case 3:
			if (!(this.currentFragment instanceof FmMine)) {
				if (this.mineFragment == null) {
					this.mineFragment = new FmMine();
					this.switchFragment(this.currentFragment, this.mineFragment);
				} else {
					this.switchFragment(this.currentFragment, this.mineFragment);
					((FmMine) this.mineFragment).refreshPage();
				}
				this.updateTabStyle(tabId);
				this.topBar.setVisibility(View.VISIBLE);
				// This re-shows the right-hand icon, which stays hidden after updateTabStyle(3)
				// when coming from tab 2.
				this.searchIcon.setVisibility(View.VISIBLE);
				this.serviceIcon.setVisibility(View.GONE);
				this.settingIcon.setVisibility(View.VISIBLE);
				this.titleView.setText("我的");
				AppUtils.onEvent(this, "wode_at");
			}
			break;
		}
	}

	public void finish() {
		super.finish();
	}

	/**
	 * super is never called, so the back key never closes the screen directly. The bookshelf and
	 * mall fragments always raise the exit dialog. The web, discover and mine fragments are asked
	 * first through handleBackPressed, and the dialog appears only when it returns true. The casts
	 * read the cached fields, which hold the current fragment for these types because selectTab
	 * stores each one before switching to it.
	 */
	public void onBackPressed() {
		com.bj.soft.hreader.utils.AppUtils
				.log(
						"dalongTest",
						"onBackPressed");
		if (this.currentFragment instanceof FmBookshelf) {
			showExitDialog();
		}
		if (this.currentFragment instanceof MallFragment) {
			showExitDialog();
		}		
		if (this.currentFragment instanceof FmWebPage) {
			if (((FmWebPage) this.cityFragment).handleBackPressed()) {
				showExitDialog();
			}

		}
		if (this.currentFragment instanceof MineFragment) {
			if (((MineFragment) this.findFragment).handleBackPressed()) {
				showExitDialog();
			}

		}	
		if (this.currentFragment instanceof FmMine) {
			if (((FmMine) this.mineFragment).handleBackPressed()) {
				showExitDialog();
			}

		}

	}

	/**
	 * Clicks are matched by view id. The service and setting icons both open the customer-service
	 * dialog with the cached user id, or an empty string when no user is cached. The right-hand
	 * icon opens search on the shelf and mall tabs, opens settings on the mine tab, and does
	 * nothing on the discover tab, where it is hidden.
	 */
	public void onClick(final View view) {
		if (view.getId() == this.serviceIcon.getId()
				|| view.getId() == this.settingIcon.getId()) {
			showKfDialog(userInfo != null ? userInfo.mUserId
					: "");
		}

		if (view.getId() == this.searchIcon.getId()) {

			if (this.currentFragment instanceof FmBookshelf
					|| this.currentFragment instanceof FmWebPage) {
				QRSearchWebActivity.starActivity(this,BookStoreUrls.searchPageUrl, "");
			} else if (this.currentFragment instanceof FmMine) {
				HReaderSettingAct.start(this);
			}
		}

		if (view.getId() == this.shelfTab.getId()) {
			selectTab(0);
		}

		if (view.getId() == this.cityTab.getId()) {
			selectTab(1);
		}

		if (view.getId() == this.findTab.getId()) {
			selectTab(2);
		}

		if (view.getId() == this.mineTab.getId()) {
			selectTab(3);
		}
	}

	/**
	 * requestWindowFeature has to run before setContentView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(1);
		requestWindowFeature(2);

		setContentView(R.layout.activity_home);

		this.serviceIcon = (FontView) findView(R.id.fvService);

		this.titleView = (TextView) findView(R.id.tvTitle);

		this.shelfLabel = ((TextView) findView(R.id.tvBookShelf));

		this.cityLabel = ((TextView) findView(R.id.tvBookMall));

		this.findLabel = ((TextView) findView(R.id.tvReward));

		this.mineLabel = ((TextView) findView(R.id.tvMine));

		this.searchIcon = ((FontView) findView(R.id.fvRight));

		this.settingIcon = ((FontView) findView(R.id.fvKF));

		this.shelfImage = ((ImageView) findView(R.id.imgShelf));

		this.cityImage = ((ImageView) findView(R.id.imgMall));

		this.profileIcon = ((FontView) findView(R.id.fvReward));

		this.mineImage = ((ImageView) findView(R.id.imgMine));

		this.shelfTab = ((LinearLayout) findView(R.id.rlBookShelf));
		
		this.cityTab = ((LinearLayout) findView(R.id.rlBookMall));

		this.findTab = ((LinearLayout) findView(R.id.rlReward));
		
		this.mineTab = ((LinearLayout) findView(R.id.rlMine));

		this.topBar = ((LinearLayout) findView(R.id.llBar));

		this.fragmentManager = getSupportFragmentManager();
		// selectTab(0) uses fragmentManager and the bound views, so it runs after all the lookups.
		// The click listeners are attached only afterwards.
		selectTab(0);

		// The handler stores the check result and may show an update dialog when the server build
		// is newer than the installed one.
		VersionCheckHandler versionCheckHandler = new VersionCheckHandler(this);

		MallImageCallback.startVersionCheck(this, versionCheckHandler);

		this.serviceIcon.setOnClickListener(this);

		this.settingIcon.setOnClickListener(this);

		this.searchIcon.setOnClickListener(this);

		this.shelfTab.setOnClickListener(this);

		this.cityTab.setOnClickListener(this);

		this.findTab.setOnClickListener(this);

		this.mineTab.setOnClickListener(this);

	}

	protected void onDestroy() {
		super.onDestroy();
		UpdateManager.clearHandler();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so the service dialog uses the latest stored user; the value
		// may be null.
		this.userInfo = AppUtils.getUser();
	}
}
