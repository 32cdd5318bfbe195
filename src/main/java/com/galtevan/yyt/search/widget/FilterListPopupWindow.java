/*
 * Shows a single-column list of SearchFilterValue items in a popup placed above a RadioGroup.
 * Tapping a row not marked isNoClick checks it, closes the window and reports its position to the
 * listener. selectedPosition decides the checked row and starts at 0, and every dismissal clears
 * the RadioGroup's check. updateValues swaps the data and opens the window again.
 */
package com.galtevan.yyt.search.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;

import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.search.bean.SearchFilterBean.SearchFilterValue;

import java.util.List;

public class FilterListPopupWindow implements AdapterView.OnItemClickListener {

	public BaseLVAdapter<SearchFilterValue> listAdapter;
	private Context context;
	private List<SearchFilterValue> values;
	private boolean touchable;
	private PopupWindow popupWindow;
	private RadioGroup radioGroup;
	private ListView listView;
	private OnItemClickListener itemClickListener;
	/**
	 * Not reset by updateValues, so the same index stays checked after the data changes.
	 */
	public int selectedPosition = 0;
	/**
	 * Filled once in initViews from the RadioGroup's screen position.
	 */
	int[] windowLocation = new int[2];// window的显示位置

	/**
	 * @param touchable
	 *            窗口中是否可点击,false时点击事件可以传递下去,反之不可
	 * @param radioGroup
	 *            用来计算popupwindow显示的位置
	 */
	public FilterListPopupWindow(Context context, List<SearchFilterValue> values, boolean touchable, RadioGroup radioGroup) {
		this.context = context;
		this.values = values;
		this.touchable = touchable;
		this.radioGroup = radioGroup;
		initViews();
	}

	private void initViews() {
		initAdapter();
		radioGroup.getLocationOnScreen(windowLocation);
		// Same height rule as the grid popup: screen height minus group height minus the visible
		// frame's top.
		int height = MobileUtil.getDisplayMetrics(context).heightPixels - radioGroup.getMeasuredHeight() - MobileUtil.getVisibleDisplayFrame(context).top;
		View contentView = LayoutInflater.from(context).inflate(R.layout.window_filter_list, null);
		// Tapping the content view outside the list closes the window.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		listView = (ListView) contentView.findViewById(R.id.lv_window_filter);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(touchable);
		popupWindow.setHeight(height);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, including a row pick, an outside tap or back.
				radioGroup.clearCheck();
			}
		});
	}

	private void initAdapter() {
		listAdapter = new BaseLVAdapter<SearchFilterValue>(context, values, R.layout.item_filter_window_list) {

			@Override
			public void convert(ViewHolder holder, int position, SearchFilterValue t) {
				// Only the row at selectedPosition is checked; each row shows t.value.
				if (selectedPosition == position) {
					holder.setText(R.id.ctv_item_filter_list, t.value).setChecked(R.id.ctv_item_filter_list, true);
				} else {
					holder.setText(R.id.ctv_item_filter_list, t.value).setChecked(R.id.ctv_item_filter_list, false);
				}
			}
		};
	}

	public void setListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void show() {
		popupWindow.showAtLocation(radioGroup, Gravity.TOP, windowLocation[0], windowLocation[1] - popupWindow.getHeight());
	}

	/**
	 * Also opens the popup, so callers need not call show afterwards.
	 */
	public void updateValues(List<SearchFilterValue> values) {
		this.values = values;
		listAdapter.setData(values);
		show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows marked isNoClick do nothing: no check change, no dismissal and no callback.
		if (!values.get(position).isNoClick) {
			selectedPosition = position;
			listAdapter.notifyDataSetChanged();
			popupWindow.dismiss();
			if (itemClickListener != null) {
				itemClickListener.onItemSelected(position);
			}
		}
	}

	/**
	 * Receives the picked row's index into the current values list.
	 */
	public interface OnItemClickListener {
		public void onItemSelected(int position);
	}
}
