/*
 * Backs a RecyclerView of past reception orders grouped by day, where neighbouring orders with the
 * same month-day text form one group. The constructor marks each group's first and last orders
 * once. onBindViewHolder then shows a date header only on first orders, and a closing line in
 * place of the dashed divider on last ones, treating the final position as last as well. Tapping
 * an order's body sends its order id and parent category code to the listener set through
 * setOnOrderItemListener.
 */
package com.galtevan.yyt.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.bean.DirectBean.OrderListInfo;

import java.util.List;

/**
 * 往期接待order列表的adapater
 */

public class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Loop counter for markLastItems, kept as a field.
     */
    private int index;
    private Context context;
    /**
     * The caller's own list: first and last marks are written into its beans.
     */
    private List<OrderListInfo.OrderListBean> orders;

    public OrderAdapter(Context context, List<OrderListInfo.OrderListBean> orderList) {
        this.context = context;
        this.orders = orderList;
        // A null or empty list skips marking.
        if (null != orders && !orders.isEmpty()) {
            markFirstItems(orders);
            markLastItems(orders);
        }
    }

    private void markFirstItems(List<OrderListInfo.OrderListBean> orders) {
        String preData = orders.get(0).getmOrderListHead().getMonthZhDay();
        for (OrderListInfo.OrderListBean orderList : orders) {
            if (!orderList.getmOrderListHead().getMonthZhDay().equals(preData)) {
                preData = orderList.getmOrderListHead().getMonthZhDay();
                orderList.setFirstItem(true);
            } else {
                orderList.setFirstItem(false);
            }
        }
        // Entry 0 was compared with its own date and marked false above, so it is set to true
        // here.
        orders.get(0).setFirstItem(true);
    }

    /**
     * 修改末端的flag为true，方便绘制bottom布局
     *
     * @param orders
     */
    private void markLastItems(List<OrderListInfo.OrderListBean> orders) {
        // Each group start marks the order before it as last. In the example, orders 1 and 2
        // become last, and the final order is handled by position in onBindViewHolder.
        for (index = 1; index < orders.size(); index++) {
            if (orders.get(index).isFirstItem()) {
                orders.get(index - 1).setLastItem(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, since RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        MyViewholder holder = new MyViewholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns MyViewholder, so this cast holds.
        final MyViewholder myHolder = (MyViewholder) holder;
        final OrderListInfo.OrderListBean bean = orders.get(position);
        if (null != bean) {
            myHolder.monthDayView.setText(bean.getmOrderListHead().getMonthZhDay());
            myHolder.weekDayView.setText(bean.getmOrderListHead().getWeekZhDay());
            myHolder.contactNameView.setText(bean.getmOrderListBody().getContactName());
            myHolder.contactNumberView.setText(bean.getmOrderListBody().getContactNumber());
            myHolder.destView.setText(bean.getmOrderListBody().getDestName());
            myHolder.categoryView.setText(bean.getmOrderListBody().getCategoryName());
            // The date header and head line appear only on the first order of each day.
            myHolder.headLayout.setVisibility(bean.isFirstItem() ? View.VISIBLE : View.GONE);
            myHolder.headLineView.setVisibility(bean.isFirstItem() ? View.VISIBLE : View.GONE);

            // Last orders swap the dashed divider for the closing line; INVISIBLE keeps the view's
            // space in the layout.
            myHolder.dashedLineView.setVisibility(bean.isLastItem() ? View.INVISIBLE : View.VISIBLE);
            myHolder.lineLayout.setVisibility(bean.isLastItem() ? View.VISIBLE : View.INVISIBLE);
            // The final order is never marked by markLastItems, so it is closed here by position.
            if (position == orders.size() - 1) {
                myHolder.dashedLineView.setVisibility(View.INVISIBLE);
                myHolder.lineLayout.setVisibility(View.VISIBLE);
            }
            // The listener is built again on every bind, so it captures the bean now bound to this
            // reused holder.
            myHolder.bodyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOrderClick(bean.getmOrderListBody().getOrderId(),bean.getmOrderListBody().getFatherCategoryCode());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        LinearLayout headLayout;
        LinearLayout bodyLayout, lineLayout;
        TextView monthDayView;
        TextView weekDayView;
        TextView contactNameView;
        TextView contactNumberView;
        TextView destView;
        TextView categoryView;
        TextView headLineView;
        TextView dashedLineView;


        MyViewholder(View view) {
            super(view);
            headLayout = (LinearLayout) view.findViewById(R.id.order_head);
            bodyLayout = (LinearLayout) view.findViewById(R.id.order_body);
            lineLayout = (LinearLayout) view.findViewById(R.id.ly_bodyline);
            monthDayView = (TextView) view.findViewById(R.id.order_head01);
            weekDayView = (TextView) view.findViewById(R.id.order_head02);
            contactNameView = (TextView) view.findViewById(R.id.order_body01);
            contactNumberView = (TextView) view.findViewById(R.id.order_body02);
            destView = (TextView) view.findViewById(R.id.order_body03);
            categoryView = (TextView) view.findViewById(R.id.order_body04);
            headLineView = (TextView) view.findViewById(R.id.ord_headline);
            dashedLineView = (TextView) view.findViewById(R.id.ord_xuxian);
        }

    }

    private OnOrderItemLitener listener;

    public interface OnOrderItemLitener {
        /**
         * Receives the tapped order's id and its parent category code.
         */
        void onOrderClick(int orderId,String categoryCode);
    }

    public void setOnOrderItemListener(OnOrderItemLitener lintener) {
        this.listener = lintener;
    }
}
