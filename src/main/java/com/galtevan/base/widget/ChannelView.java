/*
 * Lays out ImageView children in a grid of numColumns equal-width cells separated by spacing, with
 * each cell's height derived from its width and ratio, and draws divider lines between cells.
 * onMeasure computes the cell size and measures every child exactly. onLayout then places children
 * by their measured size and row/column index, and dispatchDraw paints dividers over the laid-out
 * children. A child click reaches the OnItemClickListener through a ChannelItemClickListener
 * holding the child's index. setNumColumns triggers a new measure and layout pass.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ChannelView extends ViewGroup {
    private int numColumns;
    private int spacing;
    private float ratio = 1;//image宽高比
    private int dividerWidth;
    private boolean showOuterDividers;
    private Paint dividerPaint;
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(ChannelView parent,View child,int position);
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload checks the child type, and it throws after super.addView
        // has run.
        super.addView(child);
        if (!(child instanceof ImageView)){
            throw new IllegalArgumentException("ChannelView's child must be a ImageView.");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / numColumns;
            int column = i % numColumns;
            View child = getChildAt(i);
            // Each cell forwards its click with its current position.
            ChannelItemClickListener clickListener = new ChannelItemClickListener();
            clickListener.channelView = this;
            clickListener.position = i;
            child.setOnClickListener(clickListener);
            // Cell origin example: index 4 with 3 columns is row 1, column 1, so left =
            // paddingLeft + width + spacing.
            int left = paddingLeft + child.getMeasuredWidth() * column + column * spacing;
            int top = paddingTop + child.getMeasuredHeight() * row + row * spacing;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int count = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Cell width splits the space left after padding and gaps: 1080 px wide, 3 columns,
        // spacing 10 and no padding give (1080 - 20) / 3 = 353.
        int width = (widthSize - spacing * (numColumns - 1) - paddingLeft - paddingRight) / numColumns;
        // The + 0.5 rounds to nearest: width 232 and ratio 2.0 give 116. ratio is 1 (square cells).
        int height = (int) (width / ratio + 0.5);

        // Rows round up: 7 children in 3 columns give 2 + 1 = 3 rows.
        int rows = getChildCount() / numColumns;
        if (getChildCount() % numColumns != 0){
            rows++;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The grid's height is forced exactly from its rows, so the parent's height spec is not
        // used: 3 rows of 353 with spacing 10 give 1079 plus vertical padding.
        int heightSize = paddingTop + height * rows + spacing * (rows - 1) + paddingBottom;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerWidth == 0){
           return;
        }
        int count = getChildCount();
        if (count == 0){
            return;
        }
        int rows = count / numColumns;
        if ((count % numColumns) > 0){
            rows++;
        }
        //绘制外边框
        if (showOuterDividers){
            View firstView = getChildAt(0);
            View lastView = getChildAt(count - 1);
            // Outer lines span the full measured width, at the top of the first child and the
            // bottom of the last.
            canvas.drawLine(0,firstView.getTop(),getMeasuredWidth(),firstView.getTop(),dividerPaint);
            canvas.drawLine(0,lastView.getBottom(),getMeasuredWidth(),lastView.getBottom(),dividerPaint);
        }
        int dline = 1;
        //绘制竖线边框
        for (int i=0;i<count;i++){
            // A vertical line goes at the right edge of each child except those in the last
            // column, offset by half the divider width so it stays inside the cell.
            dline = (i+1) % numColumns;
            if (dline != 0){
                View child = getChildAt(i);
                canvas.drawLine(child.getRight() - dividerWidth/2,child.getTop(),child.getRight() - dividerWidth/2,child.getBottom(),dividerPaint);
            }
        }
        //绘制横线边框
        int dr = 1;
        for (int i=0;i<count;i++){
            // dr is the child's 1-based row: index 4 with 3 columns gives 5 / 3 = 1, plus 1 for
            // the remainder, so row 2. Children in the last row get no bottom line.
            dr = (i + 1) / numColumns;
            if ((i + 1) % numColumns > 0){
                dr++;
            }
            if (dr != rows){
                View child = getChildAt(i);
                canvas.drawLine(child.getLeft(),child.getBottom() - dividerWidth/2,child.getRight(),child.getBottom() - dividerWidth/2,dividerPaint);
            }
        }
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
