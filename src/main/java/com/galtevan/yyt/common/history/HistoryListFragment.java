/*
 * Shows the user's browsing history as one flat records list that mixes date header strings,
 * product records and an optional trailing end-of-list string, and the inner adapter reads that
 * list directly to pick row types. initView wires the top bar, the swipe-to-delete menu and item
 * clicks, then asks the presenter to load. The presenter calls back into showHistory,
 * onDeleteSuccess, onClearSuccess or showError, and each of these edits records and refreshes the
 * adapter. Records are grouped by view date, and each one carries its group size in dateTotalNum,
 * so a delete can tell whether its date header must go as well.
 */
package com.galtevan.yyt.common.history;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.constant.Constant;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.LabelView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.SwipeMenu.BaseSwipListAdapter;
import com.galtevan.base.widget.SwipeMenu.SwipeMenu;
import com.galtevan.base.widget.SwipeMenu.SwipeMenuCreator;
import com.galtevan.base.widget.SwipeMenu.SwipeMenuItem;
import com.galtevan.base.widget.SwipeMenu.SwipeMenuListView;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.common.R;
import com.galtevan.yyt.common.bean.HistoryDelResponse;
import com.galtevan.yyt.common.bean.HistoryListDatas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryListFragment extends BaseFragment implements HistoryListContract.View {
    /**
     * Set when any history response arrives, so the clear button does nothing before the first
     * load completes.
     */
    private boolean loaded = false;
    /**
     * Holds String date headers, BrowseRecordVosBean rows and possibly a final end-of-list String;
     * each adapter position is the same index in this list.
     */
    private List<Object> records = new ArrayList<>();
    private CustomTopBar topBar;
    private OuterLayoutV2 outerLayout;
    private SwipeMenuListView listView;
    private AppAdapter adapter;
    private HistoryListPresenter presenter;
    private LayoutInflater inflater;

    public static HistoryListFragment newInstance() {
        return new HistoryListFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.topBar = (CustomTopBar) ViewUtil.findView(view, R.id.top_bar);
        this.outerLayout = (OuterLayoutV2) ViewUtil.findView(view, R.id.outerlayout);
        this.listView = (SwipeMenuListView) ViewUtil.findView(view, R.id.listView);

        // Every callback this presenter triggers comes back into this fragment through the View
        // interface.
        this.presenter = new HistoryListPresenter(this, getBaseActivity());
        this.inflater = LayoutInflater.from(getBaseActivity());

        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(android.view.View v) {
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onRightClick(android.view.View v) {
                // The clear dialog opens only after loaded is set; when the list is empty, a toast
                // is shown instead.
                if (v.equals(topBar.rightButton) && loaded) {
                    if (adapter.getCount() == 0) {
                        Toast.makeText(getBaseActivity(), "已清空浏览历史", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showClearDialog();
                }
            }
        });
        // Holding a long press on the title shows commission info on all records, and releasing it
        // hides the info again.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                HistoryListFragment.this.setCommissionCanShow(false);
            }

            @Override
            public void onPageTitleLongClick(android.view.View v) {
                HistoryListFragment.this.setCommissionCanShow(true);
            }
        });
        // Creates the adapter, so it has to run before loadHistory, because showHistory calls
        // notifyDataSetChanged on it.
        initSwipeMenu();

        presenter.loadHistory();
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        // Retrying from the error state shows the loading state again and repeats the same
        // request.
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(android.view.View v) {
                outerLayout.setState(OuterLayoutV2.STATE.LOADING);
                presenter.loadHistory();
            }
        });
    }

    /**
     * Builds the confirmation from a custom layout. Only the clear button calls
     * presenter.clearAll, and the list is emptied later in onClearSuccess if the server reports
     * success.
     */
    private void showClearDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        View dialogView = View.inflate(getBaseActivity(), R.layout.dialog_clear_history, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearAll();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sets commissionCanShow on every product record and redraws the list; the instanceof check
     * skips header and end strings.
     */
    private void setCommissionCanShow(boolean b) {
        // With no records there is nothing to update, so the method returns before it touches the
        // adapter.
        if (records == null || records.size() == 0) {
            return;
        }
        for (Object record : records) {
            if (record instanceof HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) {
                ((HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) record).commissionCanShow = b;
            }

        }
        adapter.notifyDataSetChanged();
    }

    // 创建滑动菜单
    private void initSwipeMenu() {
        adapter = new AppAdapter();
        listView.setAdapter(adapter);

        // Each swipeable row gets a single red delete button 90 dp wide, so the click listener
        // only ever sees index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(MobileUtil.dipToPx(getBaseActivity(), 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        // delete
                        HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean recordVosBean = (HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) records.get(position);

                        // The row stays in the list until the server answers; onDeleteSuccess then
                        // removes it using this same position.
                        presenter.deleteRecord(recordVosBean.id, position);

                        break;
                }
                return false;
            }
        });
        initItemClickListener();
    }

    private void initItemClickListener() {
        /**
         * 点击进入详情
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // A position equal to getCount() falls outside the adapter data and is ignored, as
                // are date headers and the footer.
                if (position == adapter.getCount() || !(records.get(position) instanceof HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean)) return;
                HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean product = (HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) records.get(position);

                // Ship and ticket products open their own detail screens by productId. Any other
                // type opens the holiday detail screen, which also receives the current station id
                // as PRODUCTDESTID.
                if (Constant.ProductTypeEnum.SHIP.getKey().equals(product.productType)) {
                    Router.getRouteRequest().build("/ship/ShipDetailActivity").withParam("productId", product.productId).navigate();
                } else if (Constant.ProductTypeEnum.TICKET.getKey().equals(product.productType)) {
                    Router.getRouteRequest().build("/ticket/TicketDetailActivity").withParam("productId", product.productId).navigate();
                } else {
                    String cityId = LocationUtils.getStationId(getBaseActivity());
                    Router.getRouteRequest().build("/main/HolidayDetailActivity").withParam("productId", product.productId).withParam("PRODUCTDESTID", cityId).navigate();
                }
            }
        });
    }


    @Override
    public void showHistory(HistoryListDatas.DataBean response) {
        // Set even for an empty or null response, so the clear button becomes active and reports
        // the empty state.
        loaded = true;

        // A null bean, a null group list or an empty group list all end here with the
        // empty-history message instead of the normal state.
        if (response == null || response.o2oBrowseRecordsReturnVoList == null || response.o2oBrowseRecordsReturnVoList.size() == 0) {
            outerLayout.showErrorMessage("浏览历史为空");
            return;
        }
        List<HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean> datasBeanList = response.o2oBrowseRecordsReturnVoList;
        for (int i = 0; i < datasBeanList.size(); i++) {
            // Each group's viewTime is added first, as its date header.
            records.add(datasBeanList.get(i).viewTime);
            List<HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean> recordVosBeanList = datasBeanList.get(i).browseRecordVos;
            // A group with no records would leave a header with nothing under it, so the header
            // that was just added is removed again.
            if (recordVosBeanList == null || recordVosBeanList.size() == 0) {
                records.remove(records.size() - 1);
                continue;
            }
            for (int j = 0; j < recordVosBeanList.size(); j++) {
                HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean recordVosBean = recordVosBeanList.get(j);
                // Every record in the group stores the group size. For example, a group of 3 gives
                // each record dateTotalNum 3, and onDeleteSuccess lowers it as rows are deleted.
                recordVosBean.dateTotalNum = recordVosBeanList.size();
                records.add(recordVosBeanList.get(j));
            }
        }

        // More than 9 entries, counting headers and records together, always get the end string;
        // with 9 or fewer the list is measured first. For example, 2 headers and 5 records make 7,
        // so the measuring path is taken.
        if (records.size() > 9) {
            records.add("亲, 到底啦");
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetChanged();

            // Unspecified specs let the top bar report its natural height even if layout has not
            // run yet.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            topBar.measure(widthSpec, heightSpec);

            // The space left is the screen height minus the status bar and the top bar; the end
            // string is appended only when the measured rows do not fit into it.
            boolean visible = MobileUtil.getScreenHeight(getBaseActivity()) - (getStatusBarHeight(getBaseActivity()) + topBar.getMeasuredHeight()) > getListViewHeight(listView);
            if (!visible) {
                records.add("亲, 到底啦");
                this.adapter.notifyDataSetChanged();
            }
        }

        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns 0 when the resource is
     * not found.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void onDeleteSuccess(HistoryDelResponse response, int position) {
        // A false data flag means the server did not delete the record, so the list is left as it
        // is.
        if (!response.data) return;

        HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean recordVosBean = (HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) records.get(position);
        // dateTotalNum 1 means the record is the last one in its date group. Removing it first
        // leaves its header at position - 1, which is then removed too. For example, deleting c at
        // index 3 from [h1, a, h2, c, end] gives [h1, a, end].
        if (recordVosBean.dateTotalNum == 1) {
            records.remove(position);
            records.remove(position - 1);
        } else {
            // Otherwise every record that shares the deleted record's viewTime, the deleted one
            // included, has its count lowered, so the group size is still correct for the next
            // delete.
            for (Object o : records) {
                if (o instanceof HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) {
                    HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean o1 = (HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) o;
                    if (o1.viewTime.equals(recordVosBean.viewTime)) {
                        o1.dateTotalNum--;
                    }
                }
            }
            records.remove(position);
        }
        adapter.notifyDataSetChanged();

        // last is -1 when the list is now empty; the size check below keeps it from being used.
        int last = records.size() - 1;

        // With 9 or fewer entries left, the end string is dropped again when the rows would fit on
        // screen. The measured list height is reduced by 50 dp before this comparison.
        if (records.size() != 0 && records.get(last) instanceof String && records.size() <= 9) {
            boolean visible = MobileUtil.getScreenHeight(getBaseActivity()) - (getStatusBarHeight(getBaseActivity()) + topBar.getMeasuredHeight()) > getListViewHeight(listView) - MobileUtil.dipToPx(getBaseActivity(), 50);
            if (visible) {
                records.remove(last);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClearSuccess(HistoryDelResponse response) {
        // As with a delete, a false data flag leaves the list untouched.
        if (!response.data) return;

        records.clear();
        adapter.notifyDataSetChanged();

        // Shows the same message as an empty load, after the adapter has been told that the list
        // is gone.
        outerLayout.showErrorMessage("浏览历史为空");
    }

    @Override
    public void showError() {
        outerLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    /**
     * Reads the fragment's records list directly, so every change to records must be followed by
     * notifyDataSetChanged.
     */
    private class AppAdapter extends BaseSwipListAdapter {

        @Override
        public int getViewTypeCount() {

            // Three row layouts: date header, product record and end string, matching the values
            // 0, 1 and 2 returned below.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Product records are type 1, a non-record at the last position is the end string
            // (type 2), and any other string is a date header (type 0). For example, [h1, a, end]
            // gives 0, 1, 2.
            if (records.get(position) instanceof HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) {
                return 1;
            } else if (position == getCount() - 1) {
                return 2;
            } else {
                return 0;
            }
        }


        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused only for rows of the same type, so its tag holds the holder
            // class that matches type.
            int type = getItemViewType(position);
            if (type == 0) {
                // A new row's holder constructor stores itself as the view's tag, and the getTag
                // call below reads it back.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_type_time, null);
                    new TimeHolder(convertView);
                }
                TimeHolder timeHolder = (TimeHolder) convertView.getTag();
                if (records.get(position) instanceof String) {
                    String time = (String) records.get(position);
                    // Header strings are viewTime values in yyyy-MM-dd form, shown as a relative
                    // label or as month and day.
                    timeHolder.timeText.setText(formatViewDate(time));
                } else {
                    return null;
                }

            } else if (type == 1) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_type_route, null);
                    new RouteHolder(convertView);
                }
                RouteHolder holder = (RouteHolder) convertView.getTag();
                if (records.get(position) instanceof HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) {
                    // cancelFlag "N" is checked before saleFlag "N", so the sales_down badge wins
                    // when both are "N". Every branch sets the name color, price, commission and
                    // badge visibility, because a recycled row keeps whatever the previous product
                    // left in them.
                    HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean recordVosBean = (HistoryListDatas.DataBean.O2oBrowseRecordsReturnVoListBean.BrowseRecordVosBean) records.get(position);

                        /*商品下架或者售完*/
                    if ("N".equals(recordVosBean.cancelFlag)) {
                        holder.productNameText.setTextColor(Color.parseColor("#aaaaaa"));
                        holder.priceLabel.setVisibility(View.GONE);
                        holder.commissionLayout.setVisibility(View.GONE);

                        holder.salesStatusImage.setVisibility(View.VISIBLE);
                        holder.salesStatusImage.setImageResource(R.drawable.sales_down);
                    } else if ("N".equals(recordVosBean.saleFlag)) {
                        holder.productNameText.setTextColor(Color.parseColor("#aaaaaa"));
                        holder.priceLabel.setVisibility(View.GONE);
                        holder.commissionLayout.setVisibility(View.GONE);

                        holder.salesStatusImage.setVisibility(View.VISIBLE);
                        holder.salesStatusImage.setImageResource(R.drawable.sales_out);
                    } else {
                        // Commission visibility follows the long-press toggle in
                        // setCommissionCanShow. The layout's first child shows incomeName, or "--"
                        // when it is empty, and the second child shows commissionYuan.
                        holder.commissionLayout.setVisibility(recordVosBean.commissionCanShow ? View.VISIBLE : View.GONE);
                        TextView tv1 = (TextView) holder.commissionLayout.getChildAt(0);
                        TextView tv2 = (TextView) holder.commissionLayout.getChildAt(1);
                        tv1.setText(StringUtils.isEmpty(recordVosBean.incomeName) ? "--" : recordVosBean.incomeName);
                        tv2.setText(recordVosBean.commissionYuan);

                        holder.productNameText.setTextColor(Color.parseColor("#333333"));
                        // The price label is hidden when sellPriceYuan is empty.
                        if (!StringUtils.isEmpty(recordVosBean.sellPriceYuan)) {
                            holder.priceLabel.setVisibility(View.VISIBLE);
                            holder.priceLabel.setText(recordVosBean.sellPriceYuan);
                        } else {
                            holder.priceLabel.setVisibility(View.GONE);
                        }

                        holder.salesStatusImage.setVisibility(View.GONE);
                    }

                    /*设置商品类型*/
                    String color = Constant.ProductTypeEnum.getColorByKey(recordVosBean.productType);
                    // Both the badge color and the badge text are looked up from productType
                    // through Constant.ProductTypeEnum.
                    holder.imageText.setBackgroundColor(Color.parseColor(color));
                    String typeName = Constant.ProductTypeEnum.getNameByKey(recordVosBean.productType);
                    holder.imageText.setText(typeName);
                    // The loading drawable is shown until the chief image arrives.
                    new ImageLoaderGlideImpl(getBaseActivity())
                            .displayImage(recordVosBean.chiefImage, R.drawable.product_loading_bg, holder.routeImage);
                    holder.productNameText.setText(recordVosBean.productName);
                } else {
                    return null;
                }
            } else if (type == 2) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_type_end, null);
                    new EndHolder(convertView);
                }
                EndHolder endHolder = (EndHolder) convertView.getTag();
                if (records.get(position) instanceof String) {
                    String text = (String) records.get(position);
                    endHolder.endText.setText(text);
                } else {
                    return null;
                }

            }
            return convertView;
        }

        /**
         * The end string cannot be swiped either, and the delete handler's cast depends on this.
         */
        @Override
        public boolean isSwipeEnabled(int position) {
            // 时间条目不可侧滑
            return getItemViewType(position) == 1;
        }

        /**
         * Each holder caches its row's child views and attaches itself to the row as its tag in
         * the constructor.
         */
        public  class RouteHolder {
            private ImageView routeImage;
            private TextView productNameText;
            private TextView imageText;
            private LabelView priceLabel;
            private  LinearLayout commissionLayout;
            private final ImageView salesStatusImage;

            public RouteHolder(View convertView) {
                routeImage = (ImageView) ViewUtil.findView(convertView, R.id.img);
                imageText = (TextView) ViewUtil.findView(convertView, R.id.img_text);
                productNameText = (TextView) ViewUtil.findView(convertView, R.id.product_name);
                priceLabel  = (LabelView) ViewUtil.findView(convertView, R.id.lbv_money);
                commissionLayout  = (LinearLayout) ViewUtil.findView(convertView, R.id.ll_commission);
                salesStatusImage  = (ImageView) ViewUtil.findView(convertView, R.id.iv_sales_out_or_down);

                convertView.setTag(this);
            }
        }

        private class EndHolder {
            TextView endText;

            public EndHolder(View convertView) {
                this.endText = (TextView) convertView.findViewById(R.id.tv_end);

                convertView.setTag(this);
            }
        }

        private class TimeHolder {
            TextView timeText;

            public TimeHolder(View convertView) {
                this.timeText = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(this);
            }
        }

    }

    /**
     * Labels a yyyy-MM-dd date as today, yesterday or month and day. The day of month is compared
     * with today's and yesterday's only when the date lies within 3 days of the current moment
     * minus 24 hours. Example: at March 10 15:00 that reference is March 9 15:00, so March 10 is
     * 15 hours away with day 10 and becomes today. Feb 10 also has day 10 but is too far away, so
     * it is formatted as month and day. A string that cannot be parsed returns null.
     */
    private String formatViewDate(String date) {
        String result = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int day = c.get(Calendar.DAY_OF_MONTH);
            Calendar dnow = Calendar.getInstance();
            int todayNum = dnow.get(Calendar.DAY_OF_MONTH);

            /*三天内*/
            Calendar yesCal = Calendar.getInstance();
            yesCal.add(Calendar.DAY_OF_MONTH, -1);
            int yesterdayNum = yesCal.get(Calendar.DAY_OF_MONTH);
            boolean isThreeDay = Math.abs(yesCal.getTime().getTime() - d.getTime()) < 1000L * 60 * 60 * 24 * 3;
            if (isThreeDay && day == todayNum) {
                result = "今天";
            } else if (isThreeDay && day == yesterdayNum) {
                result = "昨天";
            } else {
                SimpleDateFormat sdfNew = new SimpleDateFormat("M月d日");
                result = sdfNew.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Computes the full content height by building every row through the adapter with no recycled
     * view and measuring it at most as wide as the list. A height spec of 0 means unspecified, so
     * each row takes its natural height. One divider is added between each pair of rows. Every row
     * is built on each call, so the cost grows with the list.
     */
    private int getListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            android.view.View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        return totalHeight;
    }
}
