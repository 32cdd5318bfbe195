/*
 * Shows a paged, searchable list of travel intentions with pull-down refresh, pull-up paging,
 * swipe-to-delete and per-row edit or view screens. The fragment sends every request through the
 * presenter and gets the results back through onEmpty, showList, onError and onDeleteSuccess.
 * Loaded rows build up in tourList. pageNo and requestedPage together decide whether a pull-up
 * asks for another page. The search box is disabled while a request is running and is enabled
 * again by whichever result callback arrives. Fresh loads (pull-down, retry, search) clear
 * tourList and reset paging to page 1.
 */
package com.galtevan.yyt.customer.tourpurpose;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshBase;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshListView;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.adapter.MyCustomerAdapter;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourRuestParams;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.customer.widget.OneTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 出游意向页面
 */
public class TourPurposeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, TourPurposeContract.View {

    private PullToRefreshListView listView;
    private TourPurposeContract.Presenter presenter;
    /**
     * Holds the presenter built in initView; calls go through presenter, which the presenter's
     * constructor fills by calling setPresenter on this fragment.
     */
    private TourPurposePresenter purposePresenter;
    private MyCustomerAdapter adapter;
    /**
     * Next page to ask for: starts at 1 and is raised in showList only when the server reports a
     * further page.
     */
    private int pageNo;
    /**
     * Last page actually requested; onPullUpToRefresh compares it with pageNo to tell whether more
     * pages exist.
     */
    private int requestedPage;
    private OuterLayoutV2 stateLayout;
    private TourRuestParams requestParams;
    private TourAddparams editParams;
    /**
     * List position of the row opened for setting or viewing, read back in onActivityResult to
     * patch that row.
     */
    private int selectedPosition;
    private TextView emptyText;
    private ImageView emptyImage;
    private EditText searchEdit;
    /**
     * Guards the initial page-1 load in onActivityCreated so it is made once per view.
     */
    private boolean first = true;
    /**
     * Rows from all loaded pages in order; cleared before each fresh load so that later pages
     * append to page 1.
     */
    private List<TourListInfo.TourListbean> tourList;

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        pageNo = 1;
        requestedPage = 1;
        // The fragment is passed as both the view and the HTTP context, and the constructor calls
        // setPresenter, so presenter is set before onActivityCreated uses it.
        purposePresenter = new TourPurposePresenter(this, this);
        tourList = new ArrayList<>();
        first = true;
        requestParams = new TourRuestParams();

        emptyImage = (ImageView) root.findViewById(R.id.tour_empty);
        emptyText = (TextView) root.findViewById(R.id.tv_notfind);
        listView = (PullToRefreshListView) root.findViewById(R.id.tour_lv);

        //下拉刷新
        listView.setOnRefreshListener(this);
        searchEdit = (EditText) root.findViewById(R.id.tour_search);
        //文本变化监听
        searchEdit.addTextChangedListener(new OneTextWatcher(getHostContext(), searchEdit));
        //点击搜索后执行后台请求
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a search, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String name = searchEdit.getText().toString().trim();
                    searchTours(name);
                    //点击完搜索按钮后隐藏键盘
                    MobileUtil.hideKeyboard(searchEdit, getContext());
                    // Stays disabled until onEmpty, showList or onError re-enables it, so a second
                    // search cannot start mid-request.
                    disableSearch();
                }
                return true;
            }
        });

        stateLayout = (OuterLayoutV2) root.findViewById(R.id.tour_ot);
        stateLayout.setState(OuterLayoutV2.STATE.LOADING); //默认加载中
        //刷新状态监听
        stateLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                // Retry from the error state reloads page 1 with an empty name filter and discards
                // the rows shown before.
                tourList.clear();
                resetParams();
                presenter.loadTours(requestParams);
                resetPage();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intention;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The first page is requested once per view; initView sets first again for a new view.
        super.onActivityCreated(savedInstanceState);
        if (first) {
            resetParams();
            presenter.loadTours(requestParams);
            first = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7777 is the request code used by onSetClick and onItemClick.
        if (requestCode == 7777) {
            //返回自动关闭
            adapter.closeOpenItems();
            // Result 200 carries the edited TourAddparams under "yyy"; the row at selectedPosition
            // is updated in place with remark, label and visit time instead of reloading the page.
            if (resultCode == 200) {
                editParams = (TourAddparams) data.getExtras().getSerializable("yyy");
                ListView refreshableView = (ListView) listView.getRefreshableView();
                TourListInfo.TourListBody body =
                        ((TourListInfo.TourListbean) refreshableView.getItemAtPosition(selectedPosition)).getmTourListBody();
                body.setRemark(editParams.getRemark());
                body.setIntentionLabel(editParams.getIntentionLabel());
                body.setVisitTime(editParams.getVisitTime());
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(TourPurposeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 下拉事件
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        tourList.clear();
        // Emptying the search text also makes onEmpty treat an empty result as "no customers"
        // rather than "nothing found".
        searchEdit.setText("");
        resetParams();
        presenter.loadTours(requestParams);
        resetPage();
        disableSearch();
    }

    /**
     * 上拉事件
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        disableSearch();
        // Example: page 1 loads with a next page, so pageNo becomes 2 while requestedPage is 1 and
        // this pull-up requests page 2; if the server reported no next page, both stay 1 and the
        // else branch reports that everything is loaded.
        if (requestedPage != pageNo) {
            //请求
            requestParams.setPageSize(pageNo);
            requestedPage = pageNo;
            presenter.loadTours(requestParams);
        } else {
            listView.onRefreshComplete();
            T.show(getHostContext(), "已加载全部");
            enableSearch();
        }
    }

    /**
     * 显示是空状态
     */
    @Override
    public void onEmpty() {
        enableSearch();
        listView.onRefreshComplete();
        stateLayout.setState(OuterLayoutV2.STATE.NORMAL);

        // An empty search box means the unfiltered list is empty; otherwise the search simply
        // matched nothing.
        if (searchEdit.getText().toString().length() == 0) {
            emptyImage.setImageResource(R.drawable.custom_empty);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setText("暂时没有客户需要跟进");
            emptyText.setVisibility(View.VISIBLE);
            // With no customers at all there is nothing to search, so the search box is hidden; it
            // reappears in showList.
            searchEdit.setVisibility(View.GONE);
        } else {
            emptyImage.setImageResource(R.drawable.loading_nodata);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setText("没有找到相关数据");
            emptyText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示有数据的状态
     */
    @Override
    public void showList(List list, boolean hasnext) {
        enableSearch();
        searchEdit.setVisibility(View.VISIBLE);
        //隐藏空状态
        emptyText.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        //获取获取数据
        tourList.addAll(list);
        // A new adapter is built over the whole accumulated list on each page, so the one
        // referenced by the row listeners is always the latest.
        adapter = new MyCustomerAdapter(getContext(), tourList);
        listView.setAdapter(adapter);
        //停止刷新
        listView.onRefreshComplete();
        //现实数据
        adapter.closeOpenItems();
        adapter.notifyDataSetChanged();

        // pageNo has not yet been raised for this page, so with pageNo 2 the selection is 2-1
        // times 10 minus 3 = 7, three rows above index 10 where the new page starts; this uses the
        // model's fixed page size of 10.
        if (tourList.size() > 10) ((ListView) listView.getRefreshableView()).setSelection((pageNo - 1) * 10 - 3);

        stateLayout.setState(OuterLayoutV2.STATE.NORMAL);
        // Raising pageNo after the selection step keeps the offset above pointing at the page just
        // loaded.
        if (hasnext) pageNo++;
        adapter.setOnCustomerItemListener(new MyCustomerAdapter.OnCustomerItemLintener() {

            /**
             * 删除事件
             */
            @Override
            public void onDeleteClick(final int position, final int id) {
                // When the removed row starts a group and the next row does not, the next row
                // becomes the group start; this runs before the dialog, so it applies whether
                // deletion is confirmed or cancelled.
                if (tourList.get(position).isFirstItem() && position + 1 < tourList.size() && !tourList.get(position + 1).isFirstItem()) {
                    tourList.get(position + 1).setFirstItem(true);
                }
                MyAlertDialog alertDialog = new MyAlertDialog(getActivity(), "你确定要删除吗?", new MyAlertDialog.MyListener() {
                    @Override
                    public void onConfirm() {
                        //执行删除事件
                        presenter.deleteTour(id);
                        tourList.remove(position);
                        adapter.closeOpenItems();
                        adapter.notifyDataSetChanged();

                        // Deleting the last row shows the empty views directly, with whatever
                        // image and text they last held.
                        if (tourList.size() == 0) {
                            searchEdit.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        adapter.closeOpenItems();
                    }
                });
                alertDialog.showTitle().setText("删除提示框");
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.showCancelButton().setText("取消");
                alertDialog.showConfirmButton().setText("确定");
                alertDialog.show();
            }

            /**
             * 点击设置事件
             */

            @Override
            public void onSetClick(int position, int id) {
                Intent intent = new Intent(getHostContext(), CustomerPlatformActivity.class);
                intent.putExtra("TYPE_SET", id);
                startActivityForResult(intent, 7777);
                selectedPosition = position;
            }

            /**
             * 点击去查看活动页面事件
             */
            @Override
            public void onItemClick(int position, int id) {
                Intent intent = new Intent(getHostContext(), CustomerPlatformActivity.class);
                intent.putExtra("TYPE_WATCH", id);
                startActivityForResult(intent, 7777);
                selectedPosition = position;
            }


        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any open swiped row is closed as soon as the user starts dragging the list.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    adapter.closeOpenItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }


    /**
     * 显示出错状态
     */
    @Override
    public void onError() {
        enableSearch();
        searchEdit.setVisibility(View.GONE);
        //停止刷新
        listView.onRefreshComplete();
        // The error layout's refresh button triggers the reload set up in initView.
        stateLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    @Override
    public void onDeleteSuccess() {
        //删除成功有toast显示
        T.show(getActivity(), "删除成功");
    }

    /**
     * 初始化参数
     */
    public void resetParams() {
        //初始化一下params
        requestParams = new TourRuestParams();
        // An empty name requests the unfiltered list, starting again at page 1.
        requestParams.setName("");
        requestParams.setPageSize(1);
    }

    /**
     * Returns both counters to 1 so that the next showList with a next page makes pull-up request
     * page 2.
     */
    public void resetPage() {
        pageNo = 1;
        requestedPage = 1;
    }

    public void disableSearch() {
        searchEdit.setEnabled(false);
    }

    public void enableSearch() {
        searchEdit.setEnabled(true);
    }


    /**
     * Replaces the request parameters with page 1 and the given name, clears current rows and
     * shows the loading state until a result callback arrives.
     */
    public void searchTours(String name) {
        tourList.clear();
        stateLayout.setState(OuterLayoutV2.STATE.LOADING);
        requestParams = new TourRuestParams();
        requestParams.setPageSize(1);
        requestParams.setName(name);
        presenter.loadTours(requestParams);
        resetPage();
    }
}
