package com.galtevan.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Version-compatible view helpers.
 */
public class CompatUtil {

	/** Sets the drawable as the view's background. */
	public static void setDrawable(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
