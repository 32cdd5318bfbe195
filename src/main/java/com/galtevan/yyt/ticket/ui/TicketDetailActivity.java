/*
 * Shows one ticket product's details, fetched through a presenter and rendered by a fragment, with
 * tabs that jump between the fragment's sections. initView reads the permission flag and
 * productId, wires the views, builds two identical three-tab strips over placeholder ViewPagers,
 * shows the loading state and asks the presenter to load the product. The presenter answers
 * through showDetail or showError; showDetail stores the detail, fills the title and header image,
 * then creates the fragment and swaps it in. Afterwards the fragment's section offsets drive both
 * directions: scrolling selects the matching tab, and tapping a tab scrolls to its section.
 */
package com.galtevan.yyt.ticket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.app.image.ImageGridActivity;
import com.galtevan.base.bean.BaseDetailData;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.sharesdk.ShareSdkUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.MyScrollView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.indicator.TabIndicator;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.yyt.common.collection.CollectionEditActivity;
import com.galtevan.yyt.common.collection.CollectionListActivity;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketDetailBean;
import com.galtevan.yyt.ticket.mvp.TicketDetailContract;
import com.galtevan.yyt.ticket.mvp.TicketDetailPresenterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the presenter's view through showDetail and showError, and as the click listener that
 * initViews registers on the header image only.
 */
@Route
/**
 * 门票详情页面
 */
public class TicketDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
    TicketDetailContract.View {

    /**
     * Both strips show the same three titles; syncTabVisibility compares their on-screen positions
     * and keeps exactly one of them visible.
     */
    TabIndicator goneTabIndicator;
    TabIndicator visibleTabIndicator;
    ViewPager goneViewPager;
    ViewPager visibleViewPager;
    CustomTopBar topBar;
    OuterLayoutV2 outerLayout;
    MyScrollView scrollView;
    /**
     * Set from the "SCRK" permission in initView and used by initViews to show or hide the top
     * bar's right buttons.
     */
    public boolean rightVisible;
    private String productId;

    /**
     * Stays null until showDetail creates it, and each later showDetail replaces it; it supplies
     * the booking, spot-info and address offsets used for tab syncing.
     */
    private TicketDetailFragment detailFragment;

    ImageView headerImage;

    private TicketDetailContract.Presenter presenter;

    /**
     * Reused buffers filled by getLocationOnScreen on every scroll callback, so scrolling does not
     * allocate new arrays.
     */
    private int[] goneLocation = new int[2];
    private int[] visibleLocation = new int[2];

    /**
     * Full-size photo URLs collected in showDetail and passed as an array to the image grid when
     * the header is tapped.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    protected BaseFragment createFragment() {
        // Returns null because the content comes from getLayoutId and the fragment is added only
        // after data arrives, in showFragment.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    protected void initView() {
        // Must run before initViews, which reads rightVisible to decide the top bar's right-button
        // visibility.
        this.rightVisible = AccountHelper.getInstance().hasPermission("SCRK");
        productId = getIntent().getStringExtra("productId");
        initViews();
        // Runs after initViews because it uses the pager and indicator fields that initViews looks
        // up.
        setupViewPagers();
        // The loading state stays until the presenter calls showDetail, which sets NORMAL, or
        // showError, which shows the message.
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        presenter = new TicketDetailPresenterImpl(this);
        presenter.loadProductDetail(productId);

    }

    private void initViews() {
        topBar = (CustomTopBar) findViewById(R.id.ctb_ticket_detail);
        topBar.setRightVisiable(rightVisible ? View.VISIBLE : View.GONE);
        outerLayout = (OuterLayoutV2) findViewById(R.id.ol2_ticket_detail);
        headerImage = (ImageView) findViewById(R.id.iv_ticket_header);
        headerImage.setOnClickListener(this);

        visibleTabIndicator = (TabIndicator) findViewById(R.id.psts_ticket_visible);
        goneTabIndicator = (TabIndicator) findViewById(R.id.psts_ticket_gone);
        scrollView = (MyScrollView) findViewById(R.id.msv_ticket);
        goneViewPager = (ViewPager) findViewById(R.id.vp_ticket_gone);
        visibleViewPager = (ViewPager) findViewById(R.id.vp_ticket_visible);
        bindListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        CmUtils.onEvent(this, EventIdsVo.MP001);

    }

    private void bindListeners() {
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // The first right button opens the collection menu; the second shares the product,
                // but only after ticketDetail has loaded.
                if (v.equals(topBar.rightButton)) {
                    showCollectMenu();
                } else if (v.equals(topBar.rightButton2) && ticketDetail != null) {
                    ShareSdkUtil.getInstance().showShareDialog(
                        TicketDetailActivity.this,
                        ticketDetail.shareTitle,
                        ticketDetail.shareWeiXinContent,
                        ticketDetail.shareImageUrl,
                        ticketDetail.wapUrl
                    );
                }
            }
        });

        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                // Releasing the long press on the title turns edit mode off and passes the flag to
                // the fragment if it exists.
                editMode = false;
                if (detailFragment != null) {
                    detailFragment.setEditMode(editMode);
                }
            }

            @Override
            public void onPageTitleLongClick(View v) {
                // A long press on the title turns edit mode on, again only reaching the fragment
                // once showDetail has created it.
                editMode = true;
                if (detailFragment != null) {
                    detailFragment.setEditMode(editMode);
                }
            }
        });

        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                // Retries the same productId, so a failed load can be repeated from the error
                // view.
                presenter.loadProductDetail(productId);
            }
        });

        scrollView.setOnScrollChangedListener(new MyScrollView.OnQuickScrollChangedListener() {


            @Override
            public void onQuickScrollChanged(int l, int t, int oldl, int oldt) {
                // Fast scrolling updates which tab is selected; ordinary scroll changes instead
                // update which strip is shown.
                syncTabWithScroll(t);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                syncTabVisibility();

            }
        });


    }

    /**
     * 根据滚动位置选中对应的标签
     */
    private void syncTabWithScroll(int t) {
        // Picks tab 0 above the spot-info section, tab 1 down to the address section, and tab 2
        // past it or once the fragment reports its bottom reached. Example: with a tab top of 200,
        // spot-info offset 800 and address offset 1500, t=900 gives 0, t=1200 gives 1 and t=1800
        // gives 2. Nothing changes while the spot-info offset is 0.
        int index = 0;
        if (detailFragment.getSpotInfoOffset() != 0) {

            boolean hasTop = false;
            boolean s1 = false;
            if (t < detailFragment.getSpotInfoOffset() + visibleTabIndicator.getTop()) {
                hasTop = true;
            } else if (!detailFragment.isBottomReached()
                && t <= detailFragment.getAddressOffset() + visibleTabIndicator.getTop()) {
                s1 = true;
            }

            if (!hasTop) {
                if (s1) {
                    index = 1;
                } else {
                    index = 2;
                }
            }

            // Returns early when either strip already shows the index, so the same tab is not
            // selected again on every scroll step.
            if (goneTabIndicator.lastSelectedPage == index
                || visibleTabIndicator.lastSelectedPage == index) {
                return;
            }

            // Selects the tab in both strips so they stay in step whichever one is shown.
            goneTabIndicator.onClick(goneTabIndicator.getChildAt(index));
            visibleTabIndicator.onClick(visibleTabIndicator.getChildAt(index));

        }
    }

    private void syncTabVisibility() {
        goneTabIndicator.getLocationOnScreen(goneLocation);
        visibleTabIndicator.getLocationOnScreen(visibleLocation);
        // When the "gone" strip is at or above the "visible" strip on screen, only the "visible"
        // strip is shown and both reset to the first tab; otherwise the "gone" strip is shown.
        if (goneLocation[1] <= visibleLocation[1]) {
            goneTabIndicator.setVisibility(View.GONE);
            visibleTabIndicator.setVisibility(View.VISIBLE);
            goneTabIndicator.onClick(goneTabIndicator.getChildAt(0));
            visibleTabIndicator.onClick(visibleTabIndicator.getChildAt(0));
        } else {
            goneTabIndicator.setVisibility(View.VISIBLE);
            visibleTabIndicator.setVisibility(View.GONE);
        }

        // 重设置
        TextView childAt = (TextView) goneTabIndicator
            .getChildAt(goneTabIndicator.getmSelectedPosition());
        // Re-aligns the gone strip's indicator to its selected child's left edge and measured
        // width; the cast assumes every tab child is a TextView.
        goneTabIndicator
            .setIndicatorBounds(childAt.getLeft(), childAt.getMeasuredWidth());
    }

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace, not add, so a later showDetail swaps out the previous fragment instead of
        // stacking a second one.
        transaction.replace(R.id.fragment_ticket_detail, detailFragment)
            .commit();

    }

    private void setupViewPagers() {

        // The three titles match the fragment's booking, spot-info and address sections; the pages
        // are empty Space views, so the pagers exist only to feed the tab strips.
        List<String> titles = new ArrayList<>();
        titles.addAll(Arrays.asList("订票", "景点信息", "地址交通"));
        List<View> views = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            views.add(new Space(this));
        }

        PagerAdapter adapter = createPagerAdapter(titles, views);

        // Both pagers share one adapter, so both strips get the same titles and count.
        visibleViewPager.setAdapter(adapter);
        goneViewPager.setAdapter(adapter);


        visibleTabIndicator.setupWithViewPager(visibleViewPager, 0);
        goneTabIndicator.setupWithViewPager(goneViewPager, 0);

        // Replaces each tab child's click listener so a tap scrolls the page to its section; the
        // loop count comes from the gone strip and is applied to the visible strip at the same
        // indices.
        for (int i = 0; i < goneTabIndicator.getChildCount(); i++) {

            goneTabIndicator.getChildAt(i).setOnClickListener(createTabClickListener(i));

            visibleTabIndicator.getChildAt(i).setOnClickListener(createTabClickListener(i));
        }

    }

    @NonNull
    private View.OnClickListener createTabClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the fragment reports layoutReady. The target is the
                // strip's top plus the section offset, with 10 extra pixels for booking and 5 for
                // address. Example: a top of 200 and an address offset of 1500 scroll to 1705.
                if (detailFragment.layoutReady) {
                    int top = visibleTabIndicator.getTop();
                    if (position == 0) {
                        top += detailFragment.getBookingOffset() + 10;
                    } else if (position == 1) {
                        top += detailFragment.getSpotInfoOffset();
                    } else if (position == 2) {
                        top += detailFragment.getAddressOffset() + 5;
                    }
                    scrollView.scrollTo(0, top);
                }
            }
        };
    }

    @NonNull
    private PagerAdapter createPagerAdapter(final List<String> titles, final List<View> views) {
        return new PagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so a page belongs to its object
                // only when the two are identical.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }
        };
    }

    private TicketDetailBean.TicketDetail ticketDetail;

    public boolean editMode = false;

    /**
     * mvp展示详情
     *
     * @param baseModel 详情数据
     */
    @Override
    public void showDetail(BaseModel baseModel) {
        // The presenter is expected to pass a TicketDetailBean. If data is null, any earlier
        // ticketDetail is kept, and the layout still switches to NORMAL.
        TicketDetailBean bean = (TicketDetailBean) baseModel;
        if (bean.data != null) {
            this.ticketDetail = bean.data;
            topBar.setTitle(ticketDetail.productName);
        }
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);

        if (ticketDetail != null && ticketDetail.clientImageBaseVos != null) {
            List<BaseDetailData.ClientImageBaseVo> clientImageBaseVos = ticketDetail
                .clientImageBaseVos;
            if (!clientImageBaseVos.isEmpty()) {
                for (int i = 0; i < clientImageBaseVos.size(); i++) {
                    // Gallery entries use photoUrl, while the header below shows the first image's
                    // compressPicUrl over a loading placeholder.
                    imageUrls.add(clientImageBaseVos.get(i).photoUrl);
                }
                ImageLoaderGlideImpl imageLoader = new ImageLoaderGlideImpl(this);
                String url = clientImageBaseVos.get(0).compressPicUrl;

                imageLoader.displayImage(url, R.drawable.product_loading_bg,
                    headerImage);
            }
        }

        // The fragment is built even when ticketDetail is still null.
        detailFragment = TicketDetailFragment.newInstance(ticketDetail);


        showFragment();
    }

    /**
     * mvp展示商品列表
     *
     * @param baseModel 商品列表数据
     */
    @Override
    public void showGoodsList(BaseModel baseModel) {

    }

    /**
     * mvp展示错误信息
     *
     * @param code    错误码
     * @param message 错误信息
     */
    @Override
    public void showError(int code, String message) {
        // The error view keeps the refresh button, whose listener in bindListeners reloads the
        // product.
        outerLayout.showErrorMessage(message);
    }

    /**
     * Modal, full-width popup anchored under the top bar. Item 0 opens the collection editor and
     * item 1 opens the collector list; both do nothing until the product has loaded.
     */
    private void showCollectMenu() {
        final List<String> items = new ArrayList<>();
        items.addAll(Arrays.asList("新增收藏", "查看收藏人列表"));
        final ListPopupWindow popupWindow = new ListPopupWindow(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_collect_list_popup, items);


        popupWindow.setAdapter(adapter);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnchorView(topBar);
        popupWindow.setModal(true);

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first, so it closes even when ticketDetail is null and no
                // screen opens.
                popupWindow.dismiss();
                if (position == 0 && ticketDetail != null) {
                    Intent intent = new Intent(TicketDetailActivity.this, CollectionEditActivity.class);
                    intent.putExtra("TYPE", "TICKET");
                    intent.putExtra("productId", productId);
                    intent.putExtra("productName", ticketDetail.productName);
                    intent.putExtra("categoryId", ticketDetail.bizCategoryId);
                    intent.putExtra("whichDateStyle", "DatePickerDialog");
                    startActivity(intent);
                } else if (position == 1 && ticketDetail != null) {
                    Intent intent = new Intent(TicketDetailActivity.this, CollectionListActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("TYPE", "TICKET");
                    // The list screen receives the name under "product_name", while the edit
                    // screen above gets it under "productName".
                    intent.putExtra("product_name", ticketDetail.productName);
                    startActivity(intent);
                }

            }
        });
        popupWindow.show();
    }

    @Override
    public void onClick(View v) {
        // Only the header image leads here; before data loads the tap is ignored, and afterwards
        // the title and URL array go inside a Bundle under the "bundle" extra.
        if (v.getId() == R.id.iv_ticket_header && ticketDetail != null) {
            Intent intent = new Intent(this, ImageGridActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", ticketDetail.productName);
            bundle.putStringArray("images", imageUrls.toArray(new String[imageUrls.size()]));
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

}
