/*
 * Stacks its children top to bottom and caps its own height at maxHeight.
 */
package com.galtevan.yyt.ship.widget;

import android.view.View;
import android.view.ViewGroup;

public class LimitHeightLayout extends ViewGroup {
    private int maxHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int totalHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                totalHeight += getChildAt(i).getMeasuredHeight();
            }
            // The summed child heights are capped and forced as an exact height, so children of
            // 120 and 80 with a maxHeight of 150 give 150. With no children the incoming spec is
            // used unchanged.
            int height = totalHeight > maxHeight ? maxHeight : totalHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is placed at its current width and height, not its measured size,
            // starting where the one above ended.
            int height = child.getHeight();
            child.layout(0, childTop, child.getWidth(), childTop + child.getHeight());
            childTop += height;
        }
    }

    protected LimitHeightLayout() {
        super(null);
    }
}
