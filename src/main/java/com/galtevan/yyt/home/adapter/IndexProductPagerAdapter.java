/*
 * Serves a fixed list of HomeListFragment pages for the home product tabs and titles each page
 * with its tab's name. The page count comes from the tab list. The fragment list must therefore
 * hold at least as many entries as there are tabs, or getItem throws IndexOutOfBoundsException.
 */
package com.galtevan.yyt.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtevan.yyt.home.fragment.HomeListFragment;
import com.galtevan.yyt.home.model.bean.TabsProductsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页list pager Adapter
 */

public class IndexProductPagerAdapter extends FragmentPagerAdapter {
    private List<HomeListFragment> fragments;
    private List<TabsProductsInfo.DatasBean.TabListBean> tabs;

    public IndexProductPagerAdapter(FragmentManager fm,
                                    List<HomeListFragment> fragments,
                                    List<TabsProductsInfo.DatasBean.TabListBean> tabs) {
        super(fm);
        // The fragment list is copied, but tabs is kept by reference, so later changes to the
        // caller's tab list change getCount and the titles.
        this.fragments = new ArrayList<>(fragments);
        this.tabs = tabs;
    }

    public HomeListFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle (int position) {
        return tabs.get(position).name;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
