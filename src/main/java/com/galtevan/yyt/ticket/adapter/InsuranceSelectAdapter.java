/*
 * Lists insurance options, each row with a name, a detail link, a price in AmountView and a
 * checkbox. Checking a box reports its item to the listener, unchecks the boxes tracked in the
 * static selectedBoxes list and then tracks only the new box. Because the list is static, it is
 * shared by every instance of this adapter. The detail and checkbox callbacks use the listener
 * without a null check, so setOnInsuranceItemListener must be called before the user taps a row.
 */
package com.galtevan.yyt.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galtevan.base.widget.AmountView;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.InsuranceNameVo;

import java.util.LinkedList;
import java.util.List;

public class InsuranceSelectAdapter extends BaseAdapter {


    private Context context;

    /**
     * Passed to AmountView.updateAmount as its limit for every row.
     */
    private int amountLimit; //限制数量

    private List<InsuranceNameVo.DataBean> insurances; //数据

    /**
     * Holds CheckBox views, not data items. After a check it holds at most the one box just
     * checked.
     */
    private static LinkedList<CheckBox> selectedBoxes = new LinkedList<>(); //当前选中的相关选项框

    private OnInsuranceItemLintener listener; //相关操作接口回调

    public InsuranceSelectAdapter(Context context, List<InsuranceNameVo.DataBean> insurances, int amountLimit) {
        this.context = context;
        this.insurances = insurances;
        this.amountLimit = amountLimit;

    }

    /**
     * Receives detail taps and newly checked items. Unchecking is not reported.
     */
    public interface OnInsuranceItemLintener {
        void onDetailClick(InsuranceNameVo.DataBean insurance);
        void onInsuranceSelected(InsuranceNameVo.DataBean insurance);
    }

    @Override
    public int getCount() {
        return insurances.size();
    }

    @Override
    public Object getItem(int position) {
        return insurances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;

        if(null == convertView){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ticket_insruance, null);
            holder.nameView = convertView.findViewById(R.id.insurance);
            holder.detailView = convertView.findViewById(R.id.insuranceDetail);
            holder.amountView = convertView.findViewById(R.id.insuranceAddAmount);
            holder.selectBox = convertView.findViewById(R.id.ticketinsuranceSelect);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        // The sell price is multiplied by 100 before it goes to AmountView. This is set on every
        // call, so recycled rows show the current item's price.
        holder.amountView.updateAmount(insurances.get(position).getSellPrice() * 100, amountLimit, true);
        // The old listener is removed first, so restoring the checked state of a recycled row
        // does not report or mark the previous item.
        holder.selectBox.setOnCheckedChangeListener(null);
        // The checked state is restored from isChose while no listener is attached.
        holder.selectBox.setChecked(insurances.get(position).isChose());
        // The captured final position makes the tap report the item this row was last bound to.
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailClick(insurances.get(position));
            }
        });
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener is told first. clearSelection then unchecks the boxes tracked so
                // far, and the new box is added only afterwards, so it is not unchecked itself.
                if(isChecked){
                    listener.onInsuranceSelected(insurances.get(position));
                    clearSelection();
                    selectedBoxes.clear();
                    selectedBoxes.add((CheckBox) compoundButton);
                } else{
                    // Only stops tracking the box; the listener is not told.
                    selectedBoxes.remove(compoundButton);
                }

            }
        });
        holder.nameView.setText(insurances.get(position).getInsuranceName());
        return convertView;
    }

    /**
     * Static, so it unchecks tracked boxes no matter which adapter created them. Each uncheck
     * fires that box's own listener.
     */
    public static void clearSelection() {
        for (CheckBox selectedBox : selectedBoxes) {
            selectedBox.setChecked(false);
        }
    }

    public void setOnInsuranceItemListener(OnInsuranceItemLintener listener) {
        this.listener = listener;
    }



    /**
     * Caches the four child views of one row.
     */
    private class Holder {

        TextView nameView;

        TextView detailView;

        AmountView amountView;

        CheckBox selectBox;
    }


}
