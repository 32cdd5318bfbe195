/*
 * Inflates a two-text row for a promotional activity and styles its title from a colour string.
 * createView must be called before bindData, which relies on the cached views and context.
 */
package com.galtevan.yyt.holiday.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.R;

/**
 * 参与活动的view
 */
public class PreferenceActivityView{
	private TextView titleText;
	private TextView contentText;
	private Context context;
	
	public View createView(Context context) {
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.preference_activity_view, null);
		titleText = (TextView) v.findViewById(R.id.title);
		contentText = (TextView) v.findViewById(R.id.content);
		return v;
	}
	
	/**
	 * The title keeps the default colour unless color contains "#", in which case Color.parseColor
	 * decides it. Separately, a color containing "8800" selects the alternate border drawable, and
	 * any other value gets the default border.
	 */
	public void bindData(String title, String content, String color){
		titleText.setText(title);
		int resultColor = context.getResources().getColor(R.color.color_ee3388);
		if(color.contains("#")){
			resultColor = Color.parseColor(color);
		}
		titleText.setTextColor(resultColor);
		if(color.contains("8800")){
			titleText.setBackgroundResource(R.drawable.border_ff8800);
		} else {
			titleText.setBackgroundResource(R.drawable.border_dd3377_r2);
		}
		// Applies 5dp horizontal padding to the title and 10dp vertical padding to the content,
		// converted to pixels for the screen density.
		titleText.setPadding(MobileUtil.dipToPx(context,5), 0, MobileUtil.dipToPx(context,5), 0);
		contentText.setText(content);
		contentText.setPadding(0, MobileUtil.dipToPx(context,10), 0, MobileUtil.dipToPx(context,10));
	}
}
