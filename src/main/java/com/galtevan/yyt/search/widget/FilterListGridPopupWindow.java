/*
 * Shows a two-pane filter chooser in a popup placed above a RadioGroup. The left list picks a
 * filter category, the right list picks a value within it, and a grid at the top shows the current
 * picks, each with a remove button. Picks live in selectedMap, keyed by category conditionsType,
 * while savedMap keeps the last committed set: saveSelection copies forward, and cancel or any
 * dismissal copies back. Each change to selectedMap ends in refreshSelection, which rebuilds
 * selectedValues, toggles the indicator and redraws all three adapters. Value rows with showList
 * open a second level whose children point back to that row through searchFilterValue.
 */
package com.galtevan.yyt.search.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtevan.base.widget.MyGridView;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.search.bean.SearchFilterBean;
import com.galtevan.yyt.search.bean.SearchFilterBean.SearchFilterValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListGridPopupWindow implements OnClickListener {

	public List<SearchFilterBean> filters = new ArrayList<>();
	public List<SearchFilterValue> selectedValues = new ArrayList<>();
	public List<SearchFilterBean> typeList = new ArrayList<>();
	public List<SearchFilterValue> valueList = new ArrayList<>();
	/**
	 * Keyed by SearchFilterBean.conditionsType, so each category holds at most one value; a
	 * missing key means the category's first row is shown as checked.
	 */
	public HashMap<String, SearchFilterValue> selectedMap = new HashMap<>();// 整体条件选择
	/**
	 * Copied from selectedMap only by saveSelection, and copied back on cancel and on every
	 * dismissal.
	 */
	public HashMap<String, SearchFilterValue> savedMap = new HashMap<>();// 临时选择保存的东西
	public BaseLVAdapter<SearchFilterBean> typeAdapter;// 条件类型adapter
	public BaseLVAdapter<SearchFilterValue> valueAdapter;// 右侧的adapter
	public BaseLVAdapter<SearchFilterValue> selectedValuesAdapter;// 上边的选择的条件adapter
	/**
	 * currentFilter is the category whose values fill the right list; it must be set before
	 * typeAdapter binds a row, because convert compares against it.
	 */
	public SearchFilterBean currentFilter;
	/**
	 * The last showList row opened; a later click on a child with the same code stores this parent
	 * instead of the child.
	 */
	public SearchFilterValue currentParentValue;
	/**
	 * Indexes both filters and typeList, which are the same list once initCurrentSelection has
	 * run.
	 */
	public int selectedIndex = 0;// 左侧当前选中的position
	public int[] windowLocation = new int[2];// window的显示位置
	private ImageView indicator;
	private RadioGroup radioGroup;
	private PopupWindow popupWindow;
	private Context context;
	private View contentView;
	private MyGridView selectedGrid;
	private ListView leftList;
	private ListView rightList;
	private TextView okButton;
	public boolean touchable;

	public FilterListGridPopupWindow(Context context, List<SearchFilterBean> filters, boolean touchable, RadioGroup radioGroup,
			ImageView indicator) {
		this.context = context;
		this.filters = filters;
		this.touchable = touchable;
		this.radioGroup = radioGroup;
		this.indicator = indicator;
		initPopupWindow();
	}

	private void initPopupWindow() {
		radioGroup.getLocationOnScreen(windowLocation);
		// Screen height minus the RadioGroup's measured height minus the visible frame's top, e.g.
		// 1920 - 120 - 60 = 1740 px, so the group needs to be measured before construction.
		int height = MobileUtil.getDisplayMetrics(context).heightPixels - radioGroup.getMeasuredHeight() - MobileUtil.getVisibleDisplayFrame(context).top;
		// Order matters: adapters take typeList and valueList from initCurrentSelection, and the
		// content view binds those adapters.
		initCurrentSelection();
		createAdapters();
		initContentView();
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable plus outside-touchable and focusable lets an outside tap or the
		// back key close the window, which fires onDismiss.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// With false, touches inside the window are not consumed and reach what lies beneath.
		popupWindow.setTouchable(touchable);
		popupWindow.setHeight(height);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// This runs on every dismissal. Unsaved choices are reverted to savedMap, so a touch
				// outside the window or the back key acts like cancel.
				selectedMap.clear();
				selectedMap.putAll(savedMap);
				refreshSelection();
				radioGroup.clearCheck();
			}
		});
	}

	/**
	 * 初始化当前选择的
	 */
	private void initCurrentSelection() {
		// typeList and filters are the same list object, and valueList becomes the current
		// category's own conditionsList, so adapters show the caller's data directly.
		typeList = filters;
		if (filters != null && !filters.isEmpty()) {
			currentFilter = filters.get(selectedIndex);
		}
		if (currentFilter != null) {
			valueList = currentFilter.conditionsList;
		}
	}

	/**
	 * 创建所有的adapter
	 */
	private void createAdapters() {
		// Grid of current picks: the label falls back to conditionsType when value is empty, and
		// the close icon removes the entry by mapType, which refreshSelection stamps on every
		// entry.
		selectedValuesAdapter = new BaseLVAdapter<SearchFilterValue>(context, selectedValues, R.layout.item_filter_select_gv) {

			@Override
			public void convert(ViewHolder holder, int position, final SearchFilterValue value) {
				holder.setText(R.id.tv_item_filter_gv, !TextUtils.isEmpty(value.value) ? value.value : value.conditionsType);
				holder.setOnClickListener(R.id.iv_item_filter_gv, new OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedMap.remove(value.mapType);
						refreshSelection();
					}
				});
			}
		};
		typeAdapter = new BaseLVAdapter<SearchFilterBean>(context, typeList, R.layout.item_filter_dialog_list) {

			@Override
			public void convert(ViewHolder holder, int position, SearchFilterBean t) {
				// The category shown on the right gets a white background and highlight text; its
				// radio is checked whenever isBeanSelected finds a non-empty code for it.
				boolean selected = t.conditionsType.equals(currentFilter.conditionsType);
				holder.getConvertView().setBackgroundResource(selected ? R.color.color_ffffff : R.color.color_f4f4f4);
				holder.setText(R.id.tv_item_filter_list_type, t.conditionsType).setTextColorRes(R.id.tv_item_filter_list_type,
						selected ? R.color.rb_text_yes : R.color.color_666666);
				holder.setChecked(R.id.rb_item_filter_list_type, isBeanSelected(t));
			}
		};
		valueAdapter = new BaseLVAdapter<SearchFilterValue>(context, valueList, R.layout.item_filter_window_list) {
			@Override
			public void convert(ViewHolder holder, int position, final SearchFilterValue value) {
				String name = TextUtils.isEmpty(value.value) ? value.conditionsType : value.value;
				// Only the first row of a second-level list shows the parent header; tapping it
				// swaps the right pane back to the category's top-level values.
				if (value.searchFilterValue != null && position == 0) {
					holder.setVisible(R.id.ll_filter_second_list, true);
					holder.setText(R.id.tv_filter_father_name, value.searchFilterValue.conditionsType);
					holder.setOnClickListener(R.id.ll_filter_second_list, new OnClickListener() {

						@Override
						public void onClick(View v) {
							valueList = currentFilter.conditionsList;
							valueAdapter.setData(valueList);
						}
					});
				} else {
					holder.setVisible(R.id.ll_filter_second_list, false);
				}
				CheckedTextView ctv = (CheckedTextView) holder.getView(R.id.ctv_item_filter_list);
				// Rows that open a sub-list show an arrow rather than a check mark.
				ctv.setCheckMarkDrawable(value.showList ? R.drawable.search_arrow : R.drawable.search_filter_selector);
				// Looks up the pick for the category at selectedIndex, which is the category shown
				// on the right.
				SearchFilterValue selectFilterBean = !selectedMap.isEmpty() ? selectedMap.get(filters.get(selectedIndex).conditionsType) : null;
				boolean selected = false;
				boolean hasChildren = value.conditionsList != null && !value.conditionsList.isEmpty();
				if (null != selectFilterBean) {
					// A single-child row that does not expand is matched through its only child;
					// an empty child code is first replaced, in the model itself, by the
					// grandchild's first code.
					if (!value.showList && hasChildren && value.conditionsList.size() == 1) {
						SearchFilterValue child = value.conditionsList.get(0);
						if ("".equals(child.code)) {
							child.code = child.conditionsList.get(0).code;
						}
						selected = child.code.equals(selectFilterBean.code);
					} else {
						selected = value.code.equals(selectFilterBean.code);
					}
				} else {
					// With no pick for this category, the first row is shown checked as the
					// default.
					selected = position == 0;
				}
				holder.setText(R.id.ctv_item_filter_list, name).setChecked(R.id.ctv_item_filter_list, selected);
			}
		};
	}

	private boolean isBeanSelected(SearchFilterBean bean) {
		SearchFilterValue value = selectedMap.get(bean.conditionsType);
		// A stored value with an empty code counts as no selection.
		return value != null && !TextUtils.isEmpty(value.code);
	}

	/**
	 * 初始化contentView
	 */
	private void initContentView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.window_filter_list_grid, null);
		// A tap anywhere on the content view outside its child controls acts as cancel.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				restoreSelection();
			}
		});
		selectedGrid = (MyGridView) contentView.findViewById(R.id.mgv_filter_list_grid);
		leftList = (ListView) contentView.findViewById(R.id.lv_filter_list_left);
		rightList = (ListView) contentView.findViewById(R.id.lv_filter_list_right);
		selectedGrid.setAdapter(selectedValuesAdapter);
		leftList.setAdapter(typeAdapter);
		rightList.setAdapter(valueAdapter);
		setItemClickListeners();
		contentView.findViewById(R.id.tv_filter_list_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.tv_filter_list_clear_filter).setOnClickListener(this);
		okButton = (TextView) contentView.findViewById(R.id.tv_filter_list_ok);
	}

	public void setItemClickListeners() {
		leftList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching category rebinds the right pane to that category's values; the
				// selection itself is untouched.
				selectedIndex = position;
				if (null != typeList && !typeList.isEmpty()) {
					currentFilter = typeList.get(position);
					valueList = typeList.get(position).conditionsList;
				}
				valueAdapter.setData(valueList);
				notifyAdapters();
			}
		});
		rightList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (typeList.isEmpty()) {// 如果类别列表为空,点击右侧无用
					return;
				}
				// Each branch below either changes or removes the category's entry in selectedMap,
				// then refreshSelection redraws.
				SearchFilterValue value = valueList.get(position);
				boolean hasChildren = value.conditionsList != null && !value.conditionsList.isEmpty();
				// Opening a sub-list: children get a back link, the parent takes its first child's
				// code (or, if that is empty, the first grandchild's code, also written into that
				// child), and the parent is stored as the pick.
				if (value.showList) {
					for (SearchFilterValue child : value.conditionsList) {
						child.searchFilterValue = value;
					}
					value.code = value.conditionsList.get(0).code;
					if ("".equals(value.code)) {
						value.code = value.conditionsList.get(0).conditionsList.get(0).code;
						value.conditionsList.get(0).code = value.conditionsList.get(0).conditionsList.get(0).code;
					}
					currentParentValue = value;
					valueList = value.conditionsList;
					valueAdapter.setData(value.conditionsList);
					selectedMap.put(currentFilter.conditionsType, value);
				} else {
					// A first row with an empty code clears the category.
					if (position == 0 && "".equals(value.code)) {
						selectedMap.remove(currentFilter.conditionsType);
					} else if (null != currentParentValue && value.code.equals(currentParentValue.code)) {
						selectedMap.put(currentFilter.conditionsType, currentParentValue);
					} else if (!hasChildren) {
						selectedMap.put(currentFilter.conditionsType, value);
					} else if (value.conditionsList.size() == 1) {
						SearchFilterValue child = value.conditionsList.get(0);
						child.value = value.conditionsType;
						if ("".equals(child.code)) {
							child.code = child.conditionsList.get(0).code;
						}
						selectedMap.put(currentFilter.conditionsType, child);
					}
				}
				refreshSelection();
			}
		});
	}

	/** 更新所有的adapter */
	private void refreshSelection() {
		selectedValues.clear();
		for (Map.Entry<String, SearchFilterValue> entry : selectedMap.entrySet()) {
			// The key is written into each value so the grid's remove button can find its map
			// entry; grid order follows HashMap iteration and is not fixed.
			entry.getValue().mapType = entry.getKey();
			selectedValues.add(entry.getValue());
		}
		if (selectedValues.isEmpty()) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
		typeList.retainAll(typeList);
		valueAdapter.setData(valueList);
		selectedValuesAdapter.setData(selectedValues);
		notifyAdapters();
	}

	private void notifyAdapters() {
		typeAdapter.notifyDataSetChanged();
		selectedValuesAdapter.notifyDataSetChanged();
		valueAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_filter_list_cancel:
			restoreSelection();
			break;
		case R.id.tv_filter_list_clear_filter:
			// Clears only the working picks; savedMap still holds the committed set until
			// saveSelection.
			selectedMap.clear();
			refreshSelection();
			break;
		}
	}

	/**
	 * Works only after construction, since okButton is found in initContentView; saveSelection is
	 * the call that commits the picks and closes the window.
	 */
	public void setOkListener(OnClickListener ok) {
		okButton.setOnClickListener(ok);
	}

	/** 保存一下临时选择 */
	public void saveSelection() {
		// Copy before dismissing, because onDismiss restores selectedMap from savedMap; in the
		// reverse order the new picks would be lost.
		savedMap.clear();
		savedMap.putAll(selectedMap);
		popupWindow.dismiss();
	}

	/** 恢复之前选择的, 用户取消时 */
	public void restoreSelection() {
		// Restores, then dismisses; onDismiss repeats the restore and also refreshes the adapters.
		selectedMap.clear();
		selectedMap.putAll(savedMap);
		popupWindow.dismiss();
		if (selectedMap.isEmpty()) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		// Refreshing first makes the grid, both lists and the indicator match selectedMap before
		// the window appears.
		refreshSelection();
		// With y = group top minus window height, e.g. 1800 - 1740 = 60, the window's bottom edge
		// lands on the RadioGroup's top.
		popupWindow.showAtLocation(radioGroup, Gravity.TOP, windowLocation[0], windowLocation[1] - popupWindow.getHeight());
	}
}
