/*
 * Builds a trip's meeting-point list by adding one TrafficItemView per TrafficHolder to a vertical
 * container. addTraffic treats type 1 as the outbound leg and any other type as the return leg. It
 * remembers the created item and the holder's bus id for that leg, then fills in the time, the
 * location and the change-location link. Adding a second holder for the same leg adds another row,
 * but the getters then return only the newer item and bus id.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galtevan.yyt.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Outbound and return meeting points of a trip.
 */
public class TrafficView extends FrameLayout {

    private LinearLayout trafficRoot;

    private TrafficItemView toTrafficItem;

    private TrafficItemView backTrafficItem;

    private String toBusID;

    private String backBusID;

    public TrafficView(Context context) {
        super(context);
        // inflate returns this view as the root, so the container is looked up inside it.
        trafficRoot = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.select_product_traffic_view, this, true).findViewById(R.id.trafficViewRoot);
    }

    public String getBackBusID() {
        return backBusID;
    }

    public void setBackBusID(String busID) {
        this.backBusID = busID;
    }

    public String getToBusID() {
        return toBusID;
    }

    public void setToBusID(String busID) {
        this.toBusID = busID;
    }

    public TrafficItemView getToTrafficItem() {
        return toTrafficItem;
    }

    public TrafficItemView getBackTrafficItem() {
        return backTrafficItem;
    }

    public void addTraffic(final TrafficHolder trafficHolder) {
        // A null holder is ignored and adds no row.
        if (trafficHolder != null) {
            TrafficItemView itemView = new TrafficItemView(getContext());
            // type 1 is the outbound trip, anything else the return trip
            if (trafficHolder.type == 1) {
                toTrafficItem = itemView;
                itemView.setPlaceType("去程集合点");
                itemView.setChangeBoardLocationText("更换上车点");
                // Stored here so getToBusID can return it without going through the item view.
                toBusID = trafficHolder.busId;
            } else {
                backTrafficItem = itemView;
                itemView.setPlaceType("回程集合点");
                itemView.setChangeBoardLocationText("更换下车点");
                backBusID = trafficHolder.busId;
            }
            itemView.setLeaveTime(trafficHolder.leaveTime);
            itemView.setLeaveLocation(trafficHolder.leaveLocation);
            // With no click listener the change link is removed with GONE; with one, the listener
            // is attached and the link keeps the layout's visibility.
            if (trafficHolder.onClickListener == null) {
                itemView.setChangeBoardLocationVisibility(GONE);
            } else {
                itemView.setChangeBoardLocationListener(trafficHolder.onClickListener);
            }
            trafficRoot.addView(itemView);
        }
    }

    /**
     * Plain data for addTraffic, where type 1 selects the outbound leg and any other value selects
     * the return leg.
     */
    public static class TrafficHolder {
        public
        @TrafficHolderType
        int type;

        public String leaveTime;

        public String leaveLocation;

        /**
         * Optional; null hides the change-location link for this leg.
         */
        public View.OnClickListener onClickListener;

        public String busId;

        @Retention(RetentionPolicy.SOURCE)
        public @interface TrafficHolderType {

        }
    }
}
