/*
 * Builds a ViewPager with a dot indicator laid over its bottom centre, in code. setAdList fills
 * two parallel lists, the ads and their image URLs, at the same indexes. The pager adapter works
 * from imageUrls, while a tap is mapped back to ads by the same index. The indicator follows page
 * changes as a page-change listener and is given the page count after each new list.
 */
package com.galtevan.base.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galtevan.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable ad images with a row of dots at the bottom; a tap on an image runs its ad's onClick.
 */
public class BannerView extends FrameLayout {

    private final ViewPager viewPager;
    private final DotAdIndicator indicator;
    private final List<AdEntity> ads = new ArrayList<>();
    /**
     * This same list object is handed to ImagePagerAdapter; setAdList refills it in place and then
     * notifies the adapter.
     */
    private final List<String> imageUrls = new ArrayList<>();

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new DotAdIndicator(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.widgets_banner_dots_padding);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The indicator hears every page change, so its selected dot follows swipes as well as
        // setCurrentItem.
        viewPager.addOnPageChangeListener(indicator);
        ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
        adapter.setOnImageClickListener(new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // The image's position is an index into ads, which lines up with imageUrls because
                // both are filled in the same order.
                ads.get(position).onClick();
            }
        });
        viewPager.setAdapter(adapter);
    }

    public void setSelectedDotColor(int color) {
        indicator.setSelectedColor(color);
    }

    public void setAdList(List<AdEntity> adList) {
        ads.clear();
        imageUrls.clear();
        // A null list leaves both lists empty and the indicator is told zero pages.
        if (adList != null) {
            ads.addAll(adList);
        }
        for (AdEntity ad : ads) {
            imageUrls.add(ad.getImageUrl());
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps back to the first page without animation, so the indicator's position 0 below
        // matches the pager.
        viewPager.setCurrentItem(0, false);
        indicator.setPageCount(0, ads.size());
    }
}
