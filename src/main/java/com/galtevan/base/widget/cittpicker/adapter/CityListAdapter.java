/*
 * Backs a city picker list whose first rows are headers (current location, an optional history
 * grid and a hot-city grid), followed by the city rows. The constructor and updateData fill
 * cityList, put one placeholder bean per header at its front and build a letter-to-position index,
 * so a list position and a cityList index name the same row. getItemViewType maps positions to
 * four view types that getView renders, and the history and hot-city rows nest CitysGridAdapter
 * grids. Taps on the location row, on grid cells or on city names go to the OnCityClickListener.
 */
package com.galtevan.base.widget.cittpicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.base.bean.StationsInfo;
import com.galtevan.base.widget.cittpicker.utils.PinyinUtils;
import com.galtevan.base.widget.cittpicker.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Only read when locateState is 888; setLocatedCity sets it together with the state.
     */
    private StationsInfo.DataBean locatedCity;
    /**默认定位中 (111 定位中, 666 定位失败, 888 定位成功)*/
    private int locateState = 111;

    /**
     * After buildLetterIndex this holds the header placeholders followed by the cities, so its
     * size is the number of rows.
     */
    private List<StationsInfo.DataBean> cityList;
    private List<StationsInfo.DataBean> hotCityList;
    private List<StationsInfo.DataBean> historyCityList;

    /**
     * Type 0 is the location row, 1 the history grid, 2 the hot grid and 3 a city row.
     */
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Decides whether the history row exists. Row types and the index both depend on it, so it
     * must be set before buildLetterIndex runs.
     */
    boolean hasHistory = true;

    private LayoutInflater inflater;
    /**
     * Maps an initial label to the first position that carries it.
     */
    private HashMap<String, Integer> letterIndex;
    private String[] letters;

    public CityListAdapter(Context context, List<StationsInfo.DataBean> list,
                           List<StationsInfo.DataBean> hotCityList, List<StationsInfo.DataBean> historyCityList) {
        this.context = context;
        // Copies are taken so that inserting the placeholders does not change the caller's lists;
        // a null list becomes empty.
        this.cityList = list == null ? new ArrayList<StationsInfo.DataBean>() : new ArrayList<>(list);
        this.hotCityList = hotCityList == null ? new ArrayList<StationsInfo.DataBean>() : new ArrayList<>(hotCityList);
        this.historyCityList = historyCityList == null ? new ArrayList<StationsInfo.DataBean>() : new ArrayList<>(historyCityList);
        if (this.historyCityList.isEmpty()) {
            hasHistory = false;
        }
        inflater = LayoutInflater.from(this.context);

        buildLetterIndex();
    }

    public void setLocatedCity(int locateState, StationsInfo.DataBean locatedCity) {
        this.locateState = locateState;
        this.locatedCity = locatedCity;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no row starts with that letter.
     */
    public int getPositionForLetter(String letter) {
        Integer position = letterIndex.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getItemViewType(int position) {

        // With history, positions 0 to 2 are types 0, 1 and 2. Without it, position 1 returns type
        // 2, so type 1 never occurs.
        if (hasHistory) {
            if (position < 3) {
                return position;
            } else {
                return 3;
            }
        } else {
            if (position < 2) {
                return position == 0 ? 0 : 2;
            } else {
                return 3;
            }
        }
    }

    @Override
    public int getCount() {
        // The header placeholders are counted too, because they sit inside cityList.
        return cityList == null ? 0 : cityList.size();
    }

    public StationsInfo.DataBean getCityAt(int position) {
        return cityList == null ? null : cityList.get(position);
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
        View retView = convertView;

        // Header rows are inflated fresh on every call; only city rows reuse convertView through
        // the holder.
        switch (getItemViewType(position)) {
            case 0: //当前定位区域
                retView = inflater.inflate(R.layout.view_locate_city, parent, false);
                TextView textView = (TextView) retView.findViewById(R.id.tv_located_city);
                // The text follows locateState: 111 and 666 show string resources, 888 shows the
                // located city's name, and any other value leaves the layout's text.
                switch (locateState) {
                    case 111:
                        textView.setText(context.getString(R.string.locating));
                        break;
                    case 666:
                        textView.setText(R.string.located_failed);
                        break;
                    case 888:
                        textView.setText(locatedCity.getName());
                        break;
                    default:
                        break;
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while locating does nothing; after a failure it asks for a retry,
                        // and after success it reports the located city.
                        if (locateState == 666) {
                            if (cityClickListener != null) {
                                cityClickListener.onLocateRetry();
                            }
                        } else if (locateState == 888) {
                            if (cityClickListener != null) {
                                cityClickListener.onCityClick(locatedCity);
                            }
                        }
                    }
                });

                break;
            case 1: //历史访问城市
                retView = inflater.inflate(R.layout.view_grid_citys, parent, false);
                ((TextView) retView.findViewById(R.id.title)).setText(R.string.history_city);
                WrapHeightGridView gridView = (WrapHeightGridView) retView.findViewById(R.id.gridview_citys);
                // The grid gets its own adapter over historyCityList, and a click looks the city
                // up through that adapter by grid position.
                final CitysGridAdapter adapter = new CitysGridAdapter(context, historyCityList);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (cityClickListener != null) {
                            cityClickListener.onCityClick(adapter.getCityAt(position));
                        }
                    }
                });
                break;
            case 2: //热门城市
                retView = inflater.inflate(R.layout.view_grid_citys, parent, false);
                ((TextView) retView.findViewById(R.id.title)).setText(R.string.hot_city);
                WrapHeightGridView hotCityGridView = (WrapHeightGridView) retView.findViewById(R.id.gridview_citys);
                final CitysGridAdapter hotCityAdapter = new CitysGridAdapter(context, hotCityList);
                hotCityGridView.setAdapter(hotCityAdapter);
                hotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (cityClickListener != null) {
                            cityClickListener.onCityClick(hotCityAdapter.getCityAt(position));
                        }
                    }
                });
                break;
            case 3: //城市列表
                CityViewHolder holder;
                if (retView == null) {
                    retView = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letterView = (TextView) retView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameView = (TextView) retView.findViewById(R.id.tv_item_city_listview_name);
                    holder.divider = retView.findViewById(R.id.line);
                    retView.setTag(holder);
                } else {
                    holder = (CityViewHolder) retView.getTag();
                }
                //正常城市条目
                if(position >= 1) {
                    final StationsInfo.DataBean city = cityList.get(position);
                    String letter = city.getName();
                    holder.nameView.setText(letter);
                    // The letter header shows only when this row's initial differs from the row
                    // above. For example, the first city starting with B after an A city shows B,
                    // and the next B city hides the header and shows the divider.
                    letter = PinyinUtils.getInitialLabel(cityList.get(position).getPinyin());
                    String prevLetter = position >= 1 ?
                            PinyinUtils.getInitialLabel(cityList.get(position - 1).getPinyin()) : "";

                    if (!TextUtils.equals(letter, prevLetter)) {   // 第一次或首字母不同
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setBackgroundColor(context.getResources().getColor(R.color.shadow));
                        holder.letterView.setText(letter);
                        // INVISIBLE keeps the divider's space in the layout, while GONE removes
                        // the letter view entirely.
                        holder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                    // The listener is set on every bind so that a recycled row reports the city it
                    // now shows.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cityClickListener != null) {
                                cityClickListener.onCityClick(city);
                            }
                        }
                    });
                }

                break;
            default:
                break;
        }
        return retView;
    }

    private void buildLetterIndex() {
        // The placeholders go in front so that row positions match cityList indices. This also
        // runs on every updateData after the list is cleared.
        cityList.add(0, new StationsInfo.DataBean(context.getString(R.string.select_city_letter_current), "0"));
        if (hasHistory) {
            cityList.add(1, new StationsInfo.DataBean(context.getString(R.string.select_city_letter_history), "1"));
            cityList.add(2, new StationsInfo.DataBean(context.getString(R.string.select_city_letter_hot), "2"));
        } else {
            cityList.add(1, new StationsInfo.DataBean(context.getString(R.string.select_city_letter_hot), "2"));
        }
        int size = cityList.size();
        letterIndex = new HashMap<>();
        letters = new String[size];
        String letter;
        String prevLetter;
        //3为正常的列表起始位置
        for (int i = 0; i < size; i++) {
            letter = PinyinUtils.getInitialLabel(cityList.get(i).getPinyin());
            prevLetter = i >= 3 ? PinyinUtils.getInitialLabel(cityList.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(letter, prevLetter)) {
                letterIndex.put(letter, i);
                letters[i] = letter;
            }
        }
    }

    /**
     * Refills the existing lists and rebuilds the placeholders and index; list and hotCityList
     * must not be null. When historyCityList is null or empty, the old history entries stay in
     * memory but the history row is dropped.
     */
    public void updateData(List<StationsInfo.DataBean> list, List<StationsInfo.DataBean> hotCityList,
                           List<StationsInfo.DataBean> historyCityList) {
        //更新
        cityList.clear();
        this.hotCityList.clear();
        cityList.addAll(list);
        this.hotCityList.addAll(hotCityList);
        if (historyCityList != null && !historyCityList.isEmpty()) {
            this.historyCityList.clear();
            this.historyCityList.addAll(historyCityList);
            hasHistory = true;
        } else {
            hasHistory = false;
        }
        buildLetterIndex();
        notifyDataSetChanged();
    }

    /**
     * Caches a city row's child views; the holder is stored as the row's tag.
     */
    public static class CityViewHolder {
        TextView letterView;
        TextView nameView;
        View divider;
    }

    private OnCityClickListener cityClickListener;

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.cityClickListener = listener;
    }

    /**
     * onLocateRetry fires only from the location row after a failure, while onCityClick receives
     * the chosen bean from the location row, either grid or a city row.
     */
    public interface OnCityClickListener {


        void onLocateRetry();

        void onCityClick(StationsInfo.DataBean city);
    }
}
