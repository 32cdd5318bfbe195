/*
 * Robolectric test of PullToRefreshListView gestures, measured at 480 by 800. A long downward drag
 * calls onPullDownToRefresh and a long upward drag calls onPullUpToRefresh. A drag made while a
 * refresh is still running, before onRefreshComplete, is ignored. After setLastPage(true), an
 * upward pull calls nothing.
 */
package com.galtevan.base.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galtevan.base.widget.pulltorefresh.PullToRefreshBase;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A pull far enough calls the refresh listener (down: reload, up: next page); a pull up on the last
 * page calls nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * Sends a down event, four evenly spaced moves and an up event, 10ms apart. For example, 100
     * to 500 moves through 200, 300, 400 and 500 before lifting.
     */
    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            float y = fromY + (toY - fromY) * step / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullsCallTheListenerUnlessOnTheLastPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        final List<String> calls = new ArrayList<>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);

        // A 10px pull is below the distance that triggers a refresh.
        drag(view, 100, 110);           // too short: nothing
        drag(view, 100, 500);
        assertEquals("[down]", calls.toString());

        drag(view, 500, 100);           // still refreshing: ignored
        // onRefreshComplete ends the running refresh, so the next pull is handled again.
        view.onRefreshComplete();
        drag(view, 500, 100);
        assertEquals("[down, up]", calls.toString());

        view.onRefreshComplete();
        // The view is not refreshing here, so the only thing stopping this upward pull is the
        // last-page flag.
        view.setLastPage(true);
        drag(view, 500, 100);
        assertEquals("[down, up]", calls.toString());
    }
}
