/*
 * Shows the book-store home as a vertical stack of modules. The module list comes from the
 * application's cache, or from a request whose ModuleListCallback stores it and calls
 * renderModules. renderModules inflates one view per module and keeps a parallel moduleLoaded list
 * of flags. Each module that needs data starts a load, and its listener later sets its flag and
 * hides the loading indicator once none is false. Without a network connection, the empty view
 * with its reload button is shown instead.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.home.page.BaseFragment;
import com.bj.soft.hreader.bean.BannerData;
import com.bj.soft.hreader.bean.QReaderModuleInfo;
import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.widget.HReaderGridView;
import com.bj.soft.hreader.widget.HReaderListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;

public final class MallFragment extends BaseFragment implements OnRefreshListener {
	private LinearLayout moduleContainer;
	private SmartRefreshLayout refreshLayout;
	private LinearLayout emptyView;
	private TextView reloadButton;
	Banner banner;
	/**
	 * Shared with BannerModuleListener, which refills it, and BannerClickListener, which indexes
	 * it by slide position.
	 */
	ArrayList<BannerData> bannerData = new ArrayList<BannerData>();
	private boolean loading = false;
	/**
	 * Null until the cache or ModuleListCallback sets it; renderModules does nothing while it is
	 * null.
	 */
	ArrayList<QReaderModuleInfo> modules;

	/**
	 * One flag per module, at the same index: true once that module has data or needs none.
	 * Listeners set their own index and hide loading when no false remains.
	 */
	ArrayList<Boolean> moduleLoaded = new ArrayList<Boolean>();

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_mall;
	}

	@Override
	protected final void initViews() {
		modules = QReaderApplication.getCachedModules();

		QReaderApplication.setCachedModules(null);
		this.refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
		this.moduleContainer = (LinearLayout) findView(R.id.moduleContainer);
		this.emptyView = (LinearLayout) findView(R.id.r_empty_view);
		this.reloadButton = (TextView) findView(R.id.tv_reload);

		boolean network = AppUtils.isNetworkConnected(getContext());
		if (!network) {
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.GONE);
			if (this.modules == null)
				loadModules();
			else
				renderModules();
		}

	}

	private void loadModules() {
		boolean network = AppUtils.isNetworkConnected(getContext());
		if (!network) {
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.GONE);
			showLoading("正在加载");
			// The callback hides loading, then stores and renders a non-null list; a null list
			// leaves the screen as it was.
			MallImageCallback.startRegisterTask(getActivity(), new ModuleListCallback(this));
		}
	}

	final void renderModules() {
		showLoading("正在加载");
		if (modules != null) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			float moduleMargin = QReaderApplication.instance.getResources()
					.getDimension(R.dimen.mall_modules_margin);

			param.topMargin = AppUtils.pxToDp(QReaderApplication.instance, moduleMargin);
			// Clearing both views and flags lets a later render from onRefresh start over. Flags
			// are then added in the same order as views, so index i in moduleLoaded is module i.
			moduleContainer.removeAllViews();
			moduleLoaded.clear();
			for (int i = 0; i < modules.size(); i++) {
				View view = null;
				// type is parsed as an integer, so a non-numeric type throws NumberFormatException
				// here.
				switch (Integer.parseInt(modules.get(i).type)) {
				case 0:// 暂不支持的模块，使用空白占位
				case 1:
				case 2:
				case 6:
				case 7:
					// These need no data, so their flag is true at once.
					moduleLoaded.add(true);
					view = new View(getContext());
					break;
				case 3:// Banner
					moduleLoaded.add(false);
					final QReaderModuleInfo bannerModule = modules.get(i);
					view = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_module_banner, null);
					banner = view.findViewById(R.id.banner);
					banner.setImageLoader(new GlideImageLoader());
					banner.setDelayTime(3000);// 设置轮播时间
					banner.setOnBannerListener(new BannerClickListener(this));
					MallImageCallback.startModuleLoad(getActivity(), bannerModule, new BannerModuleListener(this, i));
					break;
				case 4:// 书籍模块
					moduleLoaded.add(false);
					final QReaderModuleInfo rowsModule = modules.get(i);
					// styleId "1" and "2" both build book rows through createModuleView; "3"
					// builds a list view.
					if (rowsModule.styleId.equals("1")) {
						view = createModuleView(i, rowsModule);
					} else if (rowsModule.styleId.equals("3")) {
						view = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_book_list, null);
						HReaderListView moduleList = view.findViewById(R.id.moduleList);
						moduleList.setFocusable(false);
						TextView title3 = view.findViewById(R.id.tv_module_title);
						TextView more3 = view.findViewById(R.id.tv_module_more);
						title3.setText(rowsModule.title);
						MallImageCallback.startModuleLoad(getActivity(), rowsModule, new BookListModuleListener(this, i, more3, moduleList));
					} else if (rowsModule.styleId.equals("2")) {
						view = createModuleView(i, rowsModule);
					} else {
						// Other styles have no renderer: an empty placeholder, already loaded.
						moduleLoaded.set(i, true);
						// The set call above works because add(false) already created index i.
						view = new View(getContext());
					}
					view.setLayoutParams(param);
					break;
				case 5:// 导航栏模块
					moduleLoaded.add(false);
					final QReaderModuleInfo gridModule = modules.get(i);
					view = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_grid, null);
					HReaderGridView moduleGrid = view.findViewById(R.id.moduleGrid);
					MallImageCallback.startModuleLoad(getActivity(), gridModule, new ModuleGridListener(this, i, moduleGrid));
					break;
				default:
					moduleLoaded.add(true);
					view = new View(getContext());
					break;
				}
				moduleContainer.addView(view);
			}
			// Nothing left to load, e.g. only placeholders: the loading ends here.
			if (!moduleLoaded.contains(false)) {
				hideLoading();
			}

		}
	}

	/**
	 * Inflates the row-style module frame, sets its title and starts its load. BookModuleListener
	 * later adds one row per book to bookRowsContainer.
	 */
	private View createModuleView(int pos, QReaderModuleInfo module) {
		View modView = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_module, null);
		LinearLayout bookRowsContainer = modView.findViewById(R.id.bookRowsContainer);
		TextView title1 = modView.findViewById(R.id.tv_module_title);
		TextView more1 = modView.findViewById(R.id.tv_module_more);
		title1.setText(module.title);
		MallImageCallback.startModuleLoad(getActivity(), module, new BookModuleListener(this, pos, more1, bookRowsContainer));
		return modView;
	}

	@Override
	protected final void initListeners() {
		// 禁用下拉刷新
		this.refreshLayout.setEnableRefresh(false);
		this.reloadButton.setOnClickListener(this);
	}

	@Override
	public final void onRefresh(RefreshLayout refreshLayout) {
		boolean network = AppUtils.isNetworkConnected(getContext());

		if (!network) {
			this.emptyView.setVisibility(View.VISIBLE);
			this.refreshLayout.finishRefresh();
		} else {
			this.emptyView.setVisibility(View.GONE);
			// With modules already present, a refresh re-renders them instead of requesting a new
			// list.
			if (this.modules == null)
				loadModules();
			else
				renderModules();
			AppUtils.onEvent(getActivity(), "find_at");
			// Ends the refresh animation after a 3000 ms delay, whether or not the module loads
			// have finished.
			this.refreshLayout.finishRefresh(3000);
		}
	}

	@Override
	protected final void initData() {

	}

	@Override
	public final void onClick(View view) {
		super.onClick(view);
		if (view.getId() == this.reloadButton.getId()) {
			// Reload always requests the list again, even when modules is set, and shows the empty
			// view if there is still no network.
			loadModules();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		try {
			// Page timing is reported only while the fragment is visible, with toString() as the
			// page name; onPause ends it under the same condition.
			if (!isHidden()) {
				TCAgent.onPageStart(getActivity().getApplicationContext(), toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPause() {
		try {
			if (!isHidden()) {
				TCAgent.onPageEnd(getActivity().getApplicationContext(), toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

}
