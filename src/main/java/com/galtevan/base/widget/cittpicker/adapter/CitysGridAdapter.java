/*
 * Grid adapter that shows the name of each city in the list it is given and recycles cells through
 * a tagged holder. CityListAdapter builds one for the history grid and one for the hot-city grid.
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
 * <p/>
 * Description: 热门城市
 */
public class CitysGridAdapter extends BaseAdapter{
    private Context context;
    private List<StationsInfo.DataBean> cities;

    public CitysGridAdapter(Context context, List<StationsInfo.DataBean> cities) {
        this.context = context;
        // Keeps the caller's list reference, so later changes to that list show once the grid is
        // notified.
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Returns null only when no list was given; an out-of-range position throws from List.get.
     */
    public StationsInfo.DataBean getCityAt(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getCityAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        // A cell is inflated only when no recycled view is passed in; otherwise its cached holder
        // is reused and only the name is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cities.get(i).getName());

        return convertView;
    }

    public static class HotCityViewHolder {
        TextView nameView;
    }
}
