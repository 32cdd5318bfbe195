/*
 * Shows a paged, searchable list of orders and opens the order detail route when a row is tapped.
 * Pages are requested through the presenter stored by setPresenter, and results come back through
 * showList, onEmpty and onError. Paging uses two fields: pageIndex is the next page to ask for and
 * loadedPage is the last page asked for. A refresh, search or retry clears the list, builds a
 * page-1 request and resets both fields to 1. The search box is disabled when a refresh, load-more
 * or search starts, and each result callback enables it again.
 */
package com.galtevan.yyt.customer.tourpurpose;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.adapter.OrderAdapter;
import com.galtevan.yyt.customer.bean.DirectBean.OrderListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourRuestParams;
import com.galtevan.yyt.customer.widget.OneTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class OrderPlanFragment extends BaseFragment implements
        PullToRefreshRecyclerView.LoadDataListener,TourPurposeContract.View {

    private List<OrderListInfo.OrderListBean> orderList;
    /**
     * The last page number sent by onLoadMore; while it equals pageIndex, no further page is
     * requested.
     */
    private int loadedPage;
    /**
     * The next page to fetch; it starts at 1 and showList raises it only when the result reports
     * more pages.
     */
    private int pageIndex;
    private PullToRefreshRecyclerView pullRefreshView;
    private OrderAdapter orderAdapter;
    private ImageView emptyImage;
    private TextView notFoundText;
    private EditText searchEdit;
    private OuterLayoutV2 stateLayout;
    private LoadMoreRecyclerView recyclerView;
    /**
     * The request handed to the presenter; the page number goes in through setPageSize and the
     * search word through setName.
     */
    private TourRuestParams requestParams;
    private TourPurposeContract.Presenter presenter;
    private TourPurposePresenter tourPresenter;
    /**
     * Lets onActivityCreated send the first request only once.
     */
    private boolean firstLoad = true;

    @Override
    protected void initView(View view, Bundle bundle) {
        tourPresenter = new TourPurposePresenter(this, this);
        resetPaging();
        orderList = new ArrayList<>();
        firstLoad = true;
        requestParams = new TourRuestParams();
        if (orderList.size() != 0) {
            orderList.clear();
        }
        resetPaging();
        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.order_plan_lv);
        initRecyclerView();
        pullRefreshView.setOnLoadListener(this);
        searchEdit = (EditText) view.findViewById(R.id.ord_search);
        searchEdit.addTextChangedListener(new OneTextWatcher(getHostContext(), searchEdit));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action runs a search, but the listener returns true for every
                // action, so all of them are consumed.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String searchWord = searchEdit.getText().toString().trim();
                    searchOrders(searchWord);
                    MobileUtil.hideKeyboard(searchEdit, getContext());
                    disableSearch();
                }

                return true;
            }
        });
        emptyImage = (ImageView) view.findViewById(R.id.order_empty);
        notFoundText = (TextView) view.findViewById(R.id.ord_notfind);
        stateLayout = (OuterLayoutV2) view.findViewById(R.id.order_outly);
        stateLayout.setState(OuterLayoutV2.STATE.LOADING);
        stateLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                // Retrying from the error state reloads page 1 with no search word.
                orderList.clear();
                resetRequestParams();
                presenter.loadOrders(requestParams);
                resetPaging();
            }
        });

    }

    /**
     * Guarded by firstLoad, so the first request runs once per view; initView sets it again for a
     * new view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstLoad) {
            orderList.clear();
            resetRequestParams();
            presenter.loadOrders(requestParams);
            firstLoad = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_plan;
    }

    @Override
    public void showList(List list, boolean more) {
        enableSearch();
        searchEdit.setVisibility(View.VISIBLE);
        notFoundText.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);

        // Results are appended to the same list, and each call binds a new adapter over that list,
        // so the click listener further down must be attached again every time.
        orderList.addAll(list);
        orderAdapter = new OrderAdapter(getContext(), orderList);
        recyclerView.setAdapter(orderAdapter);
        pullRefreshView.onRefreshComplete();
        pullRefreshView.onLoadMoreComplete();
        stateLayout.setState(OuterLayoutV2.STATE.NORMAL);
        orderAdapter.notifyDataSetChanged();
        // Scrolls near the start of the newly added page before pageIndex is raised. With
        // pageIndex 2 the position is (2-1)*10-3 = 7, three rows above item 10.
        if (orderList.size() > 10)
            ((LoadMoreRecyclerView) pullRefreshView.getRefreshableView()).scrollToPosition((pageIndex - 1) * 10 - 3);
        if (more)
            pageIndex++;
        // On the last page the footer switches to its no-more-data state, and it is hidden
        // outright when fewer than 6 rows are listed.
        if (!more) {
            pullRefreshView.showNoMoreData();
            if(orderList.size()<6){
                pullRefreshView.setFooterVisibility(false);
            }
        }
        orderAdapter.setOnOrderItemListener(new OrderAdapter.OnOrderItemLitener() {
            @Override
            public void onOrderClick(int orderId,String orderCategory) {
                Bundle bundle = new Bundle();
                // The id is passed as a string, together with the category, to the detail route.
                bundle.putString("orderId", orderId + "");
                bundle.putBoolean("has_result_to_order_list", false);
                bundle.putString("order_detail_category", orderCategory);
                Router.getRouteRequest().build("/order/OrderDetailActivity").withExtras(bundle).navigate();
            }
        });
    }

    public void searchOrders(String key) {
        // Rebinds the layout manager and drops the old request, including any page it held, then
        // asks for page 1 filtered by key.
        initRecyclerView();
        stateLayout.setState(OuterLayoutV2.STATE.LOADING);
        orderList.clear();
        requestParams = new TourRuestParams();
        requestParams.setPageSize(1);
        requestParams.setName(key);
        presenter.loadOrders(requestParams);
        resetPaging();
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void onError() {
        // On failure the search box is hidden, and the state layout's retry button starts over
        // from page 1.
        enableSearch();
        searchEdit.setVisibility(View.GONE);
        pullRefreshView.onRefreshComplete();
        pullRefreshView.onLoadMoreComplete();
        stateLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    @Override
    public void onEmpty() {
        enableSearch();
        pullRefreshView.onRefreshComplete();
        pullRefreshView.onLoadMoreComplete();
        stateLayout.setState(OuterLayoutV2.STATE.NORMAL);
        // Empty search text means there is no data at all, so the search box is hidden as well.
        // When search text is present, the box stays so the word can be changed.
        if (searchEdit.getText().toString().length() == 0) {
            emptyImage.setImageResource(R.drawable.custom_empty);
            emptyImage.setVisibility(View.VISIBLE);
            notFoundText.setText("暂时没有客户需要跟进");
            notFoundText.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
        } else {
            emptyImage.setImageResource(R.drawable.loading_nodata);
            emptyImage.setVisibility(View.VISIBLE);
            notFoundText.setText("没有找到相关数据");
            notFoundText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(TourPurposeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        orderList.clear();
        // Pull-to-refresh clears the search word and reloads page 1 with no filter.
        searchEdit.setText("");
        resetRequestParams();
        presenter.loadOrders(requestParams);
        resetPaging();
        disableSearch();
    }

    @Override
    public void onLoadMore() {
        disableSearch();
        // Example: after page 1 returns with more, pageIndex is 2 and loadedPage is 1, so page 2
        // is requested and loadedPage becomes 2. If page 2 reports no more, pageIndex stays 2, and
        // the next pull shows the all-loaded message without sending a request.
        if (loadedPage != pageIndex) {
            requestParams.setPageSize(pageIndex);
            presenter.loadOrders(requestParams);
            loadedPage = pageIndex;
        } else {
            pullRefreshView.onRefreshComplete();
            pullRefreshView.onLoadMoreComplete();
            T.show(getHostContext(), "已加载全部");
            enableSearch();
        }
    }

    /**
     * Builds a fresh request for page 1 with an empty name; the first load, retry and refresh all
     * use it.
     */
    public void resetRequestParams() {
        requestParams = new TourRuestParams();
        requestParams.setName("");
        requestParams.setPageSize(1);
    }

    public void resetPaging() {
        pageIndex = 1;
        loadedPage = 1;
    }

    /**
     * Binds the refreshable view to recyclerView with a LinearLayoutManager; searchOrders calls it
     * again, which replaces the manager.
     */
    void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (LoadMoreRecyclerView) pullRefreshView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void disableSearch() {
        searchEdit.setEnabled(false);
    }

    public void enableSearch() {
        searchEdit.setEnabled(true);
    }
}
