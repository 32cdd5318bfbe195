/*
 * Compound view showing an income name next to a points value: every constructor chains to the
 * three-argument one, which inflates the layout into this view and keeps both text views for
 * setNameAndPoints and getPoints.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;

/**
 * 
 * <p>
 * 积分显示自定义View
 * </p>
 */
public class PointsView extends LinearLayout{
	private TextView pointsView;
	private TextView incomeNameView;
	
	public PointsView(Context context) {
		this(context, null);
	}
	
	public PointsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PointsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.custom_points, this,true);
		pointsView = (TextView) view.findViewById(R.id.tv_points);
		incomeNameView = (TextView) view.findViewById(R.id.tv_incomeName);
	}
	
	/**
	 * Returns whatever text the points view holds, which is the layout's default until
	 * setNameAndPoints is called.
	 */
	public String getPoints() {
		return pointsView.getText().toString();
	}
	
	public void setNameAndPoints(String name, String points) {
		incomeNameView.setText(name);
		pointsView.setText(points);
	}

}
