/*
 * Compound LinearLayout that inflates its own layout into itself and shows an income name next to
 * a points value. Both values are set together through setIncomeAndPoints, and getPoints reads
 * back the points text currently shown.
 */
package com.galtevan.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.R;

/**
 * 包含收入与积分两部分
 */
public class ShipPointsView extends LinearLayout {


	private TextView pointsView;
	private TextView incomeNameView;

	/**
	 * The shorter constructors chain to the three-argument one, so initView runs once per
	 * instance.
	 */
	public ShipPointsView(Context context) {
		this(context, null);
	}

	public ShipPointsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShipPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	private void initView(Context context) {

		// Because attachToRoot is true, the inflated views become children of this layout and
		// findViewById on the result finds them.
		View view = LayoutInflater.from(context).inflate(R.layout.ship_custom_points, this, true);

		pointsView = (TextView) view.findViewById(R.id.ship_tv_points);
		incomeNameView = (TextView) view.findViewById(R.id.ship_tv_incomeName);

	}

	public String getPoints() {
		return pointsView.getText().toString();
	}

	public void setIncomeAndPoints(String income, String points) {
		incomeNameView.setText(income);
		pointsView.setText(points);
	}

}
