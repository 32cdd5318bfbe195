/*
 * Shows search-result cities as rows holding only each city's name, recycling rows through a
 * tagged holder. updateCities puts new results in place and notifies the list so it redraws.
 */
package com.galtevan.base.widget.cittpicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.base.bean.StationsInfo;

import java.util.List;

/**
 * description：搜索结果适配器
 * <p/>
 */
public class ResultListAdapter extends BaseAdapter{

    private List<StationsInfo.DataBean> cities;
    private Context context;

    public ResultListAdapter(Context context, List<StationsInfo.DataBean> cities) {
        // Keeps the caller's list reference; updateCities later clears and refills that same list
        // in place.
        this.cities = cities;
        this.context = context;
    }

    /**
     * If no list was given, the new one is adopted as is. Otherwise its contents are copied into
     * the existing list, which must be mutable, and the argument must not be null.
     */
    public void updateCities(List<StationsInfo.DataBean> cities) {
        if (this.cities == null) {
            this.cities = cities;
        } else {
            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Returns null only when no list is set; an out-of-range position throws from List.get.
     */
    public StationsInfo.DataBean getCityAt(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCityAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder tag saves
        // findViewById calls on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, parent, false);
            holder = new ResultViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cities.get(position).getName());

        return convertView;
    }

    public static class ResultViewHolder {
        TextView nameView;
    }
}
