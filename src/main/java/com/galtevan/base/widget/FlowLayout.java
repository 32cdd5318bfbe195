/*
 * Measures each visible child with its margins, places it on the current row or wraps to a new
 * one, and records the offsets in childLefts and childTops; onLayout then only adds padding and
 * places the children. The layout params overrides give every child MarginLayoutParams, which
 * onMeasure casts to.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child (with its
 * margins) no longer fits the width. Rows past maxLines are not shown.
 */
public class FlowLayout extends ViewGroup {

    /** Number of rows shown; children that would start a later row are left out. */
    protected int maxLines = Integer.MAX_VALUE;

    /** Left and top of each child, found while measuring; a left of -1 marks a child left out. */
    private int[] childLefts = new int[0];
    private int[] childTops = new int[0];

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unbounded width means no row ever wraps.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        // Reallocated on each pass so the arrays match the current child count.
        childLefts = new int[count];
        childTops = new int[count];

        int rowWidth = 0, rowHeight = 0, rowTop = 0, rows = 0, widest = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Marked as left out first, so GONE children and those past maxLines both get a
            // zero-size layout.
            childLefts[i] = -1;
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The rowWidth > 0 test keeps the first child of a row on it even when wider than the
            // row. Example: with 300 pixels, widths 120, 120 and 100 put the third child on a new
            // row whose top is the first row's height.
            if (rowWidth > 0 && rowWidth + width > maxRowWidth) {
                rowTop += rowHeight;
                rows++;
                rowWidth = 0;
                rowHeight = 0;
            }
            // Once maxLines rows are used, rowWidth stays 0, so no further wrap is counted and
            // every later child is skipped.
            if (rows >= maxLines) {
                continue;
            }
            childLefts[i] = rowWidth + lp.leftMargin;
            childTops[i] = rowTop + lp.topMargin;
            rowWidth += width;
            rowHeight = Math.max(rowHeight, height);
            widest = Math.max(widest, rowWidth);
        }
        // When rows reached maxLines, rowTop already includes the last shown row; maxLines 2 with
        // row heights 50 and 60 gives 110.
        int contentHeight = rows < maxLines ? rowTop + rowHeight : rowTop;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The length check covers children added since the last measure, which have no recorded
        // offsets yet.
        for (int i = 0; i < getChildCount() && i < childLefts.length; i++) {
            View child = getChildAt(i);
            if (childLefts[i] < 0) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + childLefts[i];
            int top = getPaddingTop() + childTops[i];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
