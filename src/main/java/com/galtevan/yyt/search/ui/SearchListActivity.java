/*
 * Shows search results for a keyword as a tab strip over a ViewPager, with one list fragment per
 * category the presenter returns. init reads the intent extras and resolves location, either
 * offering the location settings screen or requesting a fix when the stored coordinates are zero
 * or empty, and then asks the presenter for categories. The presenter answers through
 * showCategories or showError, which switch between the pager, the no-results layout and the
 * loading/error layout. Page changes keep currentFragment in step with the visible tab, and the
 * title long-press handlers use it. Clicks either return the keyword or a recognized voice query
 * to the caller, or open other screens.
 */
package com.galtevan.yyt.search.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.base.Location.LocationCallBack;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.LocationInfo;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.adapter.BaseFragmentPagerAdapter;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.base.widget.dialog.VoiceAlertDialog;
import com.galtevan.base.widget.indicator.PagerSlidingTabStrip;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.common.history.HistoryListActivity;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.search.bean.SearchTabBean;
import com.galtevan.yyt.search.p.SearchListContract;
import com.galtevan.yyt.search.p.SearchListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, receives tab page changes forwarded by the tab strip, and
 * handles clicks for the search, write, back and refresh views. Public fields and the show/hide
 * methods are exposed for code outside this class.
 */
public class SearchListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, SearchListContract.View {
    // 搜索栏
    private RelativeLayout searchLayout;
    /**
     * Displays the current keyword; tapping it leaves this screen to edit the search.
     */
    private TextView keywordText;
    private ImageView voiceImage;
    // 切换栏
    private LinearLayout viewPagerLayout;
    private LinearLayout viewPagerTopContainer;
    private RelativeLayout viewPagerTopLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageButton writeButton;
    private LinearLayout headLayout;
    /**
     * Holds the last category response passed to showCategories.
     */
    private SearchTabBean tabBean;
    // 无搜索结果
    private LinearLayout fruitlessLayout;
    // 搜索中界面
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView messageText;
    private TextView noticeText;
    private TextView backText;
    private LinearLayout buttonLayout;

    public CustomTopBar topBar;
    // ViewPager
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Rebuilt on every non-empty showCategories, in the same order as titles, so a pager position
     * indexes both lists.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * No code in this class adds to this list; showTools and hideTools animate whatever views it
     * holds.
     */
    public List<View> toolViews = new ArrayList<View>();


    private SearchListContract.Presenter presenter;
    /**
     * Stays null until the first non-empty showCategories, then follows onPageSelected.
     */
    public BaseSearchListFragment currentFragment;

    // fields
    private String keyword;
    private String latitude;
    private String longitude;
    /**
     * Set while a location request started by initIntentData is pending, so init skips its own
     * category load and leaves it to the request callback.
     */
    private boolean locating;
    /**
     * Chooses the keyword-click path: start a new SearchActivity, or return the keyword to the
     * caller.
     */
    public boolean fromHome;
    public boolean searchBarHidden;
    public boolean toolsHidden;

    private String type;
    /**
     * Read once from account permissions; shows or hides the write button when categories load.
     */
    public boolean canWriteData;
    /**
     * Read once from account permissions; controls the top bar's right button visibility in
     * bindListeners.
     */
    public boolean rightButtonVisible;


    /**
     * Set by a title long press to whether the current fragment has loaded data, and cleared on
     * release.
     */
    public boolean pageTitleLongPressed = false;
    /**
     * Index of the tab to open first; showCategories resets it when it is out of range.
     */
    public int currentTabIndex = 0;
    private List<String> titles = new ArrayList<String>();
    /**
     * Requested together when voice search starts, although only RECORD_AUDIO is checked before
     * and after the request.
     */
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CHANGE_NETWORK_STATE
    };

    /**
     * No single fragment is supplied; the per-category fragments are built in showCategories.
     */
    @Override
    protected BaseFragment createFragment() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void init() {
        // initIntentData must run before initViews, because it creates the presenter and sets
        // keyword and rightButtonVisible, which bindListeners reads.
        super.init();
        initIntentData();
        initViews();
        if (!locating) {
            presenter.loadCategories(keyword);
        }
    }

    /***********init data 处理外部依赖数据***********/
    private void initIntentData() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("search");
        type = intent.getStringExtra("type");
        fromHome = intent.getBooleanExtra("isHome", false);

        presenter = new SearchListPresenterImpl(this);
        // Defaults are applied only when both extras are empty; if one of them is present, the
        // other is kept as it came.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(type)) {
            keyword = "上海";
            type = "GROUP";
        }
        canWriteData = AccountHelper.getInstance().hasPermission("CYYXRK");
        rightButtonVisible = AccountHelper.getInstance().hasPermission("XZDCWJRK");

        // Coordinates are stored as strings; a missing fix shows up here as "0.0" or empty.
        latitude = SharedPrefencesUtil.getString(this, "gpsLatitude");
        longitude = SharedPrefencesUtil.getString(this, "gpsLongitude");
        // With location services off, zero coordinates are saved and the user is offered the
        // settings screen; locating stays false, so init still loads categories.
        if (!isLocationEnabled(this)){
            LocationUtils.saveCoordinates(this,0.0,0.0);
            showLocationDialog();
        }else {
            // A fix is requested only when both values are unset. For example, latitude "0.0" with
            // longitude "" triggers a request, while latitude "31.2" with longitude "0.0" does
            // not, and the stored values are used.
            if (("0.0".equals(latitude) || "".equals(latitude))
                    && ("0.0".equals(longitude) || "".equals(longitude))) {
                locating = true;

                // Both callbacks trigger the category load that init skipped while locating was
                // true.
                LocationUtils.requestLocation(this, new LocationCallBack() {
                    @Override
                    public void onSuccess(LocationInfo info) {
                        locating = false;
                        presenter.loadCategories(keyword);
                    }

                    @Override
                    public void onFailure(String msg) {
                        locating = true;
                        presenter.loadCategories(keyword);
                    }
                });
            }
        }

    }

    /**
     * Returns true if either the GPS or the network provider is enabled, so network-only
     * positioning counts as enabled.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationMode = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationMode.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationMode.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    // 显示开启定位服务dialog
    private void showLocationDialog() {
        // Confirm opens the system location settings with request code 0, which onActivityResult
        // handles, and starts a location request whose callbacks ignore the outcome. Cancel does
        // nothing.
        MyAlertDialog dialog = new MyAlertDialog(this, "您要开启定位服务吗?", new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
                LocationUtils.requestLocation(SearchListActivity.this, new LocationCallBack() {
                    @Override
                    public void onSuccess(LocationInfo info) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });

            }

            @Override
            public void onCancel() {

            }
        });
        // The title and both buttons are configured before show, and the dialog can be dismissed
        // by back or by an outside tap.
        dialog.showTitle().setText("开启定位");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showCancelButton().setText("取消");
        dialog.showConfirmButton().setText("确定");
        dialog.show();

    }

    /***************************init views view绑定*********************************/
    private void initViews() {

        topBar = (CustomTopBar) findViewById(R.id.ctb_search_list);
        headLayout = (LinearLayout) findViewById(R.id.ll_search_head);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search_search);
        keywordText = (TextView) findViewById(R.id.tv_search_keyword);
        viewPagerLayout = (LinearLayout) findViewById(R.id.ll_search_vp);
        viewPagerTopContainer = (LinearLayout) findViewById(R.id.ll_search_vp_top);
        viewPagerTopLayout = (RelativeLayout) findViewById(R.id.rl_search_vp_top);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ti_search_list);
        viewPager = (ViewPager) findViewById(R.id.vp_search_fl);
        voiceImage = (ImageView) findViewById(R.id.iv_search_voice);
        writeButton = (ImageButton) findViewById(R.id.ib_search_write_data);

        fruitlessLayout = (LinearLayout) findViewById(R.id.ll_search_list_fruitless);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_search_loading);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        messageText = (TextView) findViewById(R.id.tv_context);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        backText = (TextView) findViewById(R.id.tv_back);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        bindListeners();
    }

    /**
     * Fills the keyword, then wires clicks and tab changes to this activity. Page changes are
     * registered on the tab strip, which passes them on from the pager once setViewPager is called
     * in showCategories.
     */
    private void bindListeners() {
        keywordText.setText(keyword);
        keywordText.setOnClickListener(this);

        findViewById(R.id.iv_search_voice).setOnClickListener(this);
        tabStrip.setOnPageChangeListener(this);
        writeButton.setOnClickListener(this);

        backText.setOnClickListener(this);
        findViewById(R.id.btn_fresh).setOnClickListener(this);

        topBar.setRightVisiable(rightButtonVisible ? View.VISIBLE : View.GONE);

        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // Both right buttons share this callback, so the clicked view identifies which
                // screen to open: the web questionnaire or the history list.
                if (v.equals(topBar.rightButton)) {
                    Intent intent = new Intent(SearchListActivity.this, LvmmWebActivity.class);
                    intent.putExtra("url", "https://m.travel.example/static/coding/O2Oapp/questionaire/index.html?fromApp=true");
                    intent.putExtra("isShowTopBar", false);
                    startActivity(intent);
                } else if (v.equals(topBar.rightButton2)) {
                    startActivity(new Intent(SearchListActivity.this, HistoryListActivity.class));
                }
            }
        });

        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                pageTitleLongPressed = false;
                // A non-empty fragments list means showCategories has already set currentFragment.
                if (fragments != null && fragments.size() > 0) {
                    currentFragment.onLoadingChanged(false);
                }
            }

            @Override
            public void onPageTitleLongClick(View v) {
                if (fragments != null && fragments.size() > 0) {
                    currentFragment.onLoadingChanged(false);
                    // The flag is true only if the current fragment reports its data as loaded
                    // when the press starts.
                    pageTitleLongPressed = currentFragment.dataLoaded;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the list-view event each time the screen resumes, not just on first creation.
        CmUtils.onEvent(this, EventIdsVo.LB001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handles the return from the location settings screen. If location is still off, the
            // coordinates are zeroed; the pager and tabs are hidden and categories are reloaded
            // either way.
            case 0://定位dialog
                boolean mIsLocation = isLocationEnabled(this);
                if (!mIsLocation) {
                    SharedPrefencesUtil.putString(this, "gpsLatitude", "0.0");
                    SharedPrefencesUtil.putString(this, "gpsLongitude", "0.0");

                }
                viewPagerLayout.setVisibility(View.GONE);
                tabStrip.setVisibility(View.GONE);
                presenter.loadCategories(keyword);
                break;
            default:
                break;
        }

    }

    //搜索数据加载成功
    @Override
    public void showCategories(BaseModel model) {
        // The presenter's model is cast directly to SearchTabBean.
        tabBean = (SearchTabBean) model;
        // A null data block, a null list or an empty list all count as no results; only the
        // no-results layout is changed, and the others keep their current visibility.
        if (tabBean.data == null || tabBean.data.dataList == null || tabBean.data.dataList.isEmpty()) {
            fruitlessLayout.setVisibility(View.VISIBLE);
        } else {
            fruitlessLayout.setVisibility(View.GONE);
            viewPagerLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            writeButton.setVisibility(canWriteData ? View.VISIBLE : View.GONE);
            tabStrip.setVisibility(View.VISIBLE);

            // 把搜索结果构造成ViewPager (默认显示type指定的ViewPager)
            fragments.clear();
            titles.clear();

            // Tabs follow the server order. If no category code equals type, currentTabIndex keeps
            // its previous value while it is still in range, which is 0 on the first load, and
            // falls back to 0 otherwise.
            for (int i = 0; i < tabBean.data.dataList.size(); i++) {
                SearchTabBean.Category category = tabBean.data.dataList.get(i);
                titles.add(category.name);
                if (type.equals(category.code)) {
                    currentTabIndex = i;
                }
                // Ticket and ship codes get their own fragment classes; every other code uses
                // SearchListFragment with the same arguments.
                if ("TICKET".equals(category.code)) {
                    fragments.add(TicketListFragment.newInstance(keyword, category.code, 10));
                } else if ("SHIP".equals(category.code)) {
                    fragments.add(ShipListFragment.newInstance(keyword, category.code, 10));
                } else {
                    fragments.add(SearchListFragment.newInstance(keyword, category.code, 10));
                }
            }
            if (currentTabIndex >= fragments.size()) {
                currentTabIndex = 0;
            }
            currentFragment = (BaseSearchListFragment) fragments.get(currentTabIndex);
            // A new adapter is created on each load, so the pager always reflects the freshly
            // built fragment list.
            pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager, currentTabIndex);
            //预加载
            viewPager.setOffscreenPageLimit(fragments.size() - 1 > 0 ? fragments.size() - 1 : 1);
        }
    }

    @Override
    public void showRouteList(BaseModel model) {

    }

    //加载失败
    @Override
    public void showError(int code, String msg) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (code == -1) {
            messageText.setText(msg);
            loadingImage.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
        } else {
            messageText.setText("亲,信息未加载成功");
            backText.setVisibility(View.GONE);
        }

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_keyword:
                CmUtils.onEvent(this, EventIdsVo.LB002);
                // Both paths pass the keyword and an empty fromDestId, then finish this screen.
                // From home, a new SearchActivity is started; otherwise the caller receives
                // RESULT_OK with the keyword.
                if (fromHome) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("search", keyword);
                    intent.putExtra("fromDestId", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("search", keyword);
                    intent.putExtra("fromDestId", "");
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_search_voice:
                startVoiceSearch(this);
                break;
            case R.id.ib_search_write_data:
                CmUtils.onEvent(this, EventIdsVo.LB007);
                Intent intent = new Intent(this, CustomerPlatformActivity.class);
                intent.putExtra("TYPE_ADD", keyword);
                startActivity(intent);
                break;
            case R.id.tv_back:

                finish();
                break;
            case R.id.btn_fresh:
                // Retries the category load with the same keyword; results arrive again through
                // showCategories or showError.
                presenter.loadCategories(keyword);
                break;
            default:
                break;
        }
    }


    // 启动语音搜索
    public void startVoiceSearch(Activity activity) {
        // Without microphone permission, the whole permissions array is requested with code 1, and
        // onRequestPermissionsResult decides whether to open the dialog.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        } else {
            showVoiceDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The dialog is opened here only if the microphone permission was granted.
            case 1:
                // The permission is checked again instead of reading grantResults, so a denial
                // leaves the screen without any dialog.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    showVoiceDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Builds the voice dialog with the search strings. A recognized phrase stops recognition and
     * is returned to the caller as the "search" extra with RESULT_OK before this screen finishes.
     */
    private void showVoiceDialog() {
        String title = getResources().getString(R.string.voice_index_search_title);
        String message = getResources().getString(R.string.voice_index_search_message);
        final VoiceAlertDialog voiceDialog = new VoiceAlertDialog(this, title, message, false);
        voiceDialog.setFinishListener(new VoiceAlertDialog.VoiceFinishListener() {
            @Override
            public void onRecognized(String result) {
                voiceDialog.cancelRecognition();
                Intent intent = new Intent();
                intent.putExtra("search", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        voiceDialog.refreshTexts();
    }

    // 隐藏或者显示搜索框
    public void showSearchBar() {
        // The search bar height is used as the slide distance for both animations, so the tab
        // container and the header move down together over 500 ms.
        ObjectAnimator ob_40 = ObjectAnimator.ofFloat(viewPagerTopContainer, "translationY", -searchLayout.getHeight(), 0);
        ob_40.setDuration(500);
        ob_40.start();
        searchLayout.setVisibility(View.VISIBLE);// 显示搜索框

        ObjectAnimator ob_51 = ObjectAnimator.ofFloat(headLayout, "translationY", -searchLayout.getHeight(), 0);
        ob_51.setDuration(500);
        ob_51.start();
        viewPagerTopLayout.setVisibility(View.VISIBLE);
        searchBarHidden = false;
    }

    public void hideSearchBar() {
        // The tab container slides up by its own height while the header slides up by the search
        // bar height, and the tab top layout is hidden right away instead of when the animation
        // ends.
        ObjectAnimator ob_40 = ObjectAnimator.ofFloat(viewPagerTopContainer, "translationY", 0, -viewPagerTopContainer.getHeight());
        ob_40.setDuration(500);
        ob_40.start();
        viewPagerTopLayout.setVisibility(View.GONE);
        ObjectAnimator ob_51 = ObjectAnimator.ofFloat(headLayout, "translationY", 0, -searchLayout.getHeight());
        ob_51.setDuration(500);
        ob_51.start();
        searchBarHidden = true;
    }

    public void showTools(View listView) {
        for (View view : toolViews) {
            // Each tool view slides up from one list-height below into place over 500 ms; hiding
            // uses the same distance but takes only 200 ms.
            ObjectAnimator ob = ObjectAnimator.ofFloat(view, "translationY", listView.getHeight(), 0);
            ob.setDuration(500);
            ob.start();
        }
        toolsHidden = false;
    }

    //隐藏工具
    public void hideTools(View listView) {
        for (View view : toolViews) {
            ObjectAnimator ob = ObjectAnimator.ofFloat(view, "translationY", 0, listView.getHeight());
            ob.setDuration(200);
            ob.start();
        }
        toolsHidden = true;
    }

    // ViewPager滑动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentFragment aligned with the selected page, then logs the tab choice with its
        // title.
        currentFragment = (BaseSearchListFragment) fragments.get(position);
        trackTabEvent(position, titles.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps the first five tab positions to analytics events; position 5 or higher sends nothing.
     * For example, position 2 sends LB005 with that tab's title.
     */
    private void trackTabEvent(int position, String name) {
        EventIdsVo eventId = null;
        switch (position) {
            case 0:
                eventId = EventIdsVo.LB003;
                break;
            case 1:
                eventId = EventIdsVo.LB004;
                break;
            case 2:
                eventId = EventIdsVo.LB005;
                break;
            case 3:
                eventId = EventIdsVo.LB006;
                break;
            case 4:
                eventId = EventIdsVo.LB0014;
                break;
        }
        if (eventId != null) {
            CmUtils.onEvent(this, eventId, name);
        }
    }

}
