/*
 * Robolectric test of row wrapping in a FlowTagLayout 300px wide. Each child's width plus its
 * right margin must fit the space left in the row, or the child starts a new row. A row's height
 * is its tallest child. After setTagWhichLine(2), the third row is dropped from the measured
 * height and its child is given zero width.
 */
package com.galtevan.base.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Tag rows: a child that does not fit the rest of the row starts the next row; rows past the
 * limit of a FlowTagLayout are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * The right margin counts toward the row width, so a 100px box takes 110px.
     */
    private static void addBox(FlowLayout layout, int width, int height, int rightMargin) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.rightMargin = rightMargin;
        layout.addView(new View(layout.getContext()), lp);
    }

    private static void layOut(FlowLayout layout, int width) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, width, layout.getMeasuredHeight());
    }

    @Test
    public void wrapsToNewRowsAndStopsAtTheLineLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowTagLayout layout = new FlowTagLayout(activity);
        addBox(layout, 100, 40, 10);
        addBox(layout, 100, 50, 10);
        addBox(layout, 100, 40, 10);   // 330 > 300: second row
        addBox(layout, 200, 30, 0);    // 110 + 200 > 300: third row
        layOut(layout, 300);

        // The first box plus its margin is 100 + 10 = 110, so the second box starts at 110.
        assertEquals(110, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        // The first row is as tall as its tallest box, 50, so the second row starts at 50.
        assertEquals(50, layout.getChildAt(2).getTop());
        // The second row holds one 40px box, so the third row starts at 50 + 40 = 90.
        assertEquals(90, layout.getChildAt(3).getTop());
        // The total height is 90 + 30 = 120 for three rows.
        assertEquals(120, layout.getMeasuredHeight());

        layout.setTagWhichLine(2);
        layOut(layout, 300);
        // With a limit of 2 rows, the height stops at the second row, at 90.
        assertEquals(90, layout.getMeasuredHeight());
        assertEquals(0, layout.getChildAt(3).getWidth());
    }
}
