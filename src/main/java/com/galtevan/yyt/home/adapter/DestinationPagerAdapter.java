/*
 * Shows destination names as swipeable pages of four-column grids, with page 0 filled from the
 * "INLAND" list and every other page from "ABROAD". The adapter keeps its own map of lists. The
 * constructor fills it, and setDestinations replaces it wholesale and rebuilds every page through
 * POSITION_NONE. Tapping a name opens SearchListActivity with that name as the search term. It
 * then logs a click event whose id is built from the page side and the tapped grid index.
 */
package com.galtevan.yyt.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.SpaceItemDecoration;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.search.ui.SearchListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 顶部国内外目的地pager adapter
 */

public class DestinationPagerAdapter extends PagerAdapter {
    private Context                   context;
    private int                       verticalSpacing;
    private int                       horizontalSpacing;
    /**
     * Own copy of the key-to-list entries; putAll copies the mappings only, so the lists
     * themselves are still the caller's objects.
     */
    private Map<String, List<String>> destinations = new HashMap<>();

    public DestinationPagerAdapter(Context context,
                                   Map<String, List<String>> destinations) {
        this.context = context;
        this.destinations.putAll(destinations);
        // Gaps of 6dp between grid cells, converted to pixels once for the current screen density.
        verticalSpacing = MobileUtil.dipToPx(context, 6);
        horizontalSpacing = MobileUtil.dipToPx(context, 6);
    }

    @Override
    public int getCount() {
        // One page per map key, so a map holding both INLAND and ABROAD gives two pages; any page
        // past index 0 reads ABROAD.
        return destinations.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(container
                .getContext(), 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(horizontalSpacing,
                verticalSpacing));
        // Any position other than 0 reads ABROAD; Map.get returns null when that key is absent
        // from the map.
        List<String> data = position == 0 ? destinations.get
                ("INLAND") :
                destinations.get("ABROAD");
        final boolean isInland = position == 0;
        final DestinationRecyclerAdapter adapter = new DestinationRecyclerAdapter(container
                .getContext(), data, R.layout.index_top_destination_item, LocationUtils
                .getStationId(context.getApplicationContext()));
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                String destination = adapter.getItem(position);
                Intent intent = new Intent(context, SearchListActivity.class);
                intent.putExtra("search", destination);
                intent.putExtra("type", "");
                intent.putExtra("isHome", true);
                // NEW_TASK lets startActivity run when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Here position is the tapped grid index, which shadows the page position of
                // instantiateItem.
                trackHomeClick(isInland, position, destination);
            }
        });
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * key: ABROAD  INLAND
     */
    public void setDestinations(Map<String, List<String>> destinations) {
        // Clearing first drops keys missing from the new map, so the page count follows the new
        // map exactly.
        this.destinations.clear();
        this.destinations.putAll(destinations);
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild each page,
        // so the new lists appear in pages already on screen.
        return POSITION_NONE;
    }


    /**
     * 目的地Adapter
     */
    private static class DestinationRecyclerAdapter extends BaseRVAdapter<String> {
        String currentCity;

        DestinationRecyclerAdapter(Context context, List<String> datas, int layoutId, String
                currentCity) {
            super(context, datas, layoutId);
            this.currentCity = currentCity;
        }

        @Override
        public void convert(ViewHolder holder, int position, String item) {
            final TextView destination = (TextView) holder.getView(R.id.tv_destination);
            String text = getItem(position);
            // Names longer than four characters are cut to their first four plus "...", so a
            // seven-character name shows four characters and the dots; a null name is set as is.
            if (text != null && text.length() > 4) {
                text = text.substring(0, 4) + "...";
            }
            destination.setText(text);
        }
    }

    /**
     * 目的地点击统计
     *
     * @param isInland    国内 true  国外 false
     * @param destination 目的地
     */
    private void trackHomeClick(boolean isInland, int position, String destination) {
        String eventIdVo = "";
        if (isInland) {
            // Inland ids start at HOME026: position 2 gives "HOME0" + 28, which is "HOME028".
            eventIdVo = "HOME0" + (26 + position);
        } else {
            // Abroad ids start at HOME034: position 2 gives "HOME036".
            eventIdVo = "HOME0" + (34 + position);
        }
        // Enum valueOf throws IllegalArgumentException when no constant has the built name, so
        // each reachable position needs a matching EventIdsVo constant.
        CmUtils.onEvent(context, EventIdsVo.valueOf(eventIdVo), destination);
    }
}
