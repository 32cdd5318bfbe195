/*
 * Vertical picker that draws the item views of a MyWheelViewAdapter from an off-screen
 * LinearLayout, shifted so the current item is centred between two lines. Touches go to
 * MyWheelScroller, whose listener feeds pixel deltas into doScroll; doScroll turns whole rows of
 * offset into a new current item and keeps the remainder in scrollingOffset. onMeasure and onDraw
 * rebuild the rows for the range getItemsRange derives from currentItem and that offset, reusing
 * views through MyWheelRecycle.
 */
package com.galtevan.base.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. The item views come from a MyWheelViewAdapter and are stacked in an
 * off-screen LinearLayout that is drawn shifted by the scroll offset; the current item sits in the
 * middle between two lines. Views that scroll out are kept in MyWheelRecycle for reuse.
 */
public class MyWheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Height of one row in pixels, set in onMeasure; while it is 0, doScroll does nothing.
     */
    private int itemHeight = 0;
    private MyWheelViewAdapter viewAdapter;

    private MyWheelScroller scroller;
    /**
     * Pixel shift of the rows from the centred position; a positive value moves them down,
     * bringing lower item numbers into view.
     */
    private int scrollingOffset;

    /**
     * Never added as a child of this View, so it is measured, laid out and drawn by hand.
     */
    private LinearLayout itemsLayout;
    /**
     * Item number of itemsLayout's first child; it can be negative when empty rows fill the space
     * above item 0.
     */
    private int firstItem;
    private MyWheelRecycle recycle = new MyWheelRecycle(this);
    private Paint linePaint = new Paint();

    private List<MyOnWheelChangedListener> changingListeners = new LinkedList<MyOnWheelChangedListener>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scrollingListener is declared below, but field initializers run before the constructor
        // body, so it is already set here.
        scroller = new MyWheelScroller(context, scrollingListener);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    private MyWheelScroller.ScrollingListener scrollingListener = new MyWheelScroller.ScrollingListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onScrolled(int distance) {
            doScroll(distance);
        }

        @Override
        public void onScrollingFinished() {
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            // The remaining offset is scrolled away so the current item ends up centred.
            if (Math.abs(scrollingOffset) > MyWheelScroller.MIN_DELTA_FOR_SCROLLING) {
                scroller.startScroll(scrollingOffset, 0);
            }
        }
    };

    public MyWheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(MyWheelViewAdapter viewAdapter) {
        // The old adapter stops notifying this wheel before the new one is registered.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    /** The wheel stops at its first and last item. */
    public boolean isCyclic() {
        return false;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index; an index out of range is ignored. */
    public void setCurrentItem(int index) {
        if (!isValidItemIndex(index)) {
            return;
        }
        // Re-selecting the current item notifies no one. The offset is zeroed because the new item
        // is now the centred row.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            for (MyOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Drops the item views (and, when clearCaches, the recycled ones) so they are rebuilt. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null && getItemsCount() > 0) {
            // ItemsRange(0, 0) has last -1, so no row number falls inside the range handed to the
            // recycle.
            recycle.recycleItems(itemsLayout, firstItem, new ItemsRange(0, 0));
        }
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        return index >= 0 && index < getItemsCount();
    }

    private ItemsRange getItemsRange() {
        // With 5 visible items and currentItem 10 the range is items 7..13, one extra row on each
        // side. With itemHeight 40 and offset 90, shift is 2 and the range becomes 4..11; with
        // offset -90, integer division gives shift -2 and the range 9..16.
        int first = currentItem - visibleItems / 2 - 1;
        int count = visibleItems + 2;
        if (itemHeight > 0 && scrollingOffset != 0) {
            // Items already shifted in by the offset, plus one on the side that is scrolling in.
            int shift = scrollingOffset / itemHeight;
            first -= shift;
            count += 1;
            if (scrollingOffset > 0) {
                first--;
            }
        }
        return new ItemsRange(first, count);
    }

    /** Fills itemsLayout with the views of the current range, reusing recycled views. */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        ItemsRange range = getItemsRange();
        firstItem = recycle.recycleItems(itemsLayout, firstItem, range);
        // When no view is left, numbering restarts at the range's first item, so the first loop
        // adds nothing and the second fills the whole range.
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getFirst();
        }
        // Rows above the kept views are inserted at the top one by one, then rows below are
        // appended up to the range's last item.
        for (int i = firstItem - 1; i >= range.getFirst(); i--) {
            itemsLayout.addView(getItemView(i), 0);
            firstItem = i;
        }
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
            itemsLayout.addView(getItemView(i));
        }
    }

    private View getItemView(int index) {
        View view = null;
        if (isValidItemIndex(index)) {
            view = viewAdapter.getItemView(index, recycle.getCachedView(), itemsLayout);
        } else if (viewAdapter != null) {
            // An index outside 0..count-1, such as -3 above the first item, gets the adapter's
            // empty row.
            view = viewAdapter.getEmptyItem(recycle.getEmptyView(), itemsLayout);
        }
        // A blank view keeps the rows in step with the item numbers.
        return view != null ? view : new View(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        // Width is capped at the offered size and height is left unbounded so each row takes its
        // natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = 0;
        // itemHeight comes from the first row with a non-zero measured height; with rows of 40 and
        // 5 visible items the wheel asks for 200 pixels.
        for (int i = 0; i < itemsLayout.getChildCount() && itemHeight == 0; i++) {
            itemHeight = itemsLayout.getChildAt(i).getMeasuredHeight();
        }
        int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        buildItems();
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        // The current item's row is moved to the centre, then shifted by the scroll offset.
        int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
        // For top, example: currentItem 10, firstItem 7, itemHeight 40 and height 200 give 3*40 +
        // (40-200)/2 = 40, so row 3 is drawn from 80 to 120, between the lines at 100 - 20 and 100
        // + 20.
        canvas.save();
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int center = getHeight() / 2;
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over a drag that started here.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    private void doScroll(int delta) {
        if (itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        int count = getItemsCount();
        // Example with itemHeight 40 and 5 items: from currentItem 2, an offset of 90 gives shift
        // 2, item 0 and offset 10; an offset of 130 is cut to shift 2 at item 0, leaving 50, which
        // is clamped to 40.
        int shift = scrollingOffset / itemHeight;
        int pos = currentItem - shift;
        if (pos < 0) {
            shift = currentItem;
            pos = 0;
        } else if (pos >= count) {
            shift = currentItem - count + 1;
            pos = count - 1;
        }
        // Computed before setCurrentItem, which zeroes scrollingOffset; the remainder is written
        // back after it.
        int offset = scrollingOffset - shift * itemHeight;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // At either end of the wheel the overshoot is kept below one row.
        scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, offset));
        invalidate();
    }
}
