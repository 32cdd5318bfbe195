/*
 * Shows an order's price breakdown, a total and a points line, all inside one inflated layout.
 * setHolders turns each Holder into a header row followed by a divider, and then one detail row
 * per HolderItem, appending all of them to a vertical container. setTotalPrice and setPoint write
 * directly into fixed text views. setPoint also stores the label that the title bar's long-press
 * handler checks before it reveals the points line. Holder and HolderItem are Parcelable, so a
 * breakdown can be passed between components and rebuilt here.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.R;

import java.util.ArrayList;

/**
 * Price breakdown with total price and points.
 */
public class PriceDetailView extends FrameLayout {

    private CustomTopBar topBar;

    private LinearLayout container;

    private TextView priceText;

    private TextView pointLabel, pointText;

    /**
     * Kept because the row and divider views created in setHolders need a context long after
     * construction.
     */
    private Context context;

    /**
     * Set by setPoint; while it is null or empty, a long press on the title keeps the points line
     * hidden.
     */
    private String pointName;

    public PriceDetailView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.price_detail_view, this, true);
        initViews();
    }

    /**
     * Nothing is cleared first, so a second call appends its rows after those already in the
     * container.
     */
    public void setHolders(ArrayList<Holder> holders) {
        if (holders == null) {
            return;
        }
        for (Holder holder : holders) {
            if (holder == null) {
                return;
            }
            PriceDetailItemView.ItemHolder itemHolder = new PriceDetailItemView.ItemHolder();
            itemHolder.type = 11;
            itemHolder.fullName = holder.fullName;
            itemHolder.price = holder.price;
            // Header row: type 11 gives the 16sp size, and the holder's price string is shown as
            // given.
            PriceDetailItemView topView = new PriceDetailItemView(context).bind(itemHolder);
            container.addView(topView);
            // One divider follows each header row and sits above that group's item rows; no
            // divider follows the item rows.
            DividerLine dividerLine = new DividerLine(context);
            container.addView(dividerLine);
            if (holder.items == null) {
                return;
            }
            for (HolderItem item : holder.items) {
                if (item == null) {
                    return;
                }
                itemHolder = new PriceDetailItemView.ItemHolder();
                itemHolder.type = 22;
                itemHolder.fullName = item.title;
                // The price is cast to int before formatting, so any fraction is dropped: label
                // "A", price 199.9, unit "night" and quantity 2 give "A¥" + formatAmount(199) +
                // "/nightX2".
                itemHolder.price = item.label + "¥" + FormatUtil.formatAmount((int) item.price) + "/"
                        + item.unit + "X" + item.quantity;
                PriceDetailItemView detailView = new PriceDetailItemView(context).bind(itemHolder);
                container.addView(detailView);
            }
        }

    }

    /**
     * The currency sign is prepended here, so callers pass only the bare amount.
     */
    public void setTotalPrice(String totalPrice) {
        priceText.setText("¥" + totalPrice);
    }

    /**
     * The number is turned into text by string concatenation, so 1200 is shown as "1200".
     */
    public void setPoint(String label, long point) {
        this.pointName = label;
        pointLabel.setText(label);
        pointText.setText(point + "");
    }

    public void setPoint(String label, String point) {
        this.pointName = label;
        pointLabel.setText(label);
        pointText.setText(point);
    }

    private void initViews() {
        topBar = (CustomTopBar) findViewById(R.id.title);
        container = (LinearLayout) findViewById(R.id.container);
        priceText = (TextView) findViewById(R.id.price);
        pointText = (TextView) findViewById(R.id.point);
        pointLabel = (TextView) findViewById(R.id.pointLabel);

        // The points line is visible only while the page title is held. A long click shows it when
        // a points label has been set, and hides it with GONE when none has. Release hides it with
        // INVISIBLE, so it keeps its space in the layout.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override public void onLongPressRelease() {
                pointText.setVisibility(View.INVISIBLE);
                pointLabel.setVisibility(View.INVISIBLE);
            }

            @Override public void onPageTitleLongClick(View v) {
                if (TextUtils.isEmpty(pointName)) {
                    pointText.setVisibility(View.GONE);
                    pointLabel.setVisibility(View.GONE);
                } else {
                    pointText.setVisibility(View.VISIBLE);
                    pointLabel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private class DividerLine extends FrameLayout {

        public DividerLine(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_divider_line, this, true);
        }
    }

    public static class Holder implements Parcelable {
        public String fullName;
        public String price;
        public ArrayList<HolderItem> items;

        /**
         * Fields are read in the same order writeToParcel writes them; changing one order without
         * the other would scramble the fields when unparcelling.
         */
        protected Holder(Parcel in) {
            fullName = in.readString();
            price = in.readString();
            // createTypedArrayList reads back the list written by writeTypedList, and a list that
            // was written as null comes back as null.
            items = in.createTypedArrayList(HolderItem.CREATOR);
        }

        public Holder() {

        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fullName);
            dest.writeString(price);
            dest.writeTypedList(items);
        }

        public static final Creator<Holder> CREATOR = new Creator<Holder>() {
            @Override public Holder createFromParcel(Parcel in) {
                return new Holder(in);
            }

            @Override public Holder[] newArray(int size) {
                return new Holder[size];
            }
        };
    }

    public static class HolderItem implements Parcelable {
        public String title;
        public long quantity;
        public double price;
        public String label;
        public String unit;

        public HolderItem() {

        }

        /**
         * The read order must match writeToParcel exactly: title, quantity, price, label, unit.
         */
        protected HolderItem(Parcel in) {
            title = in.readString();
            quantity = in.readLong();
            price = in.readDouble();
            label = in.readString();
            unit = in.readString();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeLong(quantity);
            dest.writeDouble(price);
            dest.writeString(label);
            dest.writeString(unit);
        }

        public static final Creator<HolderItem> CREATOR = new Creator<HolderItem>() {
            @Override public HolderItem createFromParcel(Parcel in) {
                return new HolderItem(in);
            }

            @Override public HolderItem[] newArray(int size) {
                return new HolderItem[size];
            }
        };
    }
}
