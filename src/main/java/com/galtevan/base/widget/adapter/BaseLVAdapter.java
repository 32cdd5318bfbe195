package com.galtevan.base.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list: every row is inflated from layoutId and bound in
 * convert(holder, position, item).
 */
public abstract class BaseLVAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> mDatas;
    protected int layoutId;

    /**
     * The given list is kept as it is, so a caller that changes it and calls
     * notifyDataSetChanged() shows the change.
     */
    public BaseLVAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mDatas = datas != null ? datas : new ArrayList<T>();
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    /**
     * Replaces the rows with a copy of datas (null clears them) and redraws.
     */
    public void setData(List<? extends T> datas) {
        mDatas = new ArrayList<T>();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, layoutId);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
