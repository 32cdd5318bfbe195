/*
 * Forwards adapter changes and invalidations to its owner NotScrollableListView, which rebuilds
 * its children before the base observer runs.
 */
package com.galtevan.base.widget;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    NotScrollableListView owner;

    public void onChanged() {
        this.owner.rebuildChildren();
        super.onChanged();
    }

    public void onInvalidated() {
        this.owner.rebuildChildren();
        super.onInvalidated();
    }
}
