/*
 * Builds one confirmation row that shows an item name and its count, by inflating a layout into
 * itself.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;

public class ComfirmItem extends LinearLayout {

    private TextView nameView;
    private TextView priceView;

    public ComfirmItem(Context context, String name, int numbers) {
        super(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.comfirm_ticket_name, this, true);
        nameView = (TextView) findViewById(R.id.comprice_name);
        priceView = (TextView) findViewById(R.id.comprice_price);
        nameView.setText(name);
        // A count of 3 shows "x3"; zero leaves the count view with whatever the layout defines.
        if (numbers != 0) {
            priceView.setText("x" + numbers);
        }
    }

}
