/*
 * Declares the contract between the home screen and its presenter. The presenter loads tabs,
 * top-area data and paged product lists, and answers through the view's show methods, with
 * separate error callbacks for products and for page data. In the shown implementation, attachView
 * must come before any load call because it creates the data repository.
 */
package com.galtevan.yyt.home;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.home.model.IndexTopViewManager;
import com.galtevan.yyt.home.model.bean.ProductInfo;
import com.galtevan.yyt.home.model.bean.TabsProductsInfo;

import java.util.List;

public interface IndexContract {
	interface IView {
		public void hideLoading();

		/**
		 * Supplies the HTTP lifecycle context that the presenter hands to every request it makes.
		 */
		HttpCycleContext getCycleContext();

		/**
		 * 顶部tab
		 */
		public void showTabs(final TabsProductsInfo tabsProductsInfo);

		/**
		 * 顶部的view初始化完毕
		 * 
		 * @param topViewModels
		 */
		public void showTopViews(final List<IndexTopViewManager.IndexTopViewModel> topViewModels);

		/**
		 * 产品加载
		 * 
		 * @param type
		 *            tab对应的code
		 * @param hasMore
		 *            是是否还有记录
		 */
		public void showProducts(final String type, List<ProductInfo.DatasBean> productsVOList, boolean hasMore);

		/**
		 * 产品加载异常
		 */
		public void showProductError(final String type, final String msg);

		/**
		 * mainpage -> request data error
		 * 
		 * @param msg
		 */
		public void showError(final String msg);

		public void showIntegral(boolean showIntegral);
	}

	interface IPresenter extends CustomTopBar.OnPageTitleLongClickListener {
		/**
		 * 加载tab
		 */
		void loadTabs();

		/**
		 * 首次加载首页的其它数据
		 */
		void refresh();

		/**
		 * 加载更多产品
		 * 
		 * @param type
		 */
		void loadMoreProducts(String type);

		void attachView(IView view);

		void detachView();

		/**
		 * reset page tab index
		 */
		void reset();

		void trackTab(final String orderMode);
	}
}
