/*
 * Shows one ticket order's details and lets the user pay, cancel, resend the ticket message,
 * rebook, open the product or call the hotline. newInstance stores the arguments, and
 * onActivityCreated reads them back, builds the presenter and loading dialog, and starts the first
 * load. The presenter answers through showOrderDetail, showCancelResult, showResendResult,
 * showError or showNetworkError. showOrderDetail fills each screen section from the returned data
 * and keeps orderDetail, operateItems and hotLineNumber, which the click handlers read later.
 * cancelEnabled and needListLoading carry cancel state from the dialog to the result callbacks and
 * on to exitPage, which may hand list paging back to the caller.
 */
package com.galtevan.yyt.order.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.MyGridView;
import com.galtevan.base.widget.MyListView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.base.widget.dialog.LoadingBgDialog;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.OrderCancelDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas;
import com.galtevan.yyt.order.adatas.ResendTicketMsgDatas;
import com.galtevan.yyt.order.pay.PayOrCheckOrderActivity;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票订单详情ui
 */
public class OrderTicketDetailFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, OrderDetailContract.ViewTicket {

    private LinearLayout orderIdLayout; //订单编号
    private TextView orderStatusText; //订单状态
    private LinearLayout orderSumLayout; //订单总额
    private LinearLayout commissionLayout; //门店佣金
    private LinearLayout integralLayout; //顾问积分
    private LinearLayout bookTimeLayout; //预定时间
    private TextView productNameText; //产品名称
    private ImageView productNameGotoIcon; //产品名称后面 图标
    private RelativeLayout resortDetailLayout; //目的地详情
    private LinearLayout playVisitTimeLayout; //游玩时间
    private LinearLayout hotLineLayout; //热线电话
    private MyListView travellerListView; //联系人
    private MyGridView operateGridView; //订单可以操作的按钮
    private TextView contactPersonText; //联系人信息标题
    private TextView orderBelongText; //订单归属信息
    private TextView subCompanyNameText; //大区
    private LinearLayout subCompanyLayout; //大区Layout
    private TextView branchOfficeText; //订单所属营业部
    private LinearLayout branchOfficeLayout; //所属营业部Layout
    private TextView storeNameText; //门店名称
    private LinearLayout storeNameLayout; //门店名称Layout
    private TextView o2oUserRealNameText; //订单所属顾问
    private LinearLayout o2oUserRealNameLayout; //所属顾问Layout
    private TextView adviserRelevantText; //已关联顾问的调查问卷
    private LinearLayout adviserRelevantLayout; //已关联顾问Layout
    private View bottomSpaceView; //底部占位View
    private View bottomSpaceTopView; //底部占位View
    private View horizontalLineView; //水平分隔线
    private OuterLayoutV2 outerLayout;
    private MyListView orderItemListView; //订单下各个子项ListView
    /**
     * Blocks a second cancel request while one is running. It is set false when the cancel dialog
     * is confirmed and set back to true by showCancelResult, showError and showNetworkError.
     */
    private boolean cancelEnabled = true;

    private TextView bottomRealSumText; //底部实付总额TextView
    private Button gotoPayButton; //底部去支付Button
    private LinearLayout bottomPayLayout; //底部去支付Layout

    private String orderId;
    private String sourceType;
    private String orderType; //订单列表类型
    /**
     * Not used by this screen; it is only handed back unchanged in the result intent built by
     * exitPage.
     */
    private String orderListPageSize; //订单列表页数
    /**
     * Decides whether exitPage sets result code 101 with list data before finishing, or only
     * finishes.
     */
    private boolean needResult; //判断详情页是不是通过startActivityForResult跳过来的
    /**
     * Set to true by showCancelResult whether or not the cancel succeeded, so the caller's list
     * can reload with its loading dialog after a cancel attempt.
     */
    private boolean needListLoading = false; //返回后,列表页的loading框显不显示,取消订单后需要显示loading框刷新列表

    /**
     * Null until the first showOrderDetail call. The title long-press checks for null, but the
     * rebooking and product-detail handlers read it directly.
     */
    private OrderDetailDatas.DataBean orderDetail;
    private OrderDetailPresenter presenter;

    /**
     * Holds the same list object that the operate adapter was given, so showCancelResult can
     * relabel entries in place and pass it back through setData.
     */
    private List<String> operateItems; //操作按钮集合
    private BaseLVAdapter<String> operateAdapter;
    /**
     * Copied from the order data by fillHotLine. It is used both for the hotline click and when
     * forwarding permission results to the presenter.
     */
    private String hotLineNumber; //客服电话
    /**
     * Created in onActivityCreated. The error callbacks check it for null before dismissing it.
     */
    private LoadingBgDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_order_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Several of the LinearLayout fields below are later read by child index: usually the
        // label at 0 and the value at 1, and orderIdLayout also uses index 2. Their layout
        // children must keep that order.
        CustomTopBar topBar = ViewUtil.findView(view, R.id.top_bar);
        orderIdLayout = ViewUtil.findView(view, R.id.ll_order_id_and_tails);
        orderStatusText = ViewUtil.findView(view, R.id.order_type);
        orderSumLayout = ViewUtil.findView(view, R.id.ll_order_sum);
        commissionLayout = ViewUtil.findView(view, R.id.tv_commission);
        integralLayout = ViewUtil.findView(view, R.id.tv_jifen);
        bookTimeLayout = ViewUtil.findView(view, R.id.ll_book_time);
        productNameText = ViewUtil.findView(view, R.id.product_name);
        productNameGotoIcon = ViewUtil.findView(view, R.id.product_name_goto_iv);
        resortDetailLayout = ViewUtil.findView(view, R.id.rl_resort_detail);
        resortDetailLayout.setOnClickListener(this);
        playVisitTimeLayout = ViewUtil.findView(view, R.id.ll_play_visit_time);
        hotLineLayout = ViewUtil.findView(view, R.id.ll_hotline_contact_number);
        hotLineLayout.setOnClickListener(this);
        travellerListView = ViewUtil.findView(view, R.id.lv_ticket_travller);
        operateGridView = ViewUtil.findView(view, R.id.gv_operate_order);
        contactPersonText = ViewUtil.findView(view, R.id.contact_person_info);
        orderBelongText = ViewUtil.findView(view, R.id.order_belong_info);
        subCompanyNameText = ViewUtil.findView(view, R.id.tv_sub_companyname);
        subCompanyLayout = ViewUtil.findView(view, R.id.ll_tv_sub_companyname);
        branchOfficeText = ViewUtil.findView(view, R.id.tv_branch_officename);
        branchOfficeLayout = ViewUtil.findView(view, R.id.ll_branch_officename);
        storeNameText = ViewUtil.findView(view, R.id.tv_storename);
        storeNameLayout = ViewUtil.findView(view, R.id.ll_storename);
        o2oUserRealNameText = ViewUtil.findView(view, R.id.tv_o2o_userealname);
        o2oUserRealNameLayout = ViewUtil.findView(view, R.id.ll_o2o_userealname);
        adviserRelevantText = ViewUtil.findView(view, R.id.tv_adviser_relevant);
        adviserRelevantLayout = ViewUtil.findView(view, R.id.ll_adviser_relevant);
        bottomSpaceView = ViewUtil.findView(view, R.id.buttom_view_space);
        bottomSpaceTopView = ViewUtil.findView(view, R.id.buttom_view_space_top);
        horizontalLineView = ViewUtil.findView(view, R.id.horizontal_line);
        bottomRealSumText = ViewUtil.findView(view, R.id.tv_bottom_real_sum);
        gotoPayButton = ViewUtil.findView(view, R.id.btn_gotoPay);
        gotoPayButton.setOnClickListener(this);
        bottomPayLayout = ViewUtil.findView(view, R.id.ll_bottom_pay);
        outerLayout = ViewUtil.findView(view, R.id.outerlayout);
        orderItemListView = ViewUtil.findView(view, R.id.lv_order_item_list);

        // The left top-bar button takes the same exit path as the back key, so the result intent
        // is set either way.
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                exitPage();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // While the page title is long-pressed, the commission and integral rows appear; releasing
        // the press hides them again. Neither row is visible at any other time.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                commissionLayout.setVisibility(View.GONE);
                integralLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageTitleLongClick(View view) {
                if (orderDetail == null) {
                    return;
                }
                // Store advisors never see the commission row. Every role sees the integral row
                // when its value is present.
                if (AccountHelper.getInstance().getRole() != UserRole.STORE_ADVISOR) {
                    if (orderDetail.commissionAmountToYuan != null) {
                        commissionLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (orderDetail.integralToYuan != null) {
                    integralLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to exitPage so the result is set before finishing. Any other
        // key returns false so the host can handle it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitPage();
                return true;
        }
        return false;
    }

    private void exitPage() {
        // With needResult, the caller gets result code 101 carrying the page size, order type and
        // needListLoading. Otherwise the activity just finishes.
        if (needResult) {
            Intent intent = new Intent();
            intent.putExtra("order_list_page_size", orderListPageSize);
            intent.putExtra("order_type", orderType);
            intent.putExtra("is_need_list_dg_loading", needListLoading);
            getActivity().setResult(101, intent);

            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Arguments are stored in fields and in the fragment arguments. orderId is later parsed as a
     * long for every request.
     */
    public static OrderTicketDetailFragment newInstance(String orderId, String sourceType, String orderType, String orderListPageSize, boolean needReusult) {
        OrderTicketDetailFragment detailFragment = new OrderTicketDetailFragment();
        detailFragment.orderId = orderId;
        detailFragment.sourceType = sourceType;
        detailFragment.orderType = orderType;
        detailFragment.orderListPageSize = orderListPageSize;
        detailFragment.needResult = needReusult;
        // The same values also go into the arguments Bundle, because only the Bundle survives when
        // the fragment is recreated. A recreated fragment starts with empty fields and refills
        // them in onActivityCreated.
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("sourceType", sourceType);
        args.putString("orderType", orderType);
        args.putString("orderListPageSize", orderListPageSize);
        args.putBoolean("needResult", needReusult);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If arguments are present they override the fields, so values set directly by newInstance
        // and values restored after recreation end up in the same place.
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString("orderId");
            sourceType = args.getString("sourceType");
            orderType = args.getString("orderType");
            orderListPageSize = args.getString("orderListPageSize");
            needResult = args.getBoolean("needResult");
        }
        // The dialog is built before the first request so that the cancel flow and the error
        // callbacks always find it.
        loadingDialog = new LoadingBgDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // Both rows start hidden; only the title long-press listener in initView shows them.
        commissionLayout.setVisibility(View.GONE);
        integralLayout.setVisibility(View.GONE);
        presenter = new OrderDetailPresenter(this, getHostActivity());
        // The loading state shows until a presenter callback switches to NORMAL or ERROR. orderId
        // must be a decimal string, because Long.parseLong throws NumberFormatException for null
        // or non-numeric text.
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        presenter.loadOrderDetail(Long.parseLong(orderId), sourceType);

        // The refresh button reissues exactly the same request, using the stored orderId and
        // sourceType.
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                presenter.loadOrderDetail(Long.parseLong(orderId), sourceType);
            }
        });
    }

    @Override
    public void showOrderDetail(OrderDetailDatas.DataBean data) {
        // This is the presenter's success callback. It stores data in orderDetail before the fill
        // helpers run, because fillPayInfo and the operation lookup read the field, not the
        // parameter.
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        this.orderDetail = data;

        ((TextView) orderIdLayout.getChildAt(0)).setText("订单编号: " + data.orderId);
        // The two extra children of the order-id row are made INVISIBLE rather than GONE, so they
        // keep their space in the row whether or not reserveToStoreFlag is set.
        orderIdLayout.getChildAt(1).setVisibility(data.reserveToStoreFlag ? View.VISIBLE : View.INVISIBLE);
        orderIdLayout.getChildAt(2).setVisibility(data.reserveToStoreFlag ? View.VISIBLE : View.INVISIBLE);
        orderStatusText.setText(data.zhViewOrderStatus);
        // Only the exact status text "待支付" is drawn in the wait-pay red; every other status,
        // including null, uses light grey.
        orderStatusText.setTextColor("待支付".equals(data.zhViewOrderStatus) ? OrderConstant.COLOR_WAIT_PAY_RED : OrderConstant.COLOR_LIGHT_GREY);
        ((TextView) orderSumLayout.getChildAt(1)).setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(data.oughtAmount.longValue()));
        ((TextView) bookTimeLayout.getChildAt(1)).setText(data.formatCreateTime);
        ((TextView) commissionLayout.getChildAt(0)).setText(StringUtils.isEmpty(data.commissionDisplayName) ? "门店佣金" : data.commissionDisplayName);
        ((TextView) commissionLayout.getChildAt(1)).setText(data.commissionAmountToYuan);
        ((TextView) integralLayout.getChildAt(0)).setText("顾问积分");
        ((TextView) integralLayout.getChildAt(1)).setText(data.integralToYuan);
        // The commission and integral texts set just above stay hidden until the title is
        // long-pressed.
        productNameText.setText(data.productName);
        ((TextView) playVisitTimeLayout.getChildAt(1)).setText(data.formatVisitTime);

        // fillOrderItems and fillHotLine only touch their own views. The operation buttons come
        // from the presenter, based on the orderDetail field just assigned and the ticket
        // category.
        fillOrderItems(data);
        fillHotLine(data);
        // Each call rebuilds the operate adapter and replaces operateItems with the presenter's
        // list.
        showOperateButtons(presenter.getAvailableOperations(orderDetail, "CATEGORY_TICKET"));
        fillPersons(data); //联系人/取票人
        fillCompanyInfo(data);
        fillPayInfo(data);
    }


    /**
     * Copies the item list into a new ArrayList. When the order has no items, no adapter is set
     * here, so the item list view keeps whatever adapter it already had.
     */
    private void fillOrderItems(final OrderDetailDatas.DataBean data) {
        //订单下各个子项
        List<OrderDetailDatas.DataBean.OrderItemListBean> orderItems = new ArrayList<>();
        if (data.orderItemList != null) {
            for (OrderDetailDatas.DataBean.OrderItemListBean orderItemListBean : data.orderItemList) {
                orderItems.add(orderItemListBean);
            }
        }
        if (orderItems.size() != 0) {
            // Each row shows a category prefix plus the goods name, the formatted price and the
            // quantity. For example, categoryCode "CATEGORY_HOTEL" with suppGoodsName "A" gives
            // "酒店信息：A", and quantity 2 gives " x 2".
            BaseLVAdapter adapter = new BaseLVAdapter<OrderDetailDatas.DataBean.OrderItemListBean>(getActivity(), orderItems, R.layout.item_ticket_order_above_tel_detail) {
                @Override
                public void convert(ViewHolder viewHolder, int position, OrderDetailDatas.DataBean.OrderItemListBean item) {
                    String supplierGoodsName = "";
                    // Category codes not listed here get an empty prefix, so the row shows the
                    // goods name alone.
                    if ("CATEGORY_HOTEL".equals(item.categoryCode)) {
                        supplierGoodsName = "酒店信息：";
                    } else if ("CATEGORY_TICKET".equals(item.categoryCode)) {
                        supplierGoodsName = "门票信息：";
                    } else if ("CATEGORY_TRAFFIC_FLIGHT".equals(item.categoryCode)) {
                        supplierGoodsName = "机票信息：";
                    } else if ("CATEGORY_TRAFFIC_TRAIN".equals(item.categoryCode)) {
                        supplierGoodsName = "火车票信息：";
                    }
                    viewHolder.setText(R.id.tv_suppGoodsName, supplierGoodsName + item.suppGoodsName);
                    viewHolder.setText(R.id.tv_ticket_price, getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(item.price.longValue()));
                    viewHolder.setText(R.id.tv_ticket_num, " x " + item.quantity);
                }
            };
            orderItemListView.setAdapter(adapter);
        }
    }

    /**
     * Stores the number for the click handler and the permission callback. The row is hidden when
     * the number is null or empty and shown with the number otherwise.
     */
    private void fillHotLine(final OrderDetailDatas.DataBean data) {
        hotLineNumber = data.hotLineContactNumber;
        if (StringUtils.isEmpty(hotLineNumber)) {
            hotLineLayout.setVisibility(View.GONE);
        } else {
            hotLineLayout.setVisibility(View.VISIBLE);
            ((TextView) hotLineLayout.getChildAt(1)).setText(hotLineNumber);
        }
    }

    /**
     * Sorts people by personType into contacts and travellers. People of any other type are left
     * out of the list.
     */
    private void fillPersons(OrderDetailDatas.DataBean data) {
        // 联系人
        ArrayList<OrderDetailDatas.DataBean.OrderPersonListBean> contactList = new ArrayList<>();
        // 游玩人
        ArrayList<OrderDetailDatas.DataBean.OrderPersonListBean> travellerList = new ArrayList<>();
        if (data.orderPersonList != null) {
            for (OrderDetailDatas.DataBean.OrderPersonListBean person : data.orderPersonList) {
                if ("CONTACT".equals(person.personType)) {
                    contactList.add(person);
                } else if ("TRAVELLER".equals(person.personType)) {
                    travellerList.add(person);
                }
            }
        }
        // With exactly one traveller, only that traveller is shown and contacts are left out. In
        // every other case contacts go first. For example, 1 contact and 2 travellers give
        // [contact, traveller1, traveller2]; 0 travellers and 1 contact give [contact]. Since
        // showPersons labels position 0 as the ticket collector, the first row is either the lone
        // traveller or the first contact.
        if (travellerList.size() == 1) {
            showPersons(travellerList);
        } else {
            travellerList.addAll(0, contactList);
            showPersons(travellerList);
        }
    }


    /**
     * adapter渲染取票人或联系人信息
     */
    public void showPersons(ArrayList<OrderDetailDatas.DataBean.OrderPersonListBean> personList) {

        // Builds a new adapter for each call. Each detail line is shown only when its value is
        // non-empty, and the name at position 0 gets the " (取票人)" suffix.
        BaseLVAdapter personAdapter = new BaseLVAdapter<OrderDetailDatas.DataBean.OrderPersonListBean>(getActivity(), personList, R.layout.item_order_play_person) {
            @Override
            public void convert(ViewHolder viewHolder, int position, OrderDetailDatas.DataBean.OrderPersonListBean item) {
                TextView fullName = viewHolder.getView(R.id.fullName);
                fullName.setText(item.fullName + (position == 0 ? " (取票人)" : ""));
                // The name text size (15sp) and colour are forced in code, overriding whatever the
                // row layout defines.
                Float titleTextSize = 15f;
                fullName.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                fullName.setTextColor(Color.parseColor("#333333"));
                fullName.setVisibility(!StringUtils.isEmpty(item.fullName) ? View.VISIBLE : View.GONE);

                viewHolder.setText(R.id.last_name, "英文姓: " + item.lastName).setVisible(R.id.last_name, !StringUtils.isEmpty(item.lastName));
                viewHolder.setText(R.id.first_name, "英文名: " + item.firstName).setVisible(R.id.first_name, !StringUtils.isEmpty(item.firstName));
                viewHolder.setText(R.id.mobile, "手机号: " + item.mobile).setVisible(R.id.mobile, !StringUtils.isEmpty(item.mobile));
                viewHolder.setText(R.id.email, "邮箱: " + item.email).setVisible(R.id.email, !StringUtils.isEmpty(item.email));
                // The ID line needs both a label from findLabel for idType and a non-null idNo. If
                // either is missing, the line is hidden even though its text was still set.
                viewHolder.setText(R.id.card_type_no, OrderConstant.CertIDTypesEnum.findLabel(item.idType) + ": " + item.idNo).setVisible(R.id.card_type_no, OrderConstant.CertIDTypesEnum.findLabel(item.idType) != null && item.idNo != null);
                viewHolder.setText(R.id.birthday, "出生日期: " + item.birthday).setVisible(R.id.birthday, !StringUtils.isEmpty(item.birthday));
                // After normalize, "WOMAN" or "女" shows 女, and "MAN" or "男" shows 男. No other
                // value sets the text, and row visibility below depends only on whether gender is
                // empty.
                if ("WOMAN".equals(StringUtils.normalize(item.gender))
                    || "女".equals(StringUtils.normalize(item.gender))) {
                    viewHolder.setText(R.id.gender, "性别: " + "女");
                } else if ("MAN".equals(StringUtils.normalize(item.gender))
                    || "男".equals(StringUtils.normalize(item.gender))) {
                    viewHolder.setText(R.id.gender, "性别: " + "男");
                }
                viewHolder.setVisible(R.id.gender, !StringUtils.isEmpty(item.gender));
            }
        };
        travellerListView.setAdapter(personAdapter);
    }

    /**
     * Returns without touching any view when all four names (sub company, branch office, store,
     * o2oUserRealName) are empty, leaving the section title and spacer views as the layout defines
     * them. Otherwise the title is shown and each row is shown only when its value is non-empty.
     */
    private void fillCompanyInfo(OrderDetailDatas.DataBean data) {
        if (StringUtils.isEmpty(data.subCompanyName) && StringUtils.isEmpty(data.branchOfficeName)
            && StringUtils.isEmpty(data.storeName) && StringUtils.isEmpty(data.o2oUserRealName)) {
            return;
        }
        orderBelongText.setVisibility(View.VISIBLE);
        subCompanyNameText.setText(data.subCompanyName);
        subCompanyLayout.setVisibility(!StringUtils.isEmpty(data.subCompanyName) ? View.VISIBLE : View.GONE);
        branchOfficeText.setText(data.branchOfficeName);
        branchOfficeLayout.setVisibility(!StringUtils.isEmpty(data.branchOfficeName) ? View.VISIBLE : View.GONE);
        storeNameText.setText(data.storeName);
        storeNameLayout.setVisibility(!StringUtils.isEmpty(data.storeName) ? View.VISIBLE : View.GONE);
        o2oUserRealNameText.setText(data.o2oUserRealName);
        o2oUserRealNameLayout.setVisibility(!StringUtils.isEmpty(data.o2oUserRealName) ? View.VISIBLE : View.GONE);
        //已关联
        if (data.isO2oQuestionnaireReturn && data.o2oQuestionnaireReturnVo != null) {
            adviserRelevantText.setText("已关联" + data.o2oQuestionnaireReturnVo.o2oUserName + "的调查问卷");
        }
        adviserRelevantLayout.setVisibility(data.isO2oQuestionnaireReturn ? View.VISIBLE : View.GONE);
        //占位View
        bottomSpaceView.setVisibility(View.VISIBLE);
        // Both spacer views are shown only in this branch, that is, only when at least one of the
        // names is present.
        bottomSpaceTopView.setVisibility(View.VISIBLE);
    }


    /**
     * The bottom total uses oughtAmount, the same value shown in the order-sum row.
     */
    private void fillPayInfo(OrderDetailDatas.DataBean data) {
        //底部实付总额
        bottomRealSumText.setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(data.oughtAmount.longValue()));

        //底部去支付标签是否显示
        if (orderDetail.canToPay && AccountHelper.getInstance().hasPermission("XMPDDGN")) {
            // The pay bar and its divider line appear only when the order allows payment and the
            // account holds the permission code checked above. Otherwise both are hidden.
            bottomPayLayout.setVisibility(View.VISIBLE);
            horizontalLineView.setVisibility(View.VISIBLE);
        } else {
            bottomPayLayout.setVisibility(View.GONE);
            horizontalLineView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the outcome to the presenter together with the hotline number stored by
        // fillHotLine, so the presenter can finish the call request.
        presenter.onPermissionResult(requestCode, grantResults, hotLineNumber);
    }

    /**
     * 订单操作按钮
     */
    public void showOperateButtons(List<String> operateItems) {
        // Labels are matched back to actions by their Chinese text through findByChi, so the label
        // strings the presenter returns must match the enum's text.
        this.operateItems = operateItems;

        operateAdapter = new BaseLVAdapter<String>(getActivity(), this.operateItems, R.layout.item_order_operate) {
            @Override
            public void convert(ViewHolder viewHolder, int position, String item) {
                viewHolder.setText(R.id.tv_operate_order, item);
            }
        };
        operateGridView.setAdapter(operateAdapter);
        operateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderConstant.OperateOrderDetailEnum operateEnum = OrderConstant.OperateOrderDetailEnum.findByChi(OrderTicketDetailFragment.this.operateItems.get(position));
                // Only the resend, rebook and cancel actions are handled here; any other action
                // does nothing when tapped.
                switch (operateEnum) {
                    case TICKET_RESEND_MSG: //发送电子票
                        CmUtils.trackEvent(getActivity(), EventIdsVo.MPDD002);
                        // The outcome comes back through showResendResult, or through showError or
                        // showNetworkError.
                        presenter.resendTicketMsg(Long.parseLong(orderId));
                        break;
                    case TICKET_REBOOKING: //重新预定
                        CmUtils.trackEvent(getActivity(), EventIdsVo.MPDD005);
                        // Rebooking opens the ticket detail route and passes the main item's
                        // productId as a string. It reads orderDetail, which is set only by
                        // showOrderDetail.
                        Router.getRouteRequest()
                            .build("/ticket/TicketDetailActivity")
                            .withParam("productId", String.valueOf(orderDetail.mainClientOrderItemBaseVo.productId))
                            .navigate();
                        break;
                    case CANCEL_ORDER: //取消订单
                        // While a cancel request is running, the tap is ignored and the dialog
                        // does not open again.
                        if (cancelEnabled) {
                            CmUtils.trackEvent(getActivity(), EventIdsVo.MPDD003);
                            showCancelDialog();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 取消订单的dialog
     */
    private void showCancelDialog() {
        // Only confirming through onLeave starts the cancel. It then disables further cancel taps,
        // shows the loading dialog and sends the request with type "TICKET". The result arrives in
        // showCancelResult or in one of the error callbacks, and each of them re-enables
        // cancelling.
        OrderUtil.showLeaveDialog(getActivity(), R.layout.dialog_warn_cancel_order, new OrderUtil.DgLeaveFuncP() {

            @Override
            public void onLeave() {
                cancelEnabled = false;
                loadingDialog.show();
                presenter.cancelOrder(Long.parseLong(orderId), "TICKET");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the three views registered in initView send clicks here: the resort detail row, the
        // pay button and the hotline row.
        int viewId = v.getId();
        if (viewId == R.id.rl_resort_detail) { //进入产品详情页
            // Opens the product page for the main order item and its destination id, read from
            // orderDetail.
            OrderUtil.openProductDetail(getActivity(), "CATEGORY_TICKET",
                String.valueOf(orderDetail.mainClientOrderItemBaseVo.productId), orderDetail.productDestId);
        } else if (viewId == R.id.btn_gotoPay) {
            CmUtils.trackEvent(getActivity(), EventIdsVo.MPDD004);
            // The pay screen gets the order id as a string and fixed flags for the ticket
            // category.
            Intent intent = new Intent(getActivity(), PayOrCheckOrderActivity.class);
            intent.putExtra("can_to_pay", true);
            intent.putExtra("orderId", orderId);
            intent.putExtra("has_passed_booking", false);
            intent.putExtra("order_detail_category", "CATEGORY_TICKET");
            startActivity(intent);
        } else if (viewId == R.id.ll_hotline_contact_number) {
            // The presenter handles the call. If it asks for a runtime permission, the answer
            // returns through onRequestPermissionsResult, which passes the same number again.
            presenter.callCustomerService(hotLineNumber);
        }
    }

    //取消订单结果
    @Override
    public void showCancelResult(OrderCancelDatas cancelDatas) {
        // Re-enables cancelling and marks the caller's list for reload before checking the
        // outcome, so both apply even when the cancel failed.
        cancelEnabled = true;
        needListLoading = true;
        loadingDialog.dismiss();
        // On success, each "取消订单" label in operateItems is replaced with "已取消". The status text
        // turns grey and the pay bar is hidden. For example, a list of two labels ending in "取消订单"
        // now ends in "已取消". The divider line is left as it was.
        if (cancelDatas.data.successFlag) { //取消订单成功
            for (int i = 0; i < operateItems.size(); i++) {
                if ("取消订单".equals(operateItems.get(i))) {
                    operateItems.set(i, "已取消");
                }
            }
            // The status becomes 已取消 and the pay bar is hidden when the cancel succeeds.
            orderStatusText.setText("已取消");
            orderStatusText.setTextColor(OrderConstant.COLOR_LIGHT_GREY);
            bottomPayLayout.setVisibility(View.GONE);
        }
        // setData is called whether or not the cancel succeeded. It receives the same list object
        // the adapter was built with.
        operateAdapter.setData(operateItems);
    }

    //重发短信结果
    @Override
    public void showResendResult(ResendTicketMsgDatas resendDatas) {
        // A toast appears only when data is true; a false result shows nothing to the user.
        if (resendDatas.data) {
            OrderUtil.showToast("发送短信成功");
        }
    }


    @Override
    public void showError(String message) {
        // Cancelling is re-enabled here because a failed cancel request may arrive through this
        // callback. The null checks let this run even if the views or the dialog were never set
        // up.
        cancelEnabled = true;
        if (outerLayout != null) {
            outerLayout.showErrorMessage(message);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showNetworkError() {
        // The ERROR state shows the outer layout's refresh button, which reissues the detail load
        // set up in onActivityCreated.
        cancelEnabled = true;
        if (outerLayout != null) {
            outerLayout.setState(OuterLayoutV2.STATE.ERROR);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
