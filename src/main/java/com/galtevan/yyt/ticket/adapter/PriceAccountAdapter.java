/*
 * Shows one row per ticket order with its goods name, count and price. Rows are recycled through
 * convertView with a Holder of the three text views. The order list is copied at construction.
 */
package com.galtevan.yyt.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class PriceAccountAdapter extends BaseAdapter{
    private Context context;
    /**
     * The adapter's own copy of the constructor's list; nothing in this class changes it
     * afterwards.
     */
    private List<TicketOrderInfo> orders = new ArrayList<TicketOrderInfo>();
    private class Holder{
        TextView nameText;
        TextView countText;
        TextView priceText;
    }
    public  PriceAccountAdapter(Context context, List<TicketOrderInfo> list){
        this.context = context;
        orders.clear();
        orders.addAll(list);
    }


    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (Object) orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // On first use it inflates with a null parent and keeps the Holder in the tag. A recycled
        // view reuses its Holder.
        if(view == null){
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.ticket_price_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.price_name);
            holder.countText = (TextView) view.findViewById(R.id.price_count);
            holder.priceText = (TextView) view.findViewById(R.id.price_price);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.nameText.setText(orders.get(i).getData().getSupGoodsName());
        // A count of 3 is shown as 3x. A zero count skips setText.
        if(orders.get(i).getData().getGoodsCount() != 0) {
            holder.countText.setText("" +  orders.get(i).getData().getGoodsCount() + "x");
        }
        double price = orders.get(i).getData().getSellPrice();
        // res is zero only for a whole price. 12.0 gives ceil 12 and res 0, so it shows ¥12. 12.5
        // gives 13 − 12.5 = 0.5, so it shows ¥12.5 using the double's own string form.
        double res = (int) Math.ceil(price) - price;
        if(res == 0) {
            holder.priceText.setText("¥" + (int)Math.ceil(price));
        } else {
            holder.priceText.setText("¥" + orders.get(i).getData().getSellPrice());
        }
        return view;
    }
}
