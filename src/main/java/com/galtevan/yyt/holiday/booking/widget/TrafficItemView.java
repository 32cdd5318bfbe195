/*
 * Displays one meeting point of a trip: a type label, departure time and location, a checkbox, and
 * an optional change-location link. The checkbox is made non-clickable, so its state changes only
 * through setChecked, and isLeavePlaceChecked reports what was last set. Time and location are
 * written to and read back from their text views, so the getters return exactly what is displayed.
 * TrafficView creates these items and decides whether the change link is hidden or given a click
 * listener.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.yyt.R;

/**
 * A single meeting point: time, location and an option to change it.
 */
public class TrafficItemView extends FrameLayout {

    private TextView placeType;

    private TextView timeLabel;

    private TextView locationLabel;

    private TextView leaveLocation;

    private TextView leaveTime;

    private CheckBox leavePlaceCheckBox;

    private TextView changeBoardLocation;

    private LinearLayout changeBoardLocationRoot;

    public TrafficItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_product_traffic_item_view, this, true);
        initViews();
    }

    /**
     * Takes a View visibility constant; TrafficView passes GONE when no listener is supplied,
     * which also removes the link's space.
     */
    public void setChangeBoardLocationVisibility(int visibility) {
        changeBoardLocationRoot.setVisibility(visibility);
    }

    private void initViews() {
        placeType = (TextView) findViewById(R.id.placeType);
        timeLabel = (TextView) findViewById(R.id.timeLab);
        locationLabel = (TextView) findViewById(R.id.locationLabel);
        leaveLocation = (TextView) findViewById(R.id.leaveLocation);
        leaveTime = (TextView) findViewById(R.id.leaveTime);
        leavePlaceCheckBox = (CheckBox) findViewById(R.id.leavePlaceCheckBox);
        // Taps never toggle the box; its state is driven entirely by setChecked.
        leavePlaceCheckBox.setClickable(false);
        changeBoardLocation = (TextView) findViewById(R.id.changeBoardLocation);
        changeBoardLocationRoot = (LinearLayout) findViewById(R.id.changeBoardLocationRoot);
    }

    public void setPlaceType(String text) {
        placeType.setText(text);
    }

    /**
     * Returns the displayed text rather than a separate model value, so it is empty until
     * setLeaveTime is called.
     */
    public String getLeaveTime() {
        return leaveTime.getText().toString();
    }

    public void setLeaveTime(String text) {
        leaveTime.setText(text);
    }

    public String getLeaveLocation() {
        return leaveLocation.getText().toString();
    }

    public void setLeaveLocation(String text) {
        leaveLocation.setText(text);
    }

    public boolean isLeavePlaceChecked() {
        return leavePlaceCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        leavePlaceCheckBox.setChecked(checked);
    }

    /**
     * The analytics event carries the link's current text at the moment the listener is attached,
     * so set the link text first; TrafficView does so in addTraffic.
     */
    public void setChangeBoardLocationListener(View.OnClickListener listener) {
        CmUtils.trackEvent(getContext(), EventIdsVo.XL019, changeBoardLocation.getText().toString());
        changeBoardLocation.setOnClickListener(listener);
    }

    public void setChangeBoardLocationText(String text){
        changeBoardLocation.setText(text);
    }
}
