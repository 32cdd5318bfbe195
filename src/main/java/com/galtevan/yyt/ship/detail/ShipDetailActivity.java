/*
 * Shows one cruise product's detail page. It reads a productId string extra, asks
 * ShipDetailPresenter for the detail data, and on success asks for the cabins of the first group
 * date. It then binds the banner, title, tags, dates, notices and price, and places three section
 * fragments. showDetailDatas must run before showCabinDatas, because the fragments are built from
 * pkgDetail, groupDateList and selectedDateIndex, which the voyage dialog also updates. Two copies
 * of the section tab strip stay in sync: tab clicks scroll to a section through scrollHandler, and
 * scrolling re-selects the tab and swaps which strip is visible.
 */
package com.galtevan.yyt.ship.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.app.image.ImageBanner;
import com.galtevan.base.bean.PkgDateListParcel;
import com.galtevan.base.sharesdk.ShareSdkUtil;
import com.galtevan.base.util.PermissionsUtil;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.MyScrollView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.common.collection.CollectionEditActivity;
import com.galtevan.yyt.common.collection.CollectionListActivity;
import com.galtevan.yyt.common.history.HistoryAdd;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adatas.O2OImageBaseVo;
import com.galtevan.yyt.ship.adatas.PkgCabinDatas;
import com.galtevan.yyt.ship.adatas.PkgDetailDatas;
import com.galtevan.yyt.ship.orderbook.ShipOrderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 产品详情
 */
@Route
public class ShipDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ShipDetailContract.View {

    private CustomTopBar topBar;
    private ImageBanner topBanner;
    private TextView proNameText;
    private LinearLayout tagsLayout, groupDateLayout, announceLayout;
    private FrameLayout proFeatureLayout;
    private LinearLayout aboveIndicatorLayout;
    /**
     * midIndicator sits in the scrolling content and topIndicator is pinned above it;
     * onScrollChanged keeps exactly one of them visible, and every selection is applied to both.
     */
    private ShipMidStripIndicator midIndicator, topIndicator;
    private FrameLayout lineRouteContainer, cabinNativeContainer, noticeContainer;
    private MyScrollView scrollView;
    private LinearLayout telLayout, payLayout, commissionLayout, bottomPayLayout;
    private TextView priceText, priceDescText;
    private OuterLayoutV2 outerLayout;
    /**
     * spaceLast is the placeholder at the end of the content; its window position decides whether
     * the scroll has reached the bottom.
     */
    private View groupDateArrow, spaceLast;

    private LineRouteFragment lineRouteFragment;
    private CabinNativeFragment cabinNativeFragment;
    private NoticeFragment noticeFragment;

    private ShipDetailPresenter presenter;
    private LayoutInflater layoutInflater;

    /**
     * Stays null until showDetailDatas stores the presenter's result, so handlers that can fire
     * earlier check it before use.
     */
    private PkgDetailDatas.DataBean pkgDetail;
    /**
     * Built by bindGroupDates in the same order as pkgDetail.pkgCruiseGroupDateList, so one index
     * addresses both lists; isChecked marks the single selected date.
     */
    private ArrayList<PkgDateListParcel> groupDateList;

    private Long productId;
    /**
     * Starts at 0, which matches the first date that bindGroupDates checks and that the first
     * cabin load uses. Only the voyage dialog changes it, and it is passed to the cabin fragment
     * and the order screen.
     */
    private int selectedDateIndex;

    /**
     * Reusable buffers for getLocationOnScreen / getLocationInWindow; index 1 holds the y
     * coordinate compared in the scroll listener.
     */
    private int[] midIndicatorLocation = new int[2];
    private int[] topIndicatorLocation = new int[2];
    private int[] lineRouteLocation = new int[2];
    private int[] cabinNativeLocation = new int[2];
    private int[] noticeLocation = new int[2];
    private int[] spaceLocation = new int[2];

    @Override
    protected BaseFragment createFragment() {
        // No single fragment is supplied here; the three section fragments are placed by
        // showCabinDatas instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_detail;
    }

    @Override
    protected void initView() {
        topBar = (CustomTopBar) ViewUtil.findView(this, R.id.custom_topbar);
        topBanner = (ImageBanner) ViewUtil.findView(this, R.id.fl_top_vp);
        proNameText = (TextView) ViewUtil.findView(this, R.id.tv_pro_name);
        tagsLayout = (LinearLayout) ViewUtil.findView(this, R.id.ll_tags);
        groupDateLayout = (LinearLayout) ViewUtil.findView(this, R.id.ll_group_date);
        groupDateArrow = ViewUtil.findView(this, R.id.iv_group_date_arrow);
        groupDateLayout.setOnClickListener(this);
        announceLayout = (LinearLayout) ViewUtil.findView(this, R.id.ll_announce_recommend);
        proFeatureLayout = (FrameLayout) ViewUtil.findView(this, R.id.fl_pro_feature);
        proFeatureLayout.setOnClickListener(this);

        aboveIndicatorLayout = (LinearLayout) ViewUtil.findView(this, R.id.above_indicator_layout);
        midIndicator = (ShipMidStripIndicator) ViewUtil.findView(this, R.id.mid_indicator);
        lineRouteContainer = (FrameLayout) ViewUtil.findView(this, R.id.fragment_line_route);
        cabinNativeContainer = (FrameLayout) ViewUtil.findView(this, R.id.fragment_cabin_native);
        noticeContainer = (FrameLayout) ViewUtil.findView(this, R.id.fragment_notice);

        scrollView = (MyScrollView) ViewUtil.findView(this, R.id.my_srcoll_view);
        telLayout = (LinearLayout) ViewUtil.findView(this, R.id.ll_tel);
        telLayout.setOnClickListener(this);
        payLayout = (LinearLayout) ViewUtil.findView(this, R.id.ll_gotoPay);
        payLayout.setOnClickListener(this);
        priceText = (TextView) ViewUtil.findView(this, R.id.tv_price);
        priceDescText = (TextView) ViewUtil.findView(this, R.id.tv_price_desc);
        commissionLayout = (LinearLayout) ViewUtil.findView(this, R.id.ll_commission);
        bottomPayLayout = (LinearLayout) ViewUtil.findView(this, R.id.ll_bottom_pay);
        topIndicator = (ShipMidStripIndicator) ViewUtil.findView(this, R.id.top_indicator);
        outerLayout = (OuterLayoutV2) ViewUtil.findView(this, R.id.outer_layout);
        spaceLast = ViewUtil.findView(this, R.id.space_last);
        // With no productId the page shows an error and returns early, so the presenter is never
        // created and the top bar and indicator listeners are never set up.
        String productIdStr = getIntent().getStringExtra("productId");
        if (StringUtils.isEmpty(productIdStr)) {
            outerLayout.showErrorMessage("");
            return;
        }

        productId = Long.parseLong(productIdStr);
        presenter = new ShipDetailPresenter(this, this);
        layoutInflater = LayoutInflater.from(this);
        // The load result arrives through showDetailDatas or showError, which move outerLayout out
        // of the LOADING state.
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        presenter.loadDetail(productId);
        // The refresh button repeats the same detail load for the stored productId.
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                outerLayout.setState(OuterLayoutV2.STATE.LOADING);
                presenter.loadDetail(productId);
            }
        });

        initTopBar();
        initIndicatorListeners();
    }

    private void initTopBar() {
        // The right-hand top bar buttons appear only for accounts holding the YLSCRK permission.
        boolean hasRightPermission = AccountHelper.getInstance().hasPermission("YLSCRK");
        topBar.setRightVisiable(hasRightPermission ? View.VISIBLE : View.GONE);
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                // The two right buttons share one callback and are told apart by comparing the
                // clicked view with each button.
                if (view.equals(topBar.rightButton)) {
                    // The collect popup reads pkgCruiseBaseInfo, so it opens only after the detail
                    // has loaded with base info.
                    if (pkgDetail != null && pkgDetail.pkgCruiseBaseInfo != null) {
                        showCollectPopup();
                    }
                } else if (view.equals(topBar.rightButton2)) {
                    if (pkgDetail != null) {
                        ShareSdkUtil.getInstance().showShareDialog(ShipDetailActivity.this, pkgDetail.shareTitle, pkgDetail.shareWeiXinContent,
                                pkgDetail.shareImageUrl, pkgDetail.wapUrl);
                    }
                }
            }
        });
        // A long press on the title swaps the price description for the commission figures, and
        // releasing restores the same state that bindPriceAndAction sets.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                commissionLayout.setVisibility(View.INVISIBLE);
                priceDescText.setVisibility(View.VISIBLE);
                if (AccountHelper.getInstance().hasPermission("XYLDD")) {
                    priceDescText.setText("立即预订");
                } else {
                    priceDescText.setText("查看团期");
                }
            }

            @Override
            public void onPageTitleLongClick(View view) {
                // Before the detail has loaded, a long press does nothing, because the commission
                // texts come from pkgDetail.
                if (pkgDetail == null) return;
                if (AccountHelper.getInstance().hasPermission("XYLDD")) {
                    priceDescText.setVisibility(View.INVISIBLE);
                    // Child 0 of commissionLayout gets the description, or "--" when it is empty,
                    // and child 1 gets the amount.
                    commissionLayout.setVisibility(View.VISIBLE);
                    ((TextView) commissionLayout.getChildAt(0)).setText(StringUtils.isEmpty(pkgDetail.commissionDesc) ?
                            "--" : pkgDetail.commissionDesc);
                    ((TextView) commissionLayout.getChildAt(1)).setText(pkgDetail.commissionAmountYuan);
                } else {
                    commissionLayout.setVisibility(View.INVISIBLE);
                    priceDescText.setVisibility(View.VISIBLE);
                    priceDescText.setText("查看团期");
                }
            }
        });
    }

    private void showCollectPopup() {
        List<String> strings = new ArrayList<>();
        // The menu has two rows: position 0 opens the collection edit screen and position 1 opens
        // the list of collectors.
        strings.addAll(Arrays.asList(new String[]{"新增收藏", "查看收藏人列表"}));
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(this, R.layout.item_collect_list_popup, strings));
        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the popup spans
        // the full width under the top bar and is as tall as its rows.
        popup.setWidth(-1);
        popup.setHeight(-2);
        popup.setAnchorView(topBar);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                // The popup is dismissed before either screen starts, so it is not left open
                // behind the new screen.
                popup.dismiss();
                if (position == 0 && pkgDetail != null) {
                    Intent intent = new Intent(ShipDetailActivity.this, CollectionEditActivity.class);
                    intent.putExtra("TYPE", "CRUISE");
                    intent.putExtra("productId", productId.toString());
                    intent.putExtra("productName", pkgDetail.pkgCruiseBaseInfo.productName);
                    // The category id is sent as a string, built by concatenating it with an empty
                    // string.
                    intent.putExtra("categoryId", pkgDetail.pkgCruiseBaseInfo.pkgCruiseCategoryId + "");
                    // Both targets receive the current groupDateList, including the isChecked
                    // flags of the selected date.
                    intent.putParcelableArrayListExtra("GROUP_DATE", groupDateList);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(ShipDetailActivity.this, CollectionListActivity.class);
                    intent.putExtra("TYPE", "CRUISE");
                    intent.putExtra("productId", productId.toString());
                    intent.putExtra("product_name", pkgDetail.pkgCruiseBaseInfo.productName);
                    intent.putParcelableArrayListExtra("GROUP_DATE", groupDateList);
                    startActivity(intent);
                }
            }
        });
        popup.show();
    }

    @Override
    public void showDetailDatas(PkgDetailDatas.DataBean data) {
        this.pkgDetail = data;
        // A missing detail or an empty date list is treated as a failed load, because cabins can
        // only be requested for a date.
        if (pkgDetail == null || pkgDetail.pkgCruiseGroupDateList == null || pkgDetail.pkgCruiseGroupDateList.size() <= 0) {
            outerLayout.setState(OuterLayoutV2.STATE.ERROR);
            return;
        }
        // The first cabin load uses the first group date with the flag true; the voyage dialog
        // later calls loadCabins with false for other dates.
        presenter.loadCabins(true, productId, pkgDetail.pkgCruiseGroupDateList.get(0).groupDate);
        bindBaseInfo();
        // bindGroupDates fills groupDateList, which showCabinDatas passes to the cabin fragment.
        bindGroupDates();
    }

    @Override
    public void showCabinDatas(PkgCabinDatas.DataBean data) {
        // The page leaves the loading state only once cabins arrive, not when the detail alone has
        // loaded.
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        // All three fragments are built from pkgDetail, so showDetailDatas must have stored it
        // first. Every call creates new instances that replace those in the same three containers.
        lineRouteFragment = LineRouteFragment.newInstance(pkgDetail);
        // The cabin fragment gets the date list and selectedDateIndex so it can show which date
        // its cabins belong to.
        cabinNativeFragment = CabinNativeFragment.newInstance(data, groupDateList, selectedDateIndex, productId, pkgDetail.pkgCruiseBaseInfo);
        noticeFragment = NoticeFragment.newInstance(pkgDetail);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_line_route, lineRouteFragment).replace(R.id.fragment_cabin_native, cabinNativeFragment)
                .replace(R.id.fragment_notice, noticeFragment).commit();
    }

    @Override
    public void showMoreCabinDatas(PkgCabinDatas.DataBean data) {
        if (pkgDetail.pkgCruiseBaseInfo != null) {
            // Later cabin results update the existing cabin fragment in place, together with the
            // current date index, instead of rebuilding all three sections.
            cabinNativeFragment.updateCabin(data, selectedDateIndex);
        }
    }

    @Override
    public void showError() {
        outerLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    private void bindBaseInfo() {
        // The lists hold compressed and original image URLs. An empty URL is stored as the text
        // "null", so both lists keep one entry per image and stay index-aligned for the banner.
        List<String> piclist = new ArrayList<>();
        List<String> piclistorg = new ArrayList<>();
        if (pkgDetail.pkgCruiseImageList != null) {
            for (O2OImageBaseVo o2o : pkgDetail.pkgCruiseImageList) {
                if (StringUtils.isEmpty(o2o.compressPicUrl))
                    piclist.add("null");
                else
                    piclist.add(o2o.compressPicUrl);

                if (StringUtils.isEmpty(o2o.photoUrl))
                    piclistorg.add("null");
                else
                    piclistorg.add(o2o.photoUrl);
            }
        }
        topBanner.setImages(piclist, piclistorg, "邮轮图片");

        if (pkgDetail.pkgCruiseBaseInfo != null) {
            // Records the viewed product, with its category id as a string, in the browsing
            // history.
            HistoryAdd.addHistory(this, productId, pkgDetail.pkgCruiseBaseInfo.pkgCruiseCategoryId + "");
            topBar.setTitle("编号 " + pkgDetail.pkgCruiseBaseInfo.productId);
            proNameText.setText(pkgDetail.pkgCruiseBaseInfo.productName);
            TextView textView = (TextView) tagsLayout.getChildAt(0);
            // Only the exact value "N" hides the charter tag; any other value, including null,
            // leaves it visible and opens the charter dialog when tapped.
            if ("N".equals(pkgDetail.pkgCruiseBaseInfo.charterFlag)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShipDetailActivity.this.showCharterDialog();
                    }
                });
            }
            // Both helpers dereference pkgCruiseBaseInfo, so they are called only inside this null
            // check; without base info the notices and price stay unbound.
            bindNotices();
            bindPriceAndAction();
        }
    }

    private void bindGroupDates() {
        // A new list is built on every call, so the parcels keep no selection from an earlier
        // load.
        groupDateList = new ArrayList<>();
        if (pkgDetail.pkgCruiseGroupDateList != null) {
            for (PkgDetailDatas.DataBean.PkgCruiseGroupDateListBean ds : pkgDetail.pkgCruiseGroupDateList) {
                groupDateList.add(new PkgDateListParcel(ds.groupDate, ds.groupDateDesc, false));
            }
        }
        TextView gtextview = (TextView) groupDateLayout.getChildAt(1);
        TextView gtextMonthView = (TextView) groupDateLayout.getChildAt(2);
        if (groupDateList.size() > 0) {
            // The first date is checked, which matches the date used by the first cabin load.
            groupDateList.get(0).isChecked = true;
            gtextview.setText(pkgDetail.pkgCruiseGroupDateList.get(0).groupDate);
            gtextMonthView.setText(pkgDetail.pkgCruiseGroupDateList.get(0).groupDateDesc);
        }

        // The arrow shows only when there is more than one date; onClick uses the same size > 1
        // rule before opening the voyage dialog.
        if (groupDateList.size() <= 1) {
            groupDateArrow.setVisibility(View.GONE);
        } else {
            groupDateArrow.setVisibility(View.VISIBLE);
        }
    }

    private void bindNotices() {
        // announceLayout's children are taken by position: 0 and 1 are the notice title and text,
        // and 2 and 3 are the recommendation title and text. An empty value hides its pair.
        TextView textView_annoucetitle = (TextView) announceLayout.getChildAt(0);
        TextView textView_annouce = (TextView) announceLayout.getChildAt(1);
        if (StringUtils.isEmpty(pkgDetail.pkgCruiseNotice)) {
            textView_annoucetitle.setVisibility(View.GONE);
            textView_annouce.setVisibility(View.GONE);
        } else {
            textView_annouce.setText(pkgDetail.pkgCruiseNotice);
        }

        TextView textView_recommendtitle = (TextView) announceLayout.getChildAt(2);
        TextView textView_recommend = (TextView) announceLayout.getChildAt(3);
        if (StringUtils.isEmpty(pkgDetail.pkgCruiseBaseInfo.productsRecommended)) {
            textView_recommendtitle.setVisibility(View.GONE);
            textView_recommend.setVisibility(View.GONE);
        } else
            textView_recommend.setText(pkgDetail.pkgCruiseBaseInfo.productsRecommended);
    }

    private void bindPriceAndAction() {
        // With no mobile number the call button is hidden; showTelDialog also returns early when
        // the number is null.
        if (StringUtils.isEmpty(pkgDetail.pkgCruiseBaseInfo.permMobile)) {
            telLayout.setVisibility(View.GONE);
        }

        // A lowest price of 1999 is shown as "¥1999起/人"; when it is null, the layout's default
        // text remains.
        if (pkgDetail.lowestSalePriceYuan != null) {
            priceText.setText("¥" + pkgDetail.lowestSalePriceYuan + "起/人");
        }

        // The default bottom bar shows the price description with commission hidden; XYLDD
        // accounts see the booking label, and others see the label for viewing dates.
        commissionLayout.setVisibility(View.INVISIBLE);
        priceDescText.setVisibility(View.VISIBLE);
        if (AccountHelper.getInstance().hasPermission("XYLDD")) {
            priceDescText.setText("立即预订");
        } else {
            priceDescText.setText("查看团期");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; only the four views registered in initView reach this
        // method.
        int id = v.getId();
        if (id == R.id.ll_group_date) {
            if (groupDateList != null && groupDateList.size() > 1) {
                showVoyageDialog();
            }
        } else if (id == R.id.fl_pro_feature) {
            openProductFeature();
        } else if (id == R.id.ll_tel) {
            showTelDialog();
        } else if (id == R.id.ll_gotoPay) {
            // Booking needs the XYLDD permission. The order screen opens on cabin tab 0 with the
            // date list and the currently selected date index.
            if (AccountHelper.getInstance().hasPermission("XYLDD")) {
                Intent intent = new Intent(ShipDetailActivity.this, ShipOrderActivity.class);
                intent.putExtra("pkg_product_id", productId);
                intent.putExtra("cabin_tab_index", 0);
                intent.putParcelableArrayListExtra("GROUP_DATE", groupDateList);
                intent.putExtra("date_list_index", selectedDateIndex);
                startActivity(intent);
            }
        }
    }

    private void showCharterDialog() {
        // The dialog is full screen; tapping remain_view, the area outside the content, dismisses
        // it.
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen_Translucent_Buttom2Top);
        View view = layoutInflater.inflate(R.layout.dialog_tags, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_text_content);
        View remainView = view.findViewById(R.id.remain_view);
        remainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Child 1 of the content layout holds the charter description, and it is blank when base
        // info is missing.
        TextView textView = (TextView) linearLayout.getChildAt(1);
        if (pkgDetail.pkgCruiseBaseInfo != null) {
            textView.setText(pkgDetail.pkgCruiseBaseInfo.charterDesc);
        } else {
            textView.setText("");
        }
        dialog.setContentView(view);
        dialog.show();
    }

    private void showVoyageDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen_Translucent_Buttom2Top);
        View view = layoutInflater.inflate(R.layout.dialog_ship_base_voyage, null);
        View remainView = view.findViewById(R.id.remain_view);
        remainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView voyageListView = (ListView) view.findViewById(R.id.listview);
        // Each row shows the date and its description; a checked row gets the highlight colours
        // and the choose icon, and the others get the plain colours.
        final BaseLVAdapter adapter = new BaseLVAdapter<PkgDateListParcel>((Context) ShipDetailActivity.this,
                groupDateList, R.layout.item_voyage_date) {
            @Override
            public void convert(ViewHolder holder, int position, PkgDateListParcel item) {
                TextView dateTextView = (TextView) holder.getView(R.id.tv_num);
                TextView monthTextView = (TextView) holder.getView(R.id.tv_chi);
                dateTextView.setText(item.groupDate);
                monthTextView.setText(item.groupDateDesc);
                if (item.isChecked) {
                    dateTextView.setTextColor(Color.parseColor("#EE3388"));
                    monthTextView.setTextColor(Color.parseColor("#EE3388"));
                    holder.setVisible(R.id.iv_date_choose, true);
                } else {
                    dateTextView.setTextColor(Color.parseColor("#333333"));
                    monthTextView.setTextColor(Color.parseColor("#666666"));
                    holder.setVisible(R.id.iv_date_choose, false);
                }
            }
        };
        voyageListView.setAdapter(adapter);
        voyageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the date that is already selected only closes the dialog. Otherwise, say
                // with three dates and date 0 checked, tapping row 2 sets selectedDateIndex to 2,
                // writes date 2 into the header, leaves the flags as false, false, true, redraws
                // the list and requests cabins for date 2.
                if (!groupDateList.get(position).isChecked) {
                    selectedDateIndex = position;
                    TextView gtextview = (TextView) groupDateLayout.getChildAt(1);
                    TextView gtextMonthView = (TextView) groupDateLayout.getChildAt(2);
                    gtextview.setText(groupDateList.get(position).groupDate);
                    gtextMonthView.setText(groupDateList.get(position).groupDateDesc);
                    groupDateList.get(position).isChecked = true;
                    for (int j = 0; j < groupDateList.size(); ++j) {
                        if (position != j) groupDateList.get(j).isChecked = false;
                    }
                    adapter.notifyDataSetChanged();
                    // pkgCruiseGroupDateList is indexed with the list position, which works
                    // because groupDateList was built from it in the same order.
                    presenter.loadCabins(false, productId, pkgDetail.pkgCruiseGroupDateList.get(position).groupDate);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private void openProductFeature() {
        Intent intent = new Intent(this, LvmmWebActivity.class);
        intent.putExtra("url", pkgDetail.productFeatureUrl);
        intent.putExtra("title", "产品特色");
        intent.putExtra("isShowCloseView", true);
        intent.putExtra("top_bar_bg_color", "#ffffff");
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing web page instance in the task, together with
        // any activities above it, instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showTelDialog() {
        // The dialog needs the product number, name and mobile number, so it does not open while
        // any of them is missing.
        if (pkgDetail.pkgCruiseBaseInfo == null) return;
        if (pkgDetail.pkgCruiseBaseInfo.permMobile == null) return;
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen_Translucent_Buttom2Top);

        View view = layoutInflater.inflate(R.layout.dialog_tel, null);
        ((TextView) ViewUtil.findView(view, R.id.tv_title)).setText("产品编号 " + pkgDetail.pkgCruiseBaseInfo.productId);
        ((TextView) ViewUtil.findView(view, R.id.tv_content)).setText(pkgDetail.pkgCruiseBaseInfo.productName);
        ((FrameLayout) ViewUtil.findView(view, R.id.fl_tel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 must match the case in onRequestPermissionsResult. The callback
                // dials at once, and a result the system reports back is handled in that method.
                PermissionsUtil.requestCallPhonePermission(ShipDetailActivity.this, 4, new PermissionsUtil.NoNeedPerssionCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        ShipDetailActivity.callPhone(ShipDetailActivity.this, pkgDetail.pkgCruiseBaseInfo.permMobile);
                    }
                });
            }
        });

        Button btn = (Button) ViewUtil.findView(view, R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View remainView = ViewUtil.findView(view, R.id.remain_view);
        remainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 4:
                // Without a grant a toast is shown. If the detail has no mobile number by now, the
                // call is still made, with an empty number after "tel:".
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String phoneNum = "";
                    if (pkgDetail != null && pkgDetail.pkgCruiseBaseInfo != null
                            && pkgDetail.pkgCruiseBaseInfo.permMobile != null) {
                        phoneNum = pkgDetail.pkgCruiseBaseInfo.permMobile;
                    }
                    ShipDetailActivity.callPhone(ShipDetailActivity.this, phoneNum);
                } else {
                    Toast.makeText(this, "获取电话权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public static void callPhone(Context context, String phoneNum) {
        // The android.intent.action.CALL intent dials at once rather than opening the dialer,
        // which is why callers first obtain the call-phone permission.
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    // 点击标签后滚动到对应区块
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the tab position, and each case scrolls to the sum of the measured
            // heights above that section. For example, with the header at 600 and the route
            // section at 1200, tab 1 scrolls to y=1800.
            switch (msg.what) {
                case 0:
                    scrollView.scrollTo(0, aboveIndicatorLayout.getMeasuredHeight());
                    break;
                case 1:
                    scrollView.scrollTo(0, aboveIndicatorLayout.getMeasuredHeight() + lineRouteContainer.getMeasuredHeight());
                    break;
                case 2:
                    scrollView.scrollTo(0, aboveIndicatorLayout.getMeasuredHeight() + lineRouteContainer.getMeasuredHeight()
                            + cabinNativeContainer.getMeasuredHeight());
                    break;
            }
        }
    };

    private void initIndicatorListeners() {
        midIndicator.setOntabClickListener(new ShipMidStripIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                // Both strips are selected together so the hidden one matches when they swap; the
                // scroll itself runs 500 ms later through scrollHandler.
                topIndicator.selectTab(position);
                midIndicator.selectTab(position);
                scrollHandler.sendEmptyMessageDelayed(position, 500);
            }
        });
        topIndicator.setOntabClickListener(new ShipMidStripIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                // Mirrors the mid strip's handler, so a click on either strip has the same effect.
                midIndicator.selectTab(position);
                topIndicator.selectTab(position);
                scrollHandler.sendEmptyMessageDelayed(position, 500);
            }
        });

        scrollView.setOnScrollChangedListener(new MyScrollView.OnQuickScrollChangedListener() {
            @Override
            public void onQuickScrollChanged(int l, int t, int oldl, int oldt) {
                // Section tops are read in screen coordinates, the same frame as
                // topIndicatorLocation, so they can be compared directly.
                lineRouteContainer.getLocationOnScreen(lineRouteLocation);
                cabinNativeContainer.getLocationOnScreen(cabinNativeLocation);
                noticeContainer.getLocationOnScreen(noticeLocation);
                spaceLast.getLocationInWindow(spaceLocation);
                // 底部占位已完全显示，视为滚动到底
                boolean isBottom = (spaceLocation[1] + (spaceLast.getMeasuredHeight()) <= MobileUtil.getScreenHeight(getApplicationContext()));

                // The threshold is the bottom edge of the top indicator. topIndicatorLocation is
                // filled in onScrollChanged, so it holds the position from the last call there
                // and is {0,0} before any call. With the indicator at y=200 and height 80, a
                // section whose top is at y <= 280 counts as reached.
                if (lineRouteLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())) {
                    topIndicator.selectTab(0);
                    midIndicator.selectTab(0);
                }
                // The checks run in section order and each later match overrides the earlier tab,
                // so the deepest section that has reached the threshold wins. At the bottom, tab 1
                // is skipped and tab 2 is forced even if the notice top is still below the
                // threshold.
                if (cabinNativeLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight())
                        && !isBottom) {
                    topIndicator.selectTab(1);
                    midIndicator.selectTab(1);
                }
                if (noticeLocation[1] <= (topIndicatorLocation[1] + topIndicator.getMeasuredHeight()) || isBottom) {
                    topIndicator.selectTab(2);
                    midIndicator.selectTab(2);
                }
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // When the mid strip's top reaches or passes the pinned strip's top, the pinned
                // copy is shown and the mid one is hidden; scrolling back down reverses the swap.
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
        });
    }

}
