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

/**
 * Home screen with four tabs. Each tab is a fragment created on first use and kept. Switching
 * hides the old one instead of removing it, so each keeps its state.
 */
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
	private Fragment shelfFragment;
	private Fragment cityFragment;
	private Fragment findFragment;
	private Fragment mineFragment;
	private Fragment currentFragment;
	/**
	 * Back on a tab's root page asks for confirmation. The confirm button finishes this activity.
	 */
	private void showExitDialog() {
		View.OnClickListener adapter = (View.OnClickListener) new ActivityExitClickListener(this);
		showWxtsDialog("您确定要退出吗?", true, adapter, null);
	}
	private QReaderUserInfo userInfo = null;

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
	 * Only the first call adds with nothing to hide; later calls hide source and add or show
	 * target. Every onPageEnd pairs with the onPageStart of the same fragment's toString().
	 * Selecting the current fragment again changes nothing.
	 */
	private void switchFragment(Fragment source, Fragment target) {
		FragmentTransaction transaction = this.fragmentManager
				.beginTransaction();
		// This branch runs only for the first tab shown from onCreate; source is null then and
		// must not be passed to hide().
		if (this.currentFragment == null) {
			this.currentFragment = target;
			transaction.add(2131230886, target).commit();
			TCAgent.onPageStart(getApplicationContext(), target.toString());
			return;
		}

		if (this.currentFragment != target) {
			this.currentFragment = target;
			// A fragment can be added to the manager only once; adding it again throws
			// IllegalStateException, so later visits use show().
			if (!target.isAdded()) {
				transaction.hide(source).add(2131230886, target)
						.commit();
			} else {
				transaction.hide(source).show(target)
						.commit();
			}
			TCAgent.onPageEnd(getApplicationContext(),source.toString());
			TCAgent.onPageStart(getApplicationContext(), target.toString());
		}
	}

	/**
	 * stateCode matches the selectTab index 0..3; any other value changes nothing. Colour
	 * 2131034134 marks the selected tab and 2131034113 all others. Each branch resets all four
	 * tabs so the old highlight is cleared.
	 */
	private void updateTabStyle(int stateCode) {
		if (stateCode == 0) {
			this.shelfLabel.setTextColor(getResources().getColor(2131034134));
			this.cityLabel.setTextColor(getResources().getColor(2131034113));
			this.findLabel.setTextColor(getResources().getColor(2131034113));
			this.mineLabel.setTextColor(getResources().getColor(2131034113));
			this.shelfImage.setImageResource(2131165256);
			this.cityImage.setImageResource(2131165250);
			this.mineImage.setImageResource(2131165253);
			this.profileIcon.setTextColor(getResources()
					.getColor(2131034113));
			this.searchIcon.setVisibility(0);
			this.searchIcon.setText(BookDownloader
					.getStringByName(this, "icon_search"));
		}
		if (stateCode == 1) {
			this.shelfLabel.setTextColor(getResources().getColor(2131034113));
			this.cityLabel.setTextColor(getResources().getColor(2131034134));
			this.findLabel.setTextColor(getResources().getColor(2131034113));
			this.mineLabel.setTextColor(getResources().getColor(2131034113));
			this.shelfImage.setImageResource(2131165255);
			this.cityImage.setImageResource(2131165252);
			this.mineImage.setImageResource(2131165253);
			profileIcon.setTextColor(getResources()
					.getColor(2131034113));
			searchIcon.setVisibility(0);
			searchIcon.setText(BookDownloader
					.getStringByName(this, "icon_search"));

		}

		// This is the only state that gives profileIcon the selected colour and hides the search
		// icon.
		if (stateCode == 2) {
			this.shelfLabel.setTextColor(getResources().getColor(2131034113));
			this.cityLabel.setTextColor(getResources().getColor(2131034113));
			this.findLabel.setTextColor(getResources().getColor(2131034134));
			this.mineLabel.setTextColor(getResources().getColor(2131034113));
			this.shelfImage.setImageResource(2131165255);
			this.cityImage.setImageResource(2131165250);
			this.mineImage.setImageResource(2131165253);
			this.profileIcon.setTextColor(getResources()
					.getColor(2131034134));
			this.searchIcon.setVisibility(8);
		}

		if (stateCode == 3) {
			this.shelfLabel.setTextColor(getResources().getColor(2131034113));
			this.cityLabel.setTextColor(getResources().getColor(2131034113));
			this.findLabel.setTextColor(getResources().getColor(2131034113));
			this.mineLabel.setTextColor(getResources().getColor(2131034134));
			this.shelfImage.setImageResource(2131165255);
			this.cityImage.setImageResource(2131165250);
			this.mineImage.setImageResource(2131165254);
			this.profileIcon.setTextColor(getResources()
					.getColor(2131034113));
			// The search icon is reused with a different glyph here; onClick sends it to the
			// settings screen while FmMine is current.
			searchIcon.setText(BookDownloader
					.getStringByName(this, "icon_set"));
		}
	}

	/**
	 * Reselecting the current tab does nothing, since each case checks the current fragment's type
	 * first. Tab 2 keeps a MineFragment in findFragment.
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
				this.topBar.setVisibility(0);
				this.searchIcon.setVisibility(0);
				this.serviceIcon.setVisibility(0);
				this.settingIcon.setVisibility(8);
				this.titleView.setText("书架");
				AppUtils.onEvent(this, "bookshelf_at");
				break;
			}
			break;
		case 1:
			// refreshPage is called only on an already created fragment. A new one is just shown.
			if (!(this.currentFragment instanceof FmWebPage)) {
				if (this.cityFragment == null) {
					this.cityFragment = new FmWebPage();

					this.switchFragment(this.currentFragment, this.cityFragment);
				} else {
					this.switchFragment(this.currentFragment, this.cityFragment);
					((FmWebPage) this.cityFragment).refreshPage();

				}
				this.updateTabStyle(tabId);
				this.topBar.setVisibility(0);
				this.searchIcon.setVisibility(0);
				this.serviceIcon.setVisibility(0);
				this.settingIcon.setVisibility(8);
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
				this.updateTabStyle(tabId);
				// Only the search icon changes here, hidden by updateTabStyle; the service and
				// setting icons keep what the previous tab set.
				this.topBar.setVisibility(0);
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
				this.topBar.setVisibility(0);
				this.searchIcon.setVisibility(0);
				this.serviceIcon.setVisibility(8);
				this.settingIcon.setVisibility(0);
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
	 * super is never called, so back never closes this screen directly. It closes only through the
	 * exit dialog.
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
			// The cast uses the stored field: whenever an FmWebPage is current it is always
			// cityFragment. The dialog appears only when handleBackPressed returns true.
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
	 * Several branches are checked in turn; view ids are unique, so one click triggers at most
	 * one.
	 */
	public void onClick(final View view) {
		if (view.getId() == this.serviceIcon.getId()
				|| view.getId() == this.settingIcon.getId()) {
			// An empty user id is passed until onResume has loaded user info.
			showKfDialog(userInfo != null ? userInfo.mUserId
					: "");
		}

		if (view.getId() == this.searchIcon.getId()) {

			// The search icon opens search on the shelf and city tabs, and the settings screen on
			// FmMine.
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView or Android throws. 1 is no
		// title, 2 is progress.
		requestWindowFeature(1);
		requestWindowFeature(2);

		setContentView(2131296260);

		this.serviceIcon = (FontView) findView(2131230785);

		this.titleView = (TextView) findView(2131230946);

		this.shelfLabel = ((TextView) findView(2131230918));

		this.cityLabel = ((TextView) findView(2131230916));

		this.findLabel = ((TextView) findView(2131230943));

		this.mineLabel = ((TextView) findView(2131230930));

		this.searchIcon = ((FontView) findView(2131230784));

		this.settingIcon = ((FontView) findView(2131230782));

		this.shelfImage = ((ImageView) findView(2131230837));

		this.cityImage = ((ImageView) findView(2131230834));

		this.profileIcon = ((FontView) findView(2131230783));

		this.mineImage = ((ImageView) findView(2131230836));

		this.shelfTab = ((LinearLayout) findView(2131230880));
		
		this.cityTab = ((LinearLayout) findView(2131230879));

		this.findTab = ((LinearLayout) findView(2131230887));
		
		this.mineTab = ((LinearLayout) findView(2131230883));

		this.topBar = ((LinearLayout) findView(2131230850));

		// Must be set before selectTab(0), which uses it through switchFragment.
		this.fragmentManager = getSupportFragmentManager();
		selectTab(0);

		// The result arrives in VersionCheckHandler, which may show the update dialog over this
		// activity.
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

	/**
	 * Reloaded on every resume, so the service dialog gets the current user id after returning
	 * from other screens.
	 */
	protected void onResume() {
		super.onResume();
		this.userInfo = AppUtils.getUser();
	}
}
