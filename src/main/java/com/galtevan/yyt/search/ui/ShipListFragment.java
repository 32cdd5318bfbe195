/*
 * Shows a paged list of ship search results under a bar of sort, departure date, port and grid
 * filters, and fetches each page through a presenter. Every request goes through loadData, which
 * builds parameters from the fragment arguments and the current popup selections. The presenter
 * answers through showRouteList or showError, which clear the loading flag, replace or extend the
 * adapter data and send any reload that was held back. The loading flag allows one request at a
 * time, and the loadType field tells the callbacks which kind of request they are answering. The
 * first response that carries conditions fills the filter lists, and the popups keep reusing them;
 * vertical drags on the list show or hide the host activity's search bar and bottom tab.
 */
package com.galtevan.yyt.search.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.util.NetworkUtil;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.search.SearchAdapterUtils;
import com.galtevan.yyt.search.SearchUtils;
import com.galtevan.yyt.search.bean.SearchFilterBean;
import com.galtevan.yyt.search.bean.SearchListParams;
import com.galtevan.yyt.search.bean.ShipListBean;
import com.galtevan.yyt.search.bean.ShipSearchBean;
import com.galtevan.yyt.search.p.SearchListContract;
import com.galtevan.yyt.search.p.ShipListPresenterImpl;
import com.galtevan.yyt.search.widget.FilterListGridPopupWindow;
import com.galtevan.yyt.search.widget.FilterListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ShipListFragment extends BaseSearchListFragment implements View.OnClickListener, View.OnTouchListener, LoadMoreRecyclerView.OnItemClickListener, PullToRefreshRecyclerView.LoadDataListener, SearchListContract.View {

    /**
     * Adapter built in bindViews over shipList; after the first response it is fed through setData
     * or addData rather than through this list.
     */
    private BaseRVAdapter<ShipListBean> shipAdapter;
    /**
     * Holds only the rows of the latest response, since showRouteList replaces it with each page's
     * list.
     */
    private List<ShipListBean> shipList = new ArrayList<>();
    /**
     * Set from each response, and treated as true when the response has no data.
     */
    private boolean isLastPage;
    private String routeCode;

    public LinearLayout bottomTab;
    private RadioGroup radioGroup;

    private RadioButton sortButton;
    private RadioButton playButton;
    private RadioButton portButton;
    private RadioButton filterButton;
    private ImageView sortIcon;
    private ImageView playIcon;
    private ImageView portIcon;
    private ImageView filterIcon;
    private PullToRefreshRecyclerView refreshLayout;
    private LoadMoreRecyclerView listView;
    private RelativeLayout filterLayout;

    private FilterListPopupWindow sortPopup;
    private FilterListPopupWindow playPopup;
    private FilterListPopupWindow portPopup;
    private FilterListGridPopupWindow gridPopup;

    private List<SearchFilterBean.SearchFilterValue> sortValues
            = new ArrayList<SearchFilterBean.SearchFilterValue>();
    private List<SearchFilterBean.SearchFilterValue> dateValues
            = new ArrayList<SearchFilterBean.SearchFilterValue>();
    private List<SearchFilterBean.SearchFilterValue> portValues
            = new ArrayList<SearchFilterBean.SearchFilterValue>();

    private List<SearchFilterBean> filterConditions = new ArrayList<SearchFilterBean>();
    private List<SearchFilterBean.SearchFilterValue> selectedFilters
            = new ArrayList<SearchFilterBean.SearchFilterValue>();

    private SearchListParams searchParams;
    private int touchStartY;
    private int touchDeltaY;

    private boolean loading;
    /**
     * Not read or written anywhere in this class.
     */
    public int pendingRequests = 0;

    private SearchListContract.Presenter presenter;

    private int pageNum = 1;
    // 1: first load, 2: pull down, 3: load more, 4: reload after filter change
    private int loadType = 1;
    // Type of the request that is running now.
    private int runningLoadType = 1;
    /**
     * Set when a sort or filter change arrives while a request is running; both response callbacks
     * check it and then send one type 4 reload.
     */
    private boolean reloadPending;

    @Override
    public Context getViewContext() {
        return super.getActivity();
    }

    /**
     * Packs the keyword, route code and page size under the keys "search", "code" and "pageSize",
     * which initViews reads back.
     */
    public static ShipListFragment newInstance(String keyword, String routeCode, int pageSize) {
        ShipListFragment fragment = new ShipListFragment();

        Bundle args = new Bundle();
        args.putString("search", keyword);
        args.putString("code", routeCode);
        args.putInt("pageSize", pageSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void initView(View container, Bundle savedInstanceState) {
        // initViews must come first because bindViews passes routeCode to the adapter, and
        // loadData needs refreshLayout from bindViews.
        initViews();
        bindViews(container);
        loadData(loadType);
    }

    private void initViews() {
        // Reads the values stored by newInstance; the keyword, route code and page size are sent
        // unchanged with every request.
        routeCode = getArguments().getString("code");

        searchParams = new SearchListParams();
        searchParams.userRole = AccountHelper.getInstance().getRole().getRoleStr();
        searchParams.keyword = getArguments().getString("search");
        searchParams.fromDestId = LocationUtils.getStationId(getSafeContext());
        searchParams.fromDest = LocationUtils.getLocationInfo(getActivity()).city;
        searchParams.routeType = routeCode;
        searchParams.pageSize = getArguments().getInt("pageSize");
    }

    private void bindViews(View container) {
        bottomTab = (LinearLayout) container.findViewById(R.id.ll_search_bottom_tab);
        // Registers the bottom tab with the host activity so it can be hidden and shown with the
        // activity's other tool views.
        searchListActivity.toolViews.add(bottomTab);

        radioGroup = (RadioGroup) container.findViewById(R.id.rg_search);
        sortButton = (RadioButton) container.findViewById(R.id.rb_search_sort);

        playButton = (RadioButton) container.findViewById(R.id.rb_search_play);
        Drawable drawable = getResources().getDrawable(R.drawable.rb_tab_date_selector);
        // Compound drawables set with setCompoundDrawables need explicit bounds, so the drawable
        // gets its own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        playButton.setCompoundDrawables(null, drawable, null, null);
        playButton.setText("出发日期");

        portButton = (RadioButton) container.findViewById(R.id.rb_search_port);
        portButton.setVisibility(View.VISIBLE);
        filterButton = (RadioButton) container.findViewById(R.id.rb_search_filter);

        sortIcon = (ImageView) container.findViewById(R.id.iv_search_filter_1);
        playIcon = (ImageView) container.findViewById(R.id.iv_search_filter_2);
        portIcon = (ImageView) container.findViewById(R.id.iv_search_filter_3);
        filterIcon = (ImageView) container.findViewById(R.id.iv_search_filter_4);

        filterLayout = (RelativeLayout) container.findViewById(R.id.rr_search_filter);
        filterLayout.setVisibility(View.VISIBLE);

        sortButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        portButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        refreshLayout = (PullToRefreshRecyclerView) container.findViewById(R.id.ptrrv_search_list);
        refreshLayout.setOnLoadListener(this);
        listView = (LoadMoreRecyclerView) refreshLayout.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        listView.setHasFixedSize(true);
        listView.setLayoutManager(manager);
        listView.setOnItemClickListener(this);
        // The touch listener only watches vertical drags and returns false, so the list still
        // scrolls normally.
        listView.setOnTouchListener(this);

        shipAdapter = SearchAdapterUtils.createShipListAdapter(getActivity(), shipList, routeCode);
        listView.setAdapter(shipAdapter);
    }

    /**
     * Callers store the request type in the loadType field before calling; the guard lets only one
     * request run at a time.
     */
    private void loadData(int loadType) {
        if (!loading) {
            loading = true;
            // Kept so that a call dropped by the guard can put the running type back into
            // loadType.
            runningLoadType = loadType;
            if (null == presenter) {
                presenter = new ShipListPresenterImpl(this);
            }
            switch (loadType) {
                case 1:
                    pageNum = 1;
                    // The first load hides the list and shows the loading view; showRouteList or
                    // showError undo this.
                    refreshLayout.setVisibility(View.GONE);
                    setLoadingVisible(View.VISIBLE);
                    break;
                case 2:
                    shipList.clear();
                    pageNum = 1;
                    break;
                case 3:
                    // Load more moves to the next page: from page 2 it requests page 3, and
                    // showError moves it back to 2 if that fails.
                    pageNum++;
                    shipList.clear();
                    break;
                case 4:
                    shipList.clear();
                    pageNum = 1;
                    showLoading();
                    break;
            }

            searchParams.pageNum = pageNum;
            presenter.loadList(buildRequestParams());
        } else {
            // A dropped call leaves the type of the running request in place.
            this.loadType = runningLoadType;
            if (loadType == 4) {
                // A sort or filter change made during a load is sent once that load returns.
                reloadPending = true;
            }
        }
    }


    /**
     * Sends the fixed search fields, then the page, then one value from each popup opened so far;
     * popups never opened add nothing.
     */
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

        // Cleared first so each request holds only the current choices and not those of earlier
        // requests.
        selectedFilters.clear();
        if (null != sortPopup) {
            // A popup's selectedPosition indexes the same value list it was built from, so
            // sortValues must still hold those values.
            params.put("sort", sortValues.get(sortPopup.selectedPosition).code);
        }

        if (null != playPopup) {
            selectedFilters.add(dateValues.get(playPopup.selectedPosition));
        }

        if (null != portPopup) {
            selectedFilters.add(portValues.get(portPopup.selectedPosition));
        }
        if (null != gridPopup) {
            selectedFilters.addAll(gridPopup.selectedValues);
        }
        // The date, port and grid choices are all gathered in selectedFilters and added to the
        // request in one SearchUtils call.
        SearchUtils.addFilterCodeParams(params, selectedFilters);

        return params;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            // When loading starts the footer is refreshed after a 100 ms delay; when it stops the
            // refresh happens at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shipAdapter.notifyFooterChanged();
                }
            }, 100);
        } else {
            shipAdapter.notifyFooterChanged();
        }
    }

    @Override
    public void showCategories(BaseModel model) {

    }

    @Override
    public void showRouteList(BaseModel model) {
        // The presenter delivers the page as a BaseModel, which is cast here to the ship search
        // bean.
        ShipSearchBean shipSearchBean = (ShipSearchBean) model;

        loading = false;

        // After a pull-down refresh, the search bar and bottom tab are brought back if a drag had
        // hidden them.
        if (loadType == 2) {
            if (searchListActivity.searchBarHidden) {
                searchListActivity.showSearchBar();
            }
            if (searchListActivity.toolsHidden) {
                searchListActivity.showTools(bottomTab);
            }
        }

        if (loadType == 4) {
            hideLoading();
        }
        if (shipSearchBean.data == null
                || shipSearchBean.data.shipList == null
                || shipSearchBean.data.shipList.size() == 0){
            // An empty reply only switches to the empty state on page 1; an empty later page
            // leaves the rows already shown.
            if (pageNum == 1) {
                setLoadingVisible(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                showEmpty(shipSearchBean.getMessage(), View.GONE);
            }
        } else {
            // Making the bottom tab not clickable is what lets onClick open the filter popups, so
            // they stay closed until a non-empty page arrives.
            bottomTab.setClickable(false);
            dataLoaded = shipSearchBean.data.hasCommission;

            shipList = shipSearchBean.data.shipList;
            refreshLayout.setVisibility(View.VISIBLE);
            setLoadingVisible(View.GONE);
        }

        // 缓存筛选条件数据，刷新数据时不用重新生成筛选条件
        if (filterConditions.size() == 0 && shipSearchBean.data != null
                && shipSearchBean.data.conditionsList != null
                && !shipSearchBean.data.conditionsList.isEmpty()) {
            List<SearchFilterBean> conditions = shipSearchBean.data.conditionsList;
            if (sortValues == null) {
                sortValues = new ArrayList<>();
            }
            // findConditionByType returns a new bean when no group matches, so a missing group
            // gives whatever list a new bean holds.
            sortValues = findConditionByType(conditions, "排序").conditionsList;
            if (dateValues.isEmpty()) {
                dateValues = findConditionByType(conditions, "开船日期").conditionsList;
                disableNoDateValues();
            }
            if (portValues.isEmpty()) {
                portValues = findConditionByType(conditions, "出发港口").conditionsList;
            }

            /*筛排序、日期、港口字段待过滤*/
            int sortIndex = conditions.indexOf(findConditionByType(conditions, "排序"));
            // The -1 check skips removal when indexOf finds no matching group in the list.
            if (-1 != sortIndex && conditions.size() > sortIndex) {
                conditions.remove(sortIndex);
            }
            int dateIndex = conditions.indexOf(findConditionByType(conditions, "开船日期"));
            if (-1 != dateIndex && conditions.size() > dateIndex) {
                conditions.remove(dateIndex);
            }
            int leavePortIndex = conditions.indexOf(findConditionByType(conditions, "出发港口"));
            if (-1 != leavePortIndex && conditions.size() > leavePortIndex) {
                conditions.remove(leavePortIndex);
            }
            filterConditions = conditions;
        }

        isLastPage = shipSearchBean.data == null || shipSearchBean.data.isLastPage;
        // The last page is set before the completion calls so the pull-to-refresh view knows
        // whether more pages can load.
        refreshLayout.setLastPage(isLastPage);
        refreshLayout.onRefreshComplete();
        // onLoadMoreComplete is skipped on the last page, so the load-more state set by setLastPage
        // is left as it is.
        if (!isLastPage) {
            refreshLayout.onLoadMoreComplete();
        }
        listView.setNoMore(isLastPage);

        // Page 1 replaces the adapter data and shows the footer only with at least five rows, e.g.
        // 3 rows hide it and 8 show it; later pages are appended.
        if (pageNum == 1) {
            shipAdapter.setData(shipList);
            refreshLayout.setFooterVisibility(shipAdapter.getDataCount() >= 5);
        } else {
            shipAdapter.addData(shipList);
        }
        // Sends the sort or filter change that loadData held back during this request, now that
        // loading is false.
        if (reloadPending) {
            reloadPending = false;
            loadType = 4;
            loadData(loadType);
        }
    }

    /**
     * Date entries whose text contains "无航期" are marked isNoClick; the popup receives this list
     * with the flags.
     */
    private void disableNoDateValues() {
        for (SearchFilterBean.SearchFilterValue value:dateValues) {
            if (value.value.contains("无航期")) {
                value.isNoClick = true;
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Clears the flag first so the retry and the pending reload below can start a request.
        loading = false;

        // With no connection, a network toast is shown and both refresh and load-more indicators
        // are stopped, whatever the request type.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            T.showCustomToast(getActivity(), R.drawable.face_fail, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG);
            refreshLayout.onRefreshComplete();
            refreshLayout.onLoadMoreComplete();
        }
        if (loadType == 4){
            hideLoading();
        } else if (loadType == 3){
            // Undoes the increment from loadData so the next load more asks for the same page
            // again.
            pageNum --;
            refreshLayout.onRefreshComplete();
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                T.showCustomToast(getActivity(), R.drawable.face_fail, msg, Toast.LENGTH_SHORT);
            }
            refreshLayout.onLoadMoreComplete();
        } else {
            // First loads and pull-down refreshes show the failure state with the server message.
            showState(View.VISIBLE, "亲,信息未加载成功", msg, View.GONE, 0);
        }
        if (reloadPending) {
            reloadPending = false;
            loadType = 4;
            loadData(loadType);
        }

    }

    /**
     * Returns the first group whose conditionsType matches, or a new bean when none does, so
     * callers never receive null.
     */
    private SearchFilterBean findConditionByType(List<SearchFilterBean> list, String type) {
        for (SearchFilterBean bean : list) {
            if (TextUtils.equals(bean.conditionsType, type)) {
                return bean;
            }
        }
        return new SearchFilterBean();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // A position equal to the data count lies past the last data row, the footer, so it opens
        // nothing.
        if (position != shipAdapter.getDataCount()) {
            ShipListBean listBean = shipAdapter.getItem(position);
            Router.getRouteRequest()
                    .build("/ship/ShipDetailActivity")
                    .withParam("productId", listBean.productId)
                    .navigate();
        }
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        loadData(loadType);
    }

    @Override
    public void onLoadMore() {
        loadType = 3;
        loadData(loadType);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the bottom tab is clickable; showRouteList turns that off once a
        // non-empty page arrives.
        if (bottomTab.isClickable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rb_search_sort:
                if (null != sortValues) {
                    showFilterPopup(sortPopup, sortValues, 0, sortIcon);
                }
                break;
            case R.id.rb_search_play:
                // The date and port buttons pass their cached popups, which are still null before
                // the first tap, so the first tap builds them.
                showFilterPopup(playPopup, dateValues, 1, playIcon);
                break;
            case R.id.rb_search_port:
                showFilterPopup(portPopup, portValues, 2, portIcon);
                break;

            case R.id.rb_search_filter:
                showGridFilter();
                break;
        }
    }

    /**
     * popup is the caller's field value; a new popup is created when it is null and stored back
     * into the field for its type (0 sort, 1 date, 2 port).
     */
    private void showFilterPopup(FilterListPopupWindow popup, final List<SearchFilterBean.SearchFilterValue> values, final int type, final ImageView icon) {
        if (popup == null) {
            popup = new FilterListPopupWindow(getActivity(), values, true, radioGroup);
            popup.setListener(new FilterListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    // Position 0 hides the button's marker icon and any other position shows it.
                    if (position == 0) {
                        icon.setVisibility(View.GONE);
                    } else {
                        icon.setVisibility(View.VISIBLE);
                    }
                    // Any choice reloads from page 1; if a request is running, loadData holds it
                    // back as a pending reload.
                    loadType = 4;
                    loadData(loadType);

                    // 打点
                    if (type == 0) {
                        // Only sort choices are tracked, using the chosen entry's text.
                        trackEvent(position, values.get(position).value);
                    }
                }
            });
            if (type == 0) {
                sortPopup = popup;
            } else if (type == 1) {
                playPopup = popup;
            } else if (type == 2) {
                portPopup = popup;
            }
        }
        popup.updateValues(values);
    }

    private void showGridFilter() {
        if (gridPopup == null) {
            // Built once over the grid groups left after sort, date and port were removed, so it
            // must not be opened before they load.
            gridPopup = new FilterListGridPopupWindow(getActivity(), filterConditions, true, radioGroup, filterIcon);
            gridPopup.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is saved before the reload because buildRequestParams reads
                    // gridPopup.selectedValues.
                    gridPopup.saveSelection();
                    loadType = 4;
                    loadData(loadType);
                }
            });
        }
        gridPopup.show();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry starts again as a first load, which hides the list and shows the loading view.
        setLoadingVisible(View.VISIBLE);
        loadType = 1;
        loadData(loadType);
    }

    private void trackEvent(int position, String value) {
        EventIdsVo eventId = null;
        // Sort positions 0 to 5 each map to their own event id; other positions set none and
        // nothing is logged.
        switch (position) {
            case 0:
                eventId = EventIdsVo.LB008;
                break;
            case 1:
                eventId = EventIdsVo.LB009;
                break;
            case 2:
                eventId = EventIdsVo.LB0010;
                break;
            case 3:
                eventId = EventIdsVo.LB0011;
                break;
            case 4:
                eventId = EventIdsVo.LB0012;
                break;
            case 5:
                eventId = EventIdsVo.LB0013;
                break;
        }
        if (null != eventId) {
            CmUtils.onEvent(getActivity(), eventId, value);
        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the drag distance does not shift as the list scrolls
                // under the finger.
                touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // touchStartY is 0 after ACTION_UP, so a move with no recorded start takes its own
                // position as the start.
                if (touchStartY == 0) {
                    touchStartY = (int) event.getRawY();
                }
                // Positive when the finger moves up: starting at 500 and moving to 490 gives 10,
                // which hides the bars; moving to 510 gives -10, which shows them.
                touchDeltaY = touchStartY - (int) event.getRawY();
                // Changes of up to 3 pixels either way are ignored, so small jitter neither shows
                // nor hides the bars.
                if (touchDeltaY <= -3) {
                    if (searchListActivity.searchBarHidden) {
                        searchListActivity.showSearchBar();
                    }
                    if (searchListActivity.toolsHidden) {
                        searchListActivity.showTools(bottomTab);
                    }
                } else if (touchDeltaY > 3) {
                    if (!searchListActivity.searchBarHidden) {
                        searchListActivity.hideSearchBar();
                    }
                    if (!searchListActivity.toolsHidden) {
                        searchListActivity.hideTools(bottomTab);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchStartY = 0;
                break;
        }
        // Returns false so the RecyclerView still gets every event and scrolls as usual.
        return false;
    }
}
