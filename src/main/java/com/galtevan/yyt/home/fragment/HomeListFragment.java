/*
 * Shows one home tab's product list, keyed by a type string, with paged loading. Data is requested
 * through the presenter of the parent IndexFragmentV3, which must be this fragment's parent.
 * Results come back through showProducts, which builds the adapter on first use and afterwards
 * appends or replaces rows; stopLoadMore ends a pending load. A first row whose data type is not 1
 * is a tip row that shows a message and switches paging off. The type and the has-next flag
 * survive recreation through the saved-state bundle.
 */
package com.galtevan.yyt.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.widget.LabelView;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.imageloader.ImageLoader;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.home.IndexContract;
import com.galtevan.yyt.home.model.bean.ProductInfo;

import java.util.List;

public class HomeListFragment extends BaseFragment {

    /**
     * Taken from the parent fragment in onActivityCreated, and again in requestData when it is
     * still null.
     */
    public IndexContract.IPresenter presenter;
    private             String      type              = "";
    private boolean        isLoading   = false;
    /**
     * False after a batch that was a lone tip row; isNoMore reports its inverse.
     */
    private boolean        loadMoreEnabled;
    /**
     * Held here so an adapter that showProducts builds later starts with the current setting.
     */
    private boolean        showIntegral;
    private RecyclerAdapter adapter;
    private boolean        hasNext;
    private LoadMoreRecyclerView recyclerView;

    /**
     * The type goes into the arguments, which onCreate reads when there is no saved state.
     */
    public static HomeListFragment newInstance(String type) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("type", type);
        outState.putBoolean("hasNext", hasNext);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Saved state takes priority over the arguments because it also carries hasNext from
        // onSaveInstanceState.
        if (arg0 != null) {
            type = arg0.getString("type");
            hasNext = arg0.getBoolean("hasNext");
        } else {
            type = getArguments().getString("type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager drops the view of a tab beyond its neighbours and asks for it again on the way
        // back: the list made first is handed back, with its items and load state.
        if (rootView != null) {
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        recyclerView = (LoadMoreRecyclerView) root.findViewById(R.id
                .id_stickynavlayout_innerscrollview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 页面重建
        presenter = ((IndexFragmentV3) getParentFragment()).getPresenter();
        // A restored instance has no adapter yet, so refresh(true) only issues a request.
        // Otherwise a fetch happens only when the list is empty, which skips it when a cached view
        // with items is reused.
        if (savedInstanceState != null) {
            refresh(true);
        } else if (adapter == null || adapter.getItemCount() == 0) {
            requestData();
        }

    }


    public void showProducts(List<ProductInfo.DatasBean> datasBeen, boolean hasNext) {
        isLoading = false;
        this.hasNext = hasNext;
        // First batch: the adapter, layout manager and load-more listener are set up once, and the
        // listener fetches the next page through requestData.
        if (adapter == null) {
            adapter = new RecyclerAdapter(context, this, datasBeen);
            adapter.setShowIntegral(showIntegral);
            recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadingListener(new LoadMoreRecyclerView.LoadingListener() {
                @Override
                public void onLoadMore() {
                    requestData();
                }
            });
        } else {
            // 仅有一条非正常数据（提示项）时替换，否则追加
            if (adapter.getItemCount() == 1 &&
                    adapter.getItem(0).getDataType() != 1) {
                adapter.setData(datasBeen);
            } else {
                adapter.addData(datasBeen);
            }
        }
        // A batch of exactly one non-normal item leaves nothing to page through, so load-more is
        // switched off. Any other batch, including an empty one, re-enables it and ends the
        // loading indicator, and marks the end when hasNext is false.
        if (datasBeen.size() == 1 && datasBeen.get(0).getDataType() != 1) {
            recyclerView.setLoadingMoreEnabled(false);
            loadMoreEnabled = false;
        } else {
            recyclerView.setLoadingMoreEnabled(true);
            loadMoreEnabled = true;
            recyclerView.finishLoading();
            if (!hasNext) {
                recyclerView.setNoMore(true);
            }
        }
    }

    public void stopLoadMore() {
        if (recyclerView != null) {
            recyclerView.finishLoading();
        }
    }

    public boolean isSameType(String type) {
        return this.type.equals(type);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    private void requestData() {
        if (presenter == null) {
            presenter = ((IndexFragmentV3) getParentFragment()).getPresenter();
        }
        // Only the tab type is passed to the presenter; the results come back through showProducts
        // or stopLoadMore.
        presenter.loadMoreProducts(type);

        // Set after the call, so it reads true while the request is outstanding until showProducts
        // sets it back to false.
        isLoading = true;
    }

    /**
     * Clearing the rows and resetting the recycler's load state lets paging start over. With
     * request false the list only empties and waits for a caller to fetch.
     */
    public void refresh(boolean request) {
        if (adapter != null) {
            adapter.clear();
            recyclerView.resetLoadState();
        }
        if (request) {
            requestData();
        }
    }

    public void setShowIntegral(boolean showIntegral) {
        this.showIntegral = showIntegral;
        if (adapter != null)
            adapter.setShowIntegral(this.showIntegral);
    }

    public boolean isNoMore() {
        // Also true before any batch arrives, since loadMoreEnabled starts false.
        return !loadMoreEnabled;
    }

    private class RecyclerAdapter extends BaseRVAdapter<ProductInfo.DatasBean> {

        private Fragment fragment;
        private boolean  showIntegral;

        RecyclerAdapter(Context context, Fragment fragment, List<ProductInfo
                .DatasBean> datas) {
            super(context, datas, R.layout.item_home_list);
            this.fragment = fragment;
        }

        public void setShowIntegral(boolean showIntegral) {
            // Rebinds only when the flag actually changes, so repeated calls with the same value
            // do nothing.
            if (this.showIntegral != showIntegral) {
                this.showIntegral = showIntegral;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(ProductInfo.DatasBean data, int position) {
            // Only position 0 can be a tip row; the layout id itself serves as the view type, and
            // convert checks it below.
            if (position == 0 && data.getDataType() != 1) {
                return R.layout.item_home_list_abnormal;
            }
            return super.getItemViewType(data, position);
        }

        @Override
        public void convert(ViewHolder holder, int position, final ProductInfo.DatasBean item) {
            // Tip rows show the no-data message and skip all product binding.
            if (getItemViewType(position) == R.layout.item_home_list_abnormal) {
                TextView textView = (TextView) holder.getView(R.id.tv_tip);
                if (item.getDataType() == 2) {
                    textView.setText(R.string.product_no_data);
                } else {
                    textView.setText(R.string.product_no_data);
                }
                return;
            }
            final TextView name = (TextView) holder.getView(R.id.tv_name),
                    product_label = (TextView) holder.getView(R.id.product_label),
                    product_city = (TextView) holder.getView(R.id.product_city),
                    tv_inner_label = (TextView) holder.getView(R.id.tv_item_home_integral_left),
                    tv_inner_label_contents = (TextView) holder.getView(R.id.tv_item_home_integral);
            LabelView money = (LabelView) holder.getView(R.id.lbv_item_home_money);
            ImageView icon = (ImageView) holder.getView(R.id.img);
            View content = holder.getView(R.id.ll_root);

            //内部标签

            if (!showIntegral) {
                tv_inner_label.setVisibility(View.GONE);
                tv_inner_label_contents.setVisibility(View.GONE);
            } else {
                tv_inner_label.setVisibility(View.VISIBLE);
                tv_inner_label_contents.setVisibility(View.VISIBLE);
            }

            tv_inner_label
                    .setText(StringUtils.isEmpty(item.getCommissionDesc()) ? "--" : item
                            .getCommissionDesc());
            tv_inner_label_contents
                    .setText(StringUtils.isEmpty(item.getCommissionValueYuan()) ? "--" : item
                            .getCommissionValueYuan());
            // A new listener on each bind captures the item now bound, so a recycled row opens its
            // current product.
            content.setOnClickListener(new ProductOnClickListener(context, item));
            name.setText(item.getName());
            money.setText(StringUtils.formatPrice(item.getPrice()));

            ImageLoader.with(context).displayImage(fragment, item.getImages(),
                    R.drawable.home_index_product_bg, icon);
            String productLabel = item.getProductLabel(),
                    cityName = item.getCityName();
            // The label is shown in the fixed blue color only when isBlank rejects it; for the
            // label 跟团游, the city text also gets 出发 appended.
            if (!StringUtils.isBlank(productLabel)) {
                product_label.setVisibility(View.VISIBLE);
                product_label.setText(item.getProductLabel());
                product_label.setTextColor(context.getResources()
                        .getColor(R.color.color_0099cc));
                if (productLabel.equals("跟团游")) {
                    cityName += "出发";
                }
            } else {
                product_label.setVisibility(View.GONE);
            }


            product_city.setText(cityName);
        }

        private class ProductOnClickListener implements View.OnClickListener {
            ProductInfo.DatasBean product;
            Context               context;

            ProductOnClickListener(Context context, ProductInfo.DatasBean product) {
                this.product = product;
                this.context = context;
            }

            @Override
            public void onClick(View v) {
                // The fragment's tab type picks the detail screen: "SHIP" goes through the router,
                // and any other type opens HolidayDetailActivity.
                if ("SHIP".equals(HomeListFragment.this.type)) {
                    Router.getRouteRequest().build("/ship/ShipDetailActivity")
                            .withParam("productId", "" + product.getProductId()).navigate();
                } else {
                    Intent intent = new Intent(context, HolidayDetailActivity.class);
                    // Concatenating with "" turns productId into a String, so the detail screen
                    // receives it as a string extra.
                    intent.putExtra("productId", "" + product.getProductId());
                    //用户个人名字
                    intent.putExtra("COUNSELOR_NAME", AccountHelper.getInstance().getUserInfo()
                            .getUserName
                                    ());
                    //进入详情页的产品的目的地
                    intent.putExtra("PRODUCTDESTID", product.getStationId());
                    context.startActivity(intent);
                }

            }
        }
    }


}
