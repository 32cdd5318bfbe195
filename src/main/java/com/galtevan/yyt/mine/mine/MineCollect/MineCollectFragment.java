/*
 * Shows a paged list of the user's collected products for one product type ("LINE", "TICKET" or
 * "CRUISE") in a pull-to-refresh recycler view, with data fetched through a presenter. initView
 * wires the views, builds the row adapter for the type and starts the first load. loadData sets
 * the page for the current mode and asks the presenter. The presenter answers asynchronously
 * through showCollects or showError, which read the shared loadMode and page to choose between
 * replacing the rows, appending them, or showing an empty or error state. onRefresh and onLoadMore
 * set loadMode before each new request, and isLoading keeps requests from overlapping.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.archmage.Router;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.search.ui.BaseSearchListFragment;

import java.util.ArrayList;
import java.util.List;

public class MineCollectFragment extends BaseSearchListFragment implements LoadMoreRecyclerView.OnItemClickListener, PullToRefreshRecyclerView.LoadDataListener, MineCollectContract.View {
    /**
     * Load modes: first load hides the list and shows a loading state, refresh restarts from page
     * 1, and load more asks for the next page. The callbacks read loadMode to pick their UI.
     */
    private static final int LOAD_MODE_FIRST = 1;
    private static final int LOAD_MODE_REFRESH = 2;
    private static final int LOAD_MODE_LOAD_MORE = 3;

    private LoadMoreRecyclerView loadMoreRecyclerView;
    private PullToRefreshRecyclerView pullToRefreshView;
    private BaseRVAdapter adapter;
    /**
     * Rows of the latest response; a successful non-empty response replaces this reference with
     * the response list.
     */
    private List<MineCollectBean.Collect> collectList = new ArrayList<>();
    private boolean isLastPage;
    /**
     * True from the moment loadData sends a request until showCollects or showError runs, so a
     * second request cannot start meanwhile.
     */
    private boolean isLoading;
    private String productType;
    /**
     * One-based page number sent to the presenter; page 1 replaces the adapter data, higher pages
     * append to it.
     */
    private int page = 1;
    private int loadMode = LOAD_MODE_FIRST;
    /**
     * Created lazily on the first loadData call, once the fragment is attached, because the
     * presenter's constructor reads getActivity().
     */
    private MineCollectContract.Presenter presenter;

    /**
     * productType is kept in this field and in the arguments bundle, so it survives recreation.
     */
    public static MineCollectFragment newInstance(String productType) {
        MineCollectFragment fragment = new MineCollectFragment();
        fragment.productType = productType;
        Bundle args = new Bundle();
        args.putString("productType", productType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        pullToRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.prrv_collect);
        pullToRefreshView.setOnLoadListener(this);
        loadMoreRecyclerView = (LoadMoreRecyclerView) pullToRefreshView.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setLayoutManager(layoutManager);
        loadMoreRecyclerView.setOnItemClickListener(this);
        // The argument value wins; if the key is missing, getString falls back to the field set by
        // newInstance.
        if (getArguments() != null) {
            productType = getArguments().getString("productType", productType);
        }
        // Must run after productType is resolved, because the type picks the adapter; a type
        // matching none of the three branches builds no adapter, so adapter stays null.
        initViews();
        loadMoreRecyclerView.setAdapter(adapter);

        // loadMode still holds its initial LOAD_MODE_FIRST value here, so the first request shows
        // the loading state.
        loadData(loadMode);
    }

    private void loadData(int mode) {
        // Calls made while a request is in flight are dropped rather than queued.
        if (!isLoading) {
            isLoading = true;
            if (presenter == null) {
                presenter = new MineCollectPresenterImpl(this);
            }
            switch (mode) {
                case LOAD_MODE_FIRST:
                    pullToRefreshView.setVisibility(View.GONE);
                    setLoadingVisible(View.VISIBLE);
                    break;
                case LOAD_MODE_REFRESH:
                    collectList.clear();
                    page = 1;
                    break;
                case LOAD_MODE_LOAD_MORE:
                    // Example: on page 3, load more sends page 4; if that request fails, showError
                    // steps page back to 3 so the next attempt asks for 4 again.
                    page++;
                    collectList.clear();
                    break;
            }
            // The result arrives later through showCollects or showError on this fragment.
            presenter.loadCollects(page, productType);
        }
    }

    @Override
    public void showCollects(MineCollectBean mineCollectBean) {
        isLoading = false;
        // A missing data object, a missing list or an empty list all count as "no rows".
        if (mineCollectBean.data == null || mineCollectBean.data.routeList == null || mineCollectBean.data.routeList.size() == 0) {
            // An empty page during load more keeps the existing rows and only shows the server
            // message as a toast; otherwise the list is hidden and the empty state is shown.
            if (loadMode == LOAD_MODE_LOAD_MORE) {
                T.showCustomToast(getActivity(), R.drawable.face_fail, mineCollectBean.getMessage(), Toast.LENGTH_SHORT);
            } else {
                pullToRefreshView.setVisibility(View.GONE);
                showEmpty("\u6ca1\u6709\u627e\u5230\u76f8\u5173\u4ea7\u54c1", View.GONE);
            }
        } else {
            collectList = mineCollectBean.data.routeList;
            if (loadMode == LOAD_MODE_FIRST) {
                pullToRefreshView.setVisibility(View.VISIBLE);
                setLoadingVisible(View.GONE);
            }

        }
        // A missing data object is treated as the last page, so paging stops.
        isLastPage = mineCollectBean.data == null || !mineCollectBean.data.hasNextPage;
        pullToRefreshView.setLastPage(isLastPage);
        pullToRefreshView.onRefreshComplete();
        // The load-more footer is reset only while more pages remain.
        if (!isLastPage) {
            pullToRefreshView.onLoadMoreComplete();
        }
        loadMoreRecyclerView.setNoMore(isLastPage);
        // The first page replaces the adapter data. The footer appears only with more than five
        // rows: five rows hide it, six show it.
        if (page == 1) {
            adapter.setData(collectList);
            adapter.notifyDataSetChanged();
            pullToRefreshView.setFooterVisibility(adapter.getDataCount() <= 5 ? false : true);
        } else {
            // Later pages append only this response's rows to what the adapter already holds.
            adapter.addData(collectList);
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        isLoading = false;
        // A failed load more rolls back the page increment and keeps the list with a toast; a
        // failure on the first load or a refresh shows the full error state instead.
        if (loadMode == LOAD_MODE_LOAD_MORE) {
            page--;
            pullToRefreshView.onRefreshComplete();
            T.showCustomToast(getActivity(), R.drawable.face_fail, errorMessage, Toast.LENGTH_SHORT);
            pullToRefreshView.onLoadMoreComplete();
        } else {
            showState(0, "\u4eb2,\u4fe1\u606f\u672a\u52a0\u8f7d\u6210\u529f", errorMessage, View.GONE, View.VISIBLE);
        }
    }

    /**
     * Each branch only builds the row adapter for that product type.
     */
    public void initViews() {
        // The constant is compared first, so a null productType matches no branch and builds no
        // adapter.
        if ("LINE".equals(productType)) {
            setLineAdapter();
        } else if ("TICKET".equals(productType)) {
            setTicketAdapter();
        } else if ("CRUISE".equals(productType)) {
            setCruiseAdapter();
        }
    }


    private void setCruiseAdapter() {
        adapter = new BaseRVAdapter<MineCollectBean.Collect>(getActivity(), collectList, R.layout.item_mine_collect_ship_list) {

            @Override
            public void convert(ViewHolder holder, int position, MineCollectBean.Collect collect) {
                ImageLoaderGlideImpl loaderGlide = new ImageLoaderGlideImpl(MineCollectFragment.this.getActivity());
                //加载图片
                loaderGlide.displayImage(collect.imageUrl, R.drawable.product_loading_bg, (ImageView) holder.getView(R.id.collect_ship_list_image));
                // The title joins throughPort and productName and skips a null part. Example: a
                // port of "A" and a null name gives "A".
                String content = "";
                if (collect.throughPort != null) {
                    content = collect.throughPort;
                }
                if (collect.productName != null) {
                    content = content + collect.productName;
                }
                holder.setText(R.id.collect_ship_list_title, content);
                holder.setText(R.id.lbv_item_collect_ship_money, StringUtils.formatPrice(collect.price));
                holder.setText(R.id.tv_item_collect_ship_integral, StringUtils.formatCommission(collect.commissionValueYuan));
                // The commission text is filled in, but its container is hidden.
                holder.setVisible(R.id.ll_item_collect_ship_integral, false);
                holder.setText(R.id.tv_collect_ship_collect, collect.collectNumber);
            }
        };
    }

    private void setTicketAdapter() {
        adapter = new BaseRVAdapter<MineCollectBean.Collect>(getActivity(), collectList, R.layout.item_ticket_list) {
            @Override
            public void convert(ViewHolder holder, int position, MineCollectBean.Collect collect){
                ImageLoaderGlideImpl loaderGlide = new ImageLoaderGlideImpl(MineCollectFragment.this.getActivity());
                //加载图片
                loaderGlide.displayImage(collect.middleImage, R.drawable.product_loading_bg, (ImageView) holder.getView(R.id.ticket_list_image));
                holder.setText(R.id.ticket_list_title, collect.productName);
                holder.setText(R.id.ticket_star, collect.star);
                holder.setVisible(R.id.ticket_today, collect.orderTodayAble);
                holder.setText(R.id.lbv_item_ticket_money, StringUtils.formatPrice(collect.sellPrice));
                // The market price gets a yen sign and strike-through, and is shown only when the
                // sell price is lower. Example: 80 against 100 shows it; 100 against 100 hides it.
                holder.setText(R.id.ticket_list_oldMoney, "\u00A5" + StringUtils.formatPrice(collect.marketPrice));
                holder.setVisible(R.id.ticket_list_oldMoney, collect.sellPrice < collect.marketPrice);
                MobileUtil.setStrikeThrough((TextView) holder.getView(R.id.ticket_list_oldMoney), true);
                holder.setText(R.id.tv_item_ticket_integral, StringUtils.formatCommission(collect.commission));
                holder.setVisible(R.id.ll_item_ticket_integral, false);
                holder.setText(R.id.tv_mine_collect, collect.collectNumber);
            }
        };
    }

    private void setLineAdapter() {
        adapter = new BaseRVAdapter<MineCollectBean.Collect>(getActivity(), collectList, R.layout.item_mine_collect_list_line) {

            @Override
            public void convert(ViewHolder holder, int position, MineCollectBean.Collect collect) {
                ImageLoaderGlideImpl loaderGlide = new ImageLoaderGlideImpl(MineCollectFragment.this.getActivity());
                //加载图片
                loaderGlide.displayImage(collect.middleImage, R.drawable.product_loading_bg, (ImageView) holder.getView(R.id.iv_item_collect_img));
                holder.setText(R.id.tv_item_collect_title, collect.productName);
                // The district hint is hidden when the name is null or empty.
                holder.setText(R.id.tv_item_collect_hint, collect.firstDistrictName)
                        .setVisible(R.id.tv_item_collect_hint, !TextUtils.isEmpty(collect.firstDistrictName));
                //不进行填充,先显示隐藏..
                holder.setVisible(R.id.tv_item_collect_id, true);
                holder.setText(R.id.lbv_item_collect_money, StringUtils.formatPrice(collect.sellPrice));
                holder.setText(R.id.tv_item_collect_integral, StringUtils.formatCommission(collect.commission));
                holder.setVisible(R.id.ll_item_collect_integral, false);
                holder.setText(R.id.tv_item_collect_number, collect.collectNumber);
            }
        };
    }

    @Override
    public void onRefresh() {
        // A pull made during a load is ignored, and loadMode stays as it was.
        if (isLoading) {
            return;
        }
        loadMode = LOAD_MODE_REFRESH;
        loadData(loadMode);
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        loadMode = LOAD_MODE_LOAD_MORE;
        loadData(loadMode);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // A position equal to the data count lies past the last data row and opens nothing.
        if (position != adapter.getDataCount()) {
            MineCollectBean.Collect collect = (MineCollectBean.Collect)adapter.getItem(position);
            // Line products open the holiday detail screen directly with both ids; ticket and
            // cruise products go through router paths with only productId.
            if ("LINE".equals(productType)) {
                Intent intent = new Intent(getActivity(), HolidayDetailActivity.class);
                intent.putExtra("productId", collect.productId);
                intent.putExtra("PRODUCTDESTID", collect.productDestId);
                startActivity(intent);
            }else if ("TICKET".equals(productType)) {
                Router.getRouteRequest().build("/ticket/TicketDetailActivity").withParam("productId", collect.productId).navigate();
            }else if("CRUISE".equals(productType)){
                Router.getRouteRequest().build("/ship/ShipDetailActivity").withParam("productId", collect.productId).navigate();
            }
        }
    }
}
