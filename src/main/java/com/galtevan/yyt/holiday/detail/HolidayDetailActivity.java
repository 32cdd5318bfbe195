/*
 * Drives the holiday product detail screen as the view half of a presenter contract. initView
 * reads two account permissions, wires every listener, builds a HolidayDetailPresenter that
 * registers itself through setPresenter, and starts it. The presenter then fills the page through
 * the show* callbacks: header text and tags, the route tabs, the departure-date grid and four
 * content fragments. Scrolling swaps a pinned tab indicator with an inline one and selects the tab
 * whose section has reached the pinned bar. Tapping a tab posts a delayed message that scrolls to
 * the summed section heights. Holding the page title reveals income and commission details until
 * release, and fontSizeIndex is shared by the font popup and applyFontSize.
 */
package com.galtevan.yyt.holiday.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.sharesdk.ShareSdkUtil;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.FlowLayout;
import com.galtevan.base.widget.MyGridView;
import com.galtevan.base.widget.MyScrollView;
import com.galtevan.base.widget.OuterLayout;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.common.history.HistoryAdd;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.holiday.dateprice.DatePriceActivity;
import com.galtevan.yyt.holiday.detail.adapter.HolidayCSAdapter;
import com.galtevan.yyt.holiday.detail.adapter.HolidayDetailDateAdapter;
import com.galtevan.yyt.holiday.detail.adapter.HolidayTopAdapter;
import com.galtevan.yyt.holiday.detail.contract.HolidayDetailContract;
import com.galtevan.yyt.holiday.detail.fragment.HolidayCostFragment;
import com.galtevan.yyt.holiday.detail.fragment.HolidayIntentionFragment;
import com.galtevan.yyt.holiday.detail.fragment.HolidayNoticeFragment;
import com.galtevan.yyt.holiday.detail.fragment.HolidayTravelFragment;
import com.galtevan.yyt.holiday.detail.model.vo.IntentionAddVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductBasePropVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductLineRouteVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2ORouteProductTagVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OShareInfoVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficToBackVo;
import com.galtevan.yyt.holiday.detail.model.vo.ProdGroupDateVo;
import com.galtevan.yyt.holiday.detail.presenter.HolidayDetailPresenter;
import com.galtevan.yyt.holiday.detail.util.SpanText;
import com.galtevan.yyt.holiday.detail.view.HolidayDetailIndicator;
import com.galtevan.yyt.holiday.detail.view.HolidayDetailTopView;
import com.galtevan.yyt.holiday.detail.view.HorizontalChoiceView;

import java.io.Serializable;
import java.util.List;

/**
 * Implements HolidayDetailContract.View, so the presenter decides which sections appear and in
 * what order by calling the show* methods. Butter Knife binds the annotated fields, and initView
 * looks up the remaining views by id.
 */
@Route
public class HolidayDetailActivity extends BaseFragmentActivity implements HolidayDetailContract.View {
    @BindView(R.id.holiday_detail_scroll_layout)
    MyScrollView holidayDetailScrollLayout;
    @BindView(R.id.route_detail_top)
    HolidayDetailTopView routeDetailTop;
    @BindView(R.id.tv_holiday_product)
    TextView tvHolidayProduct;
    @BindView(R.id.holiday_product_name)
    TextView holidayProductName;
    @BindView(R.id.holiday_product_price)
    TextView holidayProductPrice;
    @BindView(R.id.tv_address_from)
    TextView tvAddressFrom;
    @BindView(R.id.vertical_line)
    View tvVerticalLine;
    @BindView(R.id.preferential_layout)
    FlowLayout preferentialLayout;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.integral)
    TextView integral;
    @BindView(R.id.tv_holiday_detail_incomeName)
    TextView tv_holiday_detail_incomeName;
    @BindView(R.id.integral_layout)
    LinearLayout integralLayout;
    /**
     * Both permission flags are read once in initView. canManageRoute shows or hides the top
     * bar's right buttons, and canBookNow only changes the label of the book button.
     */
    public boolean canManageRoute;
    public boolean canBookNow;
    @BindView(R.id.multi_route)
    HorizontalChoiceView multiRoute;
    @BindView(R.id.above_indicator_layout)
    LinearLayout aboveIndicatorLayout;
    @BindView(R.id.fragment_travel)
    FrameLayout fragmentTravel;
    @BindView(R.id.fragment_cost)
    FrameLayout fragmentCost;
    @BindView(R.id.fragment_notice)
    FrameLayout fragmentNotice;
    @BindView(R.id.fragment_intention)
    FrameLayout fragmentIntention;
    @BindView(R.id.top_indicator)
    HolidayDetailIndicator topIndicator;
    @BindView(R.id.mid_indicator)
    HolidayDetailIndicator midIndicator;
    @BindView(R.id.holiday_detail_outer)
    OuterLayout holidayDetailOuter;
    @BindView(R.id.book_now)
    TextView bookNow;
    @BindView(R.id.customer_service)
    LinearLayout customerService;
    @BindView(R.id.holiday_detail_font)
    LinearLayout holidayDetailFont;
    @BindView(R.id.holiday_detail_date_layout)
    LinearLayout holidayDetailDateLayout;

    /**
     * Null until the HolidayDetailPresenter constructor in initView calls setPresenter. Every
     * method here that reads presenter data, such as showPrice, showRouteDetail and the click
     * handlers, depends on that having happened first.
     */
    private HolidayDetailContract.Presenter presenter;
    private LinearLayout managerRecommendLayout;
    private LinearLayout productFeatureLayout;
    private LinearLayout managerAnnouncementLayout;
    private MyGridView dateGridView;
    private CustomTopBar topBar;
    private TextView dateGridTitle;
    /**
     * Holds whichever popup was shown last, either customer service or font size. Each show method
     * replaces it, and the dismiss handlers inside each popup close this field's current value.
     */
    private PopupWindow popupWindow = null;

    /**
     * Both flags start true. While a flag is true, a tap on its arrow expands the text to all its
     * lines and sets the flag false. While it is false, a tap clips the text back to three lines
     * and sets it true again.
     */
    boolean routeReasonExpanded = true;
    boolean announcementExpanded = true;

    /**
     * The four fragments are created with the activity, so the null checks in the show*Fragment
     * methods always pass. Before addFragments attaches them, data is stored through their set*
     * methods; after that, the refresh or update methods are used instead.
     */
    private HolidayTravelFragment travelFragment = new HolidayTravelFragment();
    private HolidayCostFragment costFragment = new HolidayCostFragment();
    private HolidayNoticeFragment noticeFragment = new HolidayNoticeFragment();
    private HolidayIntentionFragment intentionFragment = new HolidayIntentionFragment();

    /**
     * These arrays are refilled on every scroll callback instead of being allocated each time.
     * topIndicatorLocation is written in onScrollChanged and then read in onQuickScrollChanged.
     */
    private int[] midIndicatorLocation = new int[2];
    private int[] topIndicatorLocation = new int[2];

    /**
     * Section positions are refilled on each quick-scroll callback and compared against the pinned
     * indicator's bottom edge to choose the highlighted tab.
     */
    private int[] travelLocation = new int[2];
    private int[] costLocation = new int[2];
    private int[] noticeLocation = new int[2];
    private int[] intentionLocation = new int[2];
    /**
     * Stored by showIntegral even when empty. The title long-press reads it to decide whether the
     * integral row and the date-grid commission are shown.
     */
    private String incomeText;

    /**
     * The font popup reads this index to place the check mark, and applyFontSize maps it to a
     * size. Only the popup's three rows write it, with the values 0, 1 or 2.
     */
    private int fontSizeIndex = 0;//small 16  mid 20 large 24


    @Override
    protected BaseFragment createFragment() {
        // No single hosted fragment comes from here. The detail fragments are placed into their
        // four containers by addFragments.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_holiday_detail;
    }

    @Override
    protected void initView() {
        // Records the page-open analytics event before any view setup.
        CmUtils.onEvent(this, EventIdsVo.XL001);
        canManageRoute = AccountHelper.getInstance().hasPermission("CPYXRK");
        canBookNow = AccountHelper.getInstance().hasPermission("XDDGN");

        managerRecommendLayout = (LinearLayout) findViewById(R.id.manager_recommend);
        // The three optional sections start hidden, and only the matching show* call from the
        // presenter makes each one visible.
        managerRecommendLayout.setVisibility(View.GONE);
        productFeatureLayout = (LinearLayout) findViewById(R.id.product_feature);
        productFeatureLayout.setVisibility(View.GONE);
        managerAnnouncementLayout = (LinearLayout) findViewById(R.id.manager_announcement);
        managerAnnouncementLayout.setVisibility(View.GONE);
        dateGridTitle = (TextView) findViewById(R.id.date_grid_title);
        topBar = (CustomTopBar) findViewById(R.id.custom_topbar);
        // The top bar's right-hand buttons, used for customer-platform entry and sharing, appear
        // only with the route-management permission.
        topBar.setRightVisiable(canManageRoute ? View.VISIBLE : View.GONE);
        dateGridView = (MyGridView) findViewById(R.id.date_gridview);

        // the presenter hands itself back through setPresenter
        new HolidayDetailPresenter(this, getIntent(), this);
        // The loading state stays until showProductName hides it and makes the scroll layout
        // visible.
        holidayDetailOuter.showLoading();
        // The presenter reports its results back through this class's show* methods, so every view
        // the callbacks touch must already be looked up above this call.
        presenter.start();
        //默认隐藏top indicator
        topIndicator.setVisibility(View.INVISIBLE);
        holidayDetailFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontSizePopup();
            }
        });
        customerService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerService();
            }
        });
        holidayDetailScrollLayout.setOnScrollChangedListener(new MyScrollView.OnQuickScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The two screen Y coordinates decide which indicator shows. For example, with the
                // pinned bar at y=200 and the inline one scrolled to y=180, the pinned bar becomes
                // visible and the inline one is hidden. Once the inline one is back below y=200,
                // the roles swap back.
                topIndicator.getLocationOnScreen(topIndicatorLocation);
                midIndicator.getLocationOnScreen(midIndicatorLocation);
                if (midIndicatorLocation[1] <= topIndicatorLocation[1]) {
                    topIndicator.setVisibility(View.VISIBLE);
                    midIndicator.setVisibility(View.INVISIBLE);
                } else {
                    topIndicator.setVisibility(View.INVISIBLE);
                    midIndicator.setVisibility(View.VISIBLE);
                }

            }

            // The three checks run in order, and a later match overrides an earlier one, so the
            // deepest qualifying section wins. For example, take a pinned bar at y=150, 50 tall
            // (threshold 200), travel at 120, cost at 190, and the intention top at 1800 on a
            // 1920-high screen. Tab 0 is selected, the cost check then fails because the intention
            // section is showing, and the last check selects tab 2.
            @Override
            public void onQuickScrollChanged(int l, int t, int oldl, int oldt) {
                fragmentTravel.getLocationOnScreen(travelLocation);
                fragmentCost.getLocationOnScreen(costLocation);
                fragmentNotice.getLocationOnScreen(noticeLocation);
                fragmentIntention.getLocationInWindow(intentionLocation);
                // The intention position comes from window coordinates, while the other sections
                // use screen coordinates. It counts as showing once its top is no lower than the
                // full screen height.
                int intentionShowing = intentionLocation[1] <= MobileUtil.getScreenHeight(getApplicationContext()) ? 1 : 0;
                if (travelLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())) {
                    topIndicator.selectTab(0);
                    midIndicator.selectTab(0);
                }
                // Cost is chosen only while the intention section is still off screen. Near the
                // bottom of the page the last tab takes over even if the notice section has not
                // reached the pinned bar.
                if (costLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight()) && intentionShowing == 0) {
                    topIndicator.selectTab(1);
                    midIndicator.selectTab(1);
                }
                if (noticeLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight()) || intentionShowing != 0) {
                    topIndicator.selectTab(2);
                    midIndicator.selectTab(2);
                }
            }
        });
        midIndicator.setOntabClickListener(new HolidayDetailIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                // Both indicators are kept on the same tab. The tapped index becomes the message
                // code, and scrollHandler performs the scroll 500 ms later.
                topIndicator.selectTab(position);
                midIndicator.selectTab(position);
                scrollHandler.sendEmptyMessageDelayed(position, 500);
            }
        });
        topIndicator.setOntabClickListener(new HolidayDetailIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                midIndicator.selectTab(position);
                topIndicator.selectTab(position);
                scrollHandler.sendEmptyMessageDelayed(position, 500);
            }
        });
        // Only the label depends on the booking permission. A click opens the date-price page with
        // the presenter's bundle either way.
        bookNow.setText(canBookNow ? "立即预订" : "查看团期");
        bookNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CmUtils.onEvent(HolidayDetailActivity.this, EventIdsVo.XL007);
                Bundle bundle = presenter.getBundle();
                openDatePrice(bundle);
            }
        });
        // While the title is held, the integral row shows if incomeText is non-empty, the cost
        // fragment's warning text changes, the notice fragment shows its cancel tip, and the date
        // grid shows commission. Release undoes each of these and hides the integral row whatever
        // incomeText holds.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View v) {
                integralLayout.setVisibility(StringUtils.isEmpty(incomeText) ? View.GONE : View.VISIBLE);
                if (costFragment != null) {
                    costFragment.setWarning("请告之对方费用所含内容");
                }
                if (travelFragment != null) {
                    noticeFragment.showCancelTip(true);
                }
                // The grid has an adapter only after showGroupDates received a non-empty date
                // list. The only adapter this class sets is a HolidayDetailDateAdapter, which the
                // cast relies on.
                if (dateGridView != null && dateGridView.getAdapter()!=null){
                    ((HolidayDetailDateAdapter) dateGridView.getAdapter()).setShowCommission(!TextUtils.isEmpty(incomeText));
                    ((HolidayDetailDateAdapter) dateGridView.getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void onLongPressRelease() {
                integralLayout.setVisibility(View.GONE);
                if (costFragment != null) {
                    costFragment.setWarning("重要信息请仔细阅读");
                }
                if (travelFragment != null) {
                    noticeFragment.showCancelTip(false);
                }
                if (dateGridView != null && dateGridView.getAdapter()!=null){
                    ((HolidayDetailDateAdapter) dateGridView.getAdapter()).setShowCommission(false);
                    ((HolidayDetailDateAdapter) dateGridView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {

            @Override
            public void onLeftClick(View view) {
                onBackPressed();

            }

            @Override
            public void onRightClick(View view) {
                // The two right-hand buttons are told apart by identity. The first opens the
                // customer platform, but only once detail data has loaded with a non-blank
                // productId, and it passes an IntentionAddVo wrapped in a Bundle under
                // "TYPE_ADD_2".
                if (view.equals(topBar.rightButton)) {
                    if (presenter.getDetailData() != null && !StringUtils.isBlank(presenter.getDetailData().productId)) {
                        CmUtils.onEvent(HolidayDetailActivity.this, EventIdsVo.XL004);
                        Intent intent = new Intent(HolidayDetailActivity.this, CustomerPlatformActivity.class);
                        Bundle bd = new Bundle();
                        IntentionAddVo vo = new IntentionAddVo();
                        vo.productId = presenter.getDetailData().productId;
                        vo.bizCategoryId = presenter.getDetailData().bizCategoryId;
                        vo.productName = presenter.getDetailData().productName;
                        bd.putSerializable("HolidayDetailData", vo);
                        intent.putExtra("TYPE_ADD_2", bd);
                        // Request code 0 ties this call to onActivityResult, which reloads the
                        // page when the result is RESULT_OK or the 2001 of a saved intention.
                        startActivityForResult(intent, 0);
                    }
                } else if (view.equals(topBar.rightButton2)) {
                    // Only the first share entry is used, and nothing happens when the list is
                    // null or empty.
                    if (presenter.getShareInfos() != null && presenter.getShareInfos().size() > 0) {
                        O2OShareInfoVo infoVo = presenter.getShareInfos().get(0);
                        ShareSdkUtil.getInstance().showShareDialog(HolidayDetailActivity.this, infoVo.shareTitle, infoVo.shareContent, infoVo.shareImageUrl,
                                infoVo.wapUrl);
                    }
                }

            }
        });
    }

    /**
     * The message code is the tab index. Tab 0 scrolls to the height of the block above the
     * indicator, tab 1 adds the travel section, and tab 2 also adds the cost section. For example,
     * heights of 600, 1200 and 400 give targets of 600, 1800 and 2200. Other codes are ignored.
     * The no-argument Handler binds to the looper of the thread constructing the activity.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    holidayDetailScrollLayout.scrollTo(0, aboveIndicatorLayout.getMeasuredHeight());
                    break;
                case 1:
                    holidayDetailScrollLayout.scrollTo(0, aboveIndicatorLayout.getMeasuredHeight() +
                            fragmentTravel.getMeasuredHeight());
                    break;
                case 2:
                    holidayDetailScrollLayout.scrollTo(0, aboveIndicatorLayout.getMeasuredHeight() +
                            fragmentTravel.getMeasuredHeight() + fragmentCost.getMeasuredHeight());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the customer-platform launch, is handled, and it reruns
        // presenter.start() to reload the whole page.
        if (resultCode == Activity.RESULT_OK || resultCode == 2001) {
            switch (requestCode) {
                case 0:
                    presenter.start();
                    break;
            }
        }
    }

    /**
     * Builds a bottom popup listing the presenter's contact phones. Tapping a row starts
     * ACTION_CALL, which places the call directly rather than opening the dialer. Tapping the
     * popup's root view dismisses it.
     */
    public void showCustomerService() {
        CmUtils.onEvent(HolidayDetailActivity.this, EventIdsVo.XL005);
        View customerServiceView = LayoutInflater.from(this).inflate(R.layout.holiday_detail_cs_layout, null);
        customerServiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView csListView = (ListView) customerServiceView.findViewById(R.id.cs_list);
        csListView.setAdapter(new HolidayCSAdapter(this, presenter.getContactPhones()));
        csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list returned by getContactPhones at the moment of the
                // tap, and the number is used as-is after the "tel:" scheme.
                Intent data = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + presenter.getContactPhones().get(position).phone));
                startActivity(data);
            }
        });
        popupWindow = new PopupWindow(customerServiceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        // On older platform versions a PopupWindow closes on an outside touch or back press only
        // when it has a background, so an empty BitmapDrawable is set. The popup is also created
        // focusable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(holidayDetailOuter, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Each time it runs, the popup clears the drawable from all three rows and then marks only the
     * row for the current fontSizeIndex. Choosing a row stores its index, applies it to the page
     * and dismisses the popup.
     */
    public void showFontSizePopup() {
        CmUtils.onEvent(HolidayDetailActivity.this, EventIdsVo.XL006);
        View fontSelectView = LayoutInflater.from(this).inflate(R.layout.holiday_detail_font_layout, null);
        popupWindow = new PopupWindow(fontSelectView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(holidayDetailOuter, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView smallFont = (TextView) fontSelectView.findViewById(R.id.small_font);
        TextView midFont = (TextView) fontSelectView.findViewById(R.id.mid_font);
        TextView largeFont = (TextView) fontSelectView.findViewById(R.id.large_font);
        smallFont.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        midFont.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        largeFont.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // An index outside 0 to 2 would leave no row marked, but the click handlers below only
        // ever store 0, 1 or 2.
        switch (fontSizeIndex) {
            case 0:
                smallFont.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 1:
                midFont.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 2:
                largeFont.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
        }
        smallFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeIndex = 0;
                applyFontSize(fontSizeIndex);
                popupWindow.dismiss();
            }
        });
        midFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeIndex = 1;
                applyFontSize(fontSizeIndex);
                popupWindow.dismiss();
            }
        });
        largeFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeIndex = 2;
                applyFontSize(fontSizeIndex);
                popupWindow.dismiss();
            }
        });
        fontSelectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void setPresenter(HolidayDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showTopList(List<String> list) {
        // The adapter must be set before setupPager so the pager is built over the new image list.
        HolidayTopAdapter adapter = new HolidayTopAdapter(this, list);
        routeDetailTop.setAdapter(adapter);
        routeDetailTop.setupPager();
    }

    @Override
    public void applyFontSize(int index) {
        int size = 16;
        switch (index) {
            case 0:
                size = 16;
                break;
            case 1:
                size = 20;
                break;
            case 2:
                size = 24;
                break;
        }
        holidayProductName.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        holidayProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, size + 4);

        ((TextView) managerRecommendLayout.findViewById(R.id.layout_with_arrow_content)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        ((TextView) productFeatureLayout.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        ((TextView) managerAnnouncementLayout.findViewById(R.id.layout_with_arrow_content)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        multiRoute.setTabTextSize(size - 2);
        if (travelFragment != null) {
            travelFragment.setRouteTextSize(size);
        }
        if (costFragment != null) {
            costFragment.setTextSize(size);
        }
        if (noticeFragment != null) {
            noticeFragment.setTextSize(size);
        }
    }

    @Override
    public void showProductName(String name) {
        // This is the call that ends the loading state and reveals the page content, so the
        // presenter must make it for anything to appear.
        holidayDetailOuter.hideLoading();
        holidayDetailScrollLayout.setVisibility(View.VISIBLE);
        holidayProductName.setText(name);
    }

    @Override
    public void showProductCode(String code) {
        // The product code row is hidden for a null or empty code; otherwise the code is shown
        // after a fixed label.
        if (!StringUtils.isEmpty(code)) {
            tvHolidayProduct.setText("产品编号：" + code);
            tvHolidayProduct.setVisibility(View.VISIBLE);
        } else {
            tvHolidayProduct.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrice(String price) {
        // The price arrives in cents. For example, "129900" becomes "1299" and then "¥1299"
        // followed by a three-character unit suffix. The per-copy suffix replaces the per-person
        // one when quantityRange.isCopy is set. SpanText shrinks only those last three characters.
        price = formatPrice(price);
        StringBuilder builder = new StringBuilder();
        builder.append("¥").append(price).append("起/人");
        if (presenter.getDetailData().quantityRange != null && presenter.getDetailData().quantityRange.isCopy) {
            builder = new StringBuilder();
            builder.append("¥").append(price).append("起/份");
        }
        SpanText.getInstance().setSmallSizeSpan(this, holidayProductPrice,
                builder.toString(), builder.length() - 3, builder.length());
    }

    // converts the price from cents and strips trailing zeros and a trailing decimal point
    public String formatPrice(String price) {
        // For example, "129900" gives 1299.0, shown as "1299.0": the trailing '0' is skipped, the
        // '.' is found and "1299" is returned. "129950" gives "1299.5", which is returned whole.
        // parseDouble throws on null or non-numeric input.
        Double valueDouble = Double.valueOf(Double.parseDouble(price) / 100);
        String string = valueDouble.toString();
        if (string.contains(".")) {
            // Scans from the end for the first character that is not '0'. If that character is the
            // decimal point, the text before it is returned; otherwise the text up to and
            // including it.
            for (int i = string.length(); i > 0; i--) {
                if (string.charAt(i - 1) != '0') {
                    if (string.charAt(i - 1) == '.') {
                        return string.substring(0, i - 1);
                    }
                    return string.substring(0, i);
                }
            }
        } else {
            return string;
        }
        return string;
    }

    @Override
    public void showIntegral(String s, String incomeName) {
        // An empty value leaves the previous text in place, because each view is only written when
        // its value is non-empty.
        incomeText = incomeName;
        if (!StringUtils.isEmpty(s)) {
            integral.setText(s);
        }
        if (!StringUtils.isEmpty(incomeName)) {
            tv_holiday_detail_incomeName.setText(incomeName);
        }
    }

    @Override
    public void showAddressAndCategory(String category, String address) {
        // Address and category each show only when non-empty. The divider line between them
        // appears only when both are present.
        if (!StringUtils.isEmpty(address)) {
            tvAddressFrom.setVisibility(View.VISIBLE);
            tvAddressFrom.setText(address + "出发");
        } else {
            tvAddressFrom.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(category)) {
            tvCategoryName.setVisibility(View.VISIBLE);
            tvCategoryName.setText(category);
        } else {
            tvCategoryName.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(category) && !StringUtils.isEmpty(address)) {
            tvVerticalLine.setVisibility(View.VISIBLE);
        } else {
            tvVerticalLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPreferentialTags(final List<O2ORouteProductTagVo> tags) {
        preferentialLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HolidayDetailActivity.this, HolidayShowTextActivity.class);
                intent.putExtra("title", "活动优惠");
                intent.putExtra("tags", (Serializable) tags);
                startActivity(intent);
            }
        });
        preferentialLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (O2ORouteProductTagVo vo :
                    tags) {
                TextView tag = new TextView(this);
                tag.setText(vo.name);
                String color = vo.color;
                int textColor = getResources().getColor(R.color.color_ee3388);
                // The tag colour is parsed only when it contains '#'; otherwise the default colour
                // resource is used. The border is chosen separately by whether the string contains
                // "8800". For example, "#ff8800" yields that parsed colour with the ff8800 border.
                if (color.contains("#")) {
                    textColor = Color.parseColor(color);
                }
                tag.setTextColor(textColor);
                if (color.contains("8800")) {
                    tag.setBackgroundResource(R.drawable.border_ff8800);
                } else {
                    tag.setBackgroundResource(R.drawable.border_dd3377_r2);
                }
                tag.setGravity(Gravity.CENTER_VERTICAL);
                tag.setPadding(MobileUtil.dipToPx(this, 5), 0, MobileUtil.dipToPx(this, 5), 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = MobileUtil.dipToPx(this, 10);
                preferentialLayout.addView(tag, lp);
            }
        }
    }

    @Override
    public void showManagerRecommend(String content1) {
        managerRecommendLayout.setVisibility(View.VISIBLE);
        TextView rmTitle = (TextView) managerRecommendLayout.findViewById(R.id.layout_with_arrow_title);
        LinearLayout rmArrow = (LinearLayout) managerRecommendLayout.findViewById(R.id.layout_with_arrow);
        final TextView rmContent = (TextView) managerRecommendLayout.findViewById(R.id.layout_with_arrow_content);
        final ImageView rmIcon = (ImageView) managerRecommendLayout.findViewById(R.id.arrow_icon);
        rmTitle.setText("推荐理由");
        rmContent.setText(content1);
        // getLineCount is valid only after layout, so the check is posted to run once the text has
        // been measured. The arrow shows only for more than three lines.
        rmContent.post(new Runnable() {
            @Override
            public void run() {
                if (rmContent.getLineCount() > 3) {
                    rmIcon.setVisibility(View.VISIBLE);
                } else {
                    rmIcon.setVisibility(View.GONE);
                }
            }
        });

        rmArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeReasonExpanded) {
                    // Setting maxLines to the current line count expands the text to show every
                    // line.
                    rmContent.setMaxLines(rmContent.getLineCount());
                    rmIcon.setImageResource(R.drawable.v7_top_sanjiaoxing);
                    routeReasonExpanded = false;
                } else {
                    rmContent.setMaxLines(3);
                    rmIcon.setImageResource(R.drawable.v7_bottom_sanjiaoxing);
                    routeReasonExpanded = true;
                }
            }
        });

    }

    @Override
    public void showProductFeature(final String featureUrl) {
        productFeatureLayout.setVisibility(View.VISIBLE);
        TextView featureTitle = (TextView) findViewById(R.id.center_description);
        featureTitle.setVisibility(View.GONE);
        TextView featureText = (TextView) findViewById(R.id.text);
        featureText.setText("产品特色");
        productFeatureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HolidayDetailActivity.this, LvmmWebActivity.class);
                intent.putExtra("url", featureUrl);
                intent.putExtra("title", "产品特色");
                intent.putExtra("isShowCloseView", true);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing web-page
                // instance in the task instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public void showManagerAnnouncement(String announcement) {
        managerAnnouncementLayout.setVisibility(View.VISIBLE);
        TextView announcementTitle = (TextView) managerAnnouncementLayout.findViewById(R.id.layout_with_arrow_title);
        LinearLayout announcementArrow = (LinearLayout) managerAnnouncementLayout.findViewById(R.id.layout_with_arrow);
        final TextView announcementContent = (TextView) managerAnnouncementLayout.findViewById(R.id.layout_with_arrow_content);
        final ImageView announcementIcon = (ImageView) managerAnnouncementLayout.findViewById(R.id.arrow_icon);
        announcementTitle.setText("公告");
        announcementContent.setText(announcement);
        announcementContent.post(new Runnable() {
            @Override
            public void run() {
                if (announcementContent.getLineCount() > 3) {
                    announcementIcon.setVisibility(View.VISIBLE);
                } else {
                    announcementIcon.setVisibility(View.GONE);
                }

            }
        });
        announcementArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (announcementExpanded) {
                    announcementContent.setMaxLines(announcementContent.getLineCount());
                    announcementIcon.setImageResource(R.drawable.v7_top_sanjiaoxing);
                    announcementExpanded = false;
                } else {
                    announcementContent.setMaxLines(3);
                    announcementIcon.setImageResource(R.drawable.v7_bottom_sanjiaoxing);
                    announcementExpanded = true;
                }
            }
        });
    }

    @Override
    public void showRoutes(final List<O2OProductLineRouteVo> routes, final String lineId, final O2OTrafficToBackVo trafficVo) {
        multiRoute.setVisibility(View.VISIBLE);
        multiRoute.setProductLines(routes);
        O2OProductLineRouteVo route = routes.get(0);
        showRouteDetail(route, lineId, trafficVo);
        multiRoute.setOntabClickListener(new HorizontalChoiceView.OnTabClick() {

            @Override
            public void onTabSelected(int position) {
                multiRoute.selectTab(position);
                O2OProductLineRouteVo route = routes.get(position);
                showRouteDetail(route, lineId, trafficVo);
            }
        });


    }

    @Override
    public void showRouteDetail(final O2OProductLineRouteVo route, final String lineId, final O2OTrafficToBackVo trafficVo) {
        showGroupDates(route.groupDates);
        showTravelFragment(lineId, route.lineRouteId, trafficVo);
        showNoticeFragment(presenter.getDetailData().baseProp, route);
        HistoryAdd.addHistory(this, Long.parseLong(lineId), presenter.getDetailData().bizCategoryId);
        showCostFragment(route.costInclude, route.costExclude);
    }

    @Override
    public void showGroupDates(final List<ProdGroupDateVo> dates) {
        holidayDetailDateLayout.setVisibility(View.VISIBLE);
        if (dates == null || dates.size() <= 0) {
            dateGridTitle.setText("暂无该行程的团期，请查看其它行程");
            dateGridView.setVisibility(View.GONE);
            if (presenter.getDetailData().lineRoutes!=null && presenter.getDetailData().lineRoutes.size()==1){
                holidayDetailDateLayout.setVisibility(View.GONE);
            }
        } else {
            dateGridTitle.setText("时间和价格");
            dateGridView.setVisibility(View.VISIBLE);
            dateGridView.setNumColumns(4);
            dateGridView.setAdapter(new HolidayDetailDateAdapter(this, dates));
            dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bd = presenter.getBundle();
                    // Every cell except the one at position 3 adds its own departure date under
                    // "DATE". For example, tapping position 0 passes the first date's
                    // departureDate, while position 3 opens the page without one.
                    if (position != 3) {
                        bd.putString("DATE", dates.get(position).departureDate);
                    }
                    openDatePrice(bd);
                }
            });
        }

    }

    @Override
    public void addFragments() {
        // A reload (presenter.start() again) finds them added and refreshes them through show*.
        if (travelFragment.isAdded()) return;
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_travel, travelFragment).add(R.id.fragment_cost, costFragment).add(R.id.fragment_notice, noticeFragment)
                .add(R.id.fragment_intention, intentionFragment).commit();
    }

    @Override
    public void showTravelFragment(String lineId, String lineRouteId, O2OTrafficToBackVo trafficVo) {
        if (travelFragment != null && travelFragment.isAdded()) {
            travelFragment.refreshTrafficData(lineId, lineRouteId, trafficVo);
        } else {
            travelFragment.setTrafficData(lineId, lineRouteId, trafficVo);
        }
    }

    @Override
    public void showCostFragment(String text1, String text2) {
        if (costFragment != null && costFragment.isAdded()) {
            costFragment.setContent(text1, text2);
        } else {
            costFragment.setTexts(text1, text2);
        }

    }

    @Override
    public void showNoticeFragment(O2OProductBasePropVo basePropVo, O2OProductLineRouteVo routeVo) {
        if (noticeFragment != null && noticeFragment.isAdded()) {
            noticeFragment.updateData(basePropVo, routeVo);
        } else {
            noticeFragment.setData(basePropVo, routeVo);
        }

    }

    @Override
    public void showIntentionFragment(String productId) {
        if (intentionFragment != null && intentionFragment.isAdded()) {
            intentionFragment.setProductIdAndRefresh(productId);
        } else {
            intentionFragment.setProductId(productId);
        }

    }

    @Override
    public void openDatePrice(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("ACTIVITY_BUNDLE", bundle);
        intent.setClass(this, DatePriceActivity.class);
        startActivity(intent);
    }

    @Override
    public void setFavouriteChecked(boolean favouriteChecked) {
        // Only the checked state changes the button's drawable, so passing false leaves the
        // current drawable untouched.
        if (favouriteChecked) {
            topBar.rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.favourite_checked, 0);
        }
    }

    @Override
    public void showMessage(String msg) {
        holidayDetailOuter.showMessage(msg);
    }
}
