/*
 * Wraps a caller's RecyclerView adapter so that one footer row follows its items, fires a
 * load-more callback when scrolling settles at the end, and swaps in an empty view when nothing is
 * listed. setAdapter wraps the adapter in WrapAdapter and registers DataObserver on the inner
 * adapter, which re-notifies the wrapper and updates empty-view visibility. When a load fires,
 * onScrollStateChanged sets isLoading and puts the footer in its loading state before calling
 * LoadingListener.onLoadMore; the caller must then call finishLoading or showNoMore, or no later
 * load fires. Taps and long presses on items are detected by a gesture-based touch listener that
 * is installed only while the view is attached to a window.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LoadMoreRecyclerView extends RecyclerView {

    private LoadingListener loadingListener;
    /**
     * Set when onLoadMore is fired and cleared by finishLoading or showNoMore; while it is true,
     * idle scrolls fire nothing.
     */
    private boolean isLoading = false;
    /**
     * While true, reaching the end no longer fires onLoadMore; set by showNoMore or setNoMore and
     * cleared by setNoMore(false) or resetLoadState.
     */
    private boolean noMore = false;

    /**
     * Header rows placed before the inner items; its size offsets every position handed to the
     * inner adapter and to the click listeners.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    /**
     * Never empty after init and holds exactly one view, because addFooterView clears before
     * adding; index 0 is read by all the loading-state methods.
     */
    private ArrayList<View> footerViews = new ArrayList<>();

    /**
     * Gates load-more triggering and sets the count DataObserver treats as empty: 1 when the
     * footer counts, 0 when it does not.
     */
    private boolean loadingMoreEnabled = true;
    private View emptyView;

    /**
     * Registered on the inner adapter in setAdapter, and also called directly to refresh the
     * empty-view state.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new DataObserver();

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // The default footer starts hidden; later changes go through LoadMoreFooter.setState.
        LoadMoreFooter footerView = new LoadMoreFooter(getContext());
        addFooterView(footerView);

        footerViews.get(0).setVisibility(GONE);
    }

    /**
     * Replaces rather than appends, so WrapAdapter always reserves exactly one last position for
     * the footer.
     */
    public void addFooterView(View view) {
        footerViews.clear();
        footerViews.add(view);
    }

    /**
     * Clears the loading flag so the next idle scroll at the end can trigger again; a
     * LoadMoreFooter goes to STATE_COMPLETE, any other footer view is hidden.
     */
    public void finishLoading() {
        isLoading = false;
        View footView = footerViews.get(0);
        if (footView instanceof LoadMoreFooter) {
            ((LoadMoreFooter) footView)
                    .setState(LoadMoreFooter.STATE_COMPLETE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the footer without checking, so it requires a LoadMoreFooter, unlike finishLoading and
     * showNoMore, which fall back to hiding any other view.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        ((LoadMoreFooter) footerViews.get(0))
                .setState(this.noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
    }

    /**
     * Re-arms triggering after showNoMore: noMore becomes false, isLoading is cleared, and the
     * footer ends in STATE_COMPLETE.
     */
    public void resetLoadState() {
        setNoMore(false);
        finishLoading();
    }

    /**
     * Ends the current load and blocks further ones until setNoMore(false) or resetLoadState is
     * called.
     */
    public void showNoMore() {
        isLoading = false;
        View footView = footerViews.get(0);
        noMore = true;
        if (footView instanceof LoadMoreFooter) {
            ((LoadMoreFooter) footView)
                    .setState(LoadMoreFooter.STATE_NO_MORE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * Disabling hides the footer but keeps it in the adapter, so it still occupies the last
     * position; re-enabling does not make it visible again.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            if (footerViews.size() > 0) {
                footerViews.get(0).setVisibility(GONE);
            }
        }
    }

    /**
     * Runs the observer at once so that the empty view's visibility matches the current item
     * count.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        dataObserver.onChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    private RecyclerView.Adapter mAdapter;

    /**
     * The adapter must be non-null because it is dereferenced. Afterwards getAdapter() returns the
     * WrapAdapter, and onChanged runs right away to sync the empty view.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = new WrapAdapter(adapter);
        super.setAdapter(mAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
        dataObserver.onChanged();
    }


    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Only settling to idle can fire a load, and only once per load, because isLoading stays
        // true until finishLoading or showNoMore.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadingListener != null
                && !isLoading && loadingMoreEnabled) {

            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;

            // Any manager that is neither a grid nor a staggered grid is cast to
            // LinearLayoutManager.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one last position per span and the largest is used;
                // spans ending at 7 and 9 give 9.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager)
                        .getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMaxValue(into);
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            }

            // Fires only when the last adapter position (the footer) is visible and not every row
            // fits on screen: 11 rows with 11 children shown fire nothing, while 30 rows, 8
            // children and position 29 visible fire.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager
                    .getItemCount() - 1
                    && layoutManager.getItemCount() > layoutManager
                    .getChildCount()
                    && !noMore) {

                View footerView = footerViews.get(0);

                // Set before the listener runs, so a finishLoading called synchronously inside
                // onLoadMore takes effect instead of being overwritten.
                isLoading = true;
                if (footerView instanceof LoadMoreFooter) {
                    ((LoadMoreFooter) footerView)
                            .setState(LoadMoreFooter.STATE_LOADING);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }

                loadingListener.onLoadMore();
            }
        }

    }

    /**
     * Reads numbers[0] first, so the array must be non-empty.
     */
    private int findMaxValue(int[] numbers) {
        int maxVal = numbers[0];
        for (int num : numbers) {
            maxVal = num > maxVal ? num : maxVal;
        }

        return maxVal;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }
    /**
     * Read by the gesture callbacks; while a listener is null, its gesture is not reported or
     * consumed.
     */
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener{
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener{
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

    public void setOnItemClickListener(@Nullable  OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        if(!isLongClickable()){
            setLongClickable(true);
        }
        onItemLongClickListener = listener;
    }

    /**
     * Paired with onAttachedToWindow, so item click listeners are reached only while the view is
     * in a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnItemTouchListener(touchListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnItemTouchListener(touchListener);
    }

    private RecyclerViewClickLister touchListener = new RecyclerViewClickLister();
    /**
     * Passes every intercepted event to a GestureDetector; onTouchEvent does nothing, so the
     * detector sees only what reaches the intercept step.
     */
    private class RecyclerViewClickLister implements RecyclerView.OnItemTouchListener{
        private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = LoadMoreRecyclerView.this.findChildViewUnder(e.getX(), e.getY());
                // Header views are skipped, and the value from getChildAdapterPosition is reduced by headerViews.size():
                // with 2 headers, 5 is reported as 3.
                if (childView != null
                        && onItemClickListener != null
                        && !headerViews.contains(childView)) {


                    onItemClickListener.onItemClick( LoadMoreRecyclerView.this,  childView,
                            getChildAdapterPosition(childView) - headerViews.size()
                    );
                    return true;
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Uses the same header skip and position offset as taps, and the listener's
                // boolean result is ignored.
                View childView = LoadMoreRecyclerView.this.findChildViewUnder(e.getX(), e.getY());
                if (childView != null
                        && onItemLongClickListener != null
                        && !headerViews.contains(childView)) {


                    onItemLongClickListener.onItemLongClick(LoadMoreRecyclerView.this,  childView,
                            getChildAdapterPosition(childView) - headerViews.size()
                    );
                }
            }
        });

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Intercepts whenever the detector reports the event as handled, for example a tap
            // that onSingleTapUp consumed.
            return gestureDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Positions run headers first, then inner items, then the footer: with 0 headers, 10 items and
     * 1 footer, getItemCount() is 11, positions 0 to 9 go to the inner adapter and 10 is the footer. Type -1
     * marks headers and -2 the footer, so the inner adapter must not use those types.
     */
    public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter innerAdapter;
        /**
         * The last position passed to getItemViewType; onCreateViewHolder reads it to pick which
         * header view to wrap.
         */
        private int currentPosition = 0;

        public WrapAdapter(RecyclerView.Adapter adapter) {
            this.innerAdapter = adapter;
        }

        /**
         * The span lookup is installed only if a GridLayoutManager is already set when the adapter
         * attaches.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header and footer positions are sized by gridLayoutManager.getSpanCount(), every
                        // item by 1.
                        return isHeader(position)
                                || isFooter(position) ? gridLayoutManager
                                .getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            ViewGroup.LayoutParams layoutParams = holder.itemView
                    .getLayoutParams();
            // Only header and footer rows with staggered-grid params get p.setFullSpan(true); all other rows
            // are left as they are.
            if (layoutParams != null
                    && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(holder.getLayoutPosition()) || isFooter(holder
                    .getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
        }

        public boolean isHeader(int position) {
            return position >= 0 && position < headerViews.size();
        }

        /**
         * The last footerViews.size() positions; with getItemCount() = 11 and one footer, only 10.
         */
        public boolean isFooter(int position) {
            return position < getItemCount()
                    && position >= getItemCount()
                    - footerViews.size();
        }

        public int getHeaderCount() {
            return headerViews.size();
        }

        public int getFooterCount() {
            return footerViews.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
            // Header holders take the view at currentPosition, so they depend on getItemViewType(int) having
            // just been called for that header's position. The footer holder always wraps the
            // single footer.
            if (viewType == -1) {
                RecyclerView.ViewHolder holder = new SimpleViewHolder(
                        headerViews.get(currentPosition));
                if (headerViews.size() > 2) {
                    holder.setIsRecyclable(false);
                }

                return holder;
            } else if (viewType == -2) {
                return new SimpleViewHolder(footerViews.get(0));
            } else {

                return innerAdapter.onCreateViewHolder(parent,
                        viewType);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer holders wrap fixed views, so only inner rows are bound. With 0
            // headers and 10 items, the footer at position 10 gives adjPosition 10, which fails
            // the count check and is skipped.
            if (isHeader(position)) {
                return;
            }

            int adjPosition = position - getHeaderCount();
            int adapterCount = 0;
            if (innerAdapter != null) {
                adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    innerAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (innerAdapter != null) {
                return getHeaderCount() + getFooterCount()
                        + innerAdapter.getItemCount();
            } else {
                return getHeaderCount() + getFooterCount();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Recorded here for header holder creation in onCreateViewHolder(ViewGroup, int).
            currentPosition = position;
            if (isHeader(position)) {
                return -1;
            } else if (isFooter(position)) {
                return -2;
            }

            int adjPosition = position - getHeaderCount();
            if (innerAdapter != null) {
                int adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return innerAdapter.getItemViewType(adjPosition);
                }
            }

            return 0;
        }

        /**
         * Header positions and positions past the inner items, including the footer, return -1.
         */
        @Override
        public long getItemId(int position) {
            if (innerAdapter != null && position >= getHeaderCount()) {
                int adjPosition = position
                        - getHeaderCount();
                int adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return innerAdapter
                            .getItemId(adjPosition);
                }
            }
            return -1;
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            if (innerAdapter != null) {
                innerAdapter.unregisterAdapterDataObserver(observer);
            }
        }

        /**
         * Registration goes to the inner adapter rather than to the wrapper itself, and the same
         * holds for unregistering.
         */
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (innerAdapter != null) {
                innerAdapter.registerAdapterDataObserver(observer);
            }
        }

        private class SimpleViewHolder extends RecyclerView.ViewHolder {
            public SimpleViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Relays inner-adapter change callbacks onto the wrapper and toggles between the empty view
     * and this list.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Here getAdapter() returns the WrapAdapter, so its count includes headers and the
            // footer.
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                // With loading enabled the footer alone makes getItemCount() equal 1, so 0 headers and 0
                // items show the empty view and hide this list.
                int count = loadingMoreEnabled ? 1 : 0;
                if (adapter.getItemCount() == count) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }

            // Before setAdapter both steps are skipped, as getAdapter() and mAdapter are still
            // null.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeMoved(int positionStart, int itemCount, int itemCount2) {
            mAdapter.notifyItemMoved(positionStart, itemCount);
        }
    }

    /**
     * Implementations must end each load with finishLoading or showNoMore, since isLoading blocks
     * every further trigger until then.
     */
    public interface LoadingListener {
        void onLoadMore();
    }
}
