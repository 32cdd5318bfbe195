/*
 * Binds a list of travellers to rows that show each name and a delete icon, and reports delete
 * taps to the OnItemLintener given at construction. The adapter keeps the caller's list reference,
 * so changes the caller makes to that list show once the list view refreshes. Each row's delete
 * handler is created once, when the row is inflated, and reads the position from the icon's tag,
 * which getView rewrites on every bind.
 */
package com.galtevan.yyt.ticket.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketInparams;

import java.util.List;

public class TicketTravellersAdapter extends BaseAdapter {
    private List<TicketInparams> travellers;
    private OnItemLintener itemListener;
    private Context context;

    public TicketTravellersAdapter(Context context, List<TicketInparams> travellers, OnItemLintener itemListener) {
        this.context = context;
        this.travellers = travellers;
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getItem and getView are then not asked for a
        // position.
        return (travellers != null) ? travellers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return travellers.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ticket_traveller_item, null);
            holder.delButton = (ImageView) convertView.findViewById(R.id.traveller_del);
            holder.nameText = (TextView) convertView.findViewById(R.id.traveller_name);
            holder.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one the row was last bound to, kept in the icon's tag.
                    int boundPosition = (Integer) v.getTag();
                    // Passes only the position; removing the traveller and refreshing the adapter
                    // are left to the listener.
                    itemListener.onItemDelete(boundPosition);
                    Log.e("position", "adp" + boundPosition);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Runs on every bind, recycled rows included; without it, a delete would report the
        // position the row showed earlier.
        holder.delButton.setTag(position);
        String travellerName = travellers.get(position).travellerName;
        holder.nameText.setText(travellerName);
        return convertView;
    }

    public interface OnItemLintener {
        void onItemDelete(int position);
    }

    private class Holder {
        ImageView delButton;
        TextView nameText;
    }

}
