/*
 * Builds and fills the top rows of a home-screen RecyclerView. Type maps each of four row kinds to
 * a layout and an int view type. createViewHolder inflates the layout for a view type and returns
 * a holder implementing ITopView, and callers then pass an IndexTopViewModel to bind. Holders keep
 * their inner adapters across binds: they create them on the first bind and only swap data
 * afterwards. Row taps open the search screen, a web page for a banner, or the tools manager with
 * request code 5.
 */
package com.galtevan.yyt.home.model;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.SpaceItemDecoration;
import com.galtevan.base.widget.banner.AdEntity;
import com.galtevan.base.widget.banner.BannerView;
import com.galtevan.base.widget.indicator.CircleIndicator;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.home.activity.ToolsManagerActivity;
import com.galtevan.yyt.home.adapter.DestinationPagerAdapter;
import com.galtevan.yyt.home.adapter.FeaturesRecyclerAdapter;
import com.galtevan.yyt.home.model.bean.FeaturesInfo;
import com.galtevan.yyt.search.ui.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexTopViewManager {

    /**
     * Plain data carrier whose type decides which field a holder reads: banners for Banner,
     * features for ToolBox, destinations for Destination; SearchBar reads none of them.
     */
    public static class IndexTopViewModel {
        public boolean visible;
        public Type type;

        public List<FeaturesInfo.DatasBean.FeaturesListBean> features;
        public List<FeaturesInfo.DatasBean.BannerListBean> banners;

        public Map<String, List<String>> destinations;

        /**
         * Rows built this way default to visible.
         */
        public IndexTopViewModel(Type type) {
           this(type, true);
        }

        public IndexTopViewModel(Type type, boolean visible) {
            this.type = type;
            this.visible = visible;
        }
    }

    public interface ITopView {
        void bind(final Context context, final BaseFragment fragment, IndexTopViewModel model);
    }

    /**
     * The viewType values 0 to 3 must match the literal case labels in createViewHolder, which
     * does not read these fields; changing one side alone makes createViewHolder return null for
     * that row.
     */
    public enum Type {
        SearchBar(R.layout.index_top_view_searchbar, 0),
        Destination(R.layout.index_top_view_destination, 1),
        ToolBox(R.layout.index_top_view_tool_box, 2),
        Banner(R.layout.index_top_view_banner, 3);
        int resId;

        public int viewType;

        Type(@LayoutRes int layoutId, int viewType) {
            this.resId = layoutId;
            this.viewType = viewType;
        }
    }

    /**
     * Returns null for any viewType outside 0 to 3; for example, 2 inflates the tool box layout
     * into a ToolBoxViewHolder. Inflating with attachToRoot false leaves attaching the view to the
     * RecyclerView.
     */
    public static RecyclerView.ViewHolder createViewHolder(final Context context, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: {
                View searchBar = LayoutInflater.from(context).inflate(Type.SearchBar.resId, parent, false);
                viewHolder = new SearchBarViewHolder(searchBar);
                break;
            }
            case 1: {
                View destinations = LayoutInflater.from(context).inflate(Type.Destination.resId, parent, false);
                viewHolder = new DestinationViewHolder(destinations);
                break;
            }
            case 2: {
                View toolbox = LayoutInflater.from(context).inflate(Type.ToolBox.resId, parent, false);
                viewHolder = new ToolBoxViewHolder(toolbox);
                break;
            }
            case 3: {
                View banner = LayoutInflater.from(context).inflate(Type.Banner.resId, parent, false);
                viewHolder = new IndexBannerViewHolder(banner);
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }




    static class IndexBannerViewHolder extends RecyclerView.ViewHolder implements ITopView {
        private final BannerView bannerView;
        IndexBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView.findViewById(R.id.banner_view);
            // The dot color is set once here rather than in bind, since the holder is reused
            // across binds.
            bannerView.setSelectedDotColor(itemView.getResources().getColor(R.color.colorAccent));
        }

        @Override
        public void bind(final Context context, final BaseFragment fragment, IndexTopViewModel model) {
            // Each banner is copied into final locals so the anonymous AdEntity can use its url,
            // image and name at click time; model.banners must be non-null because it is iterated
            // directly.
            final List<AdEntity> adEntityList = new ArrayList<>();
            for (FeaturesInfo.DatasBean.BannerListBean banner: model.banners) {
                final String imageUrl = banner.getImageUrl();
                final String url = banner.getUrl();
                final String title = banner.getName();
                adEntityList.add(new AdEntity() {
                    @Override
                    protected String getImageUrl() {
                        return imageUrl;
                    }

                    @Override
                    protected void onClick() {
                        // A banner with a blank url does nothing on tap and logs no HOME045 event;
                        // a blank title only omits the title extra.
                        if (!StringUtils.isBlank(url)) {
                            Intent intent = new Intent(context, LvmmWebActivity.class);
                            // The new-task flag lets the web page start from a context that may
                            // not be an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", url);
                            if (!StringUtils.isBlank(title)) {
                                intent.putExtra("title", title);
                            }
                            context.startActivity(intent);
                            CmUtils.onEvent(context, EventIdsVo.HOME045);
                        }
                    }
                });
            }
            // Replaces whatever list the banner showed on a previous bind.
            bannerView.setAdList(adEntityList);
        }
    }

    static class ToolBoxViewHolder extends RecyclerView.ViewHolder implements ITopView {

        private final RecyclerView toolsRecyclerView;
        private final View noDataView;
        private final View tipView;
        private final View settingView;

        ToolBoxViewHolder(View itemView) {
            super(itemView);
            settingView = itemView.findViewById(R.id.btn_tools_setting);
            toolsRecyclerView = (RecyclerView) itemView.findViewById(R.id.tools_recycler_view);
            noDataView = itemView.findViewById(R.id.tv_no_data);
            tipView = itemView.findViewById(R.id.tv_tools_tip);
        }

        @Override
        public void bind(final Context context, final BaseFragment fragment, IndexTopViewModel model) {
            // With null or empty features only the no-data view shows, and tapping it opens the
            // tools manager without any feature list.
            if (model.features == null || model.features.isEmpty()) {
                settingView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                toolsRecyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ToolsManagerActivity.class);
                        // Started through the fragment so that the fragment's onActivityResult
                        // receives request code 5.
                        fragment.startActivityForResult(intent, 5);
                    }
                });
            } else {
                settingView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
                toolsRecyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                // The full sorted list is kept for the tools manager while the grid shows at most
                // three; with 5 features, the grid shows the first 3 in one row of 3 columns and
                // the settings tap passes all 5.
                final ArrayList<FeaturesInfo.DatasBean.FeaturesListBean> sortedFeatures = FeaturesInfo.sort(
                        model.features
                );
                List<FeaturesInfo.DatasBean.FeaturesListBean> newSortedFeatures;
                if (sortedFeatures.size() > 3) {
                    // subList is a view backed by sortedFeatures, not a separate copy.
                    newSortedFeatures = sortedFeatures.subList(0, 3);
                } else {
                    newSortedFeatures = sortedFeatures;
                }
                // On the first bind this creates the adapter, grid and spacing; later binds only
                // call setData, which keeps repeated binds from stacking another
                // SpaceItemDecoration.
                if(null == toolsRecyclerView.getAdapter()) {
                    FeaturesRecyclerAdapter adapter = new FeaturesRecyclerAdapter(context, newSortedFeatures, R.layout.index_top_feature_box_item);
                    toolsRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    // 5dp is converted to pixels for both the horizontal and the vertical gap.
                    int space = MobileUtil.dipToPx(context, 5);
                    int spaceY = MobileUtil.dipToPx(context, 5);
                    toolsRecyclerView.addItemDecoration(new SpaceItemDecoration(space, spaceY));
                    toolsRecyclerView.setAdapter(adapter);
                } else {
                    ((FeaturesRecyclerAdapter)toolsRecyclerView.getAdapter()).setData(newSortedFeatures);
                }
                // The listener is set again on each bind so that it captures the latest
                // sortedFeatures.
                settingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ToolsManagerActivity.class);
                        // putParcelableArrayListExtra takes an ArrayList, so the full
                        // sortedFeatures is passed here rather than the three-item sublist.
                        intent.putParcelableArrayListExtra("featureList", sortedFeatures);
                        fragment.startActivityForResult(intent, 5);
                    }
                });
            }
        }
    }

    static class DestinationViewHolder extends RecyclerView.ViewHolder implements ITopView {

        private final ViewPager viewPager;
        private final CircleIndicator indicator;
        DestinationViewHolder(View itemView) {
            super(itemView);
            viewPager =  (ViewPager) itemView.findViewById(R.id.destination_pager);
            indicator = (CircleIndicator) itemView.findViewById(R.id.destination_indicator);
        }

        @Override
        public void bind(Context context, BaseFragment fragment, IndexTopViewModel model) {
            // A null or empty destination map throws IllegalArgumentException, so callers must
            // only supply this row when destinations exist.
            if (null == model.destinations || model.destinations.isEmpty()) {
                throw new IllegalArgumentException();
            }
            // The indicator is attached to the pager only when the adapter is first created; later
            // binds hand the new map to the existing adapter.
            if (viewPager.getAdapter() == null) {
                final DestinationPagerAdapter adapter = new DestinationPagerAdapter(context, model.destinations);
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
            } else {
                ((DestinationPagerAdapter)viewPager.getAdapter()).setDestinations(model.destinations);
            }
        }
    }

    static class SearchBarViewHolder extends RecyclerView.ViewHolder implements ITopView {
        SearchBarViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Context context, BaseFragment fragment, IndexTopViewModel model) {
            // The listener is replaced on each bind; a tap logs HOME025 before opening search with
            // the new-task flag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CmUtils.onEvent(context, EventIdsVo.HOME025);
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
