/*
 * Drives the home screen. attachView builds an inner repository that issues the HTTP requests, and
 * the repository's callbacks feed results back through the presenter to the attached view.
 * Top-area data comes from three independent requests (inland destinations, abroad destinations
 * and features). It is collected in topViewModels until every part exists, so the view gets one
 * combined list whatever the response order. Product lists are paged per tab code, with the last
 * page kept in pageIndexes, and loadTabs must succeed before reset or loadMoreProducts because
 * both rely on the tab data it stores.
 */
package com.galtevan.yyt.home;

import android.content.Context;
import android.view.View;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.StationsInfo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.L;
import com.galtevan.yyt.home.model.IndexTopViewManager;
import com.galtevan.yyt.home.model.bean.DestinationInfo;
import com.galtevan.yyt.home.model.bean.FeaturesInfo;
import com.galtevan.yyt.home.model.bean.ProductInfo;
import com.galtevan.yyt.home.model.bean.TabsProductsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexPresenterImpl implements IndexContract.IPresenter {
	private static final String TAG = IndexPresenterImpl.class.getSimpleName();

	private Context context;

	/**
	 * Last page number loaded for each tab code: set to 0 for every tab when tabs load, then to
	 * the server's current page after each product page.
	 */
	private HashMap<String, Integer> pageIndexes;
	/**
	 * Top-area models keyed by type, in insertion order; a SearchBar entry is always put in
	 * locally, so only the remote parts are awaited.
	 */
	private HashMap<IndexTopViewManager.Type, IndexTopViewManager.IndexTopViewModel> topViewModels;
	private IndexContract.IView view;
	private IndexDataRepository repository;
	private List<TabsProductsInfo.DatasBean.TabListBean> tabList;
	private StationsInfo.DataBean station;

	/**
	 * Latest integral visibility pushed to the view; stays true until the first long-press
	 * release.
	 */
	private boolean showIntegral = true;

	public IndexPresenterImpl(Context context) {
		this.context = context;
	}

	@Override
	public void attachView(IndexContract.IView view) {
		this.view = view;
		if (repository == null) {
			repository = new IndexDataRepository(view.getCycleContext());
		}
		// The station is re-read on every attach, so the repository's stationId is refreshed from
		// LocationUtils each time a view attaches.
		station = LocationUtils.getStation(context);
		repository.stationId = station.getFromDestId();
		// A fresh map drops any top models from an earlier attach; the SearchBar entry is added
		// here because no request supplies it.
		topViewModels = new LinkedHashMap<>();
		topViewModels.put(IndexTopViewManager.Type.SearchBar, new IndexTopViewManager.IndexTopViewModel(IndexTopViewManager.Type.SearchBar));
	}

	@Override
	public void detachView() {
		view = null;
		if (pageIndexes != null) {
			pageIndexes.clear();
		}
		pageIndexes = null;
	}

	@Override
	public void loadTabs() {
		repository.loadTabs();
	}

	@Override
	public void refresh() {
		// These three requests may complete in any order, since addTopViewModel shows the top
		// views only once all parts are present.
		repository.loadDestinations(true);
		repository.loadDestinations(false);
		repository.loadFeatures();
	}

	@Override
	public void loadMoreProducts(String type) {
		// The stored index is the last page received, so loadProducts asks for the next one: after
		// page 2 of a tab, page 3 is requested.
		repository.loadProducts(type, pageIndexes.get(type));
	}

	@Override
	public void reset() {
		// Restarts every tab at page 0 and rebuilds the top area as refresh does, after the
		// repository drops its destination cache and rereads the station id; needs tabList from a
		// successful loadTabs.
		for (TabsProductsInfo.DatasBean.TabListBean tabListBean : tabList) {
			pageIndexes.put(tabListBean.codeX, 0);
		}
		repository.resetStation();
		topViewModels.clear();
		topViewModels.put(IndexTopViewManager.Type.SearchBar, new IndexTopViewManager.IndexTopViewModel(IndexTopViewManager.Type.SearchBar));
		repository.loadDestinations(true);
		repository.loadDestinations(false);
		repository.loadFeatures();
	}

	@Override
	public void onLongPressRelease() {
		// Releasing the long press on the page title hides the integral display; a long click on
		// the title shows it again.
		showIntegral = false;
		view.showIntegral(showIntegral);
	}

	@Override
	public void onPageTitleLongClick(View view) {
		showIntegral = true;
		this.view.showIntegral(showIntegral);
	}

	/**
	 * 顶部各view的数据都到齐后才通知view显示
	 */
	private void addTopViewModel(IndexTopViewManager.IndexTopViewModel model) {
		// The view is notified only when the SearchBar, Destination, ToolBox and Banner models are
		// all present; after that, each further put re-sends the full list.
		topViewModels.put(model.type, model);
		if (null != topViewModels.get(IndexTopViewManager.Type.SearchBar) && null != topViewModels.get(IndexTopViewManager.Type.Destination) && null != topViewModels.get(IndexTopViewManager.Type.ToolBox)
				&& null != topViewModels.get(IndexTopViewManager.Type.Banner)) {

			List<IndexTopViewManager.IndexTopViewModel> topViewModelList = new ArrayList<>();
			topViewModelList.add(topViewModels.get(IndexTopViewManager.Type.SearchBar));
			topViewModelList.add(topViewModels.get(IndexTopViewManager.Type.Destination));
			topViewModelList.add(topViewModels.get(IndexTopViewManager.Type.ToolBox));
			IndexTopViewManager.IndexTopViewModel bannerModel = topViewModels.get(IndexTopViewManager.Type.Banner);
			// A banner model whose visible flag is false still completes the set but is left out,
			// so the view then gets three entries instead of four.
			if (null != bannerModel && bannerModel.visible) {
				topViewModelList.add(bannerModel);
			}
			L.debug(TAG, "onFrameDataLoaded=" + topViewModels);
			view.showTopViews(topViewModelList);
		}
	}

	/**
	 * 显示产品单页数据
	 */
	private void showProductPage(String type, ProductInfo productInfo, boolean hasMore) {
		// The server-reported current page becomes the tab's index for the next load-more request.
		int index = productInfo.getCurrentPage();
		pageIndexes.put(type, index);

		List<ProductInfo.DatasBean> datasBeanList = productInfo.getDatas();
		// An empty page is replaced by a single placeholder item of data type 2, and paging stops,
		// so the list shows one entry instead of nothing.
		if (datasBeanList == null || datasBeanList.isEmpty()) {
			// 没有数据的情况
			ProductInfo.DatasBean datasBean = new ProductInfo.DatasBean();
			datasBean.setDataType(2);
			datasBeanList = new ArrayList<>();
			datasBeanList.add(datasBean);
			hasMore = false;
		}
		view.showProducts(type, datasBeanList, hasMore);
	}

	private void onLoadFailed(String itemTag, Exception e) {
		view.hideLoading();
		view.showError(itemTag);
	}

	/**
	 * A pageIndex of 0 means the first page failed, so the whole list becomes one placeholder of
	 * data type 3 with no further paging; a failed later page only reports the error for that tab.
	 */
	private void onProductError(int index, String type, String msg) {
		if (index != 0) { // 加载更多的情况 显示加载失败提示item
			view.showProductError(type, msg);
		} else { // 首次的情况
			ProductInfo.DatasBean datasBean = new ProductInfo.DatasBean();
			datasBean.setDataType(3);
			List<ProductInfo.DatasBean> list = new ArrayList<>();
			list.add(datasBean);
			view.showProducts(type, list, false);
		}
	}

	/**
	 * A non-static inner class, so its callbacks write directly into the presenter's pageIndexes,
	 * tabList and view; stationId is set by attachView and resetStation.
	 */
	private class IndexDataRepository {
		String stationId;
		private Map<String, List<String>> destinationsByCode = new HashMap<>();
		HttpCycleContext cycleContext;

		IndexDataRepository(HttpCycleContext context) {
			this.cycleContext = context;
		}

		void resetStation() {
			// Clearing the cache makes cacheDestinations wait again for both the inland and abroad
			// responses before it builds a Destination model.
			destinationsByCode.clear();
			stationId = LocationUtils.getStationId(context);
		}

		public void loadTabs() {
			RequestParams requestParams = new RequestParams();
			requestParams.put("stationId", stationId);
			requestParams.put("checkVersion", "false");
			LvmmHttpCallback<TabsProductsInfo> callback = new LvmmHttpCallback<TabsProductsInfo>() {
				@Override
				protected void onSuccess(TabsProductsInfo tabsProductsInfo) {
					// Each successful tab load creates a new map that starts every tab code at
					// page 0; without datas the map stays empty and tabList keeps its earlier
					// value.
					pageIndexes = new HashMap<>();
					if (tabsProductsInfo.datas != null) {
						tabList = tabsProductsInfo.datas.tabList;
						for (TabsProductsInfo.DatasBean.TabListBean tabListBean : tabList) {
							pageIndexes.put(tabListBean.codeX, 0);
						}
					}
					view.showTabs(tabsProductsInfo);
				}

				@Override
				protected void onError(int code, String errorMessage) {
					onLoadFailed(errorMessage, null);
				}
			};
			ApiProvider.getCached(cycleContext, Urls.UrlEnum.INDEX_TABS_PRODCUT.getUrl(), requestParams, true, callback);
		}

		void loadDestinations(final boolean inland) {
			RequestParams params = new RequestParams();
			params.put("stationId", stationId);
			params.put("code", inland ? "INLAND" : "ABROAD");
			LvmmHttpCallback<DestinationInfo> callback = new LvmmHttpCallback<DestinationInfo>() {
				@Override
				protected void onSuccess(DestinationInfo data) {
					// An empty destination list is sent to onError, so it reaches showError like a
					// network failure, and the Destination model is not built.
					if (data.getData() == null || data.getData().isEmpty()) {
						onError(0, "no data");
					} else {
						cacheDestinations(data, inland);
					}
				}

				@Override
				protected void onError(int code, String errorMessage) {
					onLoadFailed(errorMessage, null);
				}
			};
			ApiProvider.getWithParams(cycleContext, Urls.UrlEnum.INDEX_DESTINATION2.getUrl(), params, callback);
		}

		public void loadFeatures() {
			RequestParams params2 = new RequestParams();
			params2.put("ruleCode", AccountHelper.getInstance().getRole().getRoleStr());
			LvmmHttpCallback<FeaturesInfo> callback1 = new LvmmHttpCallback<FeaturesInfo>() {
				@Override
				protected void onSuccess(FeaturesInfo data) {
					if (data.getDatas() == null || data.getDatas() == null) {
						onError(0, "no data");
					} else {
						FeaturesInfo.DatasBean datasBean = data.getDatas();
						List<FeaturesInfo.DatasBean.FeaturesListBean> featuresList = datasBean.getFeaturesList();
						List<FeaturesInfo.DatasBean.BannerListBean> messageList = datasBean.getBannerList();
						IndexTopViewManager.IndexTopViewModel model = new IndexTopViewManager.IndexTopViewModel(IndexTopViewManager.Type.ToolBox);
						model.features = featuresList;
						// The banner model is marked visible only when the banner list is
						// non-empty; both models then go through addTopViewModel.
						IndexTopViewManager.IndexTopViewModel bannerModel = new IndexTopViewManager.IndexTopViewModel(IndexTopViewManager.Type.Banner, messageList != null && !messageList.isEmpty());
						bannerModel.banners = messageList;
						addTopViewModel(model);
						addTopViewModel(bannerModel);
					}
				}

				@Override
				protected void onError(int code, String errorMessage) {
					onLoadFailed(errorMessage, null);
				}

			};
			ApiProvider.getWithParams(cycleContext, Urls.UrlEnum.INDEX_GETFEATURES.getUrl(), params2, callback1);
		}

		void loadProducts(final String type, final int pageIndex) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("stationId", stationId);
			requestParams.put("type", type);
			// Server pages start at 1 while the stored indexes start at 0, so index 0 requests
			// page 1.
			requestParams.put("page", pageIndex + 1);
			requestParams.put("pageSize", 5);
			LvmmHttpCallback<ProductInfo> callback = new LvmmHttpCallback<ProductInfo>() {
				@Override
				public void onSuccess(ProductInfo data) {
					// Only a response code of 1 counts as success; otherwise, or when data is
					// null, onProductError gets the server message or an empty string.
					if (data != null && data.getCode() == 1) {
						List<ProductInfo.DatasBean> productsVOList = data.getDatas();
						if (productsVOList == null || productsVOList.isEmpty()) {
							// no data
							showProductPage(type, data, false);
						} else {
							boolean hasMore = "Y".equals(data.getNextPage());
							showProductPage(type, data, hasMore);
						}
					} else {
						onProductError(pageIndex, type, data == null ? "" : data.getMessage());
					}
				}

				@Override
				public void onError(int code, String errorMessage) {
					L.debug(TAG, "ERROR MSG=" + errorMessage);
					onProductError(pageIndex, type, errorMessage);
				}
			};
			ApiProvider.getWithParams(cycleContext, Urls.UrlEnum.INDEX_PRODUCTS.getUrl(), requestParams, callback);
		}

		// 每类最多保留8个目的地，国内和国外都到齐后再生成目的地view数据
		private void cacheDestinations(final DestinationInfo data, final boolean inland) {
			if (inland) {
				// Each list is capped at 8 entries; a list of 12 keeps its first 8 through
				// subList.
				destinationsByCode.put("INLAND", data.getData().size() > 8 ? data.getData().subList(0, 8) : data.getData());
			} else {
				destinationsByCode.put("ABROAD", data.getData().size() > 8 ? data.getData().subList(0, 8) : data.getData());
			}
			// The Destination model is built only after both the INLAND and ABROAD lists are
			// cached, and it gets a copy of the map, so later clears leave it unchanged.
			if (destinationsByCode.get("INLAND") != null && destinationsByCode.get("ABROAD") != null) {
				IndexTopViewManager.IndexTopViewModel model = new IndexTopViewManager.IndexTopViewModel(IndexTopViewManager.Type.Destination);
				model.destinations = new HashMap<>(destinationsByCode);
				addTopViewModel(model);
			}
		}
	}

	@Override
	public void trackTab(String codeX) {
		EventIdsVo eventIdsVo = null;
		// Maps each tab code to an analytics event id; for SHIP or any unknown code eventIdsVo
		// stays null and CmUtils.onEvent is not called.
		switch (codeX) {
		case "LOCAL":
			eventIdsVo = EventIdsVo.HOME024;
			break;
		case "INLAND":
			eventIdsVo = EventIdsVo.HOME022;
			break;
		case "ABROAD":
			eventIdsVo = EventIdsVo.HOME021;
			break;
		case "SCENICTOUR":
			eventIdsVo = EventIdsVo.HOME023;
			break;
		case "SHIP":

			break;
		}
		if (eventIdsVo != null) {
			CmUtils.onEvent(context, eventIdsVo);
		}
	}
}
