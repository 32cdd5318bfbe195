/*
 * Renders one row of a price breakdown by inflating a layout with two text views and filling them
 * from an ItemHolder. bind picks one text size from the holder's type and applies it to both the
 * name and the price, so every row of a given type shares one size. PriceDetailView builds these
 * rows as type 11 for group headers and type 22 for item lines.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One row of the price breakdown: a name and its price.
 */
public class PriceDetailItemView extends FrameLayout {

    private TextView fullNameView;

    private TextView priceView;

    public PriceDetailItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.price_detail_view_item, this, true);
        initViews();
    }
    private void initViews() {
        fullNameView = (TextView) findViewById(R.id.fullName);
        priceView = (TextView) findViewById(R.id.price);
    }

    /**
     * Returns this so a caller can construct and bind in one expression, as PriceDetailView does
     * with new PriceDetailItemView(context).bind(holder).
     */
    public PriceDetailItemView bind(ItemHolder itemHolder) {
        float size = 0;
        // 11: header row, 22: detail row
        if (itemHolder.type == 11) {
            size = 16f;
        }
        if (itemHolder.type == 22) {
            size = 14f;
        }
        // Sizes are in scale-independent pixels, so they follow the user's font-size setting: a
        // header row renders at 16sp and a detail row at 14sp.
        fullNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        fullNameView.setText(itemHolder.fullName);
        priceView.setText(itemHolder.price);
        return this;
    }

    public static class ItemHolder {
        public
        @ItemHolderType
        int type;
        public String fullName;
        public String price;

        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemHolderType {

        }

    }
}
