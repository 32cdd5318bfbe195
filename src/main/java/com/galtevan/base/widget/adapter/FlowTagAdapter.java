package com.galtevan.base.widget.adapter;

import android.content.Context;

import java.util.List;

/**
 * Adapter of a FlowTagLayout: one tag view per item, inflated from layoutId. Its binders take the
 * item as an Object.
 */
public abstract class FlowTagAdapter<T> extends BaseLVAdapter<Object> {

    @SuppressWarnings("unchecked")
    public FlowTagAdapter(Context context, List<T> datas, int layoutId) {
        super(context, (List<Object>) (List<?>) datas, layoutId);
    }
}
