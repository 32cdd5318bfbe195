/*
 * Shows ticket search results as a paged, pull-to-refresh list with sort, filter and "today"
 * toggles in a bottom tab bar. Arguments set by newInstance seed a SearchListParams, and every
 * load in this class goes through requestData, which moves pageNum according to the load type and
 * passes the built RequestParams to the presenter. The callbacks showRouteList and showError clear
 * the loading flag and read the loadType field to decide what to restore, so callers set that
 * field before calling requestData. While a load is in flight, a sort or filter change is recorded
 * in reloadPending and sent after the response. Vertical drags on the list show or hide the search
 * bar and the bottom tools.
 */
package com.galtevan.yyt.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.LocationInfo;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.util.NetworkUtil;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.search.SearchAdapterUtils;
import com.galtevan.yyt.search.SearchUtils;
import com.galtevan.yyt.search.bean.SearchFilterBean;
import com.galtevan.yyt.search.bean.SearchListParams;
import com.galtevan.yyt.search.bean.SearchTicketBean;
import com.galtevan.yyt.search.bean.TicketListBean;
import com.galtevan.yyt.search.p.SearchListContract;
import com.galtevan.yyt.search.p.TicketListPresenterImpl;
import com.galtevan.yyt.search.widget.FilterListGridPopupWindow;
import com.galtevan.yyt.search.widget.FilterListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票列表
 */

public class TicketListFragment extends BaseSearchListFragment implements View.OnClickListener, View.OnTouchListener, LoadMoreRecyclerView.OnItemClickListener, PullToRefreshRecyclerView.LoadDataListener, SearchListContract.View {
    @BindView(R.id.ptrrv_ticket_list)
    PullToRefreshRecyclerView ptrrvTicketList;
    @BindView(R.id.rb_ticket_order)
    RadioButton rbTicketOrder;
    @BindView(R.id.rb_ticket_sort)
    RadioButton rbTicketSort;
    @BindView(R.id.rb_ticket_filter)
    RadioButton rbTicketFilter;
    @BindView(R.id.rg_ticket)
    RadioGroup rgTicket;
    @BindView(R.id.iv_ticket_filter_1)
    ImageView ivTicketFilter1;
    @BindView(R.id.iv_ticket_filter_2)
    ImageView ivTicketFilter2;
    @BindView(R.id.iv_ticket_filter_3)
    ImageView ivTicketFilter3;
    @BindView(R.id.ll_ticket_bottom_tab)
    LinearLayout llTicketBottomTab;
    private BaseRVAdapter<TicketListBean> adapter;
    private LoadMoreRecyclerView recyclerView;
    private List<TicketListBean> ticketList = new ArrayList<>();
    private List<SearchFilterBean> filterList = new ArrayList<>();
    private List<SearchFilterBean.SearchFilterValue> sortValues = new ArrayList<>();

    private SearchListContract.Presenter presenter;
    private FilterListPopupWindow sortPopup;
    private FilterListGridPopupWindow filterPopup;
    /**
     * True from the moment requestData sends a request until showRouteList or showError runs;
     * while it is set, refresh, load-more and most reloads are ignored.
     */
    private boolean loading;
    private String routeCode;
    private SearchListParams searchParams;
    /**
     * One-based page number; it is sent as pageNum, and load-more raises it before the request is
     * sent.
     */
    private int pageNum = 1;
    /**
     * 1 first load, 2 pull-to-refresh, 3 load more, 4 sort or filter change; the response handlers
     * read this field rather than the requestData argument.
     */
    private int loadType = 1;
    /**
     * Raw Y at the start of the current gesture; 0 means no gesture is being tracked.
     */
    private int touchStartY;
    private int touchDeltaY;
    private boolean lastPage;
    /**
     * Set when a sort or filter reload arrives during a load; the next response or error clears it
     * and reissues a type-4 load.
     */
    private boolean reloadPending;

    @Override
    public Context getViewContext() {
        return super.getActivity();
    }

    /**
     * The bundle keys written here are the ones initSearchParams reads back.
     */
    public static TicketListFragment newInstance(String searchWord, String routeCode, int pageSize) {
        TicketListFragment fragment = new TicketListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search", searchWord);
        bundle.putString("code", routeCode);
        bundle.putInt("pageSize", pageSize);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initSearchParams();
        initViewState();
    }

    private void initSearchParams() {
        searchParams = new SearchListParams();
        routeCode = getArguments().getString("code");
        searchParams.routeType = routeCode;
        searchParams.keyword = getArguments().getString("search");
        searchParams.pageSize = getArguments().getInt("pageSize");
        searchParams.userRole = AccountHelper.getInstance().getRole().getRoleStr();
        // Starting point and user role are read once here, so later loads reuse them until the
        // fragment is recreated.
        searchParams.fromDestId = LocationUtils.getStationId(getActivity());
        LocationInfo locationInfo = LocationUtils.getLocationInfo(getActivity());
        searchParams.fromDest = locationInfo.city;
        searchParams.latitude = SharedPrefencesUtil.getString(getActivity(), "gpsLatitude");
        searchParams.longitude = SharedPrefencesUtil.getString(getActivity(), "gpsLongitude");
        // A stored coordinate of "0.0" is treated as unknown and blanked.
        if ("0.0".equals(searchParams.latitude))
            searchParams.latitude = "";
        if ("0.0".equals(searchParams.longitude))
            searchParams.longitude = "";
        // The first load starts here, before initViewState sets the listeners and adapter.
        requestData(loadType);
    }

    private void initViewState() {
        searchListActivity.toolViews.add(llTicketBottomTab);
        rbTicketSort.setOnClickListener(this);
        rbTicketOrder.setOnClickListener(this);
        rbTicketFilter.setOnClickListener(this);
        ptrrvTicketList.setOnLoadListener(this);
        recyclerView = (LoadMoreRecyclerView) ptrrvTicketList.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnTouchListener(this);
        // The adapter starts on ticketList; showRouteList later hands it each page with setData or
        // addData.
        adapter = SearchAdapterUtils.createTicketListAdapter(getActivity(), ticketList,routeCode);
        recyclerView.setAdapter(adapter);
    }

    private void requestData(int loadType) {
        if (!loading) {
            loading = true;
            if (presenter == null)
                presenter = new TicketListPresenterImpl(this);
            switch (loadType) {
                case 1: // 首次加载
                    // A first load hides the list and shows the loading view until showRouteList
                    // or showError runs.
                    pageNum = 1;
                    ptrrvTicketList.setVisibility(View.GONE);
                    setLoadingVisible(View.VISIBLE);
                    break;
                case 2: // 下拉刷新
                    ticketList.clear();
                    pageNum = 1;
                    break;
                case 3: // 加载更多
                    // Load-more moves to the next page; if that page fails, showError steps
                    // pageNum back. For example, page 2 becomes 3 here and returns to 2 on error.
                    pageNum++;
                    ticketList.clear();
                    break;
                case 4: // 排序、筛选
                    ticketList.clear();
                    pageNum = 1;
                    showLoading();
                    break;
            }
            // pageNum is copied into searchParams just before the parameters are built, so the
            // request always carries the page chosen by the switch above.
            searchParams.pageNum = pageNum;
            presenter.loadList(buildRequestParams());
        } else if (loadType == 4) {
            // A sort or filter change made during a load is sent once that load returns.
            reloadPending = true;
        }
    }

    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.put("homeSearch", "1");
        params.put("userRole", searchParams.userRole);
        params.put("keyword", searchParams.keyword);
        params.put("fromDestId", searchParams.fromDestId);
        params.put("fromDest", searchParams.fromDest);
        params.put("routeType", searchParams.routeType);
        params.put("pageNum", searchParams.pageNum);
        params.put("pageSize", searchParams.pageSize);
        params.put("todayTicketFlag", searchParams.todayTicketFlag);
        // The sort code is sent only after the sort popup has been created; it is taken from
        // sortValues at the popup's selected position.
        if (sortPopup != null) {
            params.put("sort", sortValues.get(sortPopup.selectedPosition).code);
        }
        // Filter codes come from the filter popup's saved selection and are added only once that
        // popup exists.
        if (filterPopup != null)
            SearchUtils.addFilterCodeParams(params, filterPopup.selectedValues);
        return params;
    }

    @Override
    public void onLoadingChanged(final boolean isLoading) {
        // When loading starts, the footer refresh is posted 100 ms later on a Handler for the
        // current thread; when loading stops, it runs immediately.
        if (isLoading) {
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
    public void showCategories(BaseModel data) {
    }

    @Override
    public void showRouteList(BaseModel data) {
        // The response is cast to SearchTicketBean, so any other BaseModel subtype would throw
        // here.
        SearchTicketBean baseModel = (SearchTicketBean) data;
        loading = false;
        // A pull-to-refresh brings back a hidden search bar and bottom tools.
        if (loadType == 2) {
            if (searchListActivity.searchBarHidden)
                searchListActivity.showSearchBar();
            if (searchListActivity.toolsHidden)
                searchListActivity.showTools(llTicketBottomTab);
        }
        if (loadType == 4)
            hideLoading();

        if (baseModel.data == null || baseModel.data.tickList == null || baseModel.data.tickList.size() == 0) {
            // An empty or missing first page shows the empty state rather than the list.
            if (pageNum == 1) {
                setLoadingVisible(View.VISIBLE);
                ptrrvTicketList.setVisibility(View.GONE);
                showEmpty(baseModel.getMessage(), View.GONE);
            }
            if (loadType == 4)
                hideLoading();
        } else {
            // Marks the tab bar non-clickable, which is the state onClick requires before it
            // handles the sort, today and filter tabs.
            llTicketBottomTab.setClickable(false);
            dataLoaded = baseModel.data.hasCommission;
            // ticketList is replaced by the response list, which is then set or appended to the
            // adapter below.
            ticketList = baseModel.data.tickList;
            ptrrvTicketList.setVisibility(View.VISIBLE);
            setLoadingVisible(View.GONE);
        }

        // Filter conditions are taken only from the first response that carries them, and are kept
        // for every later load.
        if (filterList.size() == 0 && baseModel.data != null && baseModel.data.conditionsVOs != null && !baseModel.data.conditionsVOs.isEmpty()) {
            List<SearchFilterBean> filterBeans = baseModel.data.conditionsVOs;
            if (sortValues.isEmpty()) {
                // Sort options are stored separately because the sort popup lists them, while the
                // filter popup gets the remaining groups.
                SearchFilterBean filterSort = findFilterByType(filterBeans, "排序");
                sortValues = filterSort.conditionsList;
            }

            //去掉今日出游
            int indexOfTodayConditions = filterBeans.indexOf(findFilterByType(filterBeans, "今日出游"));
            if (-1 != indexOfTodayConditions && filterBeans.size() > indexOfTodayConditions) {
                filterBeans.remove(indexOfTodayConditions);
            }

            //去掉排序
            int indexOfSortConditions = filterBeans.indexOf(findFilterByType(filterBeans, "排序"));
            if (-1 != indexOfSortConditions && filterBeans.size() > indexOfSortConditions) {
                filterBeans.remove(indexOfSortConditions);
            }
            filterList = filterBeans;
        }

        // A response without data is treated as the last page, which stops further load-more
        // requests.
        lastPage = baseModel.data == null || baseModel.data.isLastPage;
        ptrrvTicketList.setLastPage(lastPage);
        ptrrvTicketList.onRefreshComplete();
        // Load-more completion is signalled only while more pages remain.
        if (!lastPage)
            ptrrvTicketList.onLoadMoreComplete();

        recyclerView.setNoMore(lastPage);
        // Page 1 replaces the adapter data and shows the footer only from 5 rows up; for example,
        // 3 results hide it. Later pages are appended.
        if (pageNum == 1) {
            adapter.setData(ticketList);
            ptrrvTicketList.setFooterVisibility(adapter.getDataCount() >= 5);
        } else
            adapter.addData(ticketList);
        // A sort or filter change that arrived during this load is sent now as a fresh type-4
        // request from page 1.
        if (reloadPending) {
            reloadPending = false;
            loadType = 4;
            requestData(loadType);
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        loading = false;
        // Without a connection, a network toast is shown and both refresh and load-more indicators
        // are stopped, whatever the load type.
        if (!NetworkUtil.isNetworkConnected(getActivity())) { // 网络异常时吐司提示
            T.showCustomToast(getActivity(), R.drawable.face_fail, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG);
            ptrrvTicketList.onRefreshComplete();
            ptrrvTicketList.onLoadMoreComplete();
        }
        if (loadType == 4)
            hideLoading();
        else if (loadType == 3) {
            // Undoes the increment made for load-more so that the next attempt asks for the same
            // page again.
            pageNum--;
            ptrrvTicketList.onRefreshComplete();
            // The server message is toasted only when connected, so an offline failure gets just
            // the network toast above.
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                T.showCustomToast(getActivity(), R.drawable.face_fail, message, Toast.LENGTH_SHORT);//网络连接正常时提示，如果网络没连接已经提示说网络连接异常了
            }
            ptrrvTicketList.onLoadMoreComplete();
        } else {
            // First loads and refreshes that fail show the error state.
            showState(0, "亲,信息未加载成功", message, View.GONE, 0);
        }
        // As in showRouteList, a reload queued during the failed request is still sent.
        if (reloadPending) {
            reloadPending = false;
            loadType = 4;
            requestData(loadType);
        }
    }

    /**
     * Returns the first group whose conditionsType equals the given type; TextUtils.equals
     * tolerates nulls. If nothing matches, a new empty bean is returned instead of null.
     */
    private SearchFilterBean findFilterByType(List<SearchFilterBean> filterBeans, String conditionsType) {
        for (SearchFilterBean filterBean : filterBeans) {
            if (TextUtils.equals(filterBean.conditionsType, conditionsType))
                return filterBean;
        }
        return new SearchFilterBean();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The position equal to the data count is the row just past the data, the footer, and it
        // opens nothing.
        if (position != adapter.getDataCount()) {
            TicketListBean ticketListBean = adapter.getItem(position);
            Router.getRouteRequest().build("/ticket/TicketDetailActivity").withParam("productId", ticketListBean.productId).navigate();
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in flight, so a refresh cannot overlap another load.
        if (!loading) {
            loadType = 2;
            requestData(loadType);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loadType = 3;
            requestData(loadType);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks are handled only once showRouteList has marked the tab bar non-clickable
        // after a non-empty page.
        if (!llTicketBottomTab.isClickable()) {
            switch (v.getId()) {
                case R.id.rb_ticket_sort:
                    showSortPopup();
                    break;
                case R.id.rb_ticket_order:
                    // The indicator's state before the toggle decides the outcome: visible means
                    // today-only is being switched off and the flag is cleared, otherwise the flag
                    // is set to "1".
                    int visible = ivTicketFilter2.getVisibility();
                    ivTicketFilter2.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
                    searchParams.todayTicketFlag = visible == View.VISIBLE ? "" : "1";
                    loadType = 4;
                    requestData(loadType);
                    if (visible == View.VISIBLE) // View.VISIBLE == 0
                        rgTicket.clearCheck();
                    CmUtils.onEvent(getActivity(), EventIdsVo.LB0015, "今日订");
                    break;
                case R.id.rb_ticket_filter:
                    showFilterPopup();
                    break;
            }
        }
    }

    private void showSortPopup() {
        if (sortPopup == null) {
            // The popup and its listener are created once and reused; its selected position later
            // drives the sort code in buildRequestParams.
            sortPopup = new FilterListPopupWindow(getActivity(), sortValues, true, rgTicket);
            sortPopup.setListener(new FilterListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    searchParams.sort = sortValues.get(position).code;
                    ivTicketFilter1.setVisibility(View.VISIBLE);
                    // Position 0 hides the sort indicator; any other choice shows it.
                    if (position == 0) {
                        ivTicketFilter1.setVisibility(View.GONE);
                    }
                    loadType = 4;
                    requestData(loadType);
                    trackSortClick(position, sortValues.get(position).value);
                }
            });
        }
        sortPopup.show();
    }

    private void showFilterPopup() {
        if (filterPopup == null) {
            filterPopup = new FilterListGridPopupWindow(getActivity(), filterList, true, rgTicket, ivTicketFilter3);
        }

        // The OK listener is set again on each show; the selection is saved before requestData
        // builds the parameters from filterPopup.selectedValues.
        filterPopup.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.saveSelection();
                loadType = 4;
                requestData(loadType);
                rbTicketFilter.setChecked(false);
            }
        });
        filterPopup.show();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        setLoadingVisible(View.VISIBLE);
        // A retry starts over as a first load from page 1.
        loadType = 1;
        requestData(loadType);
    }

    private void trackSortClick(int currPosition, String value) {
        EventIdsVo event = null;
        // Only positions 0 to 5 map to an event; for any other position nothing is recorded.
        switch (currPosition) {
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
        }
        if (event != null) {
            CmUtils.onEvent(getActivity(), event, value);
        }
    }

    /**
     * Touch监听事件
     * onTouch上滑：隐藏顶部搜索栏和底部工具栏
     * onTouch下滑：显示顶部搜索栏和底部工具栏
     *
     * @param v     v
     * @param event 事件
     * @return 事件是否消费对象
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The offset is measured from the gesture's start, not from the previous move
                // event.
                touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded start, such as after an ACTION_UP reset, takes the
                // current point as the start.
                if (touchStartY == 0)
                    touchStartY = (int) event.getRawY();
                touchDeltaY = touchStartY - (int) event.getRawY();
                // Offsets from -2 to 3 px change nothing. For example, from 500 to 505 gives -5
                // and shows the bars, and from 500 to 490 gives 10 and hides them.
                if (touchDeltaY <= -3) {// 下滑
                    if (searchListActivity.searchBarHidden)
                        searchListActivity.showSearchBar();
                    if (searchListActivity.toolsHidden)
                        searchListActivity.showTools(llTicketBottomTab);
                } else if (touchDeltaY > 3) {// 上滑
                    if (!searchListActivity.searchBarHidden)
                        searchListActivity.hideSearchBar();
                    if (!searchListActivity.toolsHidden)
                        searchListActivity.hideTools(llTicketBottomTab);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchStartY = 0;
                break;
        }
        // Returning false leaves the event to the RecyclerView, so scrolling still works.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound right after the base class returns its view; the @BindView fields
        // are null before this.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
