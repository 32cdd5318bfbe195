/*
 * Butter Knife binding for IndexFragmentV3: the constructor finds each annotated view by id in the
 * source view and stores it, cast to its field type, in the fragment. unbind nulls those fields
 * and drops the target, so the fragment holds no view references afterwards.
 */
package com.galtevan.yyt.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.indicator.WrapPagerSlidingTabStrip;
import com.galtevan.yyt.R;
import com.galtevan.yyt.home.widget.Pull2RefreshStickyLayoutV3;

public class IndexFragmentV3_ViewBinding<T extends IndexFragmentV3> implements Unbinder {
    protected T target;

    @UiThread
    public IndexFragmentV3_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout, naming the field in
        // the message, so every one of these views must exist in fragment_index_v3.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", CustomTopBar.class);
        target.mPull2RefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull2RefreshLayout, "field 'mPull2RefreshLayout'", Pull2RefreshStickyLayoutV3.class);
        target.mToTopView = Utils.findRequiredViewAsType(source, R.id.to_top_view, "field 'mToTopView'", ImageView.class);
        target.mOuterLayout = Utils.findRequiredViewAsType(source, R.id.outer_layout, "field 'mOuterLayout'", OuterLayoutV2.class);
        target.mProductPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mProductPager'", ViewPager.class);
        target.mTopRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'mTopRecyclerView'", RecyclerView.class);
        target.mProductIndicator = Utils.findRequiredViewAsType(source, R.id.product_indicator, "field 'mProductIndicator'", WrapPagerSlidingTabStrip.class);
        target.mIdStickynavlayoutIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mIdStickynavlayoutIndicator'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mPull2RefreshLayout = null;
        target.mToTopView = null;
        target.mOuterLayout = null;
        target.mProductPager = null;
        target.mTopRecyclerView = null;
        target.mProductIndicator = null;
        target.mIdStickynavlayoutIndicator = null;

        // Clearing the target is what makes any later unbind call fail at the check above.
        this.target = null;
    }
}
