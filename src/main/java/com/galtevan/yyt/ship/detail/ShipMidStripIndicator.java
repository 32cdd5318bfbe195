/*
 * Shows a strip of three text tabs, each with an underline view beneath it, and highlights one
 * tab. Construction inflates the layout, gathers tabs and underlines in matching order, selects
 * tab 0 and wires the click listeners. Clicks only report their position to the OnTabClick
 * listener. The highlight changes only through selectTab, which the listener is expected to call.
 */
package com.galtevan.yyt.ship.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.ship.R;

import java.util.ArrayList;

public class ShipMidStripIndicator extends LinearLayout {

    private Context context;
    private ArrayList<TextView> tabButtons = new ArrayList<>();
    /**
     * Parallel to tabButtons: underline i belongs to tab i. selectTab indexes both lists with the
     * same position, so the two lists must stay the same length.
     */
    private ArrayList<TextView> underlines = new ArrayList<>();
    public interface OnTabClick {
        void onTabClick(int position);
    }
    OnTabClick tabClickListener;

    public ShipMidStripIndicator(Context context) {
        this(context, null);
    }

    public ShipMidStripIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShipMidStripIndicator(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.ship_detail_indicator, this);
        tabButtons.add((TextView) view.findViewById(R.id.first_btn));
        tabButtons.add((TextView) view.findViewById(R.id.second_btn));
        tabButtons.add((TextView) view.findViewById(R.id.third_btn));

        underlines.add((TextView) view.findViewById(R.id.under_line_0));
        underlines.add((TextView) view.findViewById(R.id.under_line_1));
        underlines.add((TextView) view.findViewById(R.id.under_line_2));
        selectTab(0);

        for (int i = 0; i < tabButtons.size(); i++) {
            final int index = i;
            tabButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(index);
                    }
                }
            });
        }
    }

    /**
     * Resets all tab text to grey and all underlines to white, then colours the chosen tab's text
     * and its underline with the same accent colour. An index outside 0 to 2 throws
     * IndexOutOfBoundsException after the reset has run.
     */
    public void selectTab(int index) {
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setTextColor(context.getResources().getColor(R.color.color_666666));
            underlines.get(i).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        tabButtons.get(index).setTextColor(context.getResources().getColor(R.color.color_ee3388));
        underlines.get(index).setBackgroundColor(getResources().getColor(R.color.color_ee3388));
    }


    public void setOntabClickListener(OnTabClick listener) {
        this.tabClickListener = listener;
    }
}
