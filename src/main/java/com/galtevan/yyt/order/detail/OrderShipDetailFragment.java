/*
 * Shows the detail page of a cruise order. onActivityCreated restores the fragment arguments and
 * asks OrderDetailPresenter to load the order. The presenter answers through the
 * OrderDetailContract.ViewShip callbacks: showOrderDetail, showCancelResult, showError and
 * showNetworkError. showOrderDetail stores the order in orderData and fills each section in turn,
 * and it builds the traveller rows in code. Taps on the operate grid, the product row, the pay
 * button and the hotline go back to the presenter or start other screens, and they share
 * orderData, operateList and canCancel with the render. Going back finishes the activity, first
 * setting result 101 when needResult is set.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.MyListView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.base.widget.dialog.LoadingBgDialog;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.OrderCancelDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas.DataBean;
import com.galtevan.yyt.order.adatas.OrderDetailDatas.DataBean.OrderItemListBean;
import com.galtevan.yyt.order.adatas.OrderDetailDatas.DataBean.OrderPersonListBean;
import com.galtevan.yyt.order.pay.PayOrCheckOrderActivity;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter created in onActivityCreated receives this fragment as its ViewShip. Permission
 * results for the hotline call arrive here and are passed to it.
 */
public class OrderShipDetailFragment extends BaseFragment implements
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener,
        OrderDetailContract.ViewShip {

    //TextView
    private TextView productNameText, contactPersonInfoText, travellerInfoText, attachInfoText, bottomRealSumText,
            orderBelongInfoText, subCompanyNameText, branchOfficeNameText, storeNameText, o2oUserRealNameText,
            orderStatusText, adviserRelevantText;
    //ListView
    private ListView contactPersonList, attachList;
    /**
     * Filled by showOrderItems with one line per order sub-item.
     */
    private MyListView orderItemList;
    //ListViewAdapter
    private BaseLVAdapter<String> attachAdapter, operateAdapter;
    //Button
    private Button goToPayButton;
    //LinearLayout
    private LinearLayout bookTimeLayout, hotlineLayout, playPersonLayout, bottomPayLayout, visitTimeLayout,
            orderSumLayout, orderIdLayout, commissionLayout, integralLayout, subCompanyNameLayout,
            branchOfficeNameLayout, storeNameLayout, o2oUserRealNameLayout, adviserRelevantLayout;
    //RelativeLayout
    private RelativeLayout resortDetailLayout;
    private ImageView productNameGotoImage;

    private CustomTopBar topBar;        //头部标题
    private GridView operateGrid;            //可操作选项
    private OuterLayoutV2 outerLayout;

    /**
     * Null until the first showOrderDetail. The title long-press listener checks for that, while
     * the click handlers read it directly.
     */
    private OrderDetailDatas.DataBean orderData;

    private View horizontalLine, bottomSpace, operateGridLine, bottomSpaceTop;
    /**
     * Created in onActivityCreated. Every load, cancel, contract, call and permission request goes
     * through it.
     */
    private OrderDetailPresenter presenter;

    /**
     * Shown only while a cancel request is pending, and dismissed by whichever callback ends it.
     */
    private LoadingBgDialog loadingDialog;
    /**
     * Backs both the operate grid and the item-click lookup, so its order must match what the grid
     * displays.
     */
    private List<String> operateList; //操作Button List
    private ArrayList<String> attachNames; //附加信息
    //标志必须回传的 最后参数
    private String orderId, orderListPageSize, orderType, hotlineNumber;
    /**
     * canCancel blocks a second cancel request while one is pending. needResult decides whether
     * goBack returns data to the caller.
     */
    private boolean canCancel = true, needResult;
    private String roleUnitType;
    /**
     * Becomes true after any cancel result, successful or not. goBack sends it back as
     * "is_need_list_dg_loading".
     */
    private boolean needListLoading = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ship_order_detail;
    }

    /**
     * Binds every view field and wires the static listeners. Later methods write to these fields
     * without null checks, so this binding must happen before they run.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        topBar = (CustomTopBar) ViewUtil.findView(view, R.id.top_bar);
        bookTimeLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_book_time);
        productNameText = (TextView) ViewUtil.findView(view, R.id.product_name);
        visitTimeLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_play_visit_time);
        hotlineLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_hotline_contact_number);
        hotlineLayout.setOnClickListener(this);          //热线电话添加点击事件
        operateGrid = (GridView) ViewUtil.findView(view, R.id.gv_operate_order);
        contactPersonInfoText = (TextView) ViewUtil.findView(view, R.id.contact_person_info);
        contactPersonList = (ListView) ViewUtil.findView(view, R.id.lv_contact_person);
        travellerInfoText = (TextView) ViewUtil.findView(view, R.id.traveller_person_info);
        playPersonLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_play_person);
        attachInfoText = (TextView) ViewUtil.findView(view, R.id.order_attach_info);
        attachList = (ListView) ViewUtil.findView(view, R.id.lv_order_attach);
        goToPayButton = (Button) ViewUtil.findView(view, R.id.btn_gotoPay);
        // This button, the hotline row and the resort row all share onClick, which dispatches on
        // the view id.
        goToPayButton.setOnClickListener(this);
        bottomPayLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_bottom_pay);
        outerLayout = (OuterLayoutV2) ViewUtil.findView(view, R.id.outerlayout);
        orderItemList = (MyListView) ViewUtil.findView(view, R.id.lv_order_item_list);
        horizontalLine = ViewUtil.findView(view, R.id.horizontal_line);
        resortDetailLayout = (RelativeLayout) ViewUtil.findView(view, R.id.rl_resort_detail);
        resortDetailLayout.setOnClickListener(this);
        orderSumLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_order_sum);
        bottomRealSumText = (TextView) ViewUtil.findView(view, R.id.tv_bottom_real_sum);
        orderBelongInfoText = (TextView) ViewUtil.findView(view, R.id.order_belong_info);
        subCompanyNameText = (TextView) ViewUtil.findView(view, R.id.tv_sub_companyname);
        branchOfficeNameText = (TextView) ViewUtil.findView(view, R.id.tv_branch_officename);
        storeNameText = (TextView) ViewUtil.findView(view, R.id.tv_storename);
        o2oUserRealNameText = (TextView) ViewUtil.findView(view, R.id.tv_o2o_userealname);
        bottomSpace = ViewUtil.findView(view, R.id.buttom_view_space);
        bottomSpaceTop = ViewUtil.findView(view, R.id.buttom_view_space_top);
        orderIdLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_order_id_and_tails);
        orderStatusText = (TextView) ViewUtil.findView(view, R.id.order_type);
        // Although it is bound from an id named like a text view, it is a LinearLayout.
        // showOrderDetail writes its label into child 0 and its value into child 1, and
        // integralLayout is used the same way.
        commissionLayout = (LinearLayout) ViewUtil.findView(view, R.id.tv_commission);
        integralLayout = (LinearLayout) ViewUtil.findView(view, R.id.tv_jifen);
        productNameGotoImage = (ImageView) ViewUtil.findView(view, R.id.product_name_goto_iv);
        subCompanyNameLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_tv_sub_companyname);
        branchOfficeNameLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_branch_officename);
        storeNameLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_storename);
        o2oUserRealNameLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_o2o_userealname);
        adviserRelevantText = (TextView) ViewUtil.findView(view, R.id.tv_adviser_relevant);
        adviserRelevantLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_adviser_relevant);
        operateGridLine = ViewUtil.findView(view, R.id.line_has_gv);

        //上方返回键监听
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The top-left button takes the same path as the hardware back key, so both can
                // return a result.
                goBack();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        //长按标题显示佣金与积分，松开隐藏
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View v) {
                // Before the order has loaded there is nothing to reveal, so the long press does
                // nothing.
                if (orderData == null) {
                    return;
                }
                //门店顾问不显示佣金
                if (AccountHelper.getInstance().getRole() != UserRole.STORE_ADVISOR
                        && orderData.commissionAmountToYuan != null) {
                    commissionLayout.setVisibility(View.VISIBLE);
                }

                // The integral row has no role check and appears for any user whenever a value
                // exists.
                if (orderData.integralToYuan != null) {
                    integralLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLongPressRelease() {
                // Both rows are hidden on release, whichever of them was shown.
                commissionLayout.setVisibility(View.GONE);
                integralLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, after goBack has already finished the activity.
        // Other keys return false.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            handled = true;
        }
        return handled;
    }

    //返回时关闭页面，需要时回传结果
    private void goBack() {
        // With needResult set, the caller gets result code 101 carrying the same page size and
        // order type it passed in, plus the reload flag.
        if (needResult) {
            Intent data = new Intent();
            data.putExtra("order_list_page_size", orderListPageSize);
            data.putExtra("order_type", orderType);
            data.putExtra("is_need_list_dg_loading", needListLoading);
            getActivity().setResult(101, data);
            getActivity().finish();
        } else {
            getActivity().finish();
        }

    }

    /**
     * State is kept in the fragment arguments and read back into fields. orderId must be a
     * decimal string: onActivityCreated and the cancel call run Long.parseLong on it, which throws
     * NumberFormatException on null or non-numeric text.
     */
    public static OrderShipDetailFragment newInstance(String orderId, String roleUnitType, String orderType,
                                      String orderListPageSize, boolean needResult) {
        OrderShipDetailFragment fragment = new OrderShipDetailFragment();
        // The fields are set directly for immediate use. The same values go into the arguments
        // Bundle, which onActivityCreated reads back so they survive when the fragment is
        // recreated.
        fragment.orderId = orderId;
        fragment.roleUnitType = roleUnitType;
        fragment.orderType = orderType;
        fragment.orderListPageSize = orderListPageSize;
        fragment.needResult = needResult;
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("roleUnitType", roleUnitType);
        args.putString("orderType", orderType);
        args.putString("orderListPageSize", orderListPageSize);
        args.putBoolean("needResult", needResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the fields keep whatever newInstance assigned.
        if (args != null) {
            orderId = args.getString("orderId");
            roleUnitType = args.getString("roleUnitType");
            orderType = args.getString("orderType");
            orderListPageSize = args.getString("orderListPageSize");
            needResult = args.getBoolean("needResult");
        }
        // The dialog ignores outside touches, so a pending cancel cannot be dismissed by tapping
        // around it.
        loadingDialog = new LoadingBgDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // Commission and integral start hidden and appear only during a title long press.
        commissionLayout.setVisibility(View.GONE);
        integralLayout.setVisibility(View.GONE);
        presenter = new OrderDetailPresenter(this, getHostActivity());
        // The layout stays in LOADING until the presenter calls showOrderDetail (NORMAL),
        // showNetworkError (ERROR) or showError.
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        presenter.loadOrderDetail(Long.parseLong(orderId), roleUnitType);
        // Retry repeats the same request with the same order id and role.
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                presenter.loadOrderDetail(Long.parseLong(orderId), roleUnitType);
            }
        });
    }

    @Override
    public void showOrderDetail(OrderDetailDatas.DataBean data) {
        // orderData is assigned before the section helpers run because showPersons and showPayInfo
        // read orderData rather than their parameter, and the click handlers rely on it too.
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        orderData = data;

        ((TextView) orderIdLayout.getChildAt(0)).setText("订单编号: " + data.orderId);
        // Children 1 and 2 of the id row show only for orders with reserveToStoreFlag. INVISIBLE
        // keeps their space, so the order number does not shift.
        orderIdLayout.getChildAt(1).setVisibility(data.reserveToStoreFlag ? View.VISIBLE : View.INVISIBLE);
        orderIdLayout.getChildAt(2).setVisibility(data.reserveToStoreFlag ? View.VISIBLE : View.INVISIBLE);
        //订单状态
        orderStatusText.setText(data.zhViewOrderStatus);
        // Only the exact status text "待支付" (awaiting payment) turns red, and every other status is
        // grey.
        orderStatusText.setTextColor("待支付".equals(data.zhViewOrderStatus) ? OrderConstant.COLOR_WAIT_PAY_RED : OrderConstant.COLOR_LIGHT_GREY);

// 订单结算相关
        //订单结算金额
        ((TextView) orderSumLayout.getChildAt(1)).setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(data.oughtAmount.longValue()));
        //下单时间
        ((TextView) bookTimeLayout.getChildAt(1)).setText(data.formatCreateTime);
        // (佣金与积分) 显示
        ((TextView) commissionLayout.getChildAt(0)).setText(StringUtils.isEmpty(data.commissionDisplayName) ? "门店佣金" : data.commissionDisplayName);
        ((TextView) commissionLayout.getChildAt(1)).setText(data.commissionAmountToYuan);
        ((TextView) integralLayout.getChildAt(0)).setText("顾问积分");
        ((TextView) integralLayout.getChildAt(1)).setText(data.integralToYuan);
        //产品名称
        productNameText.setText(data.productName);
        //游玩时间
        ((TextView) visitTimeLayout.getChildAt(1)).setText(data.formatVisitTime);
        //订单子项信息
        showOrderItems(data);
        //热线联系电话
        showHotline(data);
        //操作订单事项
        showOperateList(presenter.getAvailableOperations(orderData, "CATEGORY_CRUISE"));
        //联系人与游玩人信息
        showPersons(data);
        //订单附加信息
        showAttachments(data);
        //订单所属信息
        showBelongInfo(data);
        //结算相关
        showPayInfo(data);


    }

    /**
     * Copies the sub-items into a fresh list. When the source is null or empty, no adapter is set
     * and the list is left as it was.
     */
    private void showOrderItems(DataBean data) {
        ArrayList<OrderItemListBean> items = new ArrayList<>();
        if (data.orderItemList != null) {
            for (OrderItemListBean bean2 : data.orderItemList) {
                items.add(bean2);
            }
        }
        if (items.size() != 0) {
            orderItemList.setAdapter(new BaseLVAdapter<OrderItemListBean>(getActivity(), items, R.layout.item_ship_order_above_tel_detail) {
                @Override
                public void convert(ViewHolder holder, int position, OrderItemListBean item) {
                    // Known category codes get a label prefix and unknown ones get none. For
                    // example, a CATEGORY_TICKET item "A" with quantity 2 shows "门票信息：A    x2".
                    String prefix = "";
                    if ("CATEGORY_HOTEL".equals(item.categoryCode)) {
                        prefix = "酒店信息：";
                    } else if ("CATEGORY_TICKET".equals(item.categoryCode)) {
                        prefix = "门票信息：";
                    } else if ("CATEGORY_TRAFFIC_FLIGHT".equals(item.categoryCode)) {
                        prefix = "机票信息：";
                    } else if ("CATEGORY_TRAFFIC_TRAIN".equals(item.categoryCode)) {
                        prefix = "火车票信息：";
                    }
                    holder.setText(R.id.tv_order_item, prefix + item.suppGoodsName + "    x" + item.quantity);

                }
            });
        }
    }

    /**
     * The number is kept in hotlineNumber because onClick and onRequestPermissionsResult both need
     * it later.
     */
    private void showHotline(DataBean data) {
        hotlineNumber = data.hotLineContactNumber;
        // A null or empty number hides the whole hotline row, so it cannot be tapped.
        if (StringUtils.isEmpty(hotlineNumber)) {
            hotlineLayout.setVisibility(View.GONE);
        } else {
            hotlineLayout.setVisibility(View.VISIBLE);
            ((TextView) hotlineLayout.getChildAt(1)).setText(hotlineNumber);
        }
    }

    /**
     * Only entries whose personType is "CONTACT" go into the contact list. Travellers are taken
     * from the order items instead of orderPersonList.
     */
    private void showPersons(DataBean data) {
        ArrayList<OrderPersonListBean> contacts = new ArrayList<>();
        if (data.orderPersonList != null) {
            for (OrderPersonListBean person : data.orderPersonList) {
                if ("CONTACT".equals(person.personType)) {
                    contacts.add(person);
                }
            }
        }

        // The contact heading and adapter are set only when at least one contact exists.
        if (contacts.size() != 0) {
            contactPersonInfoText.setVisibility(View.VISIBLE);
            showContactPersons(contacts);
        }
        // 子项中包含游玩人信息
        travellerInfoText.setVisibility(View.VISIBLE);
        // orderData is the same object as data here, because showOrderDetail assigned it first.
        showTravellers(orderData.orderItemList);
    }

    /**
     * Each contact row shows the name, mobile and email with their labels.
     */
    public void showContactPersons(ArrayList<OrderPersonListBean> contacts) {
        contactPersonList.setAdapter(new BaseLVAdapter<OrderPersonListBean>(getActivity(), contacts, R.layout.item_order_contact_person) {
            @Override
            public void convert(ViewHolder holder, int position, OrderPersonListBean person) {
                holder.setText(R.id.fullName, "姓名: " + person.fullName);
                holder.setText(R.id.mobile, "手机号: " + person.mobile);
                holder.setText(R.id.email, "邮箱: " + person.email);
            }
        });
    }

    // 中间每一项游玩人数据
    public void showTravellers(List<OrderItemListBean> itemPerson) {
        // A null item list hides both the traveller heading and its container.
        if (itemPerson == null) {
            travellerInfoText.setVisibility(View.GONE);
            playPersonLayout.setVisibility(View.GONE);
        } else {
            //只保留有游玩人信息的子项
            List<OrderItemListBean> withPersons = new ArrayList<>();
            // Items whose person list is null or empty are dropped, so they get neither a header
            // nor a room number.
            for (OrderItemListBean n : itemPerson) {
                if (n.itemPersonRelationVoList == null || n.itemPersonRelationVoList.size() == 0) {
                    continue;
                } else {
                    withPersons.add(n);
                }
            }

            // The room number in each header counts only the kept items. If the first item has no
            // persons and the second has two, the second item's header reads "(第1间)".
            for (int i = 0; i < withPersons.size(); i++) {
                final OrderItemListBean temp = withPersons.get(i);

                // Rows are built in code and appended to playPersonLayout in order, so the order
                // of the calls below is the order on screen.
                TextView line = new TextView(getSafeContext());
                line.setPadding(MobileUtil.dipToPx(getSafeContext(), 10), 0, MobileUtil.dipToPx(getSafeContext(), 10), 0);
                line.setTextColor(Color.rgb(51, 51, 51));
                line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                line.setText(temp.suppGoodsName + "  (第" + (i + 1) + "间)");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, MobileUtil.dipToPx(getSafeContext(), 3), 0, MobileUtil.dipToPx(getSafeContext(), 2));
                playPersonLayout.addView(line, params);


                // Each relation adds one line per field that is present. A relation with a null
                // person adds no lines but still gets a separator.
                for (int j = 0; j < temp.itemPersonRelationVoList.size(); j++) {
                    final OrderItemListBean.ItemPersonRelationVoListBean itemPerson1 = temp.itemPersonRelationVoList.get(j);
                    if (itemPerson1.person != null) {
                        if (!StringUtils.isEmpty(itemPerson1.person.fullName)) {
                            addPersonLine("姓名: " + itemPerson1.person.fullName);
                        }
                        if (!StringUtils.isEmpty(itemPerson1.person.lastName)) {
                            addPersonLine("英文姓: " + itemPerson1.person.lastName);
                        }
                        if (!StringUtils.isEmpty(itemPerson1.person.firstName)) {
                            addPersonLine("英文名: " + itemPerson1.person.firstName);
                        }
                        // Only the adult, child and older type codes produce a crowd line. Any
                        // other code shows nothing.
                        if ("PEOPLE_TYPE_ADULT".equals(itemPerson1.person.personType)) {
                            addPersonLine("人群: 成人");
                        } else if ("PEOPLE_TYPE_CHILD".equals(itemPerson1.person.personType)) {
                            addPersonLine("人群: 儿童");
                        } else if ("PEOPLE_TYPE_OLDER".equals(itemPerson1.person.personType)) {
                            addPersonLine("人群: 老人");
                        }

                        if (!StringUtils.isEmpty(itemPerson1.person.mobile)) {
                            addPersonLine("手机号: " + itemPerson1.person.mobile);
                        }
                        if (!StringUtils.isEmpty(itemPerson1.person.email)) {
                            addPersonLine("邮箱: " + itemPerson1.person.email);
                        }
                        // The document line needs both a known label for idType from findLabel and
                        // a non-null idNo. The label then prefixes the number.
                        if (OrderConstant.CertIDTypesEnum.findLabel(itemPerson1.person.idType) != null && itemPerson1.person.idNo != null) {
                            addPersonLine(OrderConstant.CertIDTypesEnum.findLabel(itemPerson1.person.idType) + ": " + itemPerson1.person.idNo);
                        }
                        if (!StringUtils.isEmpty(itemPerson1.person.birthday)) {
                            addPersonLine("出生日期: " + itemPerson1.person.birthday);
                        }

                        // Gender is normalized first and then matched against either the English
                        // word or the Chinese character. Any other value adds no line.
                        if ("WOMAN".equals(StringUtils.normalize(itemPerson1.person.gender)) || "女".equals(StringUtils.normalize(itemPerson1.person.gender))) {
                            addPersonLine("性别: 女");
                        } else if ("MAN".equals(StringUtils.normalize(itemPerson1.person.gender)) || "男".equals(StringUtils.normalize(itemPerson1.person.gender))) {
                            addPersonLine("性别: 男");
                        }
                    }


                    // Between persons of the same item a 1dp grey rule with 10dp side margins is
                    // drawn, and after the last person a plain 3dp spacer is added. Items with two
                    // persons and then one produce: header, person, rule, person, spacer, band,
                    // header, person, spacer.
                    if (j != temp.itemPersonRelationVoList.size() - 1) {

                        View tipView1 = new View(getSafeContext());
                        LinearLayout.LayoutParams tipViewParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                MobileUtil.dipToPx(getSafeContext(), 1));
                        tipViewParams1.setMargins(MobileUtil.dipToPx(getSafeContext(), 10), MobileUtil.dipToPx(getSafeContext(), 3), MobileUtil.dipToPx(getSafeContext(), 10), MobileUtil.dipToPx(getSafeContext(), 3));

                        tipView1.setBackgroundColor(Color.parseColor("#E3E3E3"));
                        playPersonLayout.addView(tipView1, tipViewParams1);
                    } else {
                        View tipView1 = new View(getSafeContext());
                        LinearLayout.LayoutParams tipViewParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                MobileUtil.dipToPx(getSafeContext(), 3));
                        playPersonLayout.addView(tipView1, tipViewParams1);
                    }

                }
                // A 10dp light band separates consecutive items, and none follows the last one.
                if (i != withPersons.size() - 1) {
                    View tipView2 = new View(getSafeContext());
                    LinearLayout.LayoutParams tipViewParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            MobileUtil.dipToPx(getSafeContext(), 10));

                    tipView2.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    playPersonLayout.addView(tipView2, tipViewParams2);
                }
            }

        }
    }

    /**
     * Appends one 14sp grey line, padded 10dp at the sides, to playPersonLayout, so callers
     * control the display order by the order of their calls.
     */
    private void addPersonLine(String content) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView c = new TextView(getSafeContext());
        c.setPadding(MobileUtil.dipToPx(getSafeContext(), 10), MobileUtil.dipToPx(getSafeContext(), 2), MobileUtil.dipToPx(getSafeContext(), 10), MobileUtil.dipToPx(getSafeContext(), 2));
        c.setTextColor(Color.rgb(102, 102, 102));
        c.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        c.setText(content);
        playPersonLayout.addView(c, params);
    }

    /**
     * Labels are numbered from 1 in list order, so two attachments named a and b show as "附件1: a"
     * and "附件2: b".
     */
    private void showAttachments(DataBean data) {
        // A new list is built on each call, and setAttachAdapter hands this same list to the
        // adapter.
        attachNames = new ArrayList<>();
        if (data.ropOrderAttachmentVoList != null) {
            for (int index = 0; index < data.ropOrderAttachmentVoList.size(); index++) {
                attachNames.add("附件" + (index + 1) + ": " + data.ropOrderAttachmentVoList.get(index).attachmentName);
            }
        }
        // The heading and adapter are set only when at least one attachment exists.
        if (attachNames.size() != 0) {
            attachInfoText.setVisibility(View.VISIBLE);
            setAttachAdapter();
        }
    }

    /**
     * Reads the attachNames field, so showAttachments must fill it before this runs.
     */
    public void setAttachAdapter() {
        attachAdapter = new BaseLVAdapter<String>(getActivity(), attachNames, R.layout.item_order_attach) {
            @Override
            public void convert(ViewHolder holder, int position, String s) {
                holder.setText(R.id.attach_num_pic, s);
            }
        };

        attachList
                .setAdapter(attachAdapter);
    }

    private void showBelongInfo(DataBean data) {
        // When all four ownership names are empty, the method returns and the whole section stays
        // as the layout defines it.
        if (StringUtils.isEmpty(data.subCompanyName) && StringUtils.isEmpty(data.branchOfficeName)
                && StringUtils.isEmpty(data.storeName) && StringUtils.isEmpty(data.o2oUserRealName)) {
            return;
        } else {
            // Once the section is shown, each of the four rows is hidden on its own when its name
            // is empty.
            orderBelongInfoText.setVisibility(View.VISIBLE);
            subCompanyNameText.setText(data.subCompanyName);
            subCompanyNameLayout.setVisibility(StringUtils.isEmpty(data.subCompanyName) ? View.GONE : View.VISIBLE);
            branchOfficeNameText.setText(data.branchOfficeName);
            branchOfficeNameLayout.setVisibility(StringUtils.isEmpty(data.branchOfficeName) ? View.GONE : View.VISIBLE);
            storeNameText.setText(data.storeName);
            storeNameLayout.setVisibility(StringUtils.isEmpty(data.storeName) ? View.GONE : View.VISIBLE);
            o2oUserRealNameText.setText(data.o2oUserRealName);
            o2oUserRealNameLayout.setVisibility(StringUtils.isEmpty(data.o2oUserRealName) ? View.GONE : View.VISIBLE);
            // The questionnaire text is set only when the flag is true and the questionnaire
            // object exists, and it uses that object's o2oUserName.
            if (data.isO2oQuestionnaireReturn && data.o2oQuestionnaireReturnVo != null) {
                adviserRelevantText.setText("已关联" + data.o2oQuestionnaireReturnVo.o2oUserName + "的调查问卷");
            }
            adviserRelevantLayout.setVisibility(data.isO2oQuestionnaireReturn ? View.VISIBLE : View.GONE);
            // Both spacers appear only when the ownership section is shown.
            bottomSpace.setVisibility(View.VISIBLE);
            bottomSpaceTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom total uses the same symbol and formatted oughtAmount as the amount row in
     * showOrderDetail.
     */
    private void showPayInfo(DataBean data) {
        bottomRealSumText.setText(getResources().getString(R.string.symbol_rmb)
                + FormatUtil.formatAmount(data.oughtAmount.longValue()));


        // 是否显示 支付板块
        if (orderData.canToPay
                && AccountHelper.getInstance().hasPermission("XYLDD")) {
            // The pay bar and its divider line change together. They show only when the order
            // reports canToPay and the account holds the "XYLDD" permission.
            bottomPayLayout.setVisibility(View.VISIBLE);
            horizontalLine.setVisibility(View.VISIBLE);
        } else {
            bottomPayLayout.setVisibility(View.GONE);
            horizontalLine.setVisibility(View.GONE);
        }
    }

    // 权限管理 调打电话用到
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Every request code is forwarded together with the hotline number that showHotline
        // stored.
        presenter.onPermissionResult(requestCode, grantResults, hotlineNumber);
    }


    /**
     * An empty list hides the grid and its divider line. Otherwise the list is kept in operateList
     * for the click lookup and for showCancelResult.
     */
    public void showOperateList(List<String> datas) {
        if (datas.size() == 0) {
            operateGridLine.setVisibility(View.GONE);
            operateGrid.setVisibility(View.GONE);
        } else {
            // The list is stored only when it is non-empty. showCancelResult later edits it in
            // place and passes it back to the adapter.
            operateList = datas;
            operateAdapter = new BaseLVAdapter<String>(getActivity(), operateList, R.layout.item_order_operate) {
                @Override
                public void convert(ViewHolder holder, int position, String s) {
                    holder.setText(R.id.tv_operate_order, s);
                }
            };

            operateGrid
                    .setAdapter(operateAdapter);

            operateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label text is the key. findByChi maps the text at the tapped position
                    // back to an enum constant, so a renamed label selects a different branch.
                    switch (OrderConstant.OperateOrderDetailEnum.findByChi(operateList.get(position))) {
                        case LOOK_CONTACT:
                            CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ004, "查看合同");

                            presenter.openContract(orderData);
                            break;
                        case CANCEL_ORDER://取消订单
                            // While a cancel request is pending, canCancel is false and taps on
                            // the cancel item are ignored, with no event logged.
                            if (canCancel) {
                                CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ003, "取消订单");
                                showCancelDialog();
                            }
                            break;
                        case REBUY:  // 再次购买
                            // Buying again opens the first pack's product under the cruise
                            // category. When there are no packs, a toast says the product no
                            // longer exists.
                            if (orderData.orderPackList != null && orderData.orderPackList.size() > 0) {
                                CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ006, "再次购买");
                                //跳转产品详情页
                                OrderUtil.openProductDetail(getActivity(), "CATEGORY_CRUISE",
                                        orderData.orderPackList.get(0).productId, orderData.productDestId);
                            } else {
                                Toast.makeText(getSafeContext(), "没有此产品了", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    //弹出取消弹框
    private void showCancelDialog() {
        // Confirming clears canCancel and shows the loading dialog before the request is sent.
        // Both are undone in showCancelResult, showError or showNetworkError, so a second tap
        // while the request is pending does nothing.
        OrderUtil.showLeaveDialog(getActivity(), R.layout.dialog_warn_cancel_order, new OrderUtil.DgLeaveFuncP() {
            @Override
            public void onLeave() {
                canCancel = false;
                loadingDialog.show();
                // The id is parsed again here, so a non-numeric orderId would throw at
                // confirmation time as well.
                presenter.cancelOrder(Long.parseLong(orderId), "CRUISE");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The resort row uses the same first-pack rule as the rebuy item. The event is tagged with
        // the product name, or a fixed placeholder when that name is empty.
        if (viewId == R.id.rl_resort_detail) {        //产品详情
            if (orderData.orderPackList != null && orderData.orderPackList.size() > 0) {
                CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ002, StringUtils.isEmpty(orderData.productName) ? "产品名" : orderData.productName);
                //跳转产品详情页
                OrderUtil.openProductDetail(getActivity(), "CATEGORY_CRUISE",
                        orderData.orderPackList.get(0).productId, orderData.productDestId);
            } else {
                Toast.makeText(getSafeContext(), "没有此产品了", Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.btn_gotoPay) {                 //订单支付
            CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ008, "去支付");

            // The pay screen gets this order's id under the cruise category, with can_to_pay true
            // and has_passed_booking false.
            Intent e = new Intent(getActivity(), PayOrCheckOrderActivity.class);
            e.putExtra("can_to_pay", true);
            e.putExtra("orderId", orderId);
            e.putExtra("has_passed_booking", false);
            e.putExtra("order_detail_category", "CATEGORY_CRUISE");

            startActivity(e);
        } else if (viewId == R.id.ll_hotline_contact_number) { //热线电话
            // Calling is delegated to the presenter, which also receives the permission result in
            // onRequestPermissionsResult.
            presenter.callCustomerService(hotlineNumber);
        }
    }

    @Override
    public void showCancelResult(OrderCancelDatas result) {
        // canCancel is re-enabled and the list-reload flag is set before the success check, so a
        // failed cancel also asks the list to reload on back.
        canCancel = true;
        needListLoading = true;
        loadingDialog.dismiss();
        // On success, every "取消订单" label is replaced by "已取消" in place. The adapter is refreshed
        // whether or not the cancel succeeded.
        if (result.data.successFlag) {       //取消成功
            for (int i = 0; i < operateList.size(); i++) {
                if ("取消订单".equals(operateList.get(i))) {
                    operateList.set(i, "已取消");
                }
            }
        }
        operateAdapter.setData(operateList);

        // A successful cancel greys the status text and hides the pay bar, because a cancelled
        // order can no longer be paid.
        if (result.data.successFlag) {
            orderStatusText.setText("已取消");
            orderStatusText.setTextColor(OrderConstant.COLOR_LIGHT_GREY);
            bottomPayLayout.setVisibility(View.GONE);
        }
    }


    // 出错信息显示
    @Override
    public void showError(String msg) {
        // This also ends a pending cancel, so the cancel item works again. The null checks let it
        // run even if the layout or dialog has not been set.
        canCancel = true;
        if (outerLayout != null) outerLayout.showErrorMessage(msg);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    // 网络错误
    @Override
    public void showNetworkError() {
        // The ERROR state brings back the refresh button whose listener, set in onActivityCreated,
        // reloads the order.
        canCancel = true;
        if (outerLayout != null) outerLayout.setState(OuterLayoutV2.STATE.ERROR);
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
