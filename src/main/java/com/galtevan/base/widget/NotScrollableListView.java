/*
 * Lays out every row of a ListAdapter as a child of a RadioGroup, with optional divider views
 * between rows, so all rows exist at once instead of being recycled. setAdapter swaps the adapter
 * and rebuilds; rebuildChildren, also called by ListDataObserver, removes every child and
 * recreates each row through getView, wiring click and long-click listeners only on enabled rows.
 * Item callbacks receive a null AdapterView, the row view, its position and its id.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

public class NotScrollableListView extends RadioGroup {
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private ListAdapter adapter;
    private DataSetObserver adapterObserver;
    private Drawable divider;
    private int dividerHeight;

    /**
     * Unregisters from the previous adapter first so it no longer triggers rebuilds; a null
     * adapter leaves the group empty.
     */
    public void setAdapter(ListAdapter adapter) {
        this.unregisterAdapter();
        this.adapter = adapter;
        
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(this.adapterObserver);
        }

        this.rebuildChildren();
    }

    protected void unregisterAdapter() {
        if (null != this.adapter) {
            this.adapter.unregisterDataSetObserver(this.adapterObserver);
        }

    }

    /**
     * position is a child index that counts dividers, so with dividers shown, row 2 is child 4.
     */
    public void setSelection(int position) {
        this.getChildAt(position).setSelected(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Counts adapter rows, not children, so dividers are excluded.
     */
    public int getCount() {
        return this.adapter != null?this.adapter.getCount():0;
    }

    final void rebuildChildren() {
        this.removeAllViews();
        if (this.adapter != null) {
            int viewCount = this.adapter.getCount();
            // One params object is shared by every divider: full width and dividerHeight pixels
            // tall.
            ViewGroup.LayoutParams layoutParams = null;
            if (this.divider != null && this.dividerHeight > 0) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.dividerHeight);
            }

            for(int i = 0; i < viewCount; ++i) {
                // convertView is always null, so the adapter supplies a fresh view for each row on
                // every rebuild.
                View view = this.adapter.getView(i, null, this);
                if (this.adapter.isEnabled(i)) {
                    // Captured per row, so each listener reports the position and id from this
                    // rebuild.
                    final long itemId = this.adapter.getItemId(i);
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (NotScrollableListView.this.itemClickListener != null) {
                                NotScrollableListView.this.itemClickListener.onItemClick((AdapterView)null, view, position, itemId);
                            }

                        }
                    });
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View view) {
                            if (NotScrollableListView.this.itemLongClickListener != null) {
                                NotScrollableListView.this.itemLongClickListener.onItemLongClick((AdapterView)null, view, position, itemId);
                            }

                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }

                this.addView(view);
                // Dividers go only between rows, so 3 rows give 2 dividers and 5 children.
                if (this.divider != null && this.dividerHeight > 0 && i < viewCount - 1) {
                    View divider = new View(this.getContext());
                    divider.setBackgroundDrawable(this.divider);
                    divider.setLayoutParams(layoutParams);
                    this.addView(divider);
                }
            }
        }

    }

    /**
     * Index 0 is divider and index 1 is dividerHeight, in the order of the attribute array; a
     * missing height gives 0, which turns dividers off.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.divider, android.R.attr.dividerHeight});

        try {
            this.divider = array.getDrawable(0);
            this.dividerHeight = array.getDimensionPixelSize(1, 0);
        } finally {
            array.recycle();
        }

    }

    protected NotScrollableListView() {
        super((Context)null);
    }
}
