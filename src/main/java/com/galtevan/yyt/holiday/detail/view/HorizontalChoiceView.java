/*
 * Shows a horizontally scrolling row of tabs, one per product line route, each with the route name
 * and a days/nights label. setProductLines rebuilds all tabs, sizes them from the screen width and
 * selects the first. Clicks report the tapped index to the registered OnTabClick, while the
 * highlighted styling changes only through selectTab. itemViews keeps the tab views in display
 * order, and each tab carries its child views as tags so selectTab and setTabTextSize can restyle
 * them without lookups.
 */
package com.galtevan.yyt.holiday.detail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductLineRouteVo;

import java.util.ArrayList;
import java.util.List;

public class HorizontalChoiceView extends LinearLayout {
	private HorizontalScrollView scrollView;
	private Context context;
	/**
	 * Tab views in the same order as the product lines, so a position in this list is the index
	 * given to onTabSelected and selectTab.
	 */
	private ArrayList<View> itemViews = new ArrayList<View>();
	int currentIndex = 0;
	OnTabClick onTabClick;
	public HorizontalChoiceView(Context context) {
		super(context);
		initView(context);
	}
	public HorizontalChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	
	/**
	 * Inflates the layout into this view itself and keeps the scroll view that setProductLines
	 * fills.
	 */
	private void initView(Context context){
		this.context = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View container = layoutInflater.inflate(R.layout.multi_product_view,this);
		scrollView = (HorizontalScrollView) container.findViewById(R.id.multi_product_layout);
	}
	
	/**
	 * Clears the old tabs first, so calling this again replaces them.
	 */
	public void setProductLines(List<O2OProductLineRouteVo> productLines){
		itemViews.clear();
		scrollView.removeAllViews();
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		scrollView.addView(linearLayout, -2, -2);
		int count = productLines.size();
		int width = 0;
		int itemWidth = 0;
		// The context must be an Activity for this cast to the screen-width helper to succeed.
		width = MobileUtil.getScreenWidth((Activity)context);
		// Up to three tabs share the full screen width; with more, each tab takes two sevenths of
		// it and the rest scroll. For example, a 1080px screen gives 360px per tab for three tabs
		// and 308px per tab for five, because of integer division.
		if(count <= 3){
			itemWidth = width / count;
		} else {
			itemWidth = width * 2 / 7;
		}
		for(int i = 0; i < count; i++){
			View view = LayoutInflater.from(context).inflate(R.layout.multi_product_item, null);
			TextView route = (TextView) view.findViewById(R.id.route);
			TextView date = (TextView) view.findViewById(R.id.date);
			ImageView bottomView = (ImageView) view.findViewById(R.id.bottom_view);
			bottomView.setVisibility(View.GONE);
			LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.linear);
			route.setText(productLines.get(i).routeName);
			// The label is routeNum followed by 天, then stayNum followed by 晚, for example 5天4晚.
			date.setText(productLines.get(i).routeNum+"天"+productLines.get(i).stayNum+"晚");
			
			linearLayout.addView(view, itemWidth, -2);
			
			// The default tag holds the item layout, and the keyed tags hold the route text, the
			// date text and the bottom indicator, read back in selectTab and setTabTextSize.
			view.setTag(itemLayout);
			view.setTag(R.id.first_tag, route);
			view.setTag(R.id.second_tag, date);
			view.setTag(R.id.third_tag, bottomView);

			// A one-pixel-wide, full-height grey separator follows every tab, including the last.
			ImageView v = new ImageView(context);
			v.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
			
			linearLayout.addView(v, 1, -1);
			view.setOnClickListener(itemClickListener);
			itemViews.add(view);
		}
        selectTab(0);
	}
	OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Finds the clicked view's position in itemViews and reports that index.
			for(int i = 0; i < itemViews.size(); i++){
				if(view.equals(itemViews.get(i))){
					onTabClick.onTabSelected(i);
				}
			}
			
			
		}
	};
	/**
	 * 切换到指定Tab
	 * @param index
	 */
	public void selectTab(int index) {
        // The tab at index gets the highlight colour on both texts and shows its bottom indicator.
        // Every other tab is reset to the plain colours with its indicator hidden, so an
        // out-of-range index leaves all tabs plain.
        for (int i = 0; i < itemViews.size(); i++) {
            LinearLayout itemLayout = (LinearLayout) itemViews.get(i).getTag();
            TextView route = (TextView) itemViews.get(i).getTag(R.id.first_tag);
            TextView date = (TextView) itemViews.get(i).getTag(R.id.second_tag);
            ImageView bottomView = (ImageView) itemViews.get(i).getTag(R.id.third_tag);
            if(index == i){
            	route.setTextColor(getResources().getColor(R.color.color_ff0089));
            	date.setTextColor(getResources().getColor(R.color.color_ff0089));
            	bottomView.setVisibility(View.VISIBLE);
            } else {
            	itemLayout.setBackgroundResource(0);
            	route.setTextColor(getResources().getColor(R.color.color_333333));
            	date.setTextColor(getResources().getColor(R.color.color_666666));
            	bottomView.setVisibility(View.GONE);
            }
        }
	}	
	
	public void setTabTextSize(int size){
		for (int i = 0; i < itemViews.size(); i++) {
            TextView route = (TextView) itemViews.get(i).getTag(R.id.first_tag);
            TextView date = (TextView) itemViews.get(i).getTag(R.id.second_tag);
            route.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            // The date text stays two sp smaller than the route text; for example, a size of 14
            // gives 14sp and 12sp.
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 2);
		}
	}
	public interface OnTabClick{
		void onTabSelected(int which);
	}
	public void setOntabClickListener(OnTabClick onTabClickListener){
		this.onTabClick = onTabClickListener;
	}
}
