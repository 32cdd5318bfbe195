/*
 * Shows a cruise product's introduction page. The product id comes from the launching intent,
 * SimpleDetailPresenter loads the detail, and the result arrives in showDetail or showError.
 * showDetail fills the header fields and adds one fragment for each non-empty section in the fixed
 * order cabin, restaurant, entertainment, shop, recording each section key in tabNames. tabNames
 * drives two copies of the tab strip: one scrolls with the content and one is pinned above it, and
 * they swap visibility as the content scrolls. Scrolling picks the highlighted tab from the
 * section positions, and a tab click scrolls to its section through the handler after a delay.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.app.image.ImageBanner;
import com.galtevan.base.sharesdk.ShareSdkUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.MyScrollView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adatas.O2OImageBaseVo;
import com.galtevan.yyt.ship.adatas.SimpleDetailDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the contract view and the owner of all scroll and tab state; the presenter
 * is created only when a non-zero product id arrives.
 */
@Route
public class SimpleDetailActivity extends BaseFragmentActivity implements SimpleDetailContract.View {

    private CustomTopBar topBar;

    private OuterLayoutV2 outerLayout;
    private LinearLayout aboveIndicatorLayout;
    private FrameLayout cabinContainer;
    private FrameLayout restaurantContainer;
    private FrameLayout entertainmentContainer;
    private FrameLayout shopContainer;
    private MyScrollView scrollView;
    private SimpleMidStripIndicator topIndicator;
    private SimpleMidStripIndicator midIndicator;

    private ImageBanner topBanner;
    private TextView productNameText;
    private TextView productNameEnText;
    private LinearLayout paramsLayout1;
    private LinearLayout paramsLayout2;
    private TextView featureDeviceText;
    private TextView briefIntroText;

    /**
     * Boxed id read with a default of 0; the value 0 stops the activity before any request or
     * listener setup.
     */
    private Long productId;

    private CabinSimpleFragment cabinFragment;
    private RestaurantFragment restaurantFragment;
    private EntertainmentFragment entertainmentFragment;
    private ShopFragment shopFragment;

    /**
     * Stays null when productId is 0, because no request is made in that case.
     */
    private SimpleDetailPresenter presenter;

    /**
     * Scroll y of the top of each tab's section, indexed like tabNames; computeSectionOffsets
     * rebuilds it on every handler message.
     */
    private int[] sectionOffsets;

    /**
     * Reused location buffers filled in the scroll callbacks; index 1 is the y coordinate compared
     * in updateIndicatorSelection. topIndicatorLocation is written only in onScrollChanged, so the
     * selection logic reads the last value stored there.
     */
    private int[] midIndicatorLocation = new int[2];
    private int[] topIndicatorLocation = new int[2];
    private int[] cabinLocation = new int[2];
    private int[] restaurantLocation = new int[2];
    private int[] entertainmentLocation = new int[2];
    private int[] shopLocation = new int[2];
    private int[] lastSpaceLocation = new int[2];
    private View lastSpaceView;


    /**
     * Last loaded detail; it stays null until showDetail runs, and sharing does nothing until
     * then.
     */
    private SimpleDetailDatas.DataBean detailData;

    /**
     * Section keys in display order; a key's index is its tab position in both strips and in
     * sectionOffsets.
     */
    private List<String> tabNames;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_detail;
    }

    @Override
    protected void initView() {
        topBar = (CustomTopBar) ViewUtil.findView(this, R.id.custom_topbar);
        topBanner = (ImageBanner) ViewUtil.findView(this, R.id.fl_top_vp);
        productNameText = (TextView) ViewUtil.findView(this, R.id.tv_pro_name);
        productNameEnText = (TextView) ViewUtil.findView(this, R.id.tv_pro_name_english);
        paramsLayout1 = (LinearLayout) ViewUtil.findView(this, R.id.ll_params_num1);
        paramsLayout2 = (LinearLayout) ViewUtil.findView(this, R.id.ll_params_num2);
        featureDeviceText = (TextView) ViewUtil.findView(this, R.id.tv_feature_device);
        briefIntroText = (TextView) ViewUtil.findView(this, R.id.tv_brief_intro);
        aboveIndicatorLayout = (LinearLayout) ViewUtil.findView(this, R.id.above_indicator_layout);
        midIndicator = (SimpleMidStripIndicator) ViewUtil.findView(this, R.id.mid_indicator);
        cabinContainer = (FrameLayout) ViewUtil.findView(this, R.id.fragment_cabin_simple);
        restaurantContainer = (FrameLayout) ViewUtil.findView(this, R.id.fragment_restaurant);
        entertainmentContainer = (FrameLayout) ViewUtil.findView(this, R.id.fragment_entertainment);
        shopContainer = (FrameLayout) ViewUtil.findView(this, R.id.fragment_shop);
        scrollView = (MyScrollView) ViewUtil.findView(this, R.id.my_srcoll_view);
        topIndicator = (SimpleMidStripIndicator) ViewUtil.findView(this, R.id.top_indicator);
        outerLayout = (OuterLayoutV2) ViewUtil.findView(this, R.id.outer_layout);
        lastSpaceView = ViewUtil.findView(this, R.id.space_last);

        // A missing extra also yields 0, so both cases show the error page with an empty message
        // and never create the presenter.
        productId = getIntent().getLongExtra("cruiseProductId" , 0);

        if (productId == 0) {
            outerLayout.showErrorMessage("");
        } else {
            presenter = new SimpleDetailPresenter(this, this);

            outerLayout.setState(OuterLayoutV2.STATE.LOADING);
            presenter.loadDetail(productId);

            // Retry reuses the same product id and keeps the page in the loading state until the
            // presenter calls back.
            outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
                @Override
                public void onRefreshClick(View v) {
                    outerLayout.setState(OuterLayoutV2.STATE.LOADING);
                    presenter.loadDetail(productId);
                }
            });

            setTopBarListener();
        }
    }

    private void setTopBarListener() {
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // Only the second right button shares; clicks on any other right button do
                // nothing.
                if (v.equals(topBar.rightButton2)) {
                    if (detailData!= null) {
                        ShareSdkUtil.getInstance().showShareDialog(SimpleDetailActivity.this,
                                detailData.shareTitle, detailData.shareWeiXinContent,
                                detailData.shareImageUrl, detailData.wapUrl);
                    }
                }
            }
        });
    }

    @Override
    public void showDetail(SimpleDetailDatas.DataBean data) {
        // Stored before fillBaseInfo runs, because that method reads the field rather than the
        // argument.
        detailData = data;
        fillBaseInfo();

        tabNames = new ArrayList<>();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A section is included only when its branch list is non-null and non-empty; its fragment
        // receives the whole detail and goes into that section's own container.
        if (detailData.cabinProductBranch != null && detailData.cabinProductBranch.size() != 0) {
            cabinFragment = CabinSimpleFragment.newInstance(data);
            transaction.replace(R.id.fragment_cabin_simple, cabinFragment);
            tabNames.add("cabin");
        }

        if (detailData.restaurantProductBranch != null && detailData.restaurantProductBranch.size() != 0) {
            restaurantFragment = RestaurantFragment.newInstance(data);
            transaction.replace(R.id.fragment_restaurant, restaurantFragment);
            tabNames.add("restaurant");
        }

        if (detailData.entertainmentProductBranch != null && detailData.entertainmentProductBranch.size() != 0) {
            entertainmentFragment = EntertainmentFragment.newInstance(data);
            transaction.replace(R.id.fragment_entertainment, entertainmentFragment);
            tabNames.add("entertainment");
        }

        if (detailData.shoppingProductBranch != null && detailData.shoppingProductBranch.size() != 0) {
            shopFragment = ShopFragment.newInstance(data);
            transaction.replace(R.id.fragment_shop, shopFragment);
            tabNames.add("shop");
        }

        // With no sections, transaction.commit() is never reached and no scroll listener is installed.
        // Both strips are hidden.
        if (tabNames.size() > 0) {
            transaction.commit();
            setupIndicators(tabNames);
        }

        else {
            midIndicator.setVisibility(View.GONE);
            topIndicator.setVisibility(View.GONE);
        }

        // The page leaves the loading state whether or not any section was added.
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
    }

    private void fillBaseInfo() {
        // Two parallel lists get one entry per image, so index i in both refers to the same image.
        // A missing URL is stored as the literal text "null" instead of being skipped, which keeps
        // the lists aligned. Without cruiseBaseInfo or its image list, both lists stay empty and
        // the banner still receives them.
        List<String> photoUrls_compress = new ArrayList<>();
        List<String> photoUrlsOrigin = new ArrayList<>();

        if (detailData.cruiseBaseInfo != null && detailData.cruiseBaseInfo.imageList != null) {
            for (O2OImageBaseVo item : detailData.cruiseBaseInfo.imageList) {
                if (StringUtils.isEmpty(item.compressPicUrl))
                    photoUrls_compress.add("null");
                else
                    photoUrls_compress.add(item.compressPicUrl);

                if (StringUtils.isEmpty(item.photoUrl))
                    photoUrlsOrigin.add("null");
                else
                    photoUrlsOrigin.add(item.photoUrl);
            }
        }

        topBanner.setImages(photoUrls_compress, photoUrlsOrigin, "邮轮图片");

        topBar.setTitle("邮轮简介");

        if (detailData.cruiseBaseInfo != null) {
            productNameText.setText(detailData.cruiseBaseInfo.productName);
            productNameEnText.setText(detailData.cruiseBaseInfo.linerEn);

            // Each parameter row holds two TextViews, and each one gets a fixed label. The value
            // and its unit follow only when the value is non-empty, so an empty tonnage shows the
            // label alone. totalTon is reused for all four values.
            TextView tv1 = (TextView) paramsLayout1.getChildAt(0);
            String totalTon = detailData.cruiseBaseInfo.totalTonnage;
            tv1.setText("吨位: " + (StringUtils.isEmpty(totalTon) ? "" : (totalTon + "吨")));

            tv1 = (TextView) paramsLayout1.getChildAt(1);
            totalTon = detailData.cruiseBaseInfo.linerLength;
            tv1.setText("船长: " + (StringUtils.isEmpty(totalTon) ? "" : (totalTon + "米")));

            tv1 = (TextView) paramsLayout2.getChildAt(0);
            totalTon = detailData.cruiseBaseInfo.passengerNumber;
            tv1.setText("载客: " + (StringUtils.isEmpty(totalTon) ? "" : (totalTon + "人")));

            tv1 = (TextView) paramsLayout2.getChildAt(1);
            totalTon = detailData.cruiseBaseInfo.startServiceDate;
            tv1.setText("首航: " + (StringUtils.isEmpty(totalTon) ? "" : (totalTon + "年")));

            featureDeviceText.setText(detailData.cruiseBaseInfo.specialFeatures);
            briefIntroText.setText(detailData.cruiseBaseInfo.linerDescription);

        }
    }

    /**
     * Switches to the error state; initView wired that state's refresh button to reload.
     */
    @Override
    public void showError() {

        outerLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    /**
     * Returns null because this activity adds its section fragments itself in showDetail.
     */
    @Override
    protected BaseFragment createFragment() {
        return null;
    }


    /**
     * Runs only with a non-empty list, so both strips get the same tabs and the scroll listener
     * exists only when there is at least one section.
     */
    private void setupIndicators(List<String> names) {
        // 设置指示栏的标题
        midIndicator.setStripNames(names);
        topIndicator.setStripNames(names);

        // A click on either strip selects the tab in both strips so they stay in step, then posts
        // the position as the message's what. handleMessage scrolls 500 ms later and measures
        // section heights at that moment.
        midIndicator.setOntabClickListener(new SimpleMidStripIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                topIndicator.selectTab(position);
                midIndicator.selectTab(position);
                handler.sendEmptyMessageDelayed(position, 500);
            }
        });

        topIndicator.setOntabClickListener(new SimpleMidStripIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                midIndicator.selectTab(position);
                topIndicator.selectTab(position);
                handler.sendEmptyMessageDelayed(position, 500);
            }
        });


        scrollView.setOnScrollChangedListener(new MyScrollView.OnQuickScrollChangedListener() {
            @Override
            public void onQuickScrollChanged(int l, int t, int oldl, int oldt) {
                // Refreshes the y of every section container, including hidden or empty ones. It
                // then checks whether the bottom of the trailing space view is within the screen
                // height, which counts as reaching the end.
                cabinContainer.getLocationOnScreen(cabinLocation);
                restaurantContainer.getLocationOnScreen(restaurantLocation);
                entertainmentContainer.getLocationOnScreen(entertainmentLocation);
                shopContainer.getLocationOnScreen(shopLocation);

                lastSpaceView.getLocationInWindow(lastSpaceLocation);

                boolean isReachEnd = lastSpaceLocation[1] + lastSpaceView.getMeasuredHeight() <= MobileUtil.getScreenHeight(getApplicationContext());
                updateIndicatorSelection(isReachEnd);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // The mid strip scrolls with the content while the top strip stays in place; once
                // the mid strip's y is at or above the top strip's, the top strip is shown
                // instead. INVISIBLE rather than GONE keeps the mid strip's space, so the content
                // below does not shift.
                topIndicator.getLocationOnScreen(topIndicatorLocation);
                midIndicator.getLocationOnScreen(midIndicatorLocation);

                if (midIndicatorLocation[1] <= topIndicatorLocation[1]) {
                    topIndicator.setVisibility(View.VISIBLE);
                    midIndicator.setVisibility(View.INVISIBLE);
                }

                else {
                    topIndicator.setVisibility(View.INVISIBLE);
                    midIndicator.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Checks the sections in tab order, and each later match overrides an earlier one, so the
     * highlighted tab is the last section whose top has reached the bottom edge of the top strip.
     * At the end of the content the last tab wins, because non-last sections are skipped and the
     * last one is forced. Example: with tabs cabin, restaurant, shop and the top strip at y 100
     * with height 40, the limit is 140. Restaurant at 120 and shop at 600 select tab 1, and
     * reaching the end selects tab 2. If no check passes, the current selection stays.
     */
    private void updateIndicatorSelection(boolean isReachEnd) {

        int cabinIndex = tabNames.indexOf("cabin");

        // Cabin is always added first, so its index is 0 when present; when it is also the last
        // tab, it is the only tab and is always selected.
        if (cabinIndex != -1) {
            if (cabinIndex == tabNames.size() - 1) {
                topIndicator.selectTab(0);
                midIndicator.selectTab(0);
            }
            else {
                if (cabinLocation[1] <= topIndicatorLocation[1] + topIndicator.getMeasuredHeight()) {
                    topIndicator.selectTab(0);
                    midIndicator.selectTab(0);
                }
            }
        }

        int reIndex = tabNames.indexOf("restaurant");

        if (reIndex != -1) {
            if (reIndex == tabNames.size() - 1) {
                if (restaurantLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())|| isReachEnd) {
                    topIndicator.selectTab(reIndex);
                    midIndicator.selectTab(reIndex);
                }
            }
            else {
                if ((restaurantLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())) && !isReachEnd) {
                    topIndicator.selectTab(reIndex);
                    midIndicator.selectTab(reIndex);
                }
            }

        }

        int enIndex = tabNames.indexOf("entertainment");

        if (enIndex != -1) {
            if (enIndex == tabNames.size() - 1) {
                if ((entertainmentLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())) || isReachEnd) {
                    topIndicator.selectTab(enIndex);
                    midIndicator.selectTab(enIndex);
                }
            }
            else {
                if ((entertainmentLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())) && !isReachEnd) {
                    topIndicator.selectTab(enIndex);
                    midIndicator.selectTab(enIndex);
                }
            }
        }

        int shopIndex = tabNames.indexOf("shop");

        // Shop is always added last, so it needs no separate branch for the non-last case.
        if ((shopIndex != -1)
                && ((shopLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())) || isReachEnd)) {
            topIndicator.selectTab(shopIndex);
            midIndicator.selectTab(shopIndex);
        }
    }

    /**
     * Builds cumulative scroll targets: entry 0 is the height of the content above the strip, and
     * each next entry adds the height of the preceding section. Example: heights of 800 above,
     * 1200 for cabin and 600 for restaurant give 800, 2000, 2600. Shop never adds a height because
     * it is always last. At least one name is needed for entry 0.
     */
    private void computeSectionOffsets(List<String> names) {
        sectionOffsets = new int[names.size()];
        sectionOffsets[0] = aboveIndicatorLayout.getMeasuredHeight();
        for (int i = 0; i < names.size() - 1; i++) {
            if ("cabin".equals(names.get(i))) {
                sectionOffsets[i + 1] = sectionOffsets[i] + cabinContainer.getMeasuredHeight();
            }

            if ("restaurant".equals(names.get(i))) {
                sectionOffsets[i + 1] = sectionOffsets[i] + restaurantContainer.getMeasuredHeight();
            }

            if ("entertainment".equals(names.get(i))) {
                sectionOffsets[i + 1] = sectionOffsets[i] + entertainmentContainer.getMeasuredHeight();
            }
        }

    }

    /**
     * Handler bound to the thread that creates the activity. msg.what is a tab position, at most 3
     * because there are four section kinds, and any other value is ignored. Offsets are recomputed
     * here, so section heights are measured when the scroll happens rather than when the tab was
     * tapped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            computeSectionOffsets(tabNames);

            switch (msg.what) {
                case 0:
                    scrollView.scrollTo(0, sectionOffsets[0]);
                    break;
                case 1:
                    scrollView.scrollTo(0, sectionOffsets[1]);
                    break;
                case 2:
                    scrollView.scrollTo(0, sectionOffsets[2]);
                    break;
                case 3:
                    scrollView.scrollTo(0, sectionOffsets[3]);
                    break;
                default:
                    break;
            }

        }
    };

}
