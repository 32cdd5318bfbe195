/*
 * Renders a price breakdown per cabin: a title with a room count, a formatted total, and up to
 * four sub-rows (first/second person, third/fourth adult, third/fourth child, gap), each priced
 * and counted. The constructor copies the given items into the adapter's own list. getView creates
 * a Holder once per inflated view and reuses it through the view tag, then fills every field from
 * that position's CruiseCabinPriceVo. Each sub-row is shown only when its count is positive.
 */
package com.galtevan.yyt.ship.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.util.FormatUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;

import java.util.ArrayList;
import java.util.List;

public class PriceAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list. Adding or removing items on the caller's list after construction
     * does not change what is shown.
     */
    private List<CruiseCabinPriceVo> items = new ArrayList<>();

    public PriceAccountAdapter(Context context, List<CruiseCabinPriceVo> items) {
        this.context = context;
        this.items.clear();
        // A null argument makes addAll throw, so the caller must pass a list, though an empty one
        // gives zero rows.
        this.items.addAll(items);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        TextView priceName;
        TextView fstName;
        TextView sedName;
        TextView thiName;
        TextView chaName;
        TextView fstCount;
        TextView sedCount;
        TextView thiCount;
        TextView chaCount;
        TextView priceTotal;
        TextView fstPrice;
        TextView sedPrice;
        TextView thiPrice;
        TextView chaPrice;
        LinearLayout fstLayout;
        LinearLayout sedLayout;
        LinearLayout thiLayout;
        LinearLayout chaLayout;
    }

    /**
     * Each bind rewrites every text and every sub-row visibility. A recycled view therefore
     * carries nothing over from the row it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ship_price_item, null);
            holder.priceName = (TextView) convertView.findViewById(R.id.price_name);
            holder.fstName = (TextView) convertView.findViewById(R.id.fst_name);
            holder.sedName = (TextView) convertView.findViewById(R.id.sed_name);
            holder.thiName = (TextView) convertView.findViewById(R.id.thi_name);
            holder.fstCount = (TextView) convertView.findViewById(R.id.fst_count);
            holder.sedCount = (TextView) convertView.findViewById(R.id.sed_count);
            holder.thiCount = (TextView) convertView.findViewById(R.id.thi_count);
            holder.priceTotal = (TextView) convertView.findViewById(R.id.price_price);
            holder.fstPrice = (TextView) convertView.findViewById(R.id.fst_price);
            holder.sedPrice = (TextView) convertView.findViewById(R.id.sed_price);
            holder.thiPrice = (TextView) convertView.findViewById(R.id.thi_price);
            holder.chaName = (TextView) convertView.findViewById(R.id.cha_name);
            holder.chaCount = (TextView) convertView.findViewById(R.id.cha_count);
            holder.chaPrice = (TextView) convertView.findViewById(R.id.cha_price);
            holder.fstLayout = (LinearLayout) convertView.findViewById(R.id.fst_ly);
            holder.sedLayout = (LinearLayout) convertView.findViewById(R.id.sed_ly);
            holder.thiLayout = (LinearLayout) convertView.findViewById(R.id.thi_ly);
            holder.chaLayout = (LinearLayout) convertView.findViewById(R.id.cha_ly);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        items.get(position).getData().getCruiseCabinPrice().toString();
        // With 2 rooms the title is goodName followed by "(2间)". With 0 rooms the title is
        // goodName alone.
        if (items.get(position).getData().getCruiseCabinPrice().getRooms() != 0) {
            holder.priceName.setText(items.get(position).getData().getCruiseCabinPrice().goodName + "(" + items.get(position).getData().getCruiseCabinPrice().getRooms() + "间)");
        } else {
            holder.priceName.setText(items.get(position).getData().getCruiseCabinPrice().goodName);
        }
        // The total comes from getTotalPriceYuan and is formatted by
        // FormatUtil.formatAmountDecimal, with the "¥ " prefix added here.
        holder.priceTotal.setText("¥ " + FormatUtil.formatAmountDecimal(items.get(position).getData().getTotalPriceYuan()));
        // The else branch must set GONE explicitly, otherwise a recycled row could keep a sub-row
        // left visible by an earlier item.
        if (items.get(position).getData().getCruiseCabinPrice().getFirstSecondPersonNum() > 0) {
            holder.fstLayout.setVisibility(View.VISIBLE);
            // Unlike the total, the sub-row prices are shown divided by 100 and are not passed
            // through FormatUtil.
            holder.fstPrice.setText("¥ " + items.get(position).getData().getCruiseCabinPrice().fstPrice / 100);
            holder.fstCount.setText("x " + items.get(position).getData().getCruiseCabinPrice().getFirstSecondPersonNum());
        } else {
            holder.fstLayout.setVisibility(View.GONE);
        }
        // Third/fourth adult sub-row: it appears only when getThirdFourthAdultNum is above zero
        // and shows secPrice divided by 100.
        if (items.get(position).getData().getCruiseCabinPrice().getThirdFourthAdultNum() > 0) {
            holder.sedLayout.setVisibility(View.VISIBLE);
            holder.sedPrice.setText("¥ " + items.get(position).getData().getCruiseCabinPrice().secPrice / 100);
            holder.sedCount.setText("x " + items.get(position).getData().getCruiseCabinPrice().getThirdFourthAdultNum());
        } else {
            holder.sedLayout.setVisibility(View.GONE);
        }
        // Third/fourth child sub-row: it appears only when getThirdFourthChildNum is above zero
        // and shows childPrice divided by 100.
        if (items.get(position).getData().getCruiseCabinPrice().getThirdFourthChildNum() > 0) {
            holder.thiLayout.setVisibility(View.VISIBLE);
            holder.thiPrice.setText("¥ " + items.get(position).getData().getCruiseCabinPrice().childPrice / 100);
            holder.thiCount.setText("x " + items.get(position).getData().getCruiseCabinPrice().getThirdFourthChildNum());
        } else {
            holder.thiLayout.setVisibility(View.GONE);
        }
        // Gap sub-row: it appears only when getGapNum is above zero and shows gapPrice divided by
        // 100 with a count such as "x 1".
        if (items.get(position).getData().getCruiseCabinPrice().getGapNum() > 0) {
            holder.chaLayout.setVisibility(View.VISIBLE);
            holder.chaPrice.setText("¥ " + items.get(position).getData().getCruiseCabinPrice().gapPrice / 100);
            holder.chaCount.setText("x " + items.get(position).getData().getCruiseCabinPrice().getGapNum());
        } else {
            holder.chaLayout.setVisibility(View.GONE);
        }


        return convertView;
    }
}
