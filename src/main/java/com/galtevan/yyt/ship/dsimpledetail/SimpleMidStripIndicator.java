/*
 * Draws a row of up to four section tabs, each a title view with an underline view, and reports
 * taps by tab index. setStripNames must come first: it sets how many tabs are visible, labels them
 * from section keys, wires their click handlers, and then highlights the first tab. selectTab
 * recolors only the visible tabs, and the owner keeps two strips in step by calling it on both.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.ship.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleMidStripIndicator extends LinearLayout {

    /**
     * Four title views and four underline views are fetched from the inflated layout in the same
     * order, so index i in one list matches index i in the other.
     */
    private ArrayList<TextView> titleViews = new ArrayList<>();
    private ArrayList<TextView> underlineViews = new ArrayList<>();
    /**
     * Number of visible tabs; it is 0 until setStripNames runs, so selectTab does nothing before
     * then.
     */
    private int tabCount;
    private Context context;
    private List<String> stripNames;
    private LinearLayout contentLayout;

    /**
     * Single listener; setting a new one replaces the old one.
     */
    OnTabClick tabClickListener;

    public SimpleMidStripIndicator(Context context) {
        this(context, null);
    }

    public SimpleMidStripIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleMidStripIndicator(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflates with this view as the parent, so the returned root is this layout itself.
        View root = LayoutInflater.from(context).inflate(R.layout.ship_simple_detail_indicator, this);
        contentLayout = (LinearLayout) root.findViewById(R.id.ll_content);

        titleViews.add((TextView) root.findViewById(R.id.first_btn));
        titleViews.add((TextView) root.findViewById(R.id.second_btn));
        titleViews.add((TextView) root.findViewById(R.id.third_btn));
        titleViews.add((TextView) root.findViewById(R.id.forth_btn));

        underlineViews.add((TextView) root.findViewById(R.id.under_line_0));
        underlineViews.add((TextView) root.findViewById(R.id.under_line_1));
        underlineViews.add((TextView) root.findViewById(R.id.under_line_2));
        underlineViews.add((TextView) root.findViewById(R.id.under_line_3));

    }

    /**
     * Expects at most four names, since titleViews holds four. Children of the content row past
     * the name count are set to GONE so they take no space. A key outside the four known ones
     * leaves that tab's existing text.
     */
    public void setStripNames(List<String> names) {
        this.stripNames = names;
        tabCount = names.size();

        for (int i = 0; i < titleViews.size(); i++) {
            if (i < tabCount)
                contentLayout.getChildAt(i).setVisibility(VISIBLE);
            else
                contentLayout.getChildAt(i).setVisibility(GONE);
        }

        for (int i = 0; i < tabCount; i++) {
            if ("cabin".equals(names.get(i)))
                titleViews.get(i).setText("舱房");
            else if ("restaurant".equals(names.get(i)))
                titleViews.get(i).setText("餐饮");
            else if ("entertainment".equals(names.get(i)))
                titleViews.get(i).setText("娱乐");
            else if ("shop".equals(names.get(i)))
                titleViews.get(i).setText("购物");

            // Copied into a final local so each click handler reports its own index. The listener
            // is read at click time, so a listener set after this call still gets taps.
            final int index = i;
            titleViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null)
                        tabClickListener.onTabClick(index);

                }
            });
        }

        selectTab(0);
    }

    /**
     * Resets every visible tab to the plain text color and a white underline, then highlights the
     * chosen one. A position at or beyond tabCount leaves all tabs plain.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabCount; i++) {
            titleViews.get(i).setTextColor(context.getResources().getColor(R.color.color_666666));
            underlineViews.get(i).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }

        if (position < tabCount) {
            titleViews.get(position).setTextColor(context.getResources().getColor(R.color.color_ee3388));
            underlineViews.get(position).setBackgroundColor(getResources().getColor(R.color.color_ee3388));
        }
    }

    public void setOntabClickListener(OnTabClick listener) {
        tabClickListener = listener;
    }


    public interface OnTabClick {
        void onTabClick(int position);
    }

}
