/*
 * Shows one label-and-value row: the constructor inflates check_item into this FrameLayout and
 * bindViews writes the given name and count strings into its two text views.
 */
package com.galtevan.yyt.ship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.yyt.ship.R;

public class CheckItemView extends FrameLayout {
    private TextView countView;
    private TextView nameView;
    private String name;
    private String count;

    public CheckItemView(Context context, String name, String count) {
        super(context);
        this.name = name;
        this.count = count;
        // The layout must be attached to this view before bindViews looks up its text views.
        LayoutInflater.from(context).inflate(R.layout.check_item, this, true);
        bindViews();
    }

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.check_item_name);
        countView = (TextView) findViewById(R.id.check_item_count);
        nameView.setText(name);
        countView.setText(count);

    }

}
