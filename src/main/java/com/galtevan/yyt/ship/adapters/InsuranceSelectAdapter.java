/*
 * Shows a list of insurance goods, each with a title, a detail link, an AmountView fed the item's
 * price and a limit, and a checkbox. Checking a box unchecks every other box recorded in a static
 * list, so at most one box is checked at a time, and this holds across all adapter instances
 * because the list is static. Detail taps and new checks are passed to the single listener set
 * through setOnInsuranceItemLintener. That listener must be set before the user interacts with the
 * list.
 */
package com.galtevan.yyt.ship.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galtevan.base.widget.AmountView;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;

import java.util.LinkedList;
import java.util.List;

public class InsuranceSelectAdapter extends BaseAdapter {

    private Context context;
    private int amountLimit;
    private List<PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean> items;
    private OnInsuranceItemLintener listener;
    /**
     * Static, so it is shared by every instance of this adapter. The checked-change listener keeps
     * it holding at most one box, the one checked last.
     */
    private static LinkedList<CheckBox> selectedBoxes = new LinkedList<>();

    public InsuranceSelectAdapter(Context context, List<PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean> items, int amountLimit) {
        this.context = context;
        this.items = items;
        this.amountLimit = amountLimit;
    }

    public interface OnInsuranceItemLintener {
        public void onItemClick(PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean bean);

        public void onItemChecked(PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean bean);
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
        TextView title;
        TextView detail;
        AmountView amountView;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ticket_insruance, null);
            holder.title = (TextView) convertView.findViewById(R.id.insurance);
            holder.detail = (TextView) convertView.findViewById(R.id.insuranceDetail);
            holder.amountView = (AmountView) convertView.findViewById(R.id.insuranceAddAmount);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ticketinsuranceSelect);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Runs on every bind, so a recycled row is always updated with its new item's price and
        // the adapter-wide limit.
        holder.amountView.updateAmount(items.get(position).getSuppGoodsNotimeTimePrice().getPrice(), amountLimit, true);
        // The old listener captured the previous position. Removing it first stops setChecked from
        // firing selection logic for the wrong item when a recycled row is restored.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Restores the box from the bean's isChose flag. The flag is not changed when the user
        // ticks the box.
        holder.checkBox.setChecked(items.get(position).isChose);
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the listener field directly, so a null listener would throw here on
                    // the first tap.
                    listener.onItemClick(items.get(position));
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // When a box is checked, every box in the list is unchecked first, and each of
                    // them removes itself through its own listener. The list is then reset to hold
                    // only this box, and the item's position is stored on the bean before the
                    // listener is told.
                    if (b) {
                        clearSelection();
                        selectedBoxes.clear();
                        selectedBoxes.add((CheckBox) compoundButton);
                        items.get(position).position = position;
                        listener.onItemChecked(items.get(position));
                    } else {
                        // Unchecking a box drops it from the shared list; the listener is not
                        // notified.
                        selectedBoxes.remove(compoundButton);
                    }
                }
            });
        holder.title.setText(items.get(position).getSuppGoodsDisplayName());
        return convertView;
    }

    /**
     * Static, so callers can reset the shared selection without an adapter instance.
     */
    public static void clearSelection() {
        // Unchecking removes the box from the list via its listener, so iterate over a copy
        for (CheckBox box : new LinkedList<>(selectedBoxes)) {
            box.setChecked(false);
        }
    }

    public void setOnInsuranceItemLintener(OnInsuranceItemLintener listener) {
        this.listener = listener;
    }
}
