/*
 * Shows one add-on product row with a name, an optional detail link, a count picker and an amount
 * display. The picker reports every count change to this view, which redraws the amount from the
 * stored unit price and then tells the booking change listener. setUnit or setAmount must run
 * before the first count change, or the amount is recomputed with a unit of 0.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.base.widget.AmountView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.select.IBookChangeListener;

public class AdditionalItemView extends FrameLayout
        implements NumberPicker.OnNumberChange
{

    private TextView nameView;

    private TextView detailView;

    private AmountView amountView;

    private NumberPicker counterPicker;

    /**
     * Unit price used on every picker change. Both setAmount and setUnit set it, and it stays 0
     * until one of them is called.
     */
    private double unit;

    private IBookChangeListener bookChangeListener;

    private TextView relationTipView;

    public AdditionalItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_product_additional_item_view, this, true);
        initViews();
    }

    public IBookChangeListener getBookChangeListener()
    {
        return bookChangeListener;
    }

    public void setBookChangeListener(IBookChangeListener bookChangeListener)
    {
        this.bookChangeListener = bookChangeListener;
    }

    private void initViews()
    {
        nameView = (TextView) findViewById(R.id.itemName);
        detailView = (TextView) findViewById(R.id.itemDetail);
        relationTipView = (TextView) findViewById(R.id.changeRelationTip);
        amountView = (AmountView) findViewById(R.id.itemAmount);
        counterPicker = (NumberPicker) findViewById(R.id.itemCounter);
        // Because this view registers itself, every picker refresh reaches onNumberChanged,
        // including those caused by setNumberPickerRange and setCurrentValue, not only taps.
        counterPicker.setOnNumberChange(this);
    }

    /**
     * 设置金额
     *
     * @param price 金额
     * @param count 数量
     */
    public void setAmount(double price, int count)
    {
        // Stores price as the unit too, so later picker changes redraw the amount with this price.
        amountView.updateAmount(price, count, false);
        this.unit = price;
    }

    /**
     * 设置单价
     *
     * @param unit 单价
     */
    public void setUnit(double unit)
    {
        amountView.setUnit(unit);
        this.unit = unit;
    }

    /**
     * Replaces the picker's list of selectable counts. The picker resets its maximum index to the
     * last position and redraws.
     */
    public void setNumberPickerRange(int[] range)
    {
        counterPicker.setShowRange(range);
    }

    public int getCount()
    {
        return counterPicker.getCount();
    }

    /**
     * Min, max and offset are positions in the range array and a step in positions, not count
     * values.
     */
    public void setNumberPickerMin(int min)
    {
        counterPicker.setMin(min);
    }

    public void setNumberPickerMax(int max)
    {
        counterPicker.setMax(max);
    }

    public void setNumberPickerOffset(int offset)
    {
        counterPicker.setOffset(offset);
    }

    public void setItemName(String name)
    {
        nameView.setText(name);
    }

    public void setItemDetailClickListener(OnClickListener clickListener)
    {
        detailView.setOnClickListener(clickListener);
    }

    public void setDetailVisibility(int visibility)
    {
        detailView.setVisibility(visibility);
    }

    public void setCurrentValue(int currentValue)
    {
        counterPicker.setCurValue(currentValue);
    }

    @Override
    public void onNumberChanged(int value)
    {
        // The amount is redrawn first, and only then is the listener told that the booking
        // changed.
        amountView.updateAmount(unit, value, false);
        if (bookChangeListener != null)
        {
            bookChangeListener.onBookChanged();
        }
    }

    /**
     * 显示变更关联提示语
     *
     * @param tip tip
     */
    public void setChangeRelationTip(String tip)
    {
        // No method hides the tip again once it has been shown.
        this.relationTipView.setVisibility(VISIBLE);
        this.relationTipView.setText(tip);
    }
}
