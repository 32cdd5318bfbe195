/*
 * Shows one child view per adapter item, laid out by the FlowLayout parent, and reports taps with
 * the item's position. setAdapter moves a single DataSetObserver from the old adapter to the new
 * one, and that observer calls reloadTags on every change or invalidation. reloadTags throws away
 * all children and asks the adapter for fresh views, so tag views never outlive one reload.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * FlowLayout whose tags come from an adapter (one view per item, rebuilt when the adapter's data
 * changes); a tap on a tag is reported with its position.
 */
public class FlowTagLayout extends FlowLayout {

    private ListAdapter adapter;
    private OnTagClickListener onTagClickListener;

    /**
     * Shared by every adapter this layout is given; it must be unregistered from an old adapter
     * before another is set.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };

    public interface OnTagClickListener {
        void onTagClick(FlowTagLayout parent, View view, int position);
    }

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter's later changes from rebuilding this
        // layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even for a null adapter, which leaves the layout empty.
        reloadTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Shows at most lines rows of tags.
     */
    public void setTagWhichLine(int lines) {
        // maxLines is inherited from FlowLayout; requestLayout makes the new limit apply on the
        // next layout pass.
        maxLines = lines;
        requestLayout();
    }

    private void reloadTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter build a new view for each item on every reload.
            final View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The listener is read at tap time, so one set after the tags were built
                        // still receives taps.
                        onTagClickListener.onTagClick(FlowTagLayout.this, tag, position);
                    }
                }
            });
            addView(tag);
        }
    }
}
