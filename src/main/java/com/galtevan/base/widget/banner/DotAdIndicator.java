/*
 * Draws a horizontal row of round dots, one per page, centred in the view, with the current page's
 * dot in the selected paint and the rest in the unselected paint. setPageCount and onPageSelected
 * update the shared pageCount and currentPosition and then invalidate. onDraw reads those values
 * together with dotWidth and gapWidth, which are stored in pixels after scaling by screen density.
 * onMeasure sizes the view from the same widths unless the parent gives an exact size, and no dots
 * are drawn while the count is below minPageNum.
 */
package com.galtevan.base.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class DotAdIndicator extends View
        implements AdIndicator {

    // properties
    private int pageCount;          // 页数
    /**
     * For non-negative positions, the modulo in setPageCount and onPageSelected keeps this in 0 to
     * pageCount - 1.
     */
    private int currentPosition;    // first page is zero

    // min page num to display the indicator
    private int minPageNum = 2;

    // paint and rect
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private RectF dotRect;

    /**
     * Dot diameter and gap between dots, in pixels, converted from dp by density and rounded up.
     */
    private int dotWidth;
    private int gapWidth;

    public DotAdIndicator(Context context) {
        super(context);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotRect = new RectF();
        initPaints();
    }

    public DotAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotRect = new RectF();
        initPaints();
    }

    public DotAdIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotRect = new RectF();
        initPaints();
    }

    /**
     * Defaults are opaque white for the selected dot and half-alpha white for the others, with 6
     * dp dots and 3 dp gaps.
     */
    public void initPaints() {
        selectedPaint.setColor(0xFFFFFFFF);
        selectedPaint.setStrokeWidth(3);
        unselectedPaint.setColor(0x80FFFFFF);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setStrokeWidth(3);

        float scale = getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the dot is ceil(12) = 12 px and the gap is ceil(6) = 6 px; at
        // density 1.5 the gap is ceil(4.5) = 5 px.
        dotWidth = (int) Math.ceil(6 * scale);
        gapWidth = (int) Math.ceil(3 * scale);
    }

    public void setSelectedPaintStyle(Paint.Style style) {
        selectedPaint.setStyle(style);
    }

    public void setUnselectedPaintStyle(Paint.Style style) {
        unselectedPaint.setStyle(style);
    }

    /**
     * Remeasures because measureHeight adds the selected paint's stroke width to the natural
     * height.
     */
    public void setPaintWidth(int stroke) {
        selectedPaint.setStrokeWidth(stroke);
        requestLayout();
        invalidate();
    }

    public void setUnselectPaintWidth(int stroke) {
        unselectedPaint.setStrokeWidth(stroke);
    }

    public void setColor(int color) {
        selectedPaint.setColor(color);
        unselectedPaint.setColor(color);
        invalidate();
    }


    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedPaint.getColor();
    }

    public void setUnselectedColor(int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedPaint.getColor();
    }

    /**
     * Takes the gap in dp, converts it the same way as initPaints, and remeasures because the
     * natural width depends on it.
     */
    public void setGapWidth(float gap) {
        gapWidth = (int) Math.ceil(getResources().getDisplayMetrics().density * gap);
        requestLayout();
        invalidate();
    }

    public void setDotWidth(float width) {
        dotWidth = (int) Math.ceil(getResources().getDisplayMetrics().density * width);
        requestLayout();
        invalidate();
    }

    /**
     * Only onDraw reads this value. With the default of 2, a single page shows no dots.
     */
    public void setMinPageNumToDisplay(int minPageNum) {
        this.minPageNum = minPageNum;
    }

    // Sets the current position and the page count; ignored when count is zero
    public void setPageCount(int position, int count) {
        // A zero count is ignored so the modulo cannot divide by zero. Example: position 7 with
        // count 5 selects dot 2.
        if (count != 0) {
            currentPosition = position % count;
            pageCount = count;
            invalidate();
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count;
        // In the layout editor there is no page data, so a sample of seven dots with the third one
        // selected is drawn.
        if (isInEditMode()) {
            count = 7;
            currentPosition = 2;
        } else {
            count = pageCount;
        }

        if (count >= minPageNum) {
            // The row width leaves out the trailing gap. With 12 px dots, 6 px gaps and 5 pages it
            // is 18 * 5 - 6 = 84 px, so in a 200 px view with no padding the row starts at (200 -
            // 84) / 2 = 58.
            float cellWidth = dotWidth + gapWidth;
            // total width.
            float distanceX = cellWidth * count - gapWidth;
            float x = (getWidth() + getPaddingLeft() - getPaddingRight() - distanceX) / 2.0f;
            float y = (getHeight() + getPaddingTop() - getPaddingBottom() - dotWidth) / 2.0f;

            // The translation lets each dot be placed from origin zero; restore removes it before
            // anything else is drawn.
            canvas.save();
            canvas.translate(x, y);

            for (int i = 0; i < count; i++) {
                float left = i * cellWidth;
                float right = left + dotWidth;
                dotRect.set(left, 0, right, dotWidth);
                canvas.drawOval(dotRect, i == currentPosition ? selectedPaint : unselectedPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        float result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (isInEditMode()) {
                pageCount = 7;
            }

            // pageCount dots need pageCount - 1 gaps, so 5 pages give 12 * 5 + 6 * 4 = 84 px plus
            // padding. One page or none measures only the padding.
            if (pageCount > 1) {
                // 没有最后一个的 gapWidth
                result = dotWidth * pageCount + gapWidth * (pageCount - 1) + getPaddingLeft() + getPaddingRight();
            } else {
                result = getPaddingLeft() + getPaddingRight();
            }

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return (int) Math.ceil(result);
    }

    private int measureHeight(int measureSpec) {
        float result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // With the defaults at density 2.0 this is 12 + 3 + padding, which gives 15 px without
            // padding.
            result = dotWidth + selectedPaint.getStrokeWidth() +
                    getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return (int) Math.ceil(result);

    }


    /**
     * Only the base View state passes through here; pageCount and currentPosition are not saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing until a page count is set, which also avoids a modulo by zero.
        if (pageCount != 0) {
            currentPosition = position % pageCount;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
