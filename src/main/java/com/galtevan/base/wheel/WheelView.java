/*
 * Adapts a WheelAdapter of strings to MyWheelView by wrapping it in TextRows, and wraps each
 * OnWheelChangedListener so it receives this WheelView instead of the base view. The WheelAdapter
 * is also kept so getItemText can read texts directly.
 */
package com.galtevan.base.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galtevan.base.R;

/**
 * Picker wheel over the texts of a WheelAdapter: a MyWheelView whose rows are those texts, with
 * listeners that are given this WheelView.
 */
public class WheelView extends MyWheelView {

    private WheelAdapter adapter;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A null adapter clears the wheel's view adapter too.
        setViewAdapter(adapter == null ? null : new TextRows(getContext(), adapter));
    }

    public void addChangedListener(final OnWheelChangedListener listener) {
        addChangingListener(new MyOnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    /** The text of the item at index, or null. */
    public String getItemText(int index) {
        return adapter == null ? null : adapter.getItem(index);
    }

    /** One centred text row per item of a WheelAdapter. */
    private static class TextRows extends AbstractWheelTextAdapter {
        private final WheelAdapter items;

        TextRows(Context context, WheelAdapter items) {
            // Fills the base adapter's protected fields directly; both resource ids are set to -1.
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.itemResourceId = -1;
            this.emptyItemResourceId = -1;
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.getItemsCount();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Whatever the WheelAdapter returns, null included, is passed through as the row text.
            return items.getItem(index);
        }

        @Override
        protected void configureTextView(TextView view) {
            view.setTextColor(context.getResources().getColor(R.color.widgets_wheel_current_text));
            // getDimension already yields pixels, so the size is given in PX to avoid scaling it
            // twice.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.widgets_wheel_text_size));
            // Together with the single ellipsized line below, this keeps rows of one height, which
            // MyWheelView reads once as itemHeight for every row.
            view.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.widgets_wheel_item_height));
            view.setGravity(Gravity.CENTER);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setLines(1);
        }
    }
}
