/*
 * Two-label widget showing an income name and a points value. setIncomeAndPoints writes both
 * labels at once. getPoints reads the points label back as text, so it returns whatever was last
 * set, or the layout's initial text before any call.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;

public class PointsView extends LinearLayout
{

    private TextView pointsView;

    private TextView incomeNameView;

    public PointsView(Context context) {
        // Chains to the three-argument constructor with no attributes and style 0, so every
        // constructor inflates the same layout.
        this(context, null);
    }

    public PointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_points, this, true);
        pointsView = (TextView) view.findViewById(R.id.tv_points);
        incomeNameView = (TextView) view.findViewById(R.id.tv_incomeName);
    }

    public String getPoints()
    {
        return pointsView.getText().toString();
    }

    public void setIncomeAndPoints(String incomeName, String points)
    {
        incomeNameView.setText(incomeName);
        pointsView.setText(points);
    }
}
