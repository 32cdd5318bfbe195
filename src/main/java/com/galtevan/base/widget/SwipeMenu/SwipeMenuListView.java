/*
 * Wraps any adapter given to setAdapter in MenuAdapter, which places each row inside a MenuRow, a
 * SwipeLayout holding the menu buttons and the adapter's own row view. All rows share one swipe
 * listener that records the single open row in openRow and closes it when another row starts
 * swiping. MenuRows are reused through the list's convertView, so bind resets position, content,
 * open state and swipe permission each time a row is shown. Menu buttons are built once per
 * MenuRow from the creator, not per position.
 */
package com.galtevan.base.widget.SwipeMenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevan.base.widget.sticky.SwipeLayout;

/**
 * ListView whose rows swipe left to show a menu made by the SwipeMenuCreator. A tap on a menu
 * button is reported with the row position and button index; unless the listener returns true
 * the row then closes. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the list position at tap time; index is the button's place in the order its menu
     * items were added.
     */
    public interface OnMenuItemClickListener {
        /** Returns true to keep the row open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The one row known to be open; null when none is. It is cleared when that row closes or is
     * rebound to another item.
     */
    private SwipeLayout openRow;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // After this, getAdapter returns the MenuAdapter, whose getItemId comes from the wrapped
        // adapter, as the row tap in bind relies on.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private final SwipeLayout.OnSwipingListener swipingListener = new SwipeLayout.OnSwipingListener() {
        @Override
        public void onClose(SwipeLayout row) {
            // The check keeps a late close of an older row from erasing the row that has just
            // opened.
            if (openRow == row) {
                openRow = null;
            }
        }

        @Override
        public void onOpen(SwipeLayout row) {
            openRow = row;
        }

        @Override
        public void onSwipe(SwipeLayout row) {
            // Starting to swipe a second row closes the open one with animation; onOpen then
            // records the new row.
            if (openRow != null && openRow != row) {
                openRow.close(true);
            }
        }

        @Override
        public void onStopSwipe(SwipeLayout row) {
        }
    };

    /** Row container: the menu behind, the adapter's row on top. */
    private class MenuRow extends SwipeLayout {
        final SwipeMenu menu;
        View content;
        /**
         * Updated on every bind, so clicks on a recycled row report the item it currently shows.
         */
        int position;

        MenuRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            LinearLayout buttons = new LinearLayout(context);
            // Button widths are the items' pixel widths; a zero width leaves a button with no
            // room.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                buttons.addView(createButton(menu.getMenuItems().get(i), i),
                        new LinearLayout.LayoutParams(menu.getMenuItems().get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The buttons are added before any content view, so the row view added in bind comes
            // after them among the children.
            addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOnSwipingListener(swipingListener);
        }

        private TextView createButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackgroundDrawable(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing listener counts as false, so the row closes after the tap.
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        close(true);
                    }
                }
            });
            return button;
        }

        void bind(View rowView, final int rowPosition, boolean swipeEnabled) {
            position = rowPosition;
            // The wrapped adapter may return the same view it was handed, and then the view is
            // kept instead of being removed and added again.
            if (content != rowView) {
                if (content != null) {
                    removeView(content);
                }
                content = rowView;
                addView(rowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The row takes the touch so the swipe can be caught; a tap is handed to the list.
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(MenuRow.this, position, getAdapter().getItemId(position));
                }
            });
            // A recycled row that was open is forgotten and closed without animation, so the new
            // item does not show up swiped open.
            if (openRow == this) {
                openRow = null;
            }
            close(false);
            setSwipeEnabled(swipeEnabled);
        }
    }

    /** Hands the wrapped adapter's rows out inside MenuRows. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            View oldContent = null;
            // Only a MenuRow is reused; any other convertView is ignored and a new row is built.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                oldContent = row.content;
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                // With no creator set, the menu stays empty and the row has no buttons.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), menu);
            }
            // Swiping is allowed unless the wrapped adapter is a BaseSwipListAdapter that refuses
            // it for this position.
            boolean swipeEnabled = !(adapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) adapter).isSwipeEnabled(position);
            // The old content goes back to the wrapped adapter as its convertView, so it can reuse
            // its own row view.
            row.bind(adapter.getView(position, oldContent, parent), position, swipeEnabled);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
            // the list without passing through this wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Delegating view types keeps a recycled MenuRow's old content the same type the
            // wrapped adapter expects back.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
