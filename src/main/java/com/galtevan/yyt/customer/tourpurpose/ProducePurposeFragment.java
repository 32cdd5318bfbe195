/*
 * Shows a paged, searchable pull-to-refresh list of rows loaded through the presenter's
 * loadProducts. A row can be deleted after a confirmation dialog, or opened in
 * CustomerPlatformActivity to view or set its details. Loading, paging, searching and the empty
 * and error views work the same way as in the order list. The other screen returns under request
 * code 6666, and onActivityResult writes the returned fields into the row at selectedPosition, so
 * no reload is needed. Open rows are closed through closeOpenItems whenever the list is rebuilt,
 * dragged, or a dialog or that screen finishes.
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

public class ProducePurposeFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2,TourPurposeContract.View {

    private List<TourListInfo.TourListbean> tourList;
    /**
     * The same paging pair as the order list: the last page requested, and the next page to
     * request.
     */
    private int loadedPage;
    private int pageIndex;
    private PullToRefreshListView listView;
    private MyCustomerAdapter tourAdapter;
    private ImageView emptyImage;
    private TextView notFoundText;
    private EditText searchEdit;
    /**
     * The row index last opened in CustomerPlatformActivity; onActivityResult reads it to find the
     * row to update.
     */
    private int selectedPosition;
    private OuterLayoutV2 stateLayout;
    /**
     * The fields returned by the other screen under the key "yyy".
     */
    private TourAddparams editParams;
    private TourRuestParams requestParams;
    private TourPurposeContract.Presenter presenter;
    private TourPurposePresenter tourPresenter;
    private boolean firstLoad = true;

    @Override
    protected void initView(View view, Bundle bundle) {
        tourPresenter = new TourPurposePresenter(this,this);
        resetPaging();
        tourList = new ArrayList<>();
        firstLoad = true;
        requestParams = new TourRuestParams();
        listView = (PullToRefreshListView) view.findViewById(R.id.tour_lv);
        // This fragment receives both the pull-down and the pull-up events.
        listView.setOnRefreshListener(this);

        searchEdit = (EditText) view.findViewById(R.id.tour_search);
        searchEdit.addTextChangedListener(new OneTextWatcher(getHostContext(), searchEdit));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String searchWord = searchEdit.getText().toString().trim();
                    searchTours(searchWord);
                    MobileUtil.hideKeyboard(searchEdit, getContext());
                    disableSearch();
                }

                return true;
            }
        });

        emptyImage = (ImageView) view.findViewById(R.id.tour_empty);
        notFoundText = (TextView) view.findViewById(R.id.tv_notfind);
        stateLayout = (OuterLayoutV2) view.findViewById(R.id.tour_ot);
        stateLayout.setState(OuterLayoutV2.STATE.LOADING);
        stateLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                // Retrying from the error state reloads page 1 with no search word.
                tourList.clear();
                resetRequestParams();
                presenter.loadProducts(requestParams);
                resetPaging();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The list is not cleared here, because initView has just created it empty. Like the order
        // fragment, the first page is requested once per view.
        super.onActivityCreated(savedInstanceState);
        if (firstLoad){
            resetRequestParams();
            presenter.loadProducts(requestParams);
            firstLoad = false;
        }
    }

    @Override
    public void showList(List list,boolean more) {
        searchEdit.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        notFoundText.setVisibility(View.GONE);
        enableSearch();
        stateLayout.setState(OuterLayoutV2.STATE.NORMAL);
        // Results are appended and a fresh adapter is bound on each call, so open rows are closed
        // and the row listener is set again below.
        tourList.addAll(list);
        tourAdapter = new MyCustomerAdapter(getContext(), tourList);
        listView.setAdapter(tourAdapter);

        listView.onRefreshComplete();
        tourAdapter.closeOpenItems();
        tourAdapter.notifyDataSetChanged();
        // Uses the same offset as the order list: with pageIndex 3 the selection moves to
        // (3-1)*10-3 = 17.
        if (tourList.size() > 10)
            ((ListView) listView.getRefreshableView()).setSelection((pageIndex - 1) * 10 - 3);
        if (more)
            pageIndex++;
        tourAdapter.setOnCustomerItemListener(new MyCustomerAdapter.OnCustomerItemLintener() {
            @Override
            public void onDeleteClick(final int i, final int id) {
                // If the row being deleted carries the first-item flag and the next row does not,
                // the flag is handed to the next row.
                if (tourList.get(i).isFirstItem() && i + 1 < tourList.size()) {
                    if (!tourList.get(i + 1).isFirstItem()) {
                        tourList.get(i + 1).setFirstItem(true);
                    }
                }

                MyAlertDialog alertDialog = new MyAlertDialog(getActivity(), "你确定要删除吗?", new MyAlertDialog.MyListener() {
                    @Override
                    public void onConfirm() {
                        // The row is removed locally as soon as the delete is sent, and
                        // onDeleteSuccess only shows a toast. If the list ends up empty, the empty
                        // views are shown.
                        presenter.deleteProduct(id);
                        tourList.remove(i);
                        tourAdapter.closeOpenItems();
                        tourAdapter.notifyDataSetChanged();
                        if (tourList.size() == 0) {
                            searchEdit.setVisibility(View.GONE);
                            notFoundText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        tourAdapter.closeOpenItems();
                    }
                });
                // The dialog can be dismissed with back or by touching outside it.
                alertDialog.showTitle().setText("删除提示框");
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.showCancelButton().setText("取消");
                alertDialog.showConfirmButton().setText("确定");
                alertDialog.show();
            }

            @Override
            public void onSetClick(int i, int id) {
                Intent intent = new Intent(getHostContext(), CustomerPlatformActivity.class);
                // Setting and viewing open the same screen under different extra keys. Both use
                // request code 6666, so onActivityResult handles either return.
                intent.putExtra("TYPE_SET_2", id);
                startActivityForResult(intent, 6666);
                selectedPosition = i;
            }

            @Override
            public void onItemClick(int i, int id) {
                Intent intent = new Intent(getHostContext(), CustomerPlatformActivity.class);
                intent.putExtra("TYPE_WATCH_2", id);
                startActivityForResult(intent, 6666);
                selectedPosition = i;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any open row is closed as soon as the user starts dragging the list.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    tourAdapter.closeOpenItems();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    @Override
    public void onDeleteSuccess() {
        T.show(getActivity(),"删除成功");
    }

    public void searchTours(String key) {
        // Unlike searchOrders, this keeps the existing list setup. It discards the previous
        // request and asks for page 1 filtered by key.
        stateLayout.setState(OuterLayoutV2.STATE.LOADING);
        tourList.clear();
        requestParams = new TourRuestParams();
        requestParams.setPageSize(1);
        requestParams.setName(key);
        presenter.loadProducts(requestParams);
        resetPaging();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6666) {
            tourAdapter.closeOpenItems();
            // Only result code 200 carries edits; any other return under 6666 still closes open
            // rows.
            if (resultCode == 200) {
                editParams = (TourAddparams) data.getExtras().getSerializable("yyy");
                // Looks up the row through the ListView at the stored position and changes its
                // body in place, so the adapter only needs a refresh.
                TourListInfo.TourListBody tourListBody = ((TourListInfo.TourListbean) ((ListView) listView.getRefreshableView()).getItemAtPosition(selectedPosition)).getmTourListBody();
                tourListBody.setRemark(editParams.getRemark());
                tourListBody.setIntentionLabel(editParams.getIntentionLabel());
                tourListBody.setVisitTime(editParams.getVisitTime());
                tourAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intention;
    }

    @Override
    public void onError() {
        enableSearch();
        // On failure the search box is hidden, and the state layout's retry button starts over
        // from page 1.
        searchEdit.setVisibility(View.GONE);
        listView.onRefreshComplete();
        stateLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    @Override
    public void onEmpty() {
        enableSearch();
        listView.onRefreshComplete();
        stateLayout.setState(OuterLayoutV2.STATE.NORMAL);
        // Empty search text means there is no data at all, so the search box is hidden as well.
        // When search text is present, the box stays so another word can be tried.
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
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        tourList.clear();
        // Pull-down clears the search word and reloads page 1 with no filter.
        searchEdit.setText("");
        resetRequestParams();
        presenter.loadProducts(requestParams);
        resetPaging();
        disableSearch();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        disableSearch();
        // Example: once page 1 returns with more, pageIndex is 2 against loadedPage 1, so page 2
        // is requested. If it reports no more, both stay at 2, and the next pull-up only shows the
        // all-loaded message.
        if (loadedPage != pageIndex) {
            requestParams.setPageSize(pageIndex);
            presenter.loadProducts(requestParams);
            loadedPage = pageIndex;
        } else {
            listView.onRefreshComplete();
            T.show(getHostContext(), "已加载全部");
            enableSearch();
        }
    }

    @Override
    public void setPresenter(TourPurposeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds a fresh page-1 request with an empty name, used by the first load, retry and
     * pull-down.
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

    public void disableSearch() {
        searchEdit.setEnabled(false);
    }

    public void enableSearch() {
        searchEdit.setEnabled(true);
    }
}
