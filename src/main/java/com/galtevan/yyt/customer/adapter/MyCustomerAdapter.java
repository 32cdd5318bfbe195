/*
 * Backs a ListView of intended-customer records grouped by person, where neighbouring entries with
 * the same name and phone form one group. The constructor marks each group's first and last
 * entries once, and getView uses those marks to show a group header only on first entries, and a
 * closing shadow in place of the dashed divider on last ones. Each row is a SwipeLayout, and every
 * row shares swipingListener, which records open rows in openLayouts so that starting a swipe
 * closes every other open row. Button and row taps go to the listener set through
 * setOnCustomerItemListener, with the row position and its travel-intention id.
 */
package com.galtevan.yyt.customer.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevan.base.widget.sticky.SwipeLayout;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.bean.DirectBean.TourListInfo;

import java.util.HashSet;
import java.util.List;

/**
 * 意向客户listview 定制adapater
 */

public class MyCustomerAdapter extends BaseAdapter {
    /**
     * Loop counter for markLastItems, kept as a field.
     */
    private int index;

    /**
     * Rows that are swiped open right now; as a set it ignores adding a row that is already in it.
     */
    HashSet<SwipeLayout> openLayouts = new HashSet<SwipeLayout>();
    private Context context;

    /**
     * The caller's own list: the marks are written into its beans, and entries added later are not
     * marked again.
     */
    List<TourListInfo.TourListbean> tourList;


    public MyCustomerAdapter(Context context, List<TourListInfo.TourListbean> tourListbeans) {
        this.context = context;
        this.tourList = tourListbeans;
        // A null or empty list skips marking.
        if (null != tourList && !tourList.isEmpty()) {
            markFirstItems(tourList);
            markLastItems(tourList);
        }
    }

    /**
     * 用pre指针，判断列表中哪个是首项
     *
     * @param tourListbeans
     */
    private void markFirstItems(List<TourListInfo.TourListbean> tourListbeans) {
        // Only neighbouring entries join a group, so a person who appears twice with others in
        // between gets two headers.
        String preName = tourListbeans.get(0).getmTourListHead().getIntendedPersonName();
        String preNumber = tourListbeans.get(0).getmTourListHead().getPhoneNumber();
        for (TourListInfo.TourListbean list : tourListbeans) {
            if (!(list.getmTourListHead().getIntendedPersonName().equals(preName) && list.getmTourListHead().getPhoneNumber().equals(preNumber))) {
                preName = list.getmTourListHead().getIntendedPersonName();
                preNumber = list.getmTourListHead().getPhoneNumber();
                list.setFirstItem(true);
            } else {
                list.setFirstItem(false);
            }
        }
        // Entry 0 was compared with its own name and phone and marked false above, so it is set to
        // true here.
        tourListbeans.get(0).setFirstItem(true);
    }

    /**
     * 循环，把末项修改flag为true
     *
     * @param tourListbeans
     */
    private void markLastItems(List<TourListInfo.TourListbean> tourListbeans) {
        // Each group start marks the entry before it as last. Continuing the example, entries 2
        // and 3 start groups, so entries 1 and 2 become last; the final entry is never marked
        // here, and getView handles it by position.
        for (index = 1; index < tourListbeans.size(); index++) {
            if (tourListbeans.get(index).isFirstItem()) {
                tourListbeans.get(index - 1).setLastItem(true);
            }
        }
    }

    @Override
    public int getCount() {
        return tourList.size();
    }

    @Override
    public Object getItem(int position) {
        return tourList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customter_lv, null);
            holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ly_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_customer_name);
            // Length filters cut text set later to at most 20 characters for the name, 11 for the
            // phone, 40 for the destination and 200 for remarks.
            holder.nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            holder.headView = (TextView) convertView.findViewById(R.id.tv_head);
            holder.dashedLineView = (TextView) convertView.findViewById(R.id.tv_xuxian);
            holder.shadowLayout = (LinearLayout) convertView.findViewById(R.id.ly_shodow);
            holder.sexView = (TextView) convertView.findViewById(R.id.tv_customer_sex);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_customer_tel);
            holder.phoneView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            holder.destinationView = (TextView) convertView.findViewById(R.id.tv_customter_piece);
            holder.destinationView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_costomter_remark);
            holder.remarkView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_customter_data);
            holder.starRating = (RatingBar) convertView.findViewById(R.id.tv_customter_star);
            holder.setButton = (TextView) convertView.findViewById(R.id.set);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.del);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.myswipelayout);
            holder.itemLayout= (LinearLayout) convertView.findViewById(R.id.custom_itemly);
            // Storing the holder on the view lets a reused row skip all the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TourListInfo.TourListbean tourData = tourList.get(position);

        if (null != tourData) {
            // Listeners are attached again on every bind, so a reused row reports its current
            // position and id.
            holder.setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSetClick(position,tourData.getmTourListBody().getTravelIntentionId());
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(position,tourData.getmTourListBody().getTravelIntentionId());
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position,tourData.getmTourListBody().getTravelIntentionId());
                }
            });
            holder.nameView.setText(tourData.getmTourListHead().getIntendedPersonName());
            // Sex code 1 shows 男, and any other value shows 女.
            holder.sexView.setText(tourData.getmTourListHead().getSex() == 1 ? "男" : "女");
            holder.phoneView.setText(tourData.getmTourListHead().getPhoneNumber());
            holder.starRating.setRating(tourData.getmTourListBody().getIntentionLabel());
            holder.remarkView.setText(tourData.getmTourListBody().getRemark());
            // Shows the visit time without its first five characters.
            holder.dateView.setText(tourData.getmTourListBody().getVisitTime().substring(5));
            holder.destinationView.setText(tourData.getmTourListBody().getDestination());
            // The header and head text appear only on the first entry of each group.
            holder.headLayout.setVisibility(tourData.isFirstItem() ? View.VISIBLE : View.GONE);
            holder.headView.setVisibility(tourData.isFirstItem() ? View.VISIBLE : View.GONE);
            // Last entries swap the dashed divider for the shadow; INVISIBLE keeps the view's
            // space in the layout, unlike GONE.
            holder.dashedLineView.setVisibility(tourData.isLastItem() ? View.INVISIBLE : View.VISIBLE);
            holder.shadowLayout.setVisibility(tourData.isLastItem() ? View.VISIBLE : View.INVISIBLE);
            // The list's final entry is never marked by markLastItems, so it is closed here by
            // position.
            if (position == tourList.size() - 1) {
                holder.dashedLineView.setVisibility(View.INVISIBLE);
                holder.shadowLayout.setVisibility(View.VISIBLE);
            }
        }
        // This is the same view as holder.swipeLayout. Giving every row the one shared listener is
        // what lets one row's swipe close the others.
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.myswipelayout);
        swipeLayout.setOnSwipingListener(swipingListener);
        return convertView;
    }

    /**
     * 滑动close的方法
     */
    SwipeLayout.OnSwipingListener swipingListener = new SwipeLayout.OnSwipingListener() {
        @Override
        public void onClose(SwipeLayout swipeLayout) {
            //被关闭
            openLayouts.remove(swipeLayout);
        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            //打开
            openLayouts.add(swipeLayout);
        }

        @Override
        public void onSwipe(SwipeLayout swipeLayout) {
            //滑动
            closeOpenItems();
            // Other rows close first, then this row is recorded as open; if onOpen adds it again,
            // the set ignores it.
            openLayouts.add(swipeLayout);
        }

        @Override
        public void onStopSwipe(SwipeLayout swipeLayout) {
        }
    };

    /**
     * 循环关闭打开的layout
     */
    public void closeOpenItems() {
        for (SwipeLayout openItem : openLayouts) {
            // Each tracked row is closed, then the set is emptied so no row is still tracked as
            // open.
            openItem.close(true);
        }
        openLayouts.clear();
    }

    class ViewHolder {
        LinearLayout headLayout,itemLayout;
        LinearLayout shadowLayout;
        TextView nameView;
        TextView phoneView;
        TextView sexView;
        TextView headView;
        TextView dashedLineView;
        TextView remarkView;
        TextView destinationView;
        TextView dateView;
        RatingBar starRating;
        SwipeLayout swipeLayout;
        TextView setButton;
        TextView deleteButton;

    }

    private OnCustomerItemLintener listener;

    /**
     * Each callback receives the row position and that row's travel-intention id.
     */
    public interface OnCustomerItemLintener {
        void onDeleteClick(int position,int id);

        void onSetClick(int position,int id);

        void onItemClick(int position,int id);
    }

    public void setOnCustomerItemListener(OnCustomerItemLintener lintener) {
        this.listener = lintener;
    }
}
