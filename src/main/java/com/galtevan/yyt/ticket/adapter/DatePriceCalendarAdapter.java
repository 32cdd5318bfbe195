/*
 * Supplies the cells of a date price calendar from a list of CalendarItemVo. getView reuses a cell
 * through its Holder tag or inflates a new one, then styles it in a fixed order: date, price,
 * commission, sold-out state, flag, max-commission dot and selection. Later steps overwrite text,
 * colors and visibility set by earlier ones, so the order decides what a cell shows. The list is
 * kept by reference, not copied.
 */
package com.galtevan.yyt.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.CalendarItemVo;

import java.util.List;

/**
 * 价格日历adapter
 */
public class DatePriceCalendarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount, getItem and getView read it directly; one cell per
     * element.
     */
    private List<CalendarItemVo> calendarItems;

    public DatePriceCalendarAdapter(Context context, List<CalendarItemVo> calendarItems) {
        this.context = context;
        this.calendarItems = calendarItems;
    }

    @Override
    public int getCount() {
        return calendarItems.size();
    }

    @Override
    public Object getItem(int position) {
        return calendarItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled cell keeps its Holder as its tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.date_price_calendar_item, null);
            holder = new Holder();
            holder.pointImage = (ImageView) convertView.findViewById(R.id.date_price_point);
            holder.restView = (TextView) convertView.findViewById(R.id.date_price_rest);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_price_date);
            holder.priceView = (TextView) convertView.findViewById(R.id.date_price_price);
            holder.commissionView = (TextView) convertView.findViewById(R.id.date_price_commission);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        // Padding cells with no day hide the date but keep its space. A non-empty vacation name
        // replaces the day number.
        if (calendarItems.get(position).day != null) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(calendarItems.get(position).day);
            if (!StringUtils.isEmpty(calendarItems.get(position).vacation)) {
                holder.dateView.setText(calendarItems.get(position).vacation);
            }
        }else {
            holder.dateView.setVisibility(View.INVISIBLE);
        }

        // A whole price loses its decimals, so "128.0" gives ceil 128, 128 - 128.0 == 0 and
        // "¥128", while "99.5" stays "¥99.5". A price that does not parse throws
        // NumberFormatException. When there is no price, the price is hidden and the date turns
        // grey.
        if (!StringUtils.isNullOrEmpty(calendarItems.get(position).price)) {
            Double priceValue = Double.parseDouble(calendarItems.get(position).price);
            if ((int) Math.ceil(priceValue) - priceValue == 0) {
                holder.priceView.setText("¥" + (int) Math.ceil(priceValue));
            } else {
                holder.priceView.setText("¥" + priceValue);
            }
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_ff5900));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_666666));
        }else {
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
        }

        // Commission shows only in commission mode with a non-empty adultCommission, and the text
        // is that value as given.
        if (calendarItems.get(position).isCommissionMode &&
                !StringUtils.isNullOrEmpty(calendarItems.get(position).adultCommission)) {
            holder.commissionView.setVisibility(View.VISIBLE);
            if(AccountHelper.getInstance().getRole()== UserRole.STORE_ADVISOR){
                holder.commissionView.setText(calendarItems.get(position).adultCommission);
            }else {
                holder.commissionView.setText( "" + calendarItems.get(position).adultCommission);
            }
            holder.commissionView.setTextColor(context.getResources().getColor(R.color.color_eb483f));
        }else {
            holder.commissionView.setVisibility(View.INVISIBLE);
        }

        // Runs after the price step, so "售罄" and its grey color replace the price just set, and
        // commission is hidden even if shown above.
        if(!StringUtils.isEmpty(calendarItems.get(position).displayType)) {
            if("DISPLAY_SOLD_OUT".equals(calendarItems.get(position).displayType)) {
                holder.priceView.setText("售罄");
                holder.priceView.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
                holder.commissionView.setVisibility(View.INVISIBLE);
            }
        }

        // A non-empty flag shows as a green bordered tag. Otherwise it is hidden and keeps its
        // space.
        if(!StringUtils.isNullOrEmpty(calendarItems.get(position).flag)){
            holder.restView.setVisibility(View.VISIBLE);
            holder.restView.setText(calendarItems.get(position).flag);
            holder.restView.setBackgroundResource(R.drawable.border_66cc33);
            holder.restView.setTextColor(context.getResources().getColor(R.color.color_66cc33));
        }else {
            holder.restView.setVisibility(View.INVISIBLE);
        }

        // Marks cells with isMaxCommision using a red dot.
        if(calendarItems.get(position).isMaxCommision){
            holder.pointImage.setVisibility(View.VISIBLE);
            holder.pointImage.setBackgroundResource(R.drawable.red_circle);
        }else {
            holder.pointImage.setVisibility(View.INVISIBLE);
        }

        // Must run last: a checked cell turns every text and the dot white on a solid background,
        // overriding all colors set above. An unchecked cell clears the background, so a recycled
        // cell does not keep a previous selection.
        if (calendarItems.get(position).isCheck) {
            convertView.setBackgroundResource(R.drawable.solid_dd3377);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.commissionView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.restView.setBackgroundResource(R.drawable.border_ffffff_color);
            holder.restView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.pointImage.setBackgroundResource(R.drawable.white_circle);
        } else {
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Caches the five child views of one cell.
     */
    private class Holder{
        ImageView pointImage;
        TextView restView;
        TextView dateView;
        TextView priceView;
        TextView commissionView;
    }

}
