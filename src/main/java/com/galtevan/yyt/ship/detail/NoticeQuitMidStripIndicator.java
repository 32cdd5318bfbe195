/*
 * Shows a strip of three tappable text tabs, inflated from a layout, and marks one of them as
 * selected. Construction inflates the layout, collects the three TextViews in order, highlights
 * tab 0 and attaches the click listeners. A click only reports its index to the registered
 * OnTabClick listener. The highlight moves only when a caller invokes selectTab, so the listener
 * is expected to call it back.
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

public class NoticeQuitMidStripIndicator extends LinearLayout {

    private Context context;
    /**
     * Tabs are held in position order 0, 1, 2; the click listener reports these positions, and
     * selectTab indexes into this list.
     */
    private ArrayList<TextView> tabButtons = new ArrayList<>();
    public interface OnTabClick {
        void onTabClick(int position);
    }

    OnTabClick tabClickListener;

    public NoticeQuitMidStripIndicator(Context context) {
        this(context, null);
    }

    public NoticeQuitMidStripIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public NoticeQuitMidStripIndicator(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.quit_indicator, this);
        tabButtons.add((TextView) view.findViewById(R.id.first_btn));
        tabButtons.add((TextView) view.findViewById(R.id.second_btn));
        tabButtons.add((TextView) view.findViewById(R.id.third_btn));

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
     * Resets every tab to grey text with the border background, then gives the tab at index pink
     * text and the filled background, so exactly one tab looks selected. An index outside 0 to 2
     * throws IndexOutOfBoundsException from the list after the reset has already run.
     */
    public void selectTab(int index) {


        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setTextColor(context.getResources().getColor(R.color.color_666666));
            tabButtons.get(i).setBackgroundResource(R.drawable.shape_grey_border_3dp);
        }

        tabButtons.get(index).setTextColor(context.getResources().getColor(R.color.color_ff54A6));
        tabButtons.get(index).setBackgroundResource(R.drawable.shape_pink_content);
    }



    public void setOntabClickListener(OnTabClick listener) {
        this.tabClickListener = listener;
    }

}
