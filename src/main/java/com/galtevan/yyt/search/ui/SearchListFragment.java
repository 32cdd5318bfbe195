/*
 * Shows a paged list of route search results with three filter tabs: a sort list, a trip-length
 * list and a grid of further filters. initView reads the arguments into a SearchListParams and
 * wires the views, then loadData sets the page and the UI for an action type, builds the request
 * and passes it to the presenter. The View callbacks showRouteList and showError clear isLoading,
 * update the list, the filters and the paging, and send any filter reload queued during that
 * request. Popup selections are read back in buildRequestParams, and vertical drags on the list
 * hide or show the host activity's search bar and bottom tools.
 */
package com.galtevan.yyt.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.util.NetworkUtil;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.search.SearchAdapterUtils;
import com.galtevan.yyt.search.SearchUtils;
import com.galtevan.yyt.search.bean.RouteListBean;
import com.galtevan.yyt.search.bean.SearchFilterBean;
import com.galtevan.yyt.search.bean.SearchListParams;
import com.galtevan.yyt.search.bean.SearchRouteBean;
import com.galtevan.yyt.search.p.SearchListContract;
import com.galtevan.yyt.search.p.SearchListPresenterImpl;
import com.galtevan.yyt.search.widget.FilterListGridPopupWindow;
import com.galtevan.yyt.search.widget.FilterListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索结果列表
 */
public class SearchListFragment extends BaseSearchListFragment implements
        View.OnClickListener, View.OnTouchListener, LoadMoreRecyclerView.OnItemClickListener,
        PullToRefreshRecyclerView.LoadDataListener, SearchListContract.View {
    /**
     * Created lazily on the first loadData call.
     */
    private SearchListContract.Presenter presenter;
    private BaseRVAdapter<RouteListBean> adapter;
    public LinearLayout bottomTabLayout;
    private PullToRefreshRecyclerView refreshView;
    private LoadMoreRecyclerView recyclerView;
    private FilterListPopupWindow sortPopup, playPopup;
    private FilterListGridPopupWindow filterPopup;
    /**
     * Holds the rows of the latest response, not the whole list; later pages are appended to the
     * adapter.
     */
    private List<RouteListBean> routeList = new ArrayList<>();
    private List<SearchFilterBean> filterList = new ArrayList<>();
    /**
     * Options for the sort and trip-length popups, taken once from the first response that carries
     * conditions; popup selectedPosition indexes into them.
     */
    private List<SearchFilterBean.SearchFilterValue> sortValues = new ArrayList<>();
    private List<SearchFilterBean.SearchFilterValue> playValues = new ArrayList<>();
    private RadioGroup filterRadioGroup;
    private RadioButton sortButton, playButton, filterButton;
    private ImageView sortIcon, playIcon, filterIcon;
    public int currentFilterIndex = 0;
    private int pageNum = 1;
    /**
     * Guards against overlapping requests: loadData does nothing while set, and only showRouteList
     * and showError clear it.
     */
    private boolean isLoading;
    /**
     * Set when a filter is chosen while a request is running, so the filter reload is sent as soon
     * as that request returns.
     */
    private boolean reloadPending;
    private boolean isLastPage;
    private int touchStartY;
    private int touchDeltaY;
    private String routeCode;
    /**
     * Action type of the latest request (see loadData); the callbacks read it to pick the UI
     * updates.
     */
    private int loadType = 1;
    private SearchListParams params;

    @Override
    public Context getViewContext() {
        return super.getActivity();
    }

    /**
     * The page size is fixed here and sent with every page request.
     */
    public static SearchListFragment newInstance(String searchKey, String routeType, int pageSize) {
        SearchListFragment searchListFragment = new SearchListFragment();
        Bundle args = new Bundle();
        args.putString("search", searchKey);
        args.putString("code", routeType);
        args.putInt("pageSize", pageSize);
        searchListFragment.setArguments(args);
        return searchListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Order matters: params must exist and the views must be bound before loadData uses them.
        initViews();
        bindViews(view);
        loadData(loadType);  // 加载数据
    }

    //初始化属性
    private void initViews() {
        routeCode = getArguments().getString("code");
        //获取参数,设置整个网络请求所需参数
        params = new SearchListParams();
        // Values that stay fixed for the fragment's lifetime are set once here; only pageNum
        // changes per request.
        params.userRole = AccountHelper.getInstance().getRole().getRoleStr();
        params.keyword = getArguments().getString("search");
        params.fromDestId = LocationUtils.getStationId(getSafeContext());
        params.fromDest = LocationUtils.getLocationInfo(getActivity()).city;
        params.routeType = routeCode;
        params.pageSize = getArguments().getInt("pageSize");
    }


    //绑定子View
    private void bindViews(View view) {
        bottomTabLayout = (LinearLayout) view.findViewById(R.id.ll_search_bottom_tab);
        // Registers the tab bar with the host so it can be hidden and shown during scrolling.
        searchListActivity.toolViews.add(bottomTabLayout);
        filterRadioGroup = (RadioGroup) view.findViewById(R.id.rg_search);
        sortButton = (RadioButton) view.findViewById(R.id.rb_search_sort);
        playButton = (RadioButton) view.findViewById(R.id.rb_search_play);
        filterButton = (RadioButton) view.findViewById(R.id.rb_search_filter);
        sortIcon = (ImageView) view.findViewById(R.id.iv_search_filter_1);
        playIcon = (ImageView) view.findViewById(R.id.iv_search_filter_2);
        filterIcon = (ImageView) view.findViewById(R.id.iv_search_filter_3);
        sortButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.ptrrv_search_list);
        refreshView.setOnLoadListener(this);
        // set up recyclerview
        recyclerView = (LoadMoreRecyclerView) refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener(this);
        // The touch listener drives the bar hiding in onTouch; it returns false, so scrolling
        // still works.
        recyclerView.setOnTouchListener(this);
        adapter = SearchAdapterUtils.createSearchListAdapter(getActivity(), routeList, routeCode);
        recyclerView.setAdapter(adapter);
    }


    // actionType: 1 first load, 2 pull to refresh, 3 load more, 4 filter changed
    private void loadData(int actionType) {
        // While a request runs, the call is dropped without changing pageNum or the list.
        if (!isLoading) {
            isLoading = true;

            if (presenter == null) {
                presenter = new SearchListPresenterImpl(this);
            }

            switch (actionType) {
                // First load: hides the list and shows the full-page loading view until a result
                // arrives.
                case 1:
                    pageNum = 1;
                    refreshView.setVisibility(View.GONE);  // set listview gone
                    setLoadingVisible(View.VISIBLE);
                    break;
                case 2:
                    routeList.clear();
                    pageNum = 1;
                    break;
                case 3:
                    // Example: after page 2 this requests page 3; if it fails, showError
                    // decrements back to 2, so the next load more asks for page 3 again.
                    pageNum++;
                    routeList.clear();
                    break;
                case 4:
                    // A filter change restarts at page 1 with a loading indicator, which the
                    // callbacks hide for loadType 4.
                    routeList.clear();
                    pageNum = 1;
                    showLoading();
                    break;
                default:
                    break;
            }

            // pageNum must be copied into params before buildRequestParams, which reads
            // params.pageNum.
            params.pageNum = pageNum;
            RequestParams requestParams = buildRequestParams();
            presenter.loadList(requestParams);
        }
    }


    //一键式排序,完成全部参数拼装
    private RequestParams buildRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("homeSearch", "1");
        requestParams.put("userRole", params.userRole);
        requestParams.put("keyword", params.keyword);
        requestParams.put("fromDestId", params.fromDestId);
        requestParams.put("fromDest", params.fromDest);
        requestParams.put("routeType", params.routeType);
        requestParams.put("pageNum", params.pageNum);
        requestParams.put("pageSize", params.pageSize);
        // Each popup exists only after its tab was first opened, so until then no sort,
        // trip-length or grid filter keys are sent.
        if (sortPopup != null) {
            requestParams.put("sort", sortValues.get(sortPopup.selectedPosition).code);
        }
        if (playPopup != null) {
            requestParams.put("routeNum", playValues.get(playPopup.selectedPosition).code);
        }
        if (filterPopup != null) {
            SearchUtils.addFilterMapTypeParams(requestParams, filterPopup.selectedValues);
        }
        return requestParams;
    }

    @Override
    public void onLoadingChanged(boolean isRefreshing) {
        // While refreshing, the footer update waits 100 ms; otherwise it happens at once.
        if (isRefreshing) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyFooterChanged();
                }
            }, 100);
        } else {
            adapter.notifyFooterChanged();
        }
    }

    @Override
    public void showCategories(BaseModel model) {

    }


    //获取数据结果
    @Override
    public void showRouteList(BaseModel model) {
        SearchRouteBean searchRouteBean = (SearchRouteBean) model;
        isLoading = false;

        // A pull to refresh brings back the search bar and tools if scrolling had hidden them.
        if (loadType == 2) {
            if (searchListActivity.searchBarHidden) {
                searchListActivity.showSearchBar();
            }

            if (searchListActivity.toolsHidden) {
                searchListActivity.showTools(bottomTabLayout);
            }

        }

        if (loadType == 4) {
            hideLoading();
        }

        // An empty result replaces the list with the empty state only on page 1; on a later page
        // the rows already shown stay.
        if (searchRouteBean.data == null || searchRouteBean.data.routeList == null || searchRouteBean.data.routeList.size() == 0) {
            if (pageNum == 1) {
                setLoadingVisible(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                showEmpty(searchRouteBean.getMessage(), View.GONE);
            }
        } else {
            // onClick ignores the tabs while this layout is clickable, so clearing it here enables
            // the filter popups once rows are shown.
            bottomTabLayout.setClickable(false);
            dataLoaded = searchRouteBean.data.hasCommission; // 设置推广和非推广
            routeList = searchRouteBean.data.routeList;
            refreshView.setVisibility(View.VISIBLE);
            setLoadingVisible(View.GONE);
        }


        //获取筛选项
        if (filterList.size() == 0 && searchRouteBean.data != null && searchRouteBean.data.conditionsList != null && !searchRouteBean.data.conditionsList.isEmpty()) {
            List<SearchFilterBean> filters = searchRouteBean.data.conditionsList;

            //将 一键式排序  游玩天数 放入排序
            if (sortValues.isEmpty()) {
                // Sort and trip-length options go to the two list popups; findFilterByType returns
                // an empty bean when a type is absent, so this never dereferences null.
                sortValues = findFilterByType(filters, "排序").conditionsList;
            }

            if (playValues.isEmpty()) {
                playValues = findFilterByType(filters, "游玩天数").conditionsList;
            }

            // Those two groups are removed so that filterList, shown in the grid popup, holds only
            // the remaining conditions; the index check skips removal when a type is not found.
            int index = filters.indexOf(findFilterByType(filters, "排序"));
            if (-1 != index && filters.size() > index) {
                filters.remove(index);
            }

            index = filters.indexOf(findFilterByType(filters, "游玩天数"));
            if (-1 != index && filters.size() > index) {
                filters.remove(index);
            }

            filterList = filters;
        }

        //领取数据结束
        isLastPage = searchRouteBean.data != null ? searchRouteBean.data.isLastPage : isLastPage;
        refreshView.setLastPage(isLastPage);
        refreshView.onRefreshComplete();
        if (isLastPage == false) {
            refreshView.onLoadMoreComplete();
        }

        recyclerView.setNoMore(isLastPage);
        // Page 1 replaces the adapter's data and shows the footer only when it holds at least 5
        // rows, so 3 results give no footer; later pages are appended.
        if (pageNum == 1) {
            adapter.setData(routeList);
            refreshView.setFooterVisibility(adapter.getDataCount() >= 5);
        } else {
            adapter.addData(routeList);
        }
        // Sends the filter change queued while this request was running, now with loadType 4 so it
        // restarts at page 1.
        if (reloadPending) {
            reloadPending = false;
            loadType = 4;
            loadData(loadType);
        }
    }

    //错误显示
    @Override
    public void showError(int code, String msg) {
        isLoading = false;
        // Without a network, both refresh and load-more indicators are stopped, whatever the
        // action type.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            T.showCustomToast(getActivity(), R.drawable.face_fail, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG);
            refreshView.onRefreshComplete();
            refreshView.onLoadMoreComplete();
        }
        // A failed filter change still calls hideLoading, as a successful one does.
        if (loadType == 4) {
            hideLoading();
        } else if (loadType == 3) {
            // Undoes the increment from loadData so the failed page is requested again next time;
            // the message toast is skipped when the network toast was already shown.
            pageNum--;
            refreshView.onRefreshComplete();
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                T.showCustomToast(getActivity(), R.drawable.face_fail, msg, Toast.LENGTH_SHORT);
            }
            refreshView.onLoadMoreComplete();
        } else {
            // First loads, refreshes and retries fall back to the full-page error state.
            showState(0, "亲,信息未加载成功", msg, View.GONE, 0);
        }
        if (reloadPending) {
            reloadPending = false;
            loadType = 4;
            loadData(loadType);
        }
    }


    /**
     * 排序筛选将categories取出
     */
    private SearchFilterBean findFilterByType(List<SearchFilterBean> filters, String type) {
        for (SearchFilterBean filter : filters) {
            if (TextUtils.equals(filter.conditionsType, type))
                return filter;
        }
        SearchFilterBean searchFilterBean = new SearchFilterBean();
        return searchFilterBean;
    }


    //线路被点击事件
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // A position equal to the data count is the footer row after the last item, which opens no
        // detail page.
        if (position != adapter.getDataCount()) {
            RouteListBean routeListBean = adapter.getItem(position);

            Intent intent = new Intent(getActivity(), HolidayDetailActivity.class);
            intent.putExtra("productId", routeListBean.productId);
            intent.putExtra("PRODUCTDESTID", routeListBean.productDestId);
            startActivity(intent);
        }
    }


    //下拉刷新
    @Override
    public void onRefresh() {
        // While a request runs, loadType keeps its value and loadData returns at its guard, so the
        // gesture has no effect.
        if (!isLoading) {
            loadType = 2;
        }
        loadData(loadType);
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            loadType = 3;
        }
        loadData(loadType);
    }


    //RadioGroup 点击事件
    @Override
    public void onClick(View v) {
        //数据还未加载完成
        if (bottomTabLayout.isClickable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rb_search_sort:
                showFilterPopup(sortPopup, sortValues, 0, sortIcon);
                break;
            case R.id.rb_search_play:
                showFilterPopup(playPopup, playValues, 1, playIcon);
                break;
            case R.id.rb_search_filter:
                showGridFilterPopup();
                break;
            default:
                break;
        }
    }

    /**
     * popup is the current field value, null on the first click for that tab; position 0 is the
     * sort tab and 1 the trip-length tab.
     */
    private void showFilterPopup(FilterListPopupWindow popup, final List<SearchFilterBean.SearchFilterValue> values,
                                 final int position, final ImageView icon) {
        if (popup == null) {
            popup = new FilterListPopupWindow(getActivity(), values, true, filterRadioGroup);
            popup.setListener(new FilterListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemSelected(int index) {
                    // Index 0 hides the tab's marker icon; any other choice shows it.
                    if (index == 0) {
                        icon.setVisibility(View.GONE);
                    } else {
                        icon.setVisibility(View.VISIBLE);
                    }

                    // During a running request loadData returns at its guard, and reloadPending
                    // makes the callback send the reload instead.
                    if (!isLoading) {
                        loadType = 4;
                    } else {
                        // Sent once the running load returns.
                        reloadPending = true;
                    }
                    loadData(loadType);

                    // Only the sort tab records an analytics event.
                    if (position == 0) {
                        trackClick(index, values.get(index).value);
                    }
                }
            });
            // popup is a local copy of the field. Storing the new instance back reuses it on the
            // next click and lets buildRequestParams read its selection.
            if (position == 0) {
                sortPopup = popup;
            } else if (position == 1) {
                playPopup = popup;
            }
        }
        popup.show();
    }

    /**
     * Shows the grid filter popup, creating it on first use
     */
    private void showGridFilterPopup() {
        if (filterPopup == null) {
            filterPopup = new FilterListGridPopupWindow(getActivity(), filterList, true, filterRadioGroup, filterIcon);
            filterPopup.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is saved before the reload because buildRequestParams reads
                    // filterPopup.selectedValues.
                    filterPopup.saveSelection();
                    if (!isLoading) {
                        loadType = 4;
                    } else {
                        // Sent once the running load returns.
                        reloadPending = true;
                    }
                    loadData(loadType);
                }
            });
        }
        filterPopup.show();
    }


    //显示请刷新页面,retry 的触发事件
    @Override
    public void onRetry() {
        super.onRetry();
        setLoadingVisible(View.VISIBLE);
        // Retry repeats a first load, restarting at page 1.
        loadType = 1;
        loadData(loadType);
    }


    /**
     * 搜索结果排序、游玩天数、筛选点击打点统计
     *
     * @param indexT 点击位置
     * @param value  文案
     */
    private void trackClick(int indexT, String value) {
        // Click positions 0 to 5 map to event ids; any other position sends no event.
        EventIdsVo event = null;
        switch (indexT) {
            case 0:
                event = EventIdsVo.LB008;
                break;
            case 1:
                event = EventIdsVo.LB009;
                break;
            case 2:
                event = EventIdsVo.LB0010;
                break;
            case 3:
                event = EventIdsVo.LB0011;
                break;
            case 4:
                event = EventIdsVo.LB0012;
                break;
            case 5:
                event = EventIdsVo.LB0013;
                break;
            default:
                break;
        }

        if (event != null) {
            CmUtils.onEvent(getActivity(), event, value);
        }
    }


    //上下滑动控制资源栏
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the vertical start of the gesture; 0 means no start is recorded.
                touchStartY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                touchStartY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // When no ACTION_DOWN was recorded, the first move becomes the start point.
                if (touchStartY == 0) {
                    touchStartY = (int) motionEvent.getRawY();
                }
                // Positive when the finger moves up. Example: start 500, now 490 gives 10, which
                // hides the bars; start 500, now 510 gives -10, which shows them. Values from -2
                // to 3 change nothing.
                touchDeltaY = touchStartY - (int) motionEvent.getRawY();

                if (touchDeltaY <= -3) {
                    if (searchListActivity.searchBarHidden) {
                        searchListActivity.showSearchBar();
                    }

                    if (searchListActivity.toolsHidden) {
                        searchListActivity.showTools(bottomTabLayout);
                    }

                } else {
                    if (touchDeltaY > 3) {
                        if (!searchListActivity.searchBarHidden) {
                            searchListActivity.hideSearchBar();
                        }
                        if (!searchListActivity.toolsHidden) {
                            searchListActivity.hideTools(bottomTabLayout);
                        }

                    }

                }

                break;
        }
        return false;
    }
}
