/*
 * Robolectric test of LoadMoreRecyclerView paging with 100px rows in a 400px frame. The empty view
 * tracks whether the adapter has any items. A SCROLL_STATE_IDLE call asks for more only when the
 * last item is shown and no load is pending. finishLoading allows the next request, and showNoMore
 * blocks all later ones.
 */
package com.galtevan.base.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * Paging lists: the next page is asked for once per stop at the end, never after the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    /**
     * An adapter whose item count is set directly and whose rows are always 100px high, so the
     * number of rows that fit on screen is known.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void loadsMoreAtTheEndUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        View empty = new View(activity);
        FrameLayout frame = new FrameLayout(activity);
        // A 400px frame shows about four rows, so 20 items cannot all be visible and scrolling
        // matters.
        frame.addView(list, new FrameLayout.LayoutParams(480, 400));
        activity.setContentView(frame);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Items items = new Items();
        list.setAdapter(items);
        list.setEmptyView(empty);
        // With a count of 0, the empty view is shown as soon as it is set.
        assertEquals(View.VISIBLE, empty.getVisibility());

        final int[] loads = new int[1];
        list.setLoadingListener(new LoadMoreRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        items.count = 20;
        items.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        // Runs the pending layout so the visible positions are current before the scroll states
        // are sent.
        ShadowLooper.idleMainLooper();

        // Stopping in the middle asks for nothing.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);

        // Position 20 is past the last index, 19, so this brings the end of the list into view.
        list.scrollToPosition(20);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // A second stop at the end while a load is pending must not ask again.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        // finishLoading clears the pending state, so the next stop at the end asks again.
        list.finishLoading();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);

        // After showNoMore, stopping at the end asks for nothing more.
        list.showNoMore();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
