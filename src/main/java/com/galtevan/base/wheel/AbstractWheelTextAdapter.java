package com.galtevan.base.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Resource ids follow one rule: -1 means a TextView built in code, 0 means no view, and any other
 * value is a layout to inflate.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

	// Text settings
	private int textColor;
	private int textSize;

	// Current context
	protected Context context;
	// Layout inflater
	protected LayoutInflater inflater;

	// Items resources
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected int emptyItemResourceId;

	
	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		// An out-of-range index returns null. A given convertView is reused instead of a new view.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = this.createView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A null item text is shown as an empty string.
				textView.setText(text == null ? "" : text);

				// Only TextViews built in code get default styling. Inflated layouts keep their
				// own styling.
				if (itemResourceId == -1) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {

		View defaultView = convertView;
		// With emptyItemResourceId 0 and no convertView, this returns null.
		if (defaultView == null) {
			defaultView = createView(emptyItemResourceId, parent);
		}

		if (emptyItemResourceId == -1 && defaultView instanceof TextView) {
			configureTextView((TextView) defaultView);
		}

		return defaultView;
	}

	/**
	 * Configures text view. Is called for the text views created for resource id -1.
	 * 
	 * @param view
	 *            the text view to be configured
	 */
	protected void configureTextView(TextView view) {
		// setTextSize(float) takes scaled pixels, so textSize is in sp.
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
	}

	/**
	 * Gets view item text
	 * 
	 * @param index
	 *            the item index
	 * @return the item text or null
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * Tries to return textview by id in given view
	 * 
	 * @param view
	 *            the view with text view
	 * @param id
	 *            the text view id
	 * @return the text view or null
	 */
	private TextView getTextView(View view, int id) {
		TextView text = null;
		try {
			// Id 0 means the view itself must be the TextView; a view of another type gives null.
			// Otherwise the TextView is looked up by id. Finding a non-TextView at that id is
			// reported as IllegalStateException.
			if (id == 0 && view instanceof TextView) {
				text = (TextView) view;
			} else if (id != 0) {
				text = (TextView) view.findViewById(id);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
		return text;
	}

	/**
	 * Creates the view for specified resource id. Can process the three cases:
	 * -1 meaning the text view, 0 meaning no view and int value as the layout resource.
	 * 
	 * @param resourceId
	 *            the id of a resource to create
	 * @param parent
	 *            the parent view
	 * @return the created view
	 */
	private View createView(int resourceId, ViewGroup parent) {
		View view;
		switch (resourceId) {
		case -1:
			view = new TextView(context);
			break;
		case 0:
			view = null;
			break;
		default:
			view = inflater.inflate(resourceId, parent, false);
		}
		return view;
	}
}
