/*
 * Drives the cruise order-fill screen: it reads the chosen cabins, date and person count from
 * fragment arguments, asks the presenter for package data, and builds insurance, sightseeing,
 * required and optional add-on rows from the answer. Each selection change calls queryPrice, which
 * rebuilds the itemised price list and asks the presenter for a new total; the total comes back
 * through showCabinPrice or showPriceError. The next button asks the presenter to validate
 * travellers, and showTravellerValidation then checks the buyer fields and the terms box before
 * handing everything to OrderPlusActivity. setPresenter must run before onCreate, and
 * showPackagedCruise relies on the head counts that initView sums.
 */
package com.galtevan.yyt.ship.orderfillin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.banner.ShipPointsView;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adapters.PriceAccountAdapter;
import com.galtevan.yyt.ship.been.BuyTraveller;
import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.ValiTravellerVo;
import com.galtevan.yyt.ship.ordersplus.OrderPlusActivity;
import com.galtevan.yyt.ship.widget.OrderFillView;
import com.galtevan.yyt.ship.widget.PlusItemsView;
import com.galtevan.yyt.ship.widget.SightSeeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the View side of OrderFillContract: the presenter pushes package data, prices and
 * validation results into the show methods, and the fragment calls back through loadOrderData,
 * calculatePrice and validateTravellers.
 */
public class OrderFillFragment extends BaseFragment implements OrderFillContract.View {


    /**
     * Injected through setPresenter; onCreate calls it before super.onCreate, so it must be set
     * before the fragment is created.
     */
    OrderFillContract.Presenter presenter;
    private LinearLayout mainLayout;
    private LinearLayout shipPeopleLayout;
    private LinearLayout sightSeeLayout;
    private LinearLayout insuranceLayout;
    private LinearLayout mustAddLayout;
    private LinearLayout noneAddLayout;
    private LinearLayout bottomLayout;
    private LinearLayout leftLayout;
    private TextView nextButton;
    private TextView moreText;
    private TextView shipNameText;
    private CustomTopBar titleBar;
    private ShipPointsView pointsView;
    private ActionProcessButton loadingButton;
    private PopupWindow priceWindow = null;
    //pricewindow的起始点
    int location[] = new int[2];
    private CheckBox insuranceCheckBox;
    private TextView insuranceTitle;
    private TextView insurancePrice;
    private TextView insuranceCount;
    private TextView insuranceDetailText;
    private TextView moreInsuranceText;
    private TextView priceText;
    private TextView termsText;
    private EditText buyerNameEdit;
    private EditText buyerMobileEdit;
    private EditText buyerEmailEdit;
    private CheckBox travellerCheckBox;
    private TextView shipDateText;
    /**
     * Replaced by the server list in showPackagedCruise; its entries carry the isChose flag, and
     * onActivityResult clears every flag before it marks the returned insurance's position.
     */
    List<PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean> insuranceList = new ArrayList<>();
    private TextView priceRoomText;
    private TextView pricePeople;



    private List<PackagedCruiseVo.DataBean.SightSeeingProductListBean> requiredAdditionList = new ArrayList<>();
    private List<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> noneAdditionList = new ArrayList<>();
    /**
     * The sightseeing lists stay apart: sightSeeingList and requiredAdditionList come straight
     * from the package data, while the selected lists collect what is sent on to pricing and to
     * the next screen.
     */
    private List<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sightSeeingList = new ArrayList<>();
    private ArrayList<CruiseCabinPriceVo> cabinPrices;
    /**
     * Itemised rows for the price popup, rebuilt from scratch by refreshDisplayPrices each time a
     * selection changes, so it is never edited in place elsewhere.
     */
    private ArrayList<CruiseCabinPriceVo> displayPrices;
    private String groupDate;
    private String productId;
    private String groupDateDesc;
    /**
     * Held by reference into insuranceList after showPackagedCruise, but after onActivityResult it
     * is the deserialised object returned by ShipInsuranceActivity, not a list element.
     */
    private PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean selectedInsurance;
    private ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> selectedSightSeeing = new ArrayList<>();
    private ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> selectedNoneAddition = new ArrayList<>();
    /**
     * Derived from selectedNoneAddition on each queryPrice by keeping only entries whose ischecked
     * flag is set; this filtered list, not selectedNoneAddition, goes to the presenter and to the
     * next screen.
     */
    private ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> checkedNoneAddition = new ArrayList<>();
    private ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> selectedRequiredAddition = new ArrayList<>();
    private TextView contactNameText;
    private TextView contactPhoneText;
    private TextView contactEmailText;
    private PkgCabinPriceResponse priceResponse;
    private boolean dialogShowing;
    private String productName;
    /**
     * Starts as an empty map but onCreate overwrites it with the "priceCountVos" argument, which
     * is null if the key is absent, since Bundle.getSerializable returns null for a missing key.
     */
    private HashMap<String, CabinCountPriceVo> priceCountVos = new HashMap<>();
    /**
     * Summed over all cabins in initView and then used as multipliers for add-on prices and as the
     * people count shown in the bottom bar.
     */
    int adultCount = 0;
    int childCount = 0;
    private int roomCount = 0;
    private Bundle arguments;
    private PopupWindow noticePopup;
    private String commissionDesc;
    private String commissionAmount;
    /**
     * Read from the "personQuantity" argument and used only as the number of insurance copies; it
     * is kept apart from adultCount + childCount, which is what the insurance picker receives as
     * "incount".
     */
    private int personQuantity;
    private View noneAddBlankView;
    private ImageView arrowImage;
    public PriceAccountAdapter priceAccountAdapter;
    private boolean alertShowing = false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mainLayout = (LinearLayout) view.findViewById(R.id.ticket_main);
        shipPeopleLayout = (LinearLayout) view.findViewById(R.id.shipPeople);
        pointsView = (ShipPointsView) view.findViewById(R.id.points);
        titleBar = (CustomTopBar) view.findViewById(R.id.ticket_order_titleBar);
        sightSeeLayout = (LinearLayout) view.findViewById(R.id.sightsee);
        insuranceLayout = (LinearLayout) view.findViewById(R.id.layout_insuarance);
        mustAddLayout = (LinearLayout) view.findViewById(R.id.mustadd);
        noneAddLayout = (LinearLayout) view.findViewById(R.id.noneAdd);
        bottomLayout = (LinearLayout) view.findViewById(R.id.fill_bottom);
        shipNameText = (TextView) view.findViewById(R.id.ship_name);
        shipDateText = (TextView) view.findViewById(R.id.ship_date);
        leftLayout = (LinearLayout) view.findViewById(R.id.fill_left);
        priceRoomText = (TextView) view.findViewById(R.id.price_room);
        pricePeople = (TextView) view.findViewById(R.id.price_people);
        priceText = (TextView) view.findViewById(R.id.orderfill_price);
        nextButton = (TextView) view.findViewById(R.id.fill_next);
        moreText = (TextView) view.findViewById(R.id.text_morething);
        loadingButton = (ActionProcessButton) view.findViewById(R.id.fill_loadingButton);
        insuranceCheckBox = (CheckBox) view.findViewById(R.id.checkbox_baoxian);
        insuranceTitle = (TextView) view.findViewById(R.id.baoxian_title);
        insurancePrice = (TextView) view.findViewById(R.id.baoxian_price);
        insuranceDetailText = (TextView) view.findViewById(R.id.baoxian_xiangqing);
        insuranceCount = (TextView) view.findViewById(R.id.baoxian_count);
        moreInsuranceText = (TextView) view.findViewById(R.id.more_insurance);
        termsText = (TextView) view.findViewById(R.id.ticket_tiaoli);
        buyerNameEdit = (EditText) view.findViewById(R.id.buyer_name);
        buyerMobileEdit = (EditText) view.findViewById(R.id.buyer_mobile);
        buyerEmailEdit = (EditText) view.findViewById(R.id.buyer_email);
        contactNameText = (TextView) view.findViewById(R.id.ticker_ctv_name);
        contactPhoneText = (TextView) view.findViewById(R.id.ticker_ctv_nub);
        contactEmailText = (TextView) view.findViewById(R.id.ticker_ctv_email);
        travellerCheckBox = (CheckBox) view.findViewById(R.id.checkbox_shiper);
        arrowImage = (ImageView) view.findViewById(R.id.ticker_bottom_point);
        noneAddBlankView = view.findViewById(R.id.noneAdd_blank);


        // The bottom bar with the total price stays hidden until showCabinPrice has a price to
        // show.
        bottomLayout.setVisibility(View.GONE);

        // Holding the title down swaps the room and people labels for the points view, and release
        // swaps them back, so only one of the two shows at a time.
        titleBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View v) {
                pointsView.setVisibility(View.VISIBLE);
                priceRoomText.setVisibility(View.GONE);
                pricePeople.setVisibility(View.GONE);

            }

            @Override
            public void onLongPressRelease() {
                pointsView.setVisibility(View.GONE);
                priceRoomText.setVisibility(View.VISIBLE);
                pricePeople.setVisibility(View.VISIBLE);
            }
        });

        if (cabinPrices != null && cabinPrices.size() > 0) {
            for (CruiseCabinPriceVo cabinPriceVo : cabinPrices) {
                shipPeopleLayout.addView((new OrderFillView(getActivity(), cabinPriceVo)));
            }
        }


        // Counts add across cabins: two cabins with 1 room, 2 adults and 1 child each give
        // roomCount 2, adultCount 4 and childCount 2; allNum is stored per cabin as the sum of its
        // three person-number fields.
        for (CruiseCabinPriceVo vovo : cabinPrices) {
            //房间数
            roomCount += vovo.getData().getCruiseCabinPrice().getRooms();
            //成人数
            adultCount += vovo.getData().getCruiseCabinPrice().adultQ;
            //儿童数
            childCount += vovo.getData().getCruiseCabinPrice().childQ;
            //总人数
            vovo.getData().getCruiseCabinPrice().allNum =vovo.getData().getCruiseCabinPrice().getFirstSecondPersonNum()+vovo.getData().getCruiseCabinPrice().getThirdFourthAdultNum()+vovo.getData().getCruiseCabinPrice().getThirdFourthChildNum();

        }
        // Plain concatenation, so a null date or description shows as the text "null".
        shipDateText.setText(groupDate +" " + groupDateDesc);

        // Kept hidden until showPackagedCruise finds at least one insurance product.
        insuranceLayout.setVisibility(View.GONE);

        // The loading view stays until showPackagedCruise calls hideLoading.
        showLoading();
    }

    @Override
    public void showPackagedCruise(PackagedCruiseVo packagedCruiseVo) {

        hideLoading();

        // Captured as a final local so the click listener opens the contract URL from this package
        // load.
        final String contractUrl = packagedCruiseVo.getData().contractUrl;
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toTiaokuan = new Intent(getHostActivity(), LvmmWebActivity.class);
                toTiaokuan.putExtra("url", contractUrl);
                toTiaokuan.putExtra("isShowTopBar", "示例旅行条款");
                toTiaokuan.putExtra("title", "示例旅行条款");
                toTiaokuan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toTiaokuan);
            }
        });

        // Toggling the box flips isChose on the selected insurance and re-prices;
        // refreshDisplayPrices reads the same flag to decide whether an insurance row is listed.
        insuranceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedInsurance.isChose = insuranceCheckBox.isChecked();
                queryPrice();
            }
        });
        // Each details tap inflates a new full-screen notice placed at the top of the visible
        // frame, just below the status bar; tapping anywhere on it dismisses it, and noticePopup
        // always holds the last one opened.
        insuranceDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View noticeView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ship_notice, null);
                TextView title = (TextView) noticeView.findViewById(R.id.notice_title);
                TextView content = (TextView) noticeView.findViewById(R.id.notice_sc);
                title.setText(selectedInsurance.getSuppGoodsDisplayName());
                content.setText(selectedInsurance.getInsuranceDesc());
                noticePopup = new PopupWindow(noticeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                Rect frame = new Rect();
                getHostActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                noticePopup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, frame.top);
                noticePopup.setClippingEnabled(false);
                noticeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticePopup.dismiss();
                    }
                });
            }
        });
        // Debounced, so taps within three seconds of the last accepted one are ignored and do not
        // stack popups.
        leftLayout.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onDebouncedClick(View v) {
                showPriceWindow();
            }
        });

        productName = packagedCruiseVo.getData().getProductName();
        shipNameText.setText(packagedCruiseVo.getData().getProductName() );

        insuranceList = packagedCruiseVo.getData().getInsuranceSuppGoodsVOList();
        noneAdditionList = packagedCruiseVo.getData().getNoneAdditionProductList();
        requiredAdditionList = packagedCruiseVo.getData().getRequiredAdditionProductList();
        sightSeeingList = packagedCruiseVo.getData().getSightSeeingProductList();
        commissionDesc = packagedCruiseVo.getData().getCommissionDesc();

        // The more label is hidden only when all three of insurance, optional and sightseeing
        // lists are absent; the required list does not take part in this check.
        if (insuranceList == null && noneAdditionList == null && sightSeeingList == null) {
            moreText.setVisibility(View.GONE);
        }

        // The first insurance is preselected and flagged chosen, which matches a checkbox that
        // starts checked.
        if (insuranceList != null && insuranceList.size() > 0) {
            insuranceLayout.setVisibility(View.VISIBLE);
            insuranceList.get(0).isChose = true;
            selectedInsurance = insuranceList.get(0);
            showInsurance(selectedInsurance);
        } else {
            insuranceLayout.setVisibility(View.GONE);
        }
        // Every sightseeing product is added to selectedSightSeeing as it is shown, and no
        // listener here removes one, so all of them take part in pricing and in the next step.
        if (sightSeeingList != null && sightSeeingList.size() > 0) {
            for (final PackagedCruiseVo.DataBean.SightSeeingProductListBean sightSeeingProductListBean : sightSeeingList) {
                selectedSightSeeing.add(sightSeeingProductListBean);
                // Built with the head counts from initView, so initView must have run before
                // package data arrives.
                SightSeeView sightSeeView = new SightSeeView(getContext(), sightSeeingProductListBean, adultCount, childCount);
                sightSeeView.setOnShipItemLintener(new SightSeeView.OnShipItemLintener() {
                    @Override
                    public void onDetailsClick(PackagedCruiseVo.DataBean.SightSeeingProductListBean sightSeeingProductListBean) {
                        View noticeView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ship_notice, null);
                        TextView title = (TextView) noticeView.findViewById(R.id.notice_title);
                        TextView content = (TextView) noticeView.findViewById(R.id.notice_sc);
                        title.setText(sightSeeingProductListBean.getProductName());
                        content.setText(sightSeeingProductListBean.getProductDetails()+"\n\n" + "预订通知\n" + sightSeeingProductListBean.getAttention());
                        noticePopup = new PopupWindow(noticeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        Rect frame = new Rect();
                        getHostActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        noticePopup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, frame.top);
                        noticePopup.setClippingEnabled(false);
                        noticeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticePopup.dismiss();
                            }
                        });
                    }
                });
                sightSeeLayout.addView(sightSeeView);

            }
        }
        // Required add-ons go to the must-add section and are all recorded in
        // selectedRequiredAddition for the next screen.
        if (requiredAdditionList != null && requiredAdditionList.size() > 0) {
            for (final PackagedCruiseVo.DataBean.SightSeeingProductListBean sightSeeingProductListBean : requiredAdditionList) {
                SightSeeView sightSeeView = new SightSeeView(getContext(), sightSeeingProductListBean, adultCount, childCount);
                sightSeeView.setOnShipItemLintener(new SightSeeView.OnShipItemLintener() {
                    @Override
                    public void onDetailsClick(PackagedCruiseVo.DataBean.SightSeeingProductListBean sightSeeingProductListBean) {
                        View noticeView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ship_notice, null);
                        TextView title = (TextView) noticeView.findViewById(R.id.notice_title);
                        TextView content = (TextView) noticeView.findViewById(R.id.notice_sc);
                        title.setText(sightSeeingProductListBean.getProductName());
                        content.setText(sightSeeingProductListBean.getProductDetails()+"\n\n" + "预订通知\n" + sightSeeingProductListBean.getAttention());
                        noticePopup = new PopupWindow(noticeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        Rect frame = new Rect();
                        getHostActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        noticePopup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, frame.top);
                        noticePopup.setClippingEnabled(false);
                        noticeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticePopup.dismiss();
                            }
                        });
                    }
                });
                mustAddLayout.addView(sightSeeView);
                selectedRequiredAddition.add(sightSeeingProductListBean);
            }
        }

        //查看更多保险
        moreInsuranceText.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onDebouncedClick(View v) {
                Intent intent = new Intent(getActivity(), ShipInsuranceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("insurances", new ArrayList<>(insuranceList));
                bundle.putInt("incount",adultCount+childCount);
                intent.putExtra("insurances", bundle);
                startActivityForResult(intent, requestCode);
            }
        });

        if (noneAdditionList != null && noneAdditionList.size() > 0) {
            for (final PackagedCruiseVo.DataBean.NoneAdditionProductListBean noneAdditionProductListBean : noneAdditionList) {
                PlusItemsView plusItemsView = new PlusItemsView(getContext(), noneAdditionProductListBean, adultCount, childCount);
                // A check toggle adds the product to selectedNoneAddition or removes it, then
                // re-prices; queryPrice filters that list again by ischecked before sending it.
                plusItemsView.setOnShipItemLintener(new PlusItemsView.OnShipItemLintener() {
                    @Override
                    public void onItemChecked(PackagedCruiseVo.DataBean.NoneAdditionProductListBean noneAdditionProductListBean) {
                        if (noneAdditionProductListBean.ischecked) {
                            selectedNoneAddition.add(noneAdditionProductListBean);
                        } else {
                            selectedNoneAddition.remove(noneAdditionProductListBean);
                        }
                        queryPrice();
                    }

                    @Override
                    public void onDetailClicked(PackagedCruiseVo.DataBean.NoneAdditionProductListBean noneAdditionProductListBean) {
                        View noticeView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ship_notice, null);
                        TextView title = (TextView) noticeView.findViewById(R.id.notice_title);
                        TextView content = (TextView) noticeView.findViewById(R.id.notice_sc);
                        title.setText(noneAdditionProductListBean.getProductName());
                        content.setText(noneAdditionProductListBean.getProductDetails()+"\n\n" + "预订通知\n" + noneAdditionProductListBean.getAttention());
                        noticePopup = new PopupWindow(noticeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        Rect frame = new Rect();
                        getHostActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        noticePopup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, frame.top);
                        noticePopup.setClippingEnabled(false);
                        noticeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticePopup.dismiss();
                            }
                        });
                    }
                });
                noneAddLayout.addView(plusItemsView);
            }
        } else
            noneAddBlankView.setVisibility(View.GONE);

        //进入下一页
        nextButton.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onDebouncedClick(View v) {
                presenter.validateTravellers();
            }
        });
        // The first price query runs after every list and default choice is set up, so the opening
        // total includes the preselected insurance and all sightseeing products.
        queryPrice();
    }

    /**
     * Reads the three buyer fields trimmed, so input made only of spaces counts as empty in
     * validateTraveller.
     */
    private BuyTraveller buildTraveller() {
        BuyTraveller buyer = new BuyTraveller();
        buyer.name = buyerNameEdit.getText().toString().trim();
        buyer.mobile = buyerMobileEdit.getText().toString().trim();
        buyer.email = buyerEmailEdit.getText().toString().trim();
        return buyer;
    }

    @Override
    public void showTravellerValidation(ValiTravellerVo validationResult) {
        Intent intent = new Intent(getHostActivity(), OrderPlusActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("values", cabinPrices);//初始化需要的信息
        bundle.putSerializable("showValues", displayPrices);
        bundle.putString("groupDate", groupDate);
        bundle.putString("productId", productId);
        bundle.putString("groupDateDesc", groupDateDesc);
        bundle.putString("title", productName);
        bundle.putString("pointStr", commissionDesc);
        bundle.putString("pointCount", commissionAmount);
        bundle.putSerializable("insurance", selectedInsurance != null && selectedInsurance.isChose ? selectedInsurance : null);
        bundle.putSerializable("sight", selectedSightSeeing);
        bundle.putSerializable("none", checkedNoneAddition);
        bundle.putSerializable("must", selectedRequiredAddition);
        bundle.putSerializable("pkg",priceResponse);
        bundle.putSerializable("buyer",buildTraveller());
        bundle.putSerializable("priceCountVos",priceCountVos);
        intent.putExtra("bundle", bundle);

        // Moves on only when all buyer fields are valid and the terms box is ticked; otherwise a
        // dialog explains what is missing and no activity starts.
        if (validateTraveller(buildTraveller())) {
            if (travellerCheckBox.isChecked()) {
                startActivity(intent);
            } else {
                showMessageDialog("您还未同意示例旅行条款", "知道了");
            }
        }

    }
    /**
     * Checks name, then mobile, then email, and stops at the first failure, so only one error
     * dialog shows; fields that passed have their labels reset to gray, while fields after the
     * failing one keep their old colour.
     */
    private boolean validateTraveller(BuyTraveller buyer) {
        boolean isValidate = false;
        if (buyer.name == null || buyer.name.length() == 0) {
                showErrorDialog("请填写预订人姓名", buyerNameEdit);
                contactNameText.setTextColor(getResources().getColor(R.color.red));
                buyerNameEdit.requestFocus();
        } else {
            contactNameText.setTextColor(getResources().getColor(R.color.alpha_gray));
            //校验手机号码
            if (buyer.mobile == null || buyer.mobile.length() == 0) {
                    showErrorDialog("请填写预订人手机号码", buyerMobileEdit);
                    contactPhoneText.setTextColor(getResources().getColor(R.color.red));
                    buyerMobileEdit.requestFocus();
            } else if (!StringUtils.isMobileNumber(buyer.mobile)) {
                    showErrorDialog("请正确填写预订人手机号码", buyerMobileEdit);
                    contactPhoneText.setTextColor(getResources().getColor(R.color.red));
                    buyerMobileEdit.requestFocus();
            } else {
                contactPhoneText.setTextColor(getResources().getColor(R.color.alpha_gray));
                //校验邮箱
                if (buyer.email == null || buyer.email.length() == 0) {
                        showErrorDialog("请填写预订人邮箱", buyerEmailEdit);
                        contactEmailText.setTextColor(getResources().getColor(R.color.red));
                        buyerEmailEdit.requestFocus();
                } else if (!StringUtils.isEmail(buyer.email)) {
                        showErrorDialog("请正确填写预订人邮箱", buyerEmailEdit);
                        contactEmailText.setTextColor(getResources().getColor(R.color.red));
                        buyerEmailEdit.requestFocus();
                } else {
                    contactEmailText.setTextColor(getResources().getColor(R.color.alpha_gray));
                    isValidate = true;
                }
            }
        }
        return isValidate;
    }

    /**
     * The dialogShowing flag keeps a second error dialog from opening over the first; dismissing
     * resets it and raises the keyboard for the field that failed, so the user can correct it at
     * once.
     */
    public void showErrorDialog(String title, final View view) {
        if (!dialogShowing) {
            dialogShowing = true;
            // Both button callbacks do nothing; the dialog closes through its own dismissal, which
            // runs the listener below.
            MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), title, new MyAlertDialog.MyListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
            myAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                    MobileUtil.showKeyboard(view, getContext());
                }
            });
            myAlertDialog.showTitle().setVisibility(View.GONE);
            myAlertDialog.showLine().setVisibility(View.INVISIBLE);
            myAlertDialog.setCancelable(true);
            myAlertDialog.setCanceledOnTouchOutside(true);
            myAlertDialog.showConfirmButton().setText("去修改");
            myAlertDialog.show();
        }
    }

    /**
     * Unlike showErrorDialog, there is no guard here, so each call opens a new dialog;
     * alertShowing only tracks whether one is open.
     */
    public void showMessageDialog(String title, String btnText) {
        alertShowing = true;
        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), title, new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        myAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertShowing = false;
            }
        });
        myAlertDialog.showTitle().setVisibility(View.GONE);
        myAlertDialog.showLine().setVisibility(View.INVISIBLE);
        myAlertDialog.setCancelable(true);
        myAlertDialog.setCanceledOnTouchOutside(true);
        myAlertDialog.showConfirmButton().setText(btnText);
        myAlertDialog.show();
    }

    @Override
    public void showCabinPrice(PkgCabinPriceResponse priceResponse) {
        this.priceResponse = priceResponse;
        commissionAmount = priceResponse.getData().getCommissionAmountToYuan();
        pointsView.setIncomeAndPoints(commissionDesc, commissionAmount);
        // oughtAmount is in cents, so 1234500 becomes 12345.0 before FormatUtil formats it behind
        // the currency sign.
        String priceStr = "¥" + FormatUtil.formatAmount(priceResponse.getData().getOughtAmount() / 100.0);
        loadingButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingButton.setProgress(100);
        priceText.setText(" " + priceStr);
        // Room and people counts are written into the response so they travel with it under the
        // "pkg" key.
        priceResponse.getData().roomCount = roomCount;
        priceResponse.getData().peopleCount = adultCount+childCount;
        priceRoomText.setText( roomCount + "间房");
        pricePeople.setText( "共" + (adultCount + childCount) + "人");

    }

    /**
     * Rebuilds the itemised list, then shows the insurance's total and unit price; with a unit
     * price of 3000 cents and personQuantity 4 the total is 120.0 and the unit line reads 30.0 per
     * copy times 4.
     */
    private void showInsurance(PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean insuranceSuppGoodsVOListBean) {
        refreshDisplayPrices();
        insuranceTitle.setText(insuranceSuppGoodsVOListBean.getSuppGoodsDisplayName());
        insurancePrice.setText("¥" +  FormatUtil.formatAmount(insuranceSuppGoodsVOListBean.getSuppGoodsNotimeTimePrice().getPrice() * personQuantity / 100.0));
        insuranceCount.setText( "¥" + FormatUtil.formatAmount(insuranceSuppGoodsVOListBean.getSuppGoodsNotimeTimePrice().getPrice() / 100.0) + "/份x" + personQuantity);
    }

    /**
     * Puts the footer into its loading state and recomputes the checked optional products, the
     * itemised rows and the presenter request; the answer arrives through showCabinPrice or
     * showPriceError.
     */
    private void queryPrice() {
        loadingButton.setProgress(1);
        loadingButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        // The loading button stays disabled while a query runs, so it cannot start another one
        // until showPriceError enables it.
        loadingButton.setEnabled(false);
        checkedNoneAddition = new ArrayList<>();
        for (PackagedCruiseVo.DataBean.NoneAdditionProductListBean noneAdditionProductListBean : selectedNoneAddition) {
            if (noneAdditionProductListBean.ischecked)
                checkedNoneAddition.add(noneAdditionProductListBean);
        }
        refreshDisplayPrices();
        // The full required list is sent rather than selectedRequiredAddition; the two hold the
        // same products once showPackagedCruise has run.
        presenter.calculatePrice(cabinPrices, groupDate, selectedInsurance, selectedSightSeeing, requiredAdditionList, checkedNoneAddition);
    }

    @Override
    public void showPriceError() {
        //价格查询失败，点击重试
        loadingButton.setProgress(-1);
        loadingButton.setEnabled(true);

        loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPrice();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ship_order;
    }

    public static OrderFillFragment newInstance(Bundle bundle) {
        // Arguments are attached here and read back in onCreate; keys used are "values",
        // "priceCountVos", "groupDate", "groupDateDesc", "personQuantity" and "productId".
        OrderFillFragment orderFillFragment = new OrderFillFragment();
        orderFillFragment.setArguments(bundle);
        return orderFillFragment;
    }

    /**
     * Presenter and argument fields are set before super.onCreate, so setPresenter must already
     * have been called. Arguments are read whenever present, but loadOrderData is called only on a
     * fresh start, not when savedInstanceState is non-null. A missing "personQuantity" argument
     * makes the Integer unboxing throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            arguments = getArguments();
            cabinPrices = (ArrayList<CruiseCabinPriceVo>) arguments.getSerializable("values");
            priceCountVos = (HashMap<String, CabinCountPriceVo>) arguments.getSerializable("priceCountVos");
            groupDate = (String) arguments.getSerializable("groupDate");
            groupDateDesc = (String) arguments.getSerializable("groupDateDesc");
            personQuantity = (Integer) arguments.getSerializable("personQuantity");
            productId = (String) arguments.getSerializable("productId");
            if (savedInstanceState == null) {
                presenter.loadOrderData(arguments);
            }
        }
        super.onCreate(savedInstanceState);
    }



    /**
     * Request code for the insurance picker; onActivityResult ignores results that carry any other
     * code.
     */
    int requestCode = 101;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            Bundle reBundle = data.getBundleExtra("key_insurance");
            selectedInsurance = (PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean)reBundle.getSerializable("InsuranceVo");
            for (PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean insuranceSuppGoodsVOListBean : insuranceList) {
                insuranceSuppGoodsVOListBean.isChose =false;
            }
            // The returned object is a deserialised copy, so its position field is what links it
            // back to the entry in insuranceList.
            insuranceList.get(selectedInsurance.position).isChose =true;
            selectedInsurance.isChose = true;
            showInsurance(selectedInsurance);
            insuranceCheckBox.setChecked(true);
            queryPrice();
        }
    }

    /**
     * Opens the itemised price popup above the bottom bar and flips the arrow down; dismissal, by
     * a tap on the content or outside, flips it back up.
     */
    public void showPriceWindow() {
        arrowImage.setImageResource(R.drawable.xdownpoint);
        View pricewindow = LayoutInflater.from(getHostActivity()).inflate(R.layout.shipcabin_price_window, null);

        priceWindow = new PopupWindow(pricewindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the focusable popup close on an outside touch on older
        // platform versions.
        priceWindow.setBackgroundDrawable(new BitmapDrawable());
        priceWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pricewindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceWindow.dismiss();
            }
        });
        priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.drawable.up_arrow);
            }
        });

        ListView orderFillPriceList = (ListView) pricewindow.findViewById(R.id.ship_price_list);

        priceAccountAdapter = new PriceAccountAdapter(getHostActivity(),displayPrices);
        orderFillPriceList.setAdapter(priceAccountAdapter);
        bottomLayout.getLocationOnScreen(location);
        // The height fills the screen from the status bar down to the bar: screen 1920, bar 150
        // and frame top 60 give 1710; with the bar at y 1770 the popup is shown at y 60.
        int pricewindowHeight = MobileUtil.getDisplayMetrics(getActivity()).heightPixels-bottomLayout.getMeasuredHeight()-MobileUtil.getVisibleDisplayFrame(getActivity()).top;
        priceWindow.setHeight(pricewindowHeight);
        priceWindow.showAtLocation(bottomLayout, Gravity.TOP, location[0], location[1] - priceWindow.getHeight());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Rebuilds the itemised list as cabin rows followed by sightseeing, required add-on, insurance
     * when chosen and checked optional rows; the copy of cabinPrices means the added rows never
     * change cabinPrices itself.
     */
    private void refreshDisplayPrices() {
        if (displayPrices != null)
            displayPrices.clear();
        displayPrices = new ArrayList<>(cabinPrices);
        if (selectedSightSeeing != null && selectedSightSeeing.size() > 0) {
            for (PackagedCruiseVo.DataBean.SightSeeingProductListBean productListBean : selectedSightSeeing) {
                CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean cabinPriceBean = new CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean();
                cabinPriceBean.goodName = productListBean.getProductName();
                CruiseCabinPriceVo.DataBean dataBean = new CruiseCabinPriceVo.DataBean();
                // Add-on rows hold the adult price times adultCount plus the child price times
                // childCount, turned into text: 200.0 and 100.0 with 2 adults and 1 child give
                // "500.0".
                dataBean.setTotalPriceYuan(productListBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan() * adultCount + productListBean.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan() * childCount + "");
                dataBean.setCruiseCabinPrice(cabinPriceBean);
                CruiseCabinPriceVo cruiseCabinPriceVo = new CruiseCabinPriceVo();
                cruiseCabinPriceVo.setData(dataBean);
                displayPrices.add(cruiseCabinPriceVo);
            }
        }
        if (requiredAdditionList != null && requiredAdditionList.size() > 0) {
            for (PackagedCruiseVo.DataBean.SightSeeingProductListBean productListBean : requiredAdditionList) {
                CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean cabinPriceBean = new CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean();
                cabinPriceBean.goodName = productListBean.getProductName();
                CruiseCabinPriceVo.DataBean dataBean = new CruiseCabinPriceVo.DataBean();
                dataBean.setTotalPriceYuan(productListBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan() * adultCount + productListBean.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan() * childCount + "");
                dataBean.setCruiseCabinPrice(cabinPriceBean);
                CruiseCabinPriceVo cruiseCabinPriceVo = new CruiseCabinPriceVo();
                cruiseCabinPriceVo.setData(dataBean);
                displayPrices.add(cruiseCabinPriceVo);

            }
        }
        if (selectedInsurance != null) {
            CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean cabinPriceBean = new CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean();
            cabinPriceBean.goodName = selectedInsurance.getSuppGoodsDisplayName();
            CruiseCabinPriceVo.DataBean dataBean = new CruiseCabinPriceVo.DataBean();
            // Unlike the add-on rows, the insurance price is in cents and is multiplied by
            // personQuantity before dividing by 100, the same sum showInsurance displays.
            dataBean.setTotalPriceYuan(selectedInsurance.getSuppGoodsNotimeTimePrice().getPrice() * personQuantity / 100.0 + "");
            dataBean.setCruiseCabinPrice(cabinPriceBean);
            CruiseCabinPriceVo cruiseCabinPriceVo = new CruiseCabinPriceVo();
            cruiseCabinPriceVo.setData(dataBean);
            if (selectedInsurance.isChose)
                displayPrices.add(cruiseCabinPriceVo);
            else
                displayPrices.remove(cruiseCabinPriceVo);

        }
        if (checkedNoneAddition != null && checkedNoneAddition.size() > 0) {
            for (PackagedCruiseVo.DataBean.NoneAdditionProductListBean productListBean : checkedNoneAddition) {
                CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean cabinPriceBean = new CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean();
                cabinPriceBean.goodName = productListBean.getProductName();
                CruiseCabinPriceVo.DataBean dataBean = new CruiseCabinPriceVo.DataBean();
                dataBean.setTotalPriceYuan(productListBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan() * adultCount + productListBean.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan() * childCount + "");
                dataBean.setCruiseCabinPrice(cabinPriceBean);
                CruiseCabinPriceVo cruiseCabinPriceVo = new CruiseCabinPriceVo();
                cruiseCabinPriceVo.setData(dataBean);
                displayPrices.add(cruiseCabinPriceVo);
            }
        }
    }
    /**
     * Wraps a click handler so clicks within three seconds of the last accepted one are dropped;
     * each instance keeps its own last-click time, so separate buttons do not block each other.
     */
    public abstract class NodoubleClicklistener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {

            Calendar calendar = Calendar.getInstance();
            long timeVl = calendar.getTimeInMillis();
            // lastClickTime starts at 0, so the first click always passes; after one accepted at
            // t, a click at t + 1000 ms is dropped and one at t + 3500 ms goes through.
            if (timeVl - lastClickTime > 3 * 1000) {
                //点击事件处理
                lastClickTime = timeVl;
                onDebouncedClick(v);
            }
        }

        protected abstract void onDebouncedClick(View v);
    }

    @Override
    public void setPresenter(OrderFillContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
