/*
 * Builds a traffic panel and fills it with one row per flight or train from a route's traffic
 * groups. createView must run first. It inflates the layout and caches the child views and the
 * context that both fill methods and the row builders use. showTrafficGroups draws only the first
 * group; when there are several, it shows a header and a "more" link that opens
 * HolidayShowTextActivity with the whole list. fillTrafficGroups draws every group under a
 * numbered label. Within a group, outbound flights, outbound trains, an optional dotted divider,
 * return flights and return trains are appended to the content layout in that order.
 */
package com.galtevan.yyt.holiday.detail.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayShowTextActivity;
import com.galtevan.yyt.holiday.detail.model.vo.O2OFlightVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficGroupVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrainVo;

import java.io.Serializable;
import java.util.List;

/**
 * 用于线路交通信息的显示
 * 
 *
 */
public class HolidayRouteTrafficView {
	/**
	 * Child views cached by createView and reused by every fill call; they stay null until
	 * createView runs.
	 */
	private TextView titleText;
	private TextView moreText;
	private LinearLayout contentLayout;
	private LinearLayout referenceLayout;
	private View horizontalLine;
	/**
	 * Context from createView, used to inflate rows, resolve colours and start the detail
	 * activity.
	 */
	private Context context;
	
	/**
	 * Inflates with no parent so the caller decides where to attach the returned view; call this
	 * before either fill method.
	 */
	public View createView(Context context) {
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.holiday_route_traffic_view,
				null);
		referenceLayout = (LinearLayout) v.findViewById(R.id.reference_layout);
		contentLayout = (LinearLayout) v.findViewById(R.id.content);
		moreText = (TextView) v.findViewById(R.id.more);
		titleText = (TextView) v.findViewById(R.id.title);
		horizontalLine = v.findViewById(R.id.horizontal_line);
		return v;
	}
	
	/**
	 * Clears earlier rows, so a repeated call replaces the content rather than appending to it.
	 * With exactly one group, the header, line and "more" link are hidden because there is nothing
	 * further to show; otherwise they are shown and the link is wired.
	 */
	public void showTrafficGroups(final List<O2OTrafficGroupVo> trafficGroups){
		contentLayout.removeAllViews();
		if(trafficGroups.size() == 1){
			titleText.setVisibility(View.GONE);
			horizontalLine.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			horizontalLine.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
			moreText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//xl002
					CmUtils.onEvent(context,EventIdsVo.XL002);
					// The list is passed as a Serializable extra, so the list object must
					// implement Serializable for the cast to succeed.
					Intent intent = new Intent(context, HolidayShowTextActivity.class);
					intent.putExtra("title", "交通信息");
					intent.putExtra("trafficGroups", (Serializable)trafficGroups);
					context.startActivity(intent);
				}
			});
		}
		if(trafficGroups != null && trafficGroups.size() > 0){
			// Only the first group is drawn inline; the others are reached through the "more"
			// link.
			O2OTrafficGroupVo trafficGroup = trafficGroups.get(0);
			if(trafficGroup.toFlights != null && trafficGroup.toFlights.size() > 0){
				for(O2OFlightVo flight : trafficGroup.toFlights){
					addFlightView(flight);
				}
			}
			
			if(trafficGroup.toTrains != null && trafficGroup.toTrains.size() > 0){
				for(O2OTrainVo train : trafficGroup.toTrains){
					addTrainView(train);
				}
			}
			// A dotted divider separates the outbound and return halves, but only when both halves
			// have at least one flight or train. For example, a group with two outbound flights
			// and no return legs gets no divider.
			if(((trafficGroup.toFlights != null && trafficGroup.toFlights.size() > 0)
					||(trafficGroup.toTrains != null && trafficGroup.toTrains.size() > 0))&&
					((trafficGroup.backFlights != null && trafficGroup.backFlights.size() > 0)
							||(trafficGroup.backTrains != null && trafficGroup.backTrains.size() > 0))){
				View view = new View(context);
				view.setBackgroundResource(R.drawable.dotted_line_bm);
				// -1 is MATCH_PARENT for the width, and 1 gives a one-pixel height.
				contentLayout.addView(view, -1, 1);
			}
			if(trafficGroup.backFlights != null && trafficGroup.backFlights.size() > 0){
				for(O2OFlightVo flight : trafficGroup.backFlights){
					addFlightView(flight);
				}
			}
			
			if(trafficGroup.backTrains != null && trafficGroup.backTrains.size() > 0){
				for(O2OTrainVo train : trafficGroup.backTrains){
					addTrainView(train);
				}
			}
		}
	}
	/**
	 * Draws every group in list order, with the reference layout, header, line and "more" link
	 * hidden. A null or empty list leaves the content empty after clearing.
	 */
	public void fillTrafficGroups(List<O2OTrafficGroupVo> trafficGroups){
		referenceLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		horizontalLine.setVisibility(View.GONE);
		moreText.setVisibility(View.GONE);
		contentLayout.removeAllViews();
		// 1-based counter for the group labels: the first group is labelled 交通1, the second 交通2,
		// and so on.
		int i = 1;
		if(trafficGroups != null && trafficGroups.size() > 0){
			for(O2OTrafficGroupVo trafficGroup : trafficGroups){
				TextView indexText = new TextView(context);
				// Applies 10dp padding on every side, converted to pixels for the screen density.
				indexText.setPadding(MobileUtil.dipToPx(context, 10), MobileUtil.dipToPx(context, 10), MobileUtil.dipToPx(context, 10), MobileUtil.dipToPx(context, 10));
				indexText.setTextAppearance(context, R.style.style_14_666666);
				indexText.setText("交通"+i);
				// -2 is WRAP_CONTENT for both width and height.
				contentLayout.addView(indexText, -2, -2);
				i++;
				if(trafficGroup.toFlights != null && trafficGroup.toFlights.size() > 0){
					for(O2OFlightVo flight : trafficGroup.toFlights){
						addFlightView(flight);
					}
				}
				
				if(trafficGroup.toTrains != null && trafficGroup.toTrains.size() > 0){
					for(O2OTrainVo train : trafficGroup.toTrains){
						addTrainView(train);
					}
				}
				if(((trafficGroup.toFlights != null && trafficGroup.toFlights.size() > 0)
						||(trafficGroup.toTrains != null && trafficGroup.toTrains.size() > 0))&&
						((trafficGroup.backFlights != null && trafficGroup.backFlights.size() > 0)
								||(trafficGroup.backTrains != null && trafficGroup.backTrains.size() > 0))){
					View view = new View(context);
					view.setBackgroundResource(R.drawable.dotted_line_bm);
					contentLayout.addView(view, -1, 1);
				}
				if(trafficGroup.backFlights != null && trafficGroup.backFlights.size() > 0){
					for(O2OFlightVo flight : trafficGroup.backFlights){
						addFlightView(flight);
					}
				}
				
				if(trafficGroup.backTrains != null && trafficGroup.backTrains.size() > 0){
					for(O2OTrainVo train : trafficGroup.backTrains){
						addTrainView(train);
					}
				}
				// A full-width one-pixel grey line closes each group, including the last one.
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundColor(context.getResources().getColor(R.color.color_dddddd));
				contentLayout.addView(imageView, -1, 1);
			}
		}
	}

	/**
	 * Inflates one row for a flight and appends it to the content layout, so rows appear in the
	 * order of the calls.
	 */
	private void addFlightView(O2OFlightVo flight){
		View view = LayoutInflater.from(context).inflate(R.layout.traffic_format_layout, null);
		TextView type = (TextView) view.findViewById(R.id.traffic_type);
		ImageView icon = (ImageView) view.findViewById(R.id.traffic_icon);
		ImageView urlIcon = (ImageView) view
				.findViewById(R.id.traffic_url);
		TextView number = (TextView) view.findViewById(R.id.traffic_number);
		TextView seat = (TextView) view.findViewById(R.id.traffic_seat);
		TextView hour = (TextView) view.findViewById(R.id.traffic_hour);
		TextView outsetTime = (TextView) view
				.findViewById(R.id.traffic_outset_time);
		TextView outsetPlace = (TextView) view
				.findViewById(R.id.traffic_outset_place);
		TextView arrivalTime = (TextView) view
				.findViewById(R.id.traffic_arrival_time);
		TextView arrivalPlace = (TextView) view
				.findViewById(R.id.traffic_arrival_place);
		// trafficType picks the badge: "1" is outbound (去), "2" is return (返) and "3" is transfer
		// (转). Any other value, including null, leaves the layout's default badge text and colour,
		// since equals is called on the literal.
		if ("1".equals(flight.trafficType)) {
			type.setText("去");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_58c8ef));
		} else if ("2".equals(flight.trafficType)) {
			type.setText("返");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_7cd165));
		} else if ("3".equals(flight.trafficType)) {
			type.setText("转");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_ffa600));
		}
		// Rows built here never show the link icon.
		urlIcon.setVisibility(View.GONE);
		icon.setBackgroundResource(R.drawable.detail_route_plane);
		// Company name and flight number are joined directly, with no separator between them.
		number.setText(flight.companyName + flight.flightNo);
		seat.setText(flight.seatName);
		hour.setText(flight.runTimeStr);
		outsetTime.setText(flight.goTimeStr);
		if (!StringUtils.isEmpty(flight.fromAirPort)) {
			outsetPlace.setVisibility(View.VISIBLE);
			// An empty terminal becomes an empty string, so the airport name is shown alone.
			String terminal = !StringUtils.isEmpty(flight.startTerminal) ? flight.startTerminal : "";
			outsetPlace.setText(flight.fromAirPort + terminal);
		} else {
			outsetPlace.setVisibility(View.GONE);
		}
		arrivalTime.setText(flight.arriveTimeStr);
		// The arrival place is hidden when there is no airport name, and its terminal suffix
		// follows the same rule as the departure side.
		if (!StringUtils.isEmpty(flight.toAirPort)) {
			String terminal = !StringUtils.isEmpty(flight.arriveTerminal) ? flight.arriveTerminal : "";
			arrivalPlace.setText(flight.toAirPort + terminal);
		} else {
			arrivalPlace.setVisibility(View.GONE);
		}
		contentLayout.addView(view);
	}
	/**
	 * Uses the same row layout and trafficType badge mapping as addFlightView, but with the train
	 * icon, the train number and the station texts.
	 */
	private void addTrainView(O2OTrainVo train){
		View view = LayoutInflater.from(context).inflate(R.layout.traffic_format_layout, null);
		TextView type = (TextView) view.findViewById(R.id.traffic_type);
		ImageView icon = (ImageView) view.findViewById(R.id.traffic_icon);
		ImageView urlIcon = (ImageView) view.findViewById(R.id.traffic_url);
		TextView number = (TextView) view.findViewById(R.id.traffic_number);
		TextView seat = (TextView) view.findViewById(R.id.traffic_seat);
		TextView hour = (TextView) view.findViewById(R.id.traffic_hour);
		TextView outsetTime = (TextView) view.findViewById(R.id.traffic_outset_time);
		TextView outsetPlace = (TextView) view.findViewById(R.id.traffic_outset_place);
		TextView arrivalTime = (TextView) view.findViewById(R.id.traffic_arrival_time);
		TextView arrivalPlace = (TextView) view.findViewById(R.id.traffic_arrival_place);
		if ("1".equals(train.trafficType)) {
			type.setText("去");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_58c8ef));
		} else if ("2".equals(train.trafficType)) {
			type.setText("返");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_7cd165));
		} else if ("3".equals(train.trafficType)) {
			type.setText("转");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_ffa600));
		}
		urlIcon.setVisibility(View.GONE);
		icon.setBackgroundResource(R.drawable.detail_route_train);
		number.setText(train.trainNo);
		seat.setText(train.trainSeatString);
		hour.setText(train.runTimeStr);
		outsetTime.setText(train.goTimeStr);
		// Both branches set visibility for each place, so every place field shown has text.
		if (!StringUtils.isEmpty(train.startStationString)) {
			outsetPlace.setVisibility(View.VISIBLE);
			outsetPlace.setText(train.startStationString);
		} else {
			outsetPlace.setVisibility(View.GONE);
		}
		arrivalTime.setText(train.arriveTimeStr);
		if (!StringUtils.isEmpty(train.arriveStationString)) {
			arrivalPlace.setVisibility(View.VISIBLE);
			arrivalPlace.setText(train.arriveStationString);
		} else {
			arrivalPlace.setVisibility(View.GONE);
		}
		contentLayout.addView(view);
	}
}
