/*
 * Shows a RecyclerView list made of one header row at position 0 followed by one row per
 * CheckInfoListItemModel. getItemViewType marks position 0 as type 0 and every other position as
 * type 1. onCreateViewHolder wraps the externally supplied header view for type 0 and inflates an
 * item layout for type 1; onBindViewHolder subtracts one from the position to reach the data.
 * setHeaderView must be called before the list creates its rows, since getItemCount always counts
 * a header and creating it without a header view throws.
 */
package com.galtevan.yyt.holiday.booking.check;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevan.yyt.R;

import java.util.ArrayList;

public class CheckInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is kept by reference, not copied, so changes to it appear only after the adapter is
     * notified.
     */
    private ArrayList<CheckInfoListItemModel> items;

    public CheckInfoAdapter(Context context, ArrayList<CheckInfoListItemModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The header row reuses this exact view object and is never bound with data.
     */
    private View headerView;

    public void setHeaderView(View view){
        this.headerView = view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_checkinfo_item, parent, false);
            holder = new VHItem(view);
        }else if(viewType == 0){
            // A type 0 row with no header view set cannot be built, so this throws instead of
            // returning an empty holder.
            if (headerView != null){
                holder = new VHHeader(headerView);
            }else {
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
            }
        }else{
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VHItem){
            CheckInfoListItemModel model = getItem(position);
            // Type 11 rows render as a group heading: the group title in the theme colour, with
            // the content view hidden. Other rows show title and content in dark text. Because
            // views are recycled, each branch sets both the colour and the visibility so no state
            // carries over from a previous row.
            if(model.getType() == 11){
                ((VHItem) holder).titleView.setTextColor(context.getResources().getColor(R.color.theme_color));
                ((VHItem) holder).titleView.setText(model.getGroupTitle());
                ((VHItem) holder).contentView.setVisibility(View.GONE);
            }else{
                ((VHItem) holder).titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                ((VHItem) holder).titleView.setText(model.getTitle());
                ((VHItem) holder).contentView.setText(model.getContent());
                ((VHItem) holder).contentView.setVisibility(View.VISIBLE);
            }
        }else if(holder instanceof VHHeader){

        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header; with an empty list the count is 1 and only the header
        // shows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : 1;
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    //位置0是HeaderView, 数据下标需减一
    private CheckInfoListItemModel getItem(int position) {
        // Position 3 on screen reads items.get(2). Position 0 is never passed here, because only
        // VHItem rows call this method.
        return items.get(position - 1);
    }

    class VHHeader extends RecyclerView.ViewHolder {
        public VHHeader(View itemView) {
            super(itemView);
        }
    }

    class VHItem extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;

        public VHItem(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
