/*
 * Robolectric test of ChannelView with 3 columns and 4 ImageView children measured at 300px wide.
 * Each cell must be square at width divided by columns, so 4 cells take two rows. A click on a
 * child must reach OnItemClickListener with the child's index as its position.
 */
package com.galtevan.base.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Channel grid: equal square cells per row, and a tapped cell reported with its position.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewTest {

    @Test
    public void laysOutSquareCellsInRowsAndReportsTheTappedCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelView grid = new ChannelView(activity, null);
        grid.setNumColumns(3);
        for (int i = 0; i < 4; i++) {
            grid.addView(new ImageView(activity));
        }
        // The height is UNSPECIFIED, so the measured height comes only from the rows of cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 300, grid.getMeasuredHeight());
        assertEquals(200, grid.getMeasuredHeight());   // 300 / 3 = 100 wide and high, two rows

        final int[] tapped = {-1};
        grid.setOnItemClickListener(new ChannelView.OnItemClickListener() {
            @Override
            public void onItemClick(ChannelView parent, View child, int position) {
                tapped[0] = position;
            }
        });
        // The fourth child sits alone on the second row and reports position 3.
        grid.getChildAt(3).performClick();
        assertEquals(3, tapped[0]);
    }
}
