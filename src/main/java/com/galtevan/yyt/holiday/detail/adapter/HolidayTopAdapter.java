/*
 * Passes the image URL list straight to ImagePagerAdapter, so all paging behaviour comes from that
 * base class.
 */
package com.galtevan.yyt.holiday.detail.adapter;

import android.content.Context;

import com.galtevan.base.widget.banner.ImagePagerAdapter;

import java.util.List;

/**
 * 顶部轮播图，一页一张图片
 */
public class HolidayTopAdapter extends ImagePagerAdapter {

    public HolidayTopAdapter(Context context, List<String> imageUrls) {
        super(imageUrls);
    }
}
