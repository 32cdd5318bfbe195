/*
 * Draws a three-tab strip from an inflated layout, highlights one tab and reports taps to a
 * listener. A tap only passes the tab's index (0, 1 or 2) to the listener and does not move the
 * highlight, so the owner must call selectTab to change it. The first tab is highlighted at
 * creation.
 */
package com.galtevan.yyt.holiday.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;

import java.util.ArrayList;

public class HolidayDetailIndicator extends LinearLayout {

    private Context context;
    private TextView firstBtn;
    private TextView secondBtn;
    private TextView thirdBtn;
    /**
     * Holds the three tabs in index order so selectTab can map a position to its view.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Taps are ignored until a listener is set.
     */
    OnTabClick tabClickListener;

    public HolidayDetailIndicator(Context context) {
        super(context);
        init(context);
    }

    public HolidayDetailIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with this layout as root, so the tab views are attached directly to it.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_detail_indicator, this);
        firstBtn = (TextView) view.findViewById(R.id.first_btn);
        secondBtn = (TextView) view.findViewById(R.id.second_btn);
        thirdBtn = (TextView) view.findViewById(R.id.third_btn);
        tabViews.add(firstBtn);
        tabViews.add(secondBtn);
        tabViews.add(thirdBtn);
        selectTab(0);
        firstBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tabClickListener != null) {
                    tabClickListener.onTabClick(0);
                }
            }
        });
        secondBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tabClickListener != null) {
                    tabClickListener.onTabClick(1);
                }
            }
        });
        thirdBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tabClickListener != null) {
                    tabClickListener.onTabClick(2);
                }
            }
        });
    }

    /**
     * Resets all three tabs to grey text with no background, then paints the chosen one white on
     * the highlight drawable; a position outside 0 to 2 makes the list lookup throw.
     */
    public void selectTab(int position) {
        firstBtn.setTextColor(context.getResources().getColor(R.color.color_666666));
        firstBtn.setBackgroundResource(0);
        secondBtn.setTextColor(context.getResources().getColor(R.color.color_666666));
        secondBtn.setBackgroundResource(0);
        thirdBtn.setTextColor(context.getResources().getColor(R.color.color_666666));
        thirdBtn.setBackgroundResource(0);
        ((TextView)tabViews.get(position)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
        ((TextView)tabViews.get(position)).setBackgroundResource(R.drawable.indicator_text_backgroud);
    }

    public void setOntabClickListener(OnTabClick listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClick {
        void onTabClick(int position);
    }
}
