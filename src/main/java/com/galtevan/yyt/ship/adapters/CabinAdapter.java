/*
 * Supplies cabin rows to an Android list view, with one row per string in the list it is given.
 * getView inflates the row layout only when no recycled view is passed in, looks up the row's
 * child views once into a ViewHolder, and stores that holder as the view's tag so later calls can
 * reuse it. getView sets no text from the list entries. The only behaviour it wires up is that the
 * plus and minus images overwrite the row's number text with fixed values.
 */
package com.galtevan.yyt.ship.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.ship.R;

import java.util.List;

/**
 * Keeps the caller's list object itself, so the row count follows later changes to that list.
 */
public class CabinAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public interface OnCountLintener {
    }

    public CabinAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Relies on List.get, so a position outside the list throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so an id names whatever item currently sits at that index, not
     * a fixed item.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by all getView calls and overwritten on each one, so afterwards it refers only to the
     * holder of the most recently bound row.
     */
    private ViewHolder holder;

    class ViewHolder {
        TextView countView;
        TextView title;
        TextView desc;
        TextView price;
        TextView number;
        ImageView numberMinus;
        ImageView numberPlus;
        LinearLayout confirmLayout, adultConfirmLayout, childConfirmLayout;
        TextView bottomTitle, bottomAdultCount, bottomChildCount;
        ImageView bottomAdultPlus, bottomAdultMinus, bottomChildPlus, bottomChildMinus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cabin_item, null);
            holder.countView = (TextView) convertView.findViewById(R.id.counp);
            holder.title = (TextView) convertView.findViewById(R.id.shipbarn_item_title);
            holder.desc = (TextView) convertView.findViewById(R.id.shipbarn_item_desc);
            holder.price = (TextView) convertView.findViewById(R.id.shipbarn_item_price);
            holder.number = (TextView) convertView.findViewById(R.id.shipbarn_number);
            holder.numberMinus = (ImageView) convertView.findViewById(R.id.shipbarn_number_minus);
            holder.numberPlus = (ImageView) convertView.findViewById(R.id.shipbarn_number_plus);
            holder.confirmLayout = (LinearLayout) convertView.findViewById(R.id.shipbarn_confirmly);
            holder.adultConfirmLayout = (LinearLayout) convertView.findViewById(R.id.shipbarn_confirmly_adult);
            holder.childConfirmLayout = (LinearLayout) convertView.findViewById(R.id.shipbarn_confirmly_child);
            holder.bottomTitle = (TextView) convertView.findViewById(R.id.shipbarn_btmtitle);
            holder.bottomAdultCount = (TextView) convertView.findViewById(R.id.shipbarn_bottom_adult_count);
            holder.bottomChildCount = (TextView) convertView.findViewById(R.id.shipbarn_bottom_child_count);
            holder.bottomAdultPlus = (ImageView) convertView.findViewById(R.id.shipbarn_bottom_adult_plus);
            holder.bottomAdultMinus = (ImageView) convertView.findViewById(R.id.shipbarn_bottom_adult_minus);
            holder.bottomChildPlus = (ImageView) convertView.findViewById(R.id.shipbarn_bottom_child_plus);
            holder.bottomChildMinus = (ImageView) convertView.findViewById(R.id.shipbarn_bottom_child_minus);
            // The click listeners capture this final local rather than the shared holder field, so
            // each click updates its own row even after the field has moved on to another row.
            final ViewHolder rowHolder = holder;
            holder.numberPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The plus image always writes "100" and the minus image always writes "200",
                    // whatever the current value is.
                    rowHolder.number.setText("100");
                }
            });
            holder.numberMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowHolder.number.setText("200");
                }
            });
            // Without the tag, a recycled view would give no holder back in the else branch below.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }
}
