/*
 * Shows one route-category order's detail and carries out the actions offered on it. Arguments are
 * read back in onActivityCreated, which creates OrderDetailPresenter and asks it to load the
 * order. The presenter answers through the OrderDetailContract.ViewHoliday callbacks below:
 * showOrderDetail fills every section, and the other callbacks report cancel, upload and error
 * results. orderDetail, operateItems, attachmentList, cancelEnabled and needListLoading are shared
 * between the click handlers and those callbacks. Views bound in initView are used in
 * onActivityCreated, and handlers that read orderDetail assume showOrderDetail has already run.
 */
package com.galtevan.yyt.order.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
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
import com.galtevan.yyt.order.pay.PayOrCheckOrderActivity;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract plus click and permission-result callbacks, so all user
 * input and all presenter replies pass through this one object.
 */
public class OrderHolidayDetailFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, OrderDetailContract.ViewHoliday {

    /**
     * Created in onActivityCreated; shown while a cancel or an upload is running and dismissed by
     * the result and error callbacks, which null-check it.
     */
    private LoadingBgDialog loadingDialog;
    private OrderDetailPresenter presenter;
    private String orderId;
    /**
     * Filled by showHotLine from the loaded detail; it stays null until then, and it is what the
     * hotline click and permission results pass to the presenter.
     */
    private String hotLineNumber;
    private String fromSource;
    private String orderType;
    /**
     * Not used on this page; finishPage hands it back unchanged in the result Intent.
     */
    private String orderListPageSize;
    /**
     * The same list object backs the operation grid; onItemClick maps labels back to actions, and
     * showCancelResult renames entries in place.
     */
    private List<String> operateItems;
    /**
     * Rebuilt by each showAttachments and extended by showContractUploaded; each entry's number is
     * its 1-based position.
     */
    private ArrayList<String> attachmentList;
    private BaseLVAdapter<String> operateAdapter;
    private BaseLVAdapter<String> attachAdapter;
    private OrderDetailDatas.DataBean orderDetail; // 订单详情的信息
    private boolean resultRequired;
    private boolean cancelEnabled = true; // 防止用户多次点击取消订单按钮，没有返回结果时，不能再次点取消确认按钮。
    private boolean needListLoading = false;  // 是否要求列表界面显示loading框

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holiday_order_detail;
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        topBar = (CustomTopBar) ViewUtil.findView(view,R.id.top_bar);
        bookTimeLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_book_time);
        productNameView = (TextView) ViewUtil.findView(view, R.id.product_name);
        visitTimeLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_play_visit_time);
        hotLineLayout = (LinearLayout) ViewUtil.findView(view, R.id.ll_hotline_contact_number);
        hotLineLayout.setOnClickListener(this);
        operateGrid = (GridView) ViewUtil.findView(view, R.id.gv_operate_order);
        contactPersonInfoView = (TextView) ViewUtil.findView(view,R.id.contact_person_info);
        contactPersonList = (ListView) ViewUtil.findView(view,R.id.lv_contact_person);
        travellerInfoView = (TextView) ViewUtil.findView(view, R.id.traveller_person_info);
        playPersonList = (ListView) ViewUtil.findView(view,R.id.lv_play_person);
        attachInfoView = (TextView) ViewUtil.findView(view, R.id.order_attach_info);
        attachList = (ListView) ViewUtil.findView(view,R.id.lv_order_attach);
        payButton = (Button) ViewUtil.findView(view,R.id.btn_gotoPay);
        payButton.setOnClickListener(this);
        bottomPayLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_bottom_pay);
        outerLayout = (OuterLayoutV2) ViewUtil.findView(view,R.id.outerlayout);
        orderItemList = (MyListView)ViewUtil.findView(view, R.id.lv_order_item_list);
        horizontalLine = ViewUtil.findView(view, R.id.horizontal_line);
        resortDetailLayout = (RelativeLayout) ViewUtil.findView(view, R.id.rl_resort_detail);
        resortDetailLayout.setOnClickListener(this);
        orderSumLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_order_sum);
        bottomRealSumView = (TextView) ViewUtil.findView(view,R.id.tv_bottom_real_sum);
        orderBelongView = (TextView) ViewUtil.findView(view,R.id.order_belong_info);
        subCompanyNameView = (TextView) ViewUtil.findView(view, R.id.tv_sub_companyname);
        branchOfficeNameView = (TextView) ViewUtil.findView(view,R.id.tv_branch_officename);
        storeNameView = (TextView) ViewUtil.findView(view,R.id.tv_storename);
        o2oUserNameView = (TextView) ViewUtil.findView(view,R.id.tv_o2o_userealname);
        bottomSpaceView = ViewUtil.findView(view, R.id.buttom_view_space);
        bottomSpaceTopView = ViewUtil.findView(view,R.id.buttom_view_space_top);
        orderIdAndTailsLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_order_id_and_tails);
        orderTypeView = (TextView) ViewUtil.findView(view,R.id.order_type);
        commissionLayout = (LinearLayout) ViewUtil.findView(view, R.id.tv_commission);
        integralLayout = (LinearLayout) ViewUtil.findView(view, R.id.tv_jifen);
        productGotoImage = (ImageView) ViewUtil.findView(view, R.id.product_name_goto_iv);
        subCompanyLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_tv_sub_companyname);
        branchOfficeLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_branch_officename);
        storeNameLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_storename);
        o2oUserNameLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_o2o_userealname);
        adviserRelevantView = (TextView) ViewUtil.findView(view,R.id.tv_adviser_relevant);
        adviserRelevantLayout = (LinearLayout) ViewUtil.findView(view,R.id.ll_adviser_relevant);
        // The back arrow goes through finishPage so it returns the same result to the list page as
        // the back key does.
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                finishPage();
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        // Long-pressing the title reveals the commission row (never for STORE_ADVISOR) and the
        // integral row, each only when its value is non-null; releasing hides both again. It does
        // nothing before the detail has loaded.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                if(AccountHelper.getInstance().getRole() != UserRole.STORE_ADVISOR && orderDetail.commissionAmountToYuan != null) {
                    commissionLayout.setVisibility(View.VISIBLE);
                }
                if (orderDetail.integralToYuan != null) {
                    integralLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLongPressRelease() {
                commissionLayout.setVisibility(View.GONE);
                integralLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasInterceptEvent = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            hasInterceptEvent = true;
        }
        return hasInterceptEvent;
    }

    // 结束当前页，并将当前页未完成事件，回调到列表页
    private void finishPage() {
        // With resultRequired, result code 101 carries the page size and order type back, plus
        // needListLoading, which becomes true after any cancel reply. Without it the activity just
        // finishes.
        if(resultRequired) {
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
     * Arguments are kept in the fragment arguments and read back into fields; orderId must be a decimal long, since every load and
     * cancel call passes it to Long.parseLong, which throws on anything else.
     */
    public static OrderHolidayDetailFragment newInstance(String orderId, String fromSource, String orderType, String orderListPageSize, boolean resultRequired) {
        OrderHolidayDetailFragment fragment = new OrderHolidayDetailFragment();
        fragment.orderId = orderId;
        fragment.fromSource = fromSource;
        fragment.orderType = orderType;
        fragment.orderListPageSize = orderListPageSize;
        fragment.resultRequired = resultRequired;
        // The fields are also stored in the arguments Bundle because onActivityCreated reads them
        // from there, so values survive the fragment being recreated without this factory.
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("fromSource", fromSource);
        args.putString("orderType", orderType);
        args.putString("orderListPageSize", orderListPageSize);
        args.putBoolean("resultRequired", resultRequired);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments overwrite the fields set by newInstance; if there are none, the fields keep
        // whatever was set directly.
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString("orderId");
            fromSource = args.getString("fromSource");
            orderType = args.getString("orderType");
            orderListPageSize = args.getString("orderListPageSize");
            resultRequired = args.getBoolean("resultRequired");
        }
        loadingDialog = new LoadingBgDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        //初始时commissionLayout，integralLayout默认隐藏
        commissionLayout.setVisibility(View.GONE);
        integralLayout.setVisibility(View.GONE);
        // The presenter exists only from here on, so clicks, permission results and activity
        // results that use it depend on this step having run.
        presenter = new OrderDetailPresenter(this, getHostActivity());
        // The page stays in the loading state until showOrderDetail switches it to NORMAL or
        // showNetworkError switches it to ERROR.
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        presenter.loadOrderDetail(Long.parseLong(orderId), fromSource);
        // The refresh button reloads with the same orderId and fromSource, so a failed load can be
        // retried without leaving the page.
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                presenter.loadOrderDetail(Long.parseLong(orderId), fromSource);
            }
        });
    }

    @Override
    public void showOrderDetail(OrderDetailDatas.DataBean data) {
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        orderDetail = data;
        ((TextView) orderIdAndTailsLayout.getChildAt(0)).setText("订单编号: " + data.orderId);
        // INVISIBLE rather than GONE keeps the row's layout space when the order is not reserved
        // to a store.
        orderIdAndTailsLayout.getChildAt(1).setVisibility(data.reserveToStoreFlag ? View.VISIBLE : View.INVISIBLE);
        orderIdAndTailsLayout.getChildAt(2).setVisibility(data.reserveToStoreFlag ? View.VISIBLE : View.INVISIBLE);
        orderTypeView.setText(data.zhViewOrderStatus);
        // Red is used only when the status text is exactly "待支付"; any other status, including
        // null, is grey.
        orderTypeView.setTextColor("待支付".equals(data.zhViewOrderStatus) ? OrderConstant.COLOR_WAIT_PAY_RED : OrderConstant.COLOR_LIGHT_GREY);
        ((TextView) orderSumLayout.getChildAt(1)).setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(data.oughtAmount.longValue()));
        ((TextView) bookTimeLayout.getChildAt(1)).setText(data.formatCreateTime);
        ((TextView) commissionLayout.getChildAt(0)).setText(StringUtils.isEmpty(data.commissionDisplayName) ? "门店佣金" : data.commissionDisplayName);
        ((TextView) commissionLayout.getChildAt(1)).setText(data.commissionAmountToYuan);
        ((TextView) integralLayout.getChildAt(0)).setText("顾问积分");
        ((TextView) integralLayout.getChildAt(1)).setText(data.integralToYuan);
        productNameView.setText(data.productName);
        ((TextView) visitTimeLayout.getChildAt(1)).setText(data.formatVisitTime);
        buildOrderItems(data);
        showHotLine(data);
        // Operations are asked for under the route category because this page handles only route
        // orders; the returned labels fill the grid.
        showOperateButtons(presenter.getAvailableOperations(orderDetail, "CATEGORY_ROUTE"));
        showPersons(data);
        showAttachments(data);
        showBelongInfo(data);
        showPayBar(data);
    }

    /**
     * Copies the items into a fresh list. When there are none, no adapter is set, so on a reload
     * any adapter from an earlier load stays in place.
     */
    private void buildOrderItems(OrderDetailDatas.DataBean data) {
        ArrayList<OrderDetailDatas.DataBean.OrderItemListBean> dataList = new ArrayList<>();
        if(data.orderItemList != null) {
            for(OrderDetailDatas.DataBean.OrderItemListBean itemBean : data.orderItemList) {
                dataList.add(itemBean);
            }
        }

        if(dataList.size() != 0) {
            orderItemList.setAdapter(new BaseLVAdapter<OrderDetailDatas.DataBean.OrderItemListBean>(getActivity(), dataList, R.layout.item_holiday_order_above_tel_detail) {
                @Override
                public void convert(ViewHolder holder, int position, OrderDetailDatas.DataBean.OrderItemListBean itemBean) {
                    // Unknown category codes get no prefix, so the row then starts with the goods
                    // name.
                    String itemCategory = "";
                    if("CATEGORY_HOTEL".equals(itemBean.categoryCode)) {
                        itemCategory = "酒店信息：";
                    } else if("CATEGORY_TICKET".equals(itemBean.categoryCode)) {
                        itemCategory = "门票信息：";
                    } else if("CATEGORY_TRAFFIC_FLIGHT".equals(itemBean.categoryCode)) {
                        itemCategory = "机票信息：";
                    } else if("CATEGORY_TRAFFIC_TRAIN".equals(itemBean.categoryCode)) {
                        itemCategory = "火车票信息：";
                    }
                    // Example: hotel, name "标间", quantity 2 gives "酒店信息：标间    x2".
                    String orderItem = itemCategory + itemBean.suppGoodsName + "    x" + itemBean.quantity;
                    // lastIndexOf finds the "x" put before the quantity, as long as the quantity's
                    // text has no "x" in it, so with "x2" only that tail is coloured red.
                    int startIndex = orderItem.lastIndexOf("x");
                    SpannableString ss = new SpannableString(orderItem);
                    ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#ffff4444"));
                    ss.setSpan(color, startIndex, orderItem.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_order_item, ss);
                }
            });
        }
    }

    /**
     * Hides the hotline row when the number is empty, and keeps the number for the click handler
     * and permission callback.
     */
    private void showHotLine(OrderDetailDatas.DataBean data) {
        hotLineNumber = data.hotLineContactNumber;
        if(StringUtils.isEmpty(hotLineNumber)) {
            hotLineLayout.setVisibility(View.GONE);
        } else {
            hotLineLayout.setVisibility(View.VISIBLE);
            ((TextView)hotLineLayout.getChildAt(1)).setText(hotLineNumber);
        }
    }

    // 显示联系人信息和旅客信息
    private void showPersons(OrderDetailDatas.DataBean data) {
        // Persons with any personType other than CONTACT or TRAVELLER are dropped. Headers are
        // only ever made visible here, so a reload with no persons leaves earlier headers and
        // adapters showing.
        ArrayList<OrderDetailDatas.DataBean.OrderPersonListBean> contractList = new ArrayList<>();
        ArrayList<OrderDetailDatas.DataBean.OrderPersonListBean> travelList = new ArrayList<>();
        if(data.orderPersonList != null) {
            for(OrderDetailDatas.DataBean.OrderPersonListBean pBean : data.orderPersonList) {
                // personType: 人员类型 CONTACT：联系人， TRAVELLER：旅客
                if ("CONTACT".equals(pBean.personType)) {
                    contractList.add(pBean);
                } else if ("TRAVELLER".equals(pBean.personType)) {
                    travelList.add(pBean);
                }
            }
        }

        if(contractList.size() != 0) {
            contactPersonInfoView.setVisibility(View.VISIBLE);
            showContactPersons(contractList);
        }
        if(travelList.size() != 0) {
            travellerInfoView.setVisibility(View.VISIBLE);
            showTravellerPersons(travelList);
        }
    }

    public void showContactPersons(ArrayList<OrderDetailDatas.DataBean.OrderPersonListBean> dataContact) {
        // Unlike traveller rows, all three lines are always shown; a null field prints as "null"
        // through string concatenation.
        contactPersonList.setAdapter(new BaseLVAdapter<OrderDetailDatas.DataBean.OrderPersonListBean>(getActivity(), dataContact,R.layout.item_order_contact_person) {
            @Override
            public void convert(ViewHolder holder, int position, OrderDetailDatas.DataBean.OrderPersonListBean bean) {
                holder.setText(R.id.fullName,"姓名: " + bean.fullName);
                holder.setText(R.id.mobile,"手机号: "+bean.mobile);
                holder.setText(R.id.email,"邮箱: "+bean.email);
            }
        });
    }

    public void showTravellerPersons(ArrayList<OrderDetailDatas.DataBean.OrderPersonListBean> dataTraveller) {
        playPersonList.setAdapter(new BaseLVAdapter<OrderDetailDatas.DataBean.OrderPersonListBean>(getActivity(), dataTraveller,R.layout.item_order_play_person) {
            @Override
            public void convert(ViewHolder holder, int position, OrderDetailDatas.DataBean.OrderPersonListBean bean) {
                // Each traveller line is hidden when its value is empty, so only fields the order
                // actually carries appear.
                holder.setText(R.id.fullName,"姓名: " + bean.fullName).setVisible(R.id.fullName, !StringUtils.isEmpty(bean.fullName));
                holder.setText(R.id.last_name, "英文姓: " + bean.lastName).setVisible(R.id.last_name, !StringUtils.isEmpty(bean.lastName));
                holder.setText(R.id.first_name, "英文名: " + bean.firstName).setVisible(R.id.first_name, !StringUtils.isEmpty(bean.firstName));
                holder.setText(R.id.mobile,"手机号: "+bean.mobile).setVisible(R.id.mobile, !StringUtils.isEmpty(bean.mobile));
                holder.setText(R.id.email,"邮箱: "+bean.email).setVisible(R.id.email, !StringUtils.isEmpty(bean.email));
                // The ID line needs both a label found for idType and a non-null idNo; otherwise
                // it is hidden.
                holder.setText(R.id.card_type_no, OrderConstant.CertIDTypesEnum.findLabel(bean.idType) + ": " + bean.idNo).
                        setVisible(R.id.card_type_no, !(OrderConstant.CertIDTypesEnum.findLabel(bean.idType) == null || bean.idNo == null));
                holder.setText(R.id.birthday, "出生日期: " + bean.birthday).setVisible(R.id.birthday, !StringUtils.isEmpty(bean.birthday));
                // Gender is normalized, then matched against English or Chinese values. Any other
                // non-empty value leaves the gender view visible with whatever text it already
                // held.
                if ("WOMAN".equals(StringUtils.normalize(bean.gender)) || "女".equals(StringUtils.normalize(bean.gender))) {
                    holder.setText(R.id.gender, "性别: 女");
                } else if ("MAN".equals(StringUtils.normalize(bean.gender)) || "男".equals(StringUtils.normalize(bean.gender))) {
                    holder.setText(R.id.gender, "性别: 男");
                }
                holder.setVisible(R.id.gender, !StringUtils.isEmpty(bean.gender));
            }
        });
    }

    private void showAttachments(OrderDetailDatas.DataBean data) {
        // The list is replaced on every load. For example, two attachments named "a" and "b"
        // become "附件1: a" and "附件2: b".
        attachmentList = new ArrayList<>();
        if (data.ropOrderAttachmentVoList != null) {
            for (int i = 0; i < data.ropOrderAttachmentVoList.size(); i++) {
                attachmentList.add("附件" + (i+1) + ": " + data.ropOrderAttachmentVoList.get(i).attachmentName);
            }
        }

        // The adapter is created only when there are attachments, which is why
        // showContractUploaded has to build it when the list is empty.
        if(attachmentList.size() != 0) {
            attachInfoView.setVisibility(View.VISIBLE);
            refreshAttachAdapter();
        }
    }

    /**
     * Wraps attachmentList itself rather than a copy, so later additions to that list are what
     * setData refreshes.
     */
    public void refreshAttachAdapter() {
        attachAdapter = new BaseLVAdapter<String>(getActivity(), attachmentList, R.layout.item_order_attach) {
            @Override
            public void convert(ViewHolder holder, int position, String bean) {
                holder.setText(R.id.attach_num_pic, bean);
            }
        };
        attachList.setAdapter(attachAdapter);
    }

    private void showBelongInfo(OrderDetailDatas.DataBean data) {
        // 只要有一个不是以下条件，就要显示所属信息
        if(!(StringUtils.isEmpty(data.subCompanyName) && StringUtils.isEmpty(data.branchOfficeName)
                && StringUtils.isEmpty(data.storeName) && StringUtils.isEmpty(data.o2oUserRealName))) {
            orderBelongView.setVisibility(View.VISIBLE);
            subCompanyNameView.setText(data.subCompanyName);
            subCompanyLayout.setVisibility(StringUtils.isEmpty(data.subCompanyName) ? View.GONE : View.VISIBLE);
            branchOfficeNameView.setText(data.branchOfficeName);
            branchOfficeLayout.setVisibility(StringUtils.isEmpty(data.branchOfficeName) ? View.GONE : View.VISIBLE);
            storeNameView.setText(data.storeName);
            storeNameLayout.setVisibility(StringUtils.isEmpty(data.storeName) ? View.GONE : View.VISIBLE);
            o2oUserNameView.setText(data.o2oUserRealName);
            o2oUserNameLayout.setVisibility(StringUtils.isEmpty(data.o2oUserRealName) ? View.GONE : View.VISIBLE);
            // The questionnaire text is set only when its object is present, yet the row's
            // visibility follows the flag alone.
            if (data.isO2oQuestionnaireReturn && data.o2oQuestionnaireReturnVo != null) {
                adviserRelevantView.setText("已关联" + data.o2oQuestionnaireReturnVo.o2oUserName + "的调查问卷");
            }
            adviserRelevantLayout.setVisibility(data.isO2oQuestionnaireReturn ? View.VISIBLE : View.GONE);
            bottomSpaceView.setVisibility(View.VISIBLE);
            bottomSpaceTopView.setVisibility(View.VISIBLE);
        }
    }

    private void showPayBar(OrderDetailDatas.DataBean data) {
        // The bottom total repeats the amount shown in the order-sum row.
        bottomRealSumView.setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(data.oughtAmount.longValue()));
        // The pay bar needs both the order's canToPay flag and the account permission code as
        // given; otherwise the bar and its divider are hidden.
        if (orderDetail.canToPay && AccountHelper.getInstance().hasPermission("XDDGN")) {
            bottomPayLayout.setVisibility(View.VISIBLE);
            horizontalLine.setVisibility(View.VISIBLE);
        } else {
            bottomPayLayout.setVisibility(View.GONE);
            horizontalLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        presenter.onPermissionResult(requestCode, grantResults, hotLineNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(orderId, requestCode, resultCode, data);
    }

    /**
     * Keeps the list reference so showCancelResult can rename labels in place. Each click turns
     * the tapped label back into an action through findByChi.
     */
    public void showOperateButtons(List<String> buttons) {
        operateItems = buttons;
        operateAdapter = new BaseLVAdapter<String>(getActivity(), operateItems, R.layout.item_order_operate) {
            @Override
            public void convert(ViewHolder holder, int position, String bean) {
                holder.setText(R.id.tv_operate_order, bean);
            }
        };
        operateGrid.setAdapter(operateAdapter);
        operateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderConstant.OperateOrderDetailEnum opEnum = OrderConstant.OperateOrderDetailEnum.findByChi(operateItems.get(position));
                switch (opEnum) {
                    case LOOK_CONTACT:
                        CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ004, "查看合同");
                        presenter.openContract(orderDetail);
                        break;
                    case CANCEL_ORDER:
                        // Re-enabled by showCancelResult, showContractUploaded, showError and
                        // showNetworkError.
                        if (cancelEnabled) {
                            CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ003, "取消订单");
                            showCancelDialog();
                        }
                        break;
                    case POST_CERTID:
                        CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ005, "上传证件");
                        presenter.showImagePicker();
                        break;
                    case REBUY:
                        CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ006, "再次购买");
                        // Rebuying opens the product of the main order item under the route
                        // category, together with the order's destination id.
                        OrderUtil.openProductDetail(getActivity() , "CATEGORY_ROUTE",
                                String.valueOf(orderDetail.mainClientOrderItemBaseVo.productId), orderDetail.productDestId);
                        break;
                    case COPY_ORDER:
                        CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ007, "复制订单");
                        startCopyOrder();
                        break;
                }
            }
        });
    }

    // 启动复制下单
    private void startCopyOrder() {
        // The target activity is looked up by route path, and the order id is passed under
        // "COPYORDER" with TYPE 1.
        Class mainActivity = Router.getRouteClass("/main/ProductSelectActivity");
        Intent copyOrder = new Intent(getActivity(), mainActivity);
        Bundle bundle = new Bundle();
        bundle.putString("COPYORDER" , orderId);
        bundle.putInt("TYPE", 1);
        copyOrder.putExtras(bundle);
        startActivity(copyOrder);
    }

    // 显示取消订单二次弹窗
    private void showCancelDialog() {
        // Only the confirm action is handled. It locks further cancels and shows the loading
        // dialog before the request, so repeat taps during the call are ignored.
        OrderUtil.showLeaveDialog(getActivity(), R.layout.dialog_warn_cancel_order,
                new OrderUtil.DgLeaveFuncP() {
                    @Override
                    public void onLeave() {
                        cancelEnabled = false;
                        loadingDialog.show();
                        presenter.cancelOrder(Long.parseLong(orderId), "LINE");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_resort_detail) {
            CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ002,
                    StringUtils.isEmpty(orderDetail.productName) ? "产品名" : orderDetail.productName);
            OrderUtil.openProductDetail(getActivity() , "CATEGORY_ROUTE",
                    String.valueOf(orderDetail.mainClientOrderItemBaseVo.productId), orderDetail.productDestId);
        } else if (viewId == R.id.btn_gotoPay) {
            CmUtils.onEvent(getActivity(), EventIdsVo.DDXQ008, "去支付");
            // Payment opens with the route category, payment allowed, and booking flagged as not
            // yet passed.
            Intent intentToPay = new Intent(getActivity(), PayOrCheckOrderActivity.class);
            intentToPay.putExtra("can_to_pay", true);
            intentToPay.putExtra("orderId", orderId);
            intentToPay.putExtra("order_detail_category", "CATEGORY_ROUTE");
            intentToPay.putExtra("has_passed_booking", false);
            startActivity(intentToPay);
        } else if (viewId == R.id.ll_hotline_contact_number) {
            presenter.callCustomerService(hotLineNumber);
        }
    }

    @Override
    public void showCancelResult(OrderCancelDatas cancelDatas) {
        cancelEnabled = true; // 解锁
        needListLoading = true;  // 已经取消了订单，需要回到列表页面的时候，要求列表页面也显示loading
        loadingDialog.dismiss();
        if (cancelDatas.data.successFlag) {
            for(int i = 0 ; i < operateItems.size() ; i ++) {
                if("取消订单".equals(operateItems.get(i))) {
                    operateItems.set(i, "已取消");
                }
            }
        }
        // Runs whatever the outcome, so the grid is always redrawn from the current list.
        operateAdapter.setData(operateItems);
        if (cancelDatas.data.successFlag) {
            orderTypeView.setText("已取消");
            orderTypeView.setTextColor(OrderConstant.COLOR_LIGHT_GREY);
            bottomPayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContractUploaded(String fileName) {
        cancelEnabled = true; // 解锁
        loadingDialog.dismiss();
        if (attachmentList.size() == 0) {
            attachmentList.add("附件1" + ": " + fileName);
            attachInfoView.setVisibility(View.VISIBLE);
            refreshAttachAdapter();
        } else {
            attachmentList.add("附件" + (attachmentList.size() + 1) + ": " + fileName);
            attachAdapter.setData(attachmentList);
        }
        OrderUtil.showToast("证件已上传");
    }

    @Override
    public void onUploadStart() {
        loadingDialog.show();
    }

    @Override
    public void showError(String error) {
        cancelEnabled = true; // 解锁

        if(outerLayout != null) outerLayout.showErrorMessage(error);
        if(loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void showNetworkError() {
        cancelEnabled = true; // 解锁

        if(outerLayout != null) outerLayout.setState(OuterLayoutV2.STATE.ERROR);
        if(loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * View fields bound in initView; they are null until it has run.
     */
    private CustomTopBar topBar;
    private LinearLayout bookTimeLayout, commissionLayout, integralLayout;
    private TextView productNameView, travellerInfoView;
    private LinearLayout visitTimeLayout, hotLineLayout;
    private GridView operateGrid;
    private TextView contactPersonInfoView, attachInfoView;
    private ListView contactPersonList, playPersonList, attachList;
    private Button payButton;
    private LinearLayout bottomPayLayout;
    private OuterLayoutV2 outerLayout;
    private MyListView orderItemList;
    private View horizontalLine;
    private RelativeLayout resortDetailLayout;
    private LinearLayout orderSumLayout,orderIdAndTailsLayout;
    private TextView bottomRealSumView, orderTypeView;
    private LinearLayout subCompanyLayout, branchOfficeLayout, storeNameLayout, o2oUserNameLayout, adviserRelevantLayout;
    private TextView orderBelongView, subCompanyNameView, branchOfficeNameView, storeNameView, o2oUserNameView, adviserRelevantView;
    private ImageView productGotoImage;
    private View bottomSpaceView, bottomSpaceTopView;
}
