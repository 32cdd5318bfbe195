/*
 * Turns a list of calendar items into cell views, one per position. Each cell shows a day label or
 * holiday name, a price rounded up to a whole yuan, an optional commission, a flag badge and a
 * dot, with a highlighted look when the item is checked. Views are reused through a Holder kept in
 * the view tag. For that reason each visibility is set in both branches, so a reused cell keeps
 * nothing from the item it showed before.
 */
package com.galtevan.yyt.holiday.dateprice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.dateprice.model.vo.CalendarItemVo;

import java.util.List;

public class DatePriceCalendarAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter reads this list directly. Changes made to it by the caller show up on the next
     * redraw.
     */
    private List<CalendarItemVo> items;

    public DatePriceCalendarAdapter(Context context, List<CalendarItemVo> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The layout is inflated without a parent, so the root's layout params come from the
            // grid when the view is attached.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.date_price_calendar_item, null);
            holder = new Holder();
            holder.point = (ImageView) convertView.findViewById(R.id.date_price_point);
            holder.rest = (TextView) convertView.findViewById(R.id.date_price_rest);
            holder.date = (TextView) convertView.findViewById(R.id.date_price_date);
            holder.price = (TextView) convertView.findViewById(R.id.date_price_price);
            holder.commission = (TextView) convertView.findViewById(R.id.date_price_commission);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // A null day hides the label but keeps its space, which keeps padding cells aligned in the
        // grid.
        if (items.get(position).day != null) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(items.get(position).day);
            // A non-empty vacation name replaces the day number on the same label.
            if (!StringUtils.isEmpty(items.get(position).vacation)) {
                holder.date.setText(items.get(position).vacation);
            }
        } else {
            holder.date.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isBlank(items.get(position).price)) {
            // The string is divided by 100 and rounded up. For example, "12345" gives 123.45,
            // which shows as ¥124. A non-numeric string makes parseDouble throw.
            Double tempPrice = Double.parseDouble(items.get(position).price) / 100;
            int currentPrice  = (int) Math.ceil(tempPrice);
            holder.price.setText("¥"+currentPrice);
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setTextColor(context.getResources().getColor(R.color.color_ff5900));
            holder.date.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else {
            holder.price.setVisibility(View.INVISIBLE);
            holder.date.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
        }
        // Commission appears only when commission mode is on and the adult commission text is
        // non-blank.
        if (items.get(position).isCommissionMode && !StringUtils.isBlank(items.get(position).adultCommission)) {
            holder.commission.setVisibility(View.VISIBLE);
            holder.commission.setText(items.get(position).adultCommission);
            holder.commission.setTextColor(context.getResources().getColor(R.color.color_eb483f));
        } else {
            holder.commission.setVisibility(View.INVISIBLE);
        }

        if (!(StringUtils.isEmpty(items.get(position).displayType))) {
            // Sold-out runs after pricing, so it overwrites the price text and colour and hides
            // the commission. If the price was blank, the price view stays invisible.
            if ("DISPLAY_SOLD_OUT".equals(items.get(position).displayType)) {
                holder.price.setText("售罄");
                holder.price.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
                holder.commission.setVisibility(View.INVISIBLE);
            }
        }

        if (!StringUtils.isBlank(items.get(position).flag)) {
            holder.rest.setVisibility(View.VISIBLE);
            holder.rest.setText(items.get(position).flag);
            holder.rest.setBackgroundResource(R.drawable.border_66cc33);
            holder.rest.setTextColor(context.getResources().getColor(R.color.color_66cc33));
        } else {
            holder.rest.setVisibility(View.INVISIBLE);
        }
        // 显示红色圆点
        if (items.get(position).isMaxCommision) {
            // The dot is only made visible here. The checked branch below may still switch its
            // drawable to white.
            holder.point.setVisibility(View.VISIBLE);
            holder.point.setBackgroundResource(R.drawable.red_circle);
        } else {
            holder.point.setVisibility(View.INVISIBLE);
        }

        // This block must come last, because it overrides the colours and drawables set above with
        // the white-on-selected style.
        if (items.get(position).isCheck) {
            convertView.setBackgroundResource(R.drawable.solid_dd3377);
            holder.date.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.price.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.commission.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.rest.setBackgroundResource(R.drawable.border_ffffff_color);
            holder.rest.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.point.setBackgroundResource(R.drawable.white_circle);
        } else {
            // Clearing the background removes a selected background left behind when a recycled
            // view last showed a checked item.
            convertView.setBackgroundResource(0);
        }


        return convertView;
    }

    /**
     * Caches the child views looked up once at inflation time, so reused cells skip findViewById.
     */
    private class Holder {
        ImageView point;
        TextView rest;
        TextView date;
        TextView price;
        TextView commission;
    }
}
