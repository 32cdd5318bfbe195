/*
 * Shows the user's collections as three swipeable tabs, each a MineCollectFragment for one product
 * type (LINE, TICKET, CRUISE). The pager and tab indicator share one adapter built from matching
 * title and fragment lists. A top-bar long-press listener keeps titleLongPressed true from the
 * long click until it is released.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.adapter.BaseFragmentPagerAdapter;
import com.galtevan.base.widget.indicator.TabIndicator;
import com.galtevan.yyt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineCollectActivity extends BaseActivity {
    private CustomTopBar topBar;
    private TabIndicator tabIndicator;
    private ViewPager viewPager;
    private BaseFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True only between onPageTitleLongClick and onLongPressRelease. It is public so other code
     * can read the state.
     */
    public boolean titleLongPressed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_collect;
    }

    @Override
    protected void initView() {
        topBar = (CustomTopBar) findViewById(R.id.ctb_mine_collect);
        tabIndicator = (TabIndicator) findViewById(R.id.ti_mine_collect);
        viewPager = (ViewPager) findViewById(R.id.vp_collect_fl);
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                titleLongPressed = false;
            }

            @Override
            public void onPageTitleLongClick(View v) {
                titleLongPressed = true;
            }
        });
        // Must run after the findViewById calls above, because it uses viewPager and tabIndicator.
        initTabs();
    }


    private void initTabs() {
        List<String> titleList = new ArrayList<>();
        // Titles pair with fragments by index, so the order here must match the order of the add
        // calls below.
        String[] titles = {"线路", "景点", "邮轮"};
        titleList.addAll(Arrays.asList(titles));
        fragments.add(MineCollectFragment.newInstance("LINE"));
        fragments.add(MineCollectFragment.newInstance("TICKET"));
        fragments.add(MineCollectFragment.newInstance("CRUISE"));
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, titleList);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager, 0);
        // With three fragments the limit is 2, so every page stays alive while swiping. A single
        // fragment would give 1 rather than 0.
        int offScreenLimit = fragments.size() - 1 > 0 ? fragments.size() - 1 : 1;
        viewPager.setOffscreenPageLimit(offScreenLimit);
    }
}
