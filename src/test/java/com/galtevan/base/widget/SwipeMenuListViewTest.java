/*
 * Checks the swipe menu list under Robolectric. A three-row adapter has swipe turned off on row 0,
 * and a creator gives every row the same two-button menu. Listeners for menu clicks and row clicks
 * log into one shared list. After a fixed 480x800 measure and layout, row 2 is opened without
 * animation, then its second button and its content are clicked. The log shows both click paths in
 * order, and the row ends closed with its content back at translation 0.
 */
package com.galtevan.base.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevan.base.widget.SwipeMenu.BaseSwipListAdapter;
import com.galtevan.base.widget.SwipeMenu.SwipeMenu;
import com.galtevan.base.widget.SwipeMenu.SwipeMenuCreator;
import com.galtevan.base.widget.SwipeMenu.SwipeMenuItem;
import com.galtevan.base.widget.SwipeMenu.SwipeMenuListView;
import com.galtevan.base.widget.sticky.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each row gets the creator's menu; a tap on a menu button reports the row and the button, and a
 * tap on the row itself is an item click.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void reportsMenuClicksWithRowAndButton() {
        // setup() takes the activity through create, start and resume, so it has a window that can
        // host the list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // The fixed size gives the list room for all three rows, which exist only after the
        // explicit measure and layout below.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        final String[] rows = {"a", "b", "c"};
        list.setAdapter(new BaseSwipListAdapter() {
            @Override
            public int getCount() {
                return rows.length;
            }

            @Override
            public Object getItem(int position) {
                return rows[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The list may hand back a recycled row, and the cast relies on every row view
                // being a TextView.
                TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                view.setText(rows[position]);
                return view;
            }

            @Override
            public boolean isSwipeEnabled(int position) {
                // Row 0 cannot swipe, which is why the test works with row 2.
                return position != 0;
            }
        });
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets both items in this order, so menu index 1 is always the second
                // title.
                for (String title : new String[]{"置顶", "删除"}) {
                    SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
                    item.setTitle(title);
                    item.setWidth(90);
                    menu.addMenuItem(item);
                }
            }
        });
        final List<String> clicks = new ArrayList<>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(position + ":" + index);
                return false;
            }
        });
        // Row clicks go into the same log, so the final string records the order of menu clicks
        // and row clicks together.
        list.setOnItemClickListener((parent, view, position, id) -> clicks.add("item " + position));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The list starts at the top, so child 2 is adapter position 2. Each row is a SwipeLayout
        // whose child 0 is the menu and child 1 the row content.
        SwipeLayout row = (SwipeLayout) list.getChildAt(2);
        ViewGroup menu = (ViewGroup) row.getChildAt(0);
        assertEquals("删除", ((TextView) menu.getChildAt(1)).getText().toString());
        // open(false) skips the animation, so isOpen is true at once.
        row.open(false);
        assertTrue(row.isOpen());
        menu.getChildAt(1).performClick();
        row.getChildAt(1).performClick();
        // Runs the main looper's posted work for 300 ms of looper time, so any close animation
        // finishes before the checks.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // '2:1' comes from the button click (row 2, index 1), and 'item 2' from the content click
        // that follows it.
        assertEquals("[2:1, item 2]", clicks.toString());
        assertFalse(row.isOpen());
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0f);
    }
}
