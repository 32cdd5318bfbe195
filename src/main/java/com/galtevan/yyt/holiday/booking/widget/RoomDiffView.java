/*
 * Shows a room-supplement row: a group name, an item name, a link that opens a full-screen detail
 * dialog, and a number picker whose count drives a computed amount. The per-unit price set through
 * setRoomDiffUnit is stored both here and in the amount view. On each picker change, that price
 * and the new count go to the amount view. The booking listener is then notified so the
 * surrounding screen can react. The picker setters forward range, minimum, maximum, offset and
 * current value straight to the NumberPicker.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.AmountView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.select.IBookChangeListener;

/**
 * Room supplement row with a counter and the resulting amount.
 */
public class RoomDiffView extends FrameLayout implements NumberPicker.OnNumberChange {

    private TextView groupName;

    private TextView diffName;

    private TextView diffDetail;

    private NumberPicker counter;

    private AmountView subsidyAmount;

    /**
     * Kept separately so onNumberChanged can pass it to updateAmount; it stays 0 until
     * setRoomDiffUnit is called.
     */
    private double diffUnit;

    private IBookChangeListener bookChangeListener;

    public RoomDiffView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_product_room_diffview, this, true);
        initViews();
    }


    public IBookChangeListener getBookChangeListener() {
        return bookChangeListener;
    }

    public void setBookChangeListener(IBookChangeListener bookChangeListener) {
        this.bookChangeListener = bookChangeListener;
    }

    private void initViews() {
        groupName = (TextView) findViewById(R.id.roomGroupName);
        diffName = (TextView) findViewById(R.id.roomDiffName);
        diffDetail = (TextView) findViewById(R.id.roomDiffDetail);
        subsidyAmount = (AmountView) findViewById(R.id.roomSubsidyAmount);
        counter = (NumberPicker) findViewById(R.id.roomSubsidyCounter);
        // Registering this view as the picker's callback is what ties count changes to the amount
        // view and the booking listener.
        counter.setOnNumberChange(this);
    }

    public void setRoomGroupName(String text) {
        groupName.setText(text);
    }

    public void setRoomDiffUnit(double unit) {
        subsidyAmount.setUnit(unit);
        this.diffUnit = unit;
    }

    public void setNumberPickerRange(int[] data) {
        counter.setShowRange(data);
    }

    public void setCurrentNum(int num) {
        counter.setCurValue(num);
    }

    public void setNumberPickerMin(int min) {
        counter.setMin(min);
    }

    public void setNumberPickerMax(int max) {
        counter.setMax(max);
    }

    public void setNumberPickerOffset(int offset) {
        counter.setOffset(offset);
    }

    public void setItemName(String name) {
        diffName.setText(name);
    }

    /**
     * Each click records an analytics event tagged with the title before opening the dialog;
     * calling this again replaces the earlier click listener.
     */
    public void setDetailDialog(final String title, final String description) {
        diffDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CmUtils.trackEvent(getContext(), EventIdsVo.XL016, title);

                new FullScreenDialogBuilder(getContext()).setTitle(title).setDescription(description)
                        .show();
            }
        });
    }

    /**
     * Reads the count straight from the picker, so it reflects the latest user change with no
     * cached copy here.
     */
    public int getRoomDiffNum() {
        return counter.getCount();
    }

    /**
     * The amount view is updated before the listener runs, and the listener may be null, in which
     * case only the amount changes.
     */
    @Override public void onNumberChanged(int num) {
        subsidyAmount.updateAmount(diffUnit, num, true);
        if (bookChangeListener != null) {
            bookChangeListener.onBookChanged();
        }
    }

}
