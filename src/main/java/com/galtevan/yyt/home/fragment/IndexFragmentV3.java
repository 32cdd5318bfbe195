/*
 * Drives the home screen: a city top bar, a RecyclerView of header blocks and a tab strip over a
 * ViewPager holding one HomeListFragment per tab, all inside a pull-to-refresh sticky layout.
 * onCreate reads the saved station and attaches the presenter. initView wires the listeners and
 * asks for tabs, and onActivityCreated starts the first refresh under a loading state. The
 * presenter answers through the IndexContract.IView callbacks: showTabs builds the child list
 * fragments, showTopViews fills the header and clears loading, and showProducts routes each
 * product page to the fragment whose type matches. Picking a different city or pulling down resets
 * the presenter and refreshes every page from the first tab.
 */
package com.galtevan.yyt.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.StationsInfo;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.indicator.WrapPagerSlidingTabStrip;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshBase;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.R;
import com.galtevan.yyt.home.IndexContract;
import com.galtevan.yyt.home.IndexPresenterImpl;
import com.galtevan.yyt.home.activity.SelectCityActivity;
import com.galtevan.yyt.home.adapter.IndexProductPagerAdapter;
import com.galtevan.yyt.home.model.IndexTopViewManager;
import com.galtevan.yyt.home.model.bean.ProductInfo;
import com.galtevan.yyt.home.model.bean.TabsProductsInfo;
import com.galtevan.yyt.home.widget.HomeContainerLayoutV3;
import com.galtevan.yyt.home.widget.Pull2RefreshStickyLayoutV3;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's view and as the pull listener of the sticky layout.
 */
public class IndexFragmentV3 extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<HomeContainerLayoutV3>, IndexContract.IView {


    /**
     * Created and attached in onCreate, detached in onDetach; initView and onActivityCreated use
     * it without a null check, which works because onCreate runs before both.
     */
    private IndexContract.IPresenter presenter;

    @BindView(R.id.topBar)
    CustomTopBar mTopBar;

    @BindView(R.id.pull2RefreshLayout)
    Pull2RefreshStickyLayoutV3 mPull2RefreshLayout;

    @BindView(R.id.to_top_view)
    ImageView mToTopView;

    @BindView(R.id.outer_layout)
    OuterLayoutV2 mOuterLayout;

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mProductPager;

    @BindView(R.id.id_stickynavlayout_topview)
    RecyclerView mTopRecyclerView;

    @BindView(R.id.product_indicator)
    WrapPagerSlidingTabStrip mProductIndicator;

    @BindView(R.id.id_stickynavlayout_indicator)
    LinearLayout mIdStickynavlayoutIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_v3;
    }

    /**
     * Read once at creation and replaced only when the city picker returns a station with a
     * different fromDestId; its name becomes the top bar's left text in showTopViews.
     */
    private StationsInfo.DataBean station;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        station = LocationUtils.getStation(getContext());
        presenter = new IndexPresenterImpl(getHostActivity().getApplicationContext());
        presenter.attachView(this);
    }

    /**
     * Null until showTabs runs, and null again when the response carries no datas; most paths test
     * it before indexing, but the page listener indexes it directly.
     */
    private List<TabsProductsInfo.DatasBean.TabListBean> tabs;
    /**
     * HomeListFragments in tab order, handed to the pager adapter when it is first built and
     * searched by product type in showProducts.
     */
    private ArrayList<HomeListFragment> homeFragments = new ArrayList<>();

    @Override
    @DebugLog
    protected void initView(View view, Bundle savedInstanceState) {
        mTopBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                Intent i = new Intent(IndexFragmentV3.this.getHostActivity(), SelectCityActivity.class);
                // Request code 1 is the branch in onActivityResult that swaps the station.
                startActivityForResult(i, 1);
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // The presenter itself handles long presses on the page title.
        mTopBar.setPageTitleLongListener(presenter);
        mOuterLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                presenter.refresh();
            }
        });
        mPull2RefreshLayout.setOnRefreshListener(this);
        mToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer layout and the current list page are both scrolled, so the header and
                // the list return together.
                mPull2RefreshLayout.scrollContentToTop();
                IndexProductPagerAdapter adapter = (IndexProductPagerAdapter) mProductPager.getAdapter();
                int current = mProductPager.getCurrentItem();
                // The bounds check keeps the adapter from being asked for a page beyond the known
                // tabs.
                if (adapter != null && tabs != null && current < tabs.size()) {
                    HomeListFragment fragment = adapter.getFragment(current);
                    if (fragment != null) {
                        fragment.scrollToTop();
                    }

                }
            }
        });

        mPull2RefreshLayout.setTopHiddenChangeListener(new HomeContainerLayoutV3.TopHiddenChangeListener() {
            @Override
            public void onTopHiddenChanged(boolean isTopHidden) {
                // The button appears only once the sticky header has scrolled out of view.
                if (isTopHidden) {
                    mToTopView.setVisibility(View.VISIBLE);
                } else {
                    mToTopView.setVisibility(View.GONE);
                }
            }
        });
        CmUtils.onEvent(getHostActivity(), EventIdsVo.HOME001);
        // The tab list comes back asynchronously through showTabs.
        presenter.loadTabs();
    }

    @Override
    public void showTabs(TabsProductsInfo info) {
        // Both a missing datas and an empty tabList end with the indicator hidden and the pager
        // left as it was.
        tabs = info.datas == null ? null : info.datas.tabList;
        if (tabs == null || tabs.size() == 0) {
            if (mIdStickynavlayoutIndicator != null) {
                mIdStickynavlayoutIndicator.setVisibility(View.GONE);
            }
            return;
        }
        if (mIdStickynavlayoutIndicator != null && !mIdStickynavlayoutIndicator.isShown()) {
            mIdStickynavlayoutIndicator.setVisibility(View.VISIBLE);
        }
        // After a restore the child manager may still hold HomeListFragments; these are reused and
        // only the missing tail is created. For example, 3 restored fragments and 5 tabs add new
        // ones for tabs 3 and 4.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeListFragment) {
                    homeFragments.add((HomeListFragment) fragment);
                }
            }
            int size = homeFragments.size();
            if (size >= tabs.size()) { //不需要重新添加HomeListFragment
                setupProductPager(mProductPager);
                return;
            }
            for (int i = size; i < tabs.size(); i++) {
                homeFragments.add(HomeListFragment.newInstance(tabs.get(i).codeX));
            }
        } else {
            for (TabsProductsInfo.DatasBean.TabListBean tab : tabs) {
                homeFragments.add(HomeListFragment.newInstance(tab.codeX));
            }
        }
        setupProductPager(mProductPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading stays on until showTopViews sets NORMAL or showError sets ERROR.
        presenter.refresh();
        mOuterLayout.setState(OuterLayoutV2.STATE.LOADING);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The home page event is logged again each time this fragment is shown after being hidden.
        if (!hidden) {
            CmUtils.onEvent(getHostActivity(), EventIdsVo.HOME001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5:
                // Request code 5 puts the returned list into the features of the first ToolBox
                // model and redraws only that row.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList newFeatureList = data.getParcelableArrayListExtra("newFeatureList");
                    TopViewRecyclerAdapter adapter = (TopViewRecyclerAdapter) mTopRecyclerView.getAdapter();
                    for (int i = 0; i < adapter.models.size(); i++) {
                        IndexTopViewManager.IndexTopViewModel model = adapter.models.get(i);
                        if (model.type == IndexTopViewManager.Type.ToolBox) {
                            model.features.clear();
                            model.features.addAll(newFeatureList);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                break;
            case 1: //返回时选择了一个新城市
                if (resultCode == Activity.RESULT_OK) {
                    StationsInfo.DataBean station = (StationsInfo.DataBean) data.getParcelableExtra("pick_city");
                    // Choosing the same city does nothing. A different one resets the presenter
                    // and runs the pager's refresh branch, so all pages reload for the new
                    // station.
                    if (station != null && !this.station.getFromDestId().equals(station.getFromDestId())) {
                        this.station = station;
                        mOuterLayout.setState(OuterLayoutV2.STATE.LOADING);
                        presenter.reset();
                        setupProductPager(mProductPager);
                    }
                }
                break;
        }
    }

    protected IndexContract.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }


    /**
     * The first call builds the adapter over homeFragments and tabs, binds the tab strip and
     * registers the page listener. Later calls scroll up, select page 0 and refresh each page.
     * With 4 pages, pages 2 and 3 get refresh(false) and pages 0 and 1 get refresh(true).
     */
    private void setupProductPager(ViewPager viewPager) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        IndexProductPagerAdapter adapter = (IndexProductPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            adapter = new IndexProductPagerAdapter(getChildFragmentManager(), homeFragments, tabs);
            viewPager.setAdapter(adapter);
            mProductIndicator.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPageChangeListener());
            // The sticky layout must know which list page it is coordinating scrolling with.
            mPull2RefreshLayout.setCurrentFragment(adapter.getFragment(0));
        } else {
            mPull2RefreshLayout.scrollContentToTop();
            adapter = (IndexProductPagerAdapter) viewPager.getAdapter();
            viewPager.setCurrentItem(0);
            for (int i = 2; i < adapter.getCount(); i++) {
                adapter.getFragment(i).refresh(false);
            }
            adapter.getFragment(0).refresh(true);
            if (adapter.getCount() >= 2) {
                adapter.getFragment(1).refresh(true);
            }
        }
        // Either branch leaves page 0 current, so the first tab is the one tracked.
        presenter.trackTab(tabs.get(0).codeX);
    }

    @Override
    public void showTopViews(List<IndexTopViewManager.IndexTopViewModel> models) {
        // The first call keeps the given list; later calls copy new models into that list through
        // updateModels.
        if (mTopRecyclerView.getAdapter() == null) {
            TopViewRecyclerAdapter adapter = new TopViewRecyclerAdapter(getHostActivity().getApplicationContext(), models, this);
            mTopRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
            mTopRecyclerView.setAdapter(adapter);
        } else {
            TopViewRecyclerAdapter adapter = (TopViewRecyclerAdapter) mTopRecyclerView.getAdapter();
            adapter.updateModels(models);
        }
        if (mTopBar != null) {
            mTopBar.setLeftText(station.getName());
        }
        // Top views arriving is what ends the page-level loading state and any pull-down in
        // progress.
        mOuterLayout.setState(OuterLayoutV2.STATE.NORMAL);
        mPull2RefreshLayout.onRefreshComplete();
    }

    @Override
    public void showProducts(String productType, List<ProductInfo.DatasBean> products, boolean hasMore) {
        // Only the first fragment whose type matches receives the page.
        for (HomeListFragment fragment : homeFragments) {
            if (fragment.isSameType(productType)) {
                fragment.showProducts(products, hasMore);
                break;
            }
        }
    }

    @Override
    public void showError(String info) {
        mOuterLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    @Override
    public void showProductError(String productType, String info) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // failing.
        com.galtevan.util.T.show(getHostActivity(), "" + info);
        IndexProductPagerAdapter adapter = (IndexProductPagerAdapter) mProductPager.getAdapter();
        // Unlike showProducts, this walks every page and stops load-more on all matches.
        for (int i = 0; i < adapter.getCount(); i++) {
            HomeListFragment fragment = adapter.getFragment(i);
            if (fragment.isSameType(productType)) {
                fragment.stopLoadMore();
            }
        }
    }

    @Override
    public void showIntegral(boolean showIntegral) {
        IndexProductPagerAdapter adapter = (IndexProductPagerAdapter) mProductPager.getAdapter();
        if (adapter != null) {
            // The flag is pushed to every page built by the adapter; before the adapter exists the
            // call is ignored.
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getFragment(i).setShowIntegral(showIntegral);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (mPull2RefreshLayout != null) {
            mPull2RefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public HttpCycleContext getCycleContext() {
        // The fragment itself is the lifecycle context the HTTP layer is given.
        return this;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HomeContainerLayoutV3> refreshView) {
        // With no tabs there is nothing to reload, so the spinner is simply closed.
        if (tabs != null && tabs.size() != 0) {
            mOuterLayout.setState(OuterLayoutV2.STATE.LOADING);
            presenter.reset();
            setupProductPager(mProductPager);
        } else {
            mPull2RefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<HomeContainerLayoutV3> refreshView) {
        if (null != refreshView) {
            // Pulling up at this level only marks the last page, then after 300 ms closes the
            // footer and scrolls the content back to the top.
            refreshView.setLastPage(true);
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                    ((Pull2RefreshStickyLayoutV3) refreshView).scrollContentToTop();
                }
            }, 300);
        }

    }

    /**
     * Row view types come from each model's type.viewType; IndexTopViewManager creates the
     * holders, and each holder binds itself through ITopView with the fragment passed in.
     */
    class TopViewRecyclerAdapter extends RecyclerView.Adapter {

        private List<IndexTopViewManager.IndexTopViewModel> models;
        private Context context;
        private BaseFragment fragment;

        TopViewRecyclerAdapter(Context context, List<IndexTopViewManager.IndexTopViewModel> models, BaseFragment fragment) {
            this.models = models;
            this.context = context;
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return IndexTopViewManager.createViewHolder(context, parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((IndexTopViewManager.ITopView) holder).bind(context, fragment, models.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            return models.get(position).type.viewType;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        /**
         * The list held since construction is cleared and refilled in place, then the whole list
         * is redrawn.
         */
        public void updateModels(List<IndexTopViewManager.IndexTopViewModel> models) {
            this.models.clear();
            this.models.addAll(models);
            this.notifyDataSetChanged();
        }

    }

    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        public ViewPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // The new page is scrolled to its top only while the header is still visible; once the
            // header is hidden, each page keeps its own position. The sticky layout is then
            // pointed at the new page.
            presenter.trackTab(tabs.get(position).codeX);
            IndexProductPagerAdapter adapter = (IndexProductPagerAdapter) mProductPager.getAdapter();
            HomeListFragment fragment = adapter.getFragment(position);
            if (mPull2RefreshLayout != null) {
                if (!mPull2RefreshLayout.isTopHidden()) {
                    fragment.scrollToTop();
                }
                mPull2RefreshLayout.setCurrentFragment(fragment);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


}
