package com.galtevan.base.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.galtevan.base.widget.LoadMoreRecyclerView;

/**
 * Pull-to-refresh around a LoadMoreRecyclerView: pulling down at the top reloads, and scrolling to
 * the end of the list loads the next page (the recycler's own load-more footer).
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<LoadMoreRecyclerView> {

    public interface LoadDataListener {
        /** Pulled down: reload from the first page. */
        void onRefresh();

        /** Scrolled to the end: load the next page. */
        void onLoadMore();
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadMoreRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new LoadMoreRecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    /** The end of the list loads more by itself, so there is no pull from the end. */
    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    public void setOnLoadListener(final LoadDataListener listener) {
        setOnRefreshListener(new OnRefreshListener2<LoadMoreRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
                listener.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
            }
        });
        getRefreshableView().setLoadingListener(new LoadMoreRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    /** On the last page scrolling to the end no longer loads and the footer says so. */
    @Override
    public void setLastPage(boolean lastPage) {
        super.setLastPage(lastPage);
        getRefreshableView().setNoMore(lastPage);
    }

    /** Ends a load started by scrolling to the end. */
    public void onLoadMoreComplete() {
        getRefreshableView().finishLoading();
    }

    /** Shows or hides the load-more footer; hidden, scrolling to the end loads nothing. */
    public void setFooterVisibility(boolean visible) {
        getRefreshableView().setLoadingMoreEnabled(visible);
    }

    public void showNoMoreData() {
        getRefreshableView().showNoMore();
    }
}
