/*
 * Shows the booking confirmation page for tickets picked on an earlier screen and turns it into an
 * order request. onCreate unpacks the ticket categories, travellers, insurance, optional circus
 * session and physical-ticket data from the arguments. initView renders them, builds an
 * InputTicketParam and asks the presenter for goods details, which come back through
 * showGoodsDetail. Pressing commit copies everything into the shared CreateOrderParam and hands it
 * to presenter.submitOrder; then showConfirmData opens the pay or check page, or showError shows a
 * toast. The first ticket category decides the date, product and flags, and the first traveller
 * serves as the contact.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.util.T;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.CreateOrderParam;
import com.galtevan.yyt.ticket.bean.GoodsDetailVo;
import com.galtevan.yyt.ticket.bean.InsuranceNameVo;
import com.galtevan.yyt.ticket.bean.TicketInparams;
import com.galtevan.yyt.ticket.bean.TicketOrderInfo;
import com.galtevan.yyt.ticket.bean.TicketPriceVo;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;
import com.galtevan.yyt.ticket.widget.ComfirmItem;
import com.galtevan.yyt.ticket.widget.ComfirmTraveller;
import com.galtevan.base.widget.banner.ObservableScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TicketConfirmFragment extends BaseFragment implements View.OnClickListener,TicketConfirmContract.View {
    private Bundle argsBundle;
    private LinearLayout namesContainer;//用于添加票名和保单名
    private TextView dateText;
    private TextView refundText;
    private TextView noticeText;
    private TextView includesText;
    private LinearLayout insuranceLayout;
    private TextView commitButton;
    private LinearLayout travellersContainer;//每个出行人的信息
    private LinearLayout priceDetailLayout;
    private LinearLayout bottomPriceLayout;

    private ObservableScrollView scrollView;//判断是否滑到最底部，显示bottomPriceLayout
    private CheckBox agreeCheckBox;//订票协议是否同意

    private String visitDate;
    private ArrayList<String> goodsIds = new ArrayList<>();//已选商品的id
    /**
     * Read from the "ticketViews" argument. onCreate unpacks arguments only while this is null,
     * and many steps read element 0, so it must hold at least one category.
     */
    private ArrayList<TicketOrderInfo> ticketViews;//所有选了门票的平台类目
    private ArrayList<TicketOrderInfo> orderInfoList;
    /**
     * Starts as a copy of the "ticketInparams" argument and gets each map traveller appended after
     * it. Element 0 supplies the contact, the delivery address and the insurance count.
     */
    private ArrayList<TicketInparams> travellers = new ArrayList<>();//所有的出行人
    private TicketConfirmContract.Presenter presenter;
    private InputTicketParam inputParam;
    private TimeSessionInfos.actInfoBeans.ActInfoBeansBean chosenActInfo;//选的马戏场次
    /**
     * Keyed by position and read with keys 0 through size minus one. When present it also sets
     * hasMultipleTravellers.
     */
    private HashMap<Integer, TicketInparams> travellerInfoMap;//所有出行人信息
    private InsuranceNameVo.DataBean insuranceVo;//选的保单信息
    private TicketPriceVo entityTicketInfo;//实体票信息，包含快递商品和提示文案
    /**
     * One instance is reused for every commit click, and each click overwrites the fields it sets.
     * The presenter keeps a reference to it for building the next page.
     */
    private CreateOrderParam orderParam = new CreateOrderParam();//提交订单的参数
    private boolean hasMultipleTravellers = false;//是不是有多个出行人
    private boolean bottomPriceShown = false;//是不是滑道底部了
    /**
     * Minimum gap between accepted commit clicks. With 3000, a second click 2500 ms after the
     * first is ignored.
     */
    public final int clickIntervalMs = 3000; //两次点击时间间隔  单位：ms
    /**
     * Starting at 0 lets the first click pass, because the current epoch time is far above 3000.
     */
    private long lastClickTime = 0; //最后一次点击时间 默认为0

    /**
     * The bundle must carry the keys onCreate reads; "ticketViews", "ticketInparams" and
     * "insuranceVo" are read unconditionally.
     */
    public static TicketConfirmFragment newInstance(Bundle bundle) {

        TicketConfirmFragment fragment = new TicketConfirmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CmUtils.onEvent(getActivity(), EventIdsVo.MP012);
        // Arguments are read whenever the fields are still empty, also on recreation. Call
        // super.onCreate only after the fields are filled, because the base class may lead on to
        // initView.
        if (getArguments() != null) {
            argsBundle = getArguments();
            if (ticketViews == null) {
                ticketViews = (ArrayList<TicketOrderInfo>) getArguments().getSerializable("ticketViews");
                // Copying the list keeps the traveller appends below out of the argument list
                // itself.
                travellers = new ArrayList<>((ArrayList<TicketInparams>) getArguments().getSerializable("ticketInparams"));
                insuranceVo = (InsuranceNameVo.DataBean) getArguments().getSerializable("insuranceVo");
                if (getArguments().getSerializable("travellerInfos") != null) {
                    travellerInfoMap = (HashMap<Integer, TicketInparams>) getArguments().getSerializable("travellerInfos");
                    hasMultipleTravellers = true;
                    //把所有出行人信息加到travellers里
                    for (int i = 0; i < travellerInfoMap.keySet().size(); i++) {
                        travellers.add(travellerInfoMap.get(i));
                    }
                }
                // The circus session is taken only when the first category is flagged as circus
                // and the argument exists. initView and onClick later read chosenActInfo under the
                // circus flag alone.
                if (ticketViews.get(0).getData().isCircusActFlag() && getArguments().getSerializable("choseTimeAct") != null) {
                    chosenActInfo = (TimeSessionInfos.actInfoBeans.ActInfoBeansBean) getArguments().getSerializable("choseTimeAct");
                }
                orderInfoList = new ArrayList<>();
                // A physical-ticket order needs both the first category's flag and the
                // "EntityTicket" argument. Only then is isEntityTicket set, which later drives the
                // express goods and address fields.
                if (ticketViews.get(0).getData().isEntityTicketFlag() && getArguments().getSerializable("EntityTicket") != null) {
                    entityTicketInfo = (TicketPriceVo) getArguments().getSerializable("EntityTicket");
                    orderParam.isEntityTicket = true;
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        namesContainer = (LinearLayout) v.findViewById(R.id.confirm_names);
        dateText = (TextView) v.findViewById(R.id.confirm_date);
        refundText = (TextView) v.findViewById(R.id.confirm_tuigai);
        noticeText = (TextView) v.findViewById(R.id.confirm_xuzhi);
        includesText = (TextView) v.findViewById(R.id.confirm_baohan);
        insuranceLayout = (LinearLayout) v.findViewById(R.id.confirm_baohanly);
        commitButton = (TextView) v.findViewById(R.id.commit_ticket_confirmm);
        travellersContainer = (LinearLayout) v.findViewById(R.id.ticketers);
        priceDetailLayout = (LinearLayout) v.findViewById(R.id.ticket_confirmm_price_detail);
        bottomPriceLayout = (LinearLayout) v.findViewById(R.id.ticket_confirmm_bottom_price);
        scrollView = (ObservableScrollView) v.findViewById(R.id.confirm_scroll);
        agreeCheckBox = (CheckBox) v.findViewById(R.id.checkbox_bottom_notice);

        commitButton.setOnClickListener(this);
        priceDetailLayout.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);

        // Reveals the bottom price bar once the scroll position comes within 100 px of the end.
        // The scrollable range is content height minus the view's own height, so with content 2000
        // and view 800 the bar shows from y 1100 on. This listener never hides it again.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y + 100 >= (scrollView.getChildAt(0).getHeight() - scrollView.getMeasuredHeight())) {
                    bottomPriceLayout.setVisibility(View.VISIBLE);
                    bottomPriceShown = true;
                }
            }
        });
        //组装样式
        visitDate = ticketViews.get(0).getData().getDateTime();
        // visitDate is read as year at positions 0 to 3, month at 5 to 6 and day from 8 on, so it
        // must be a yyyy-MM-dd style string. A circus order also appends the chosen session's
        // display name.
        if (ticketViews.get(0).getData().isCircusActFlag()) {
            dateText.setText(visitDate.substring(0, 4) + "年" + visitDate.substring(5, 7) + "月" + visitDate.substring(8) + "日" + chosenActInfo.getDisplayActName());
        } else {
            dateText.setText(visitDate.substring(0, 4) + "年" + visitDate.substring(5, 7) + "月" + visitDate.substring(8) + "日");
        }
        //用这个对象来组装参数
        inputParam = new InputTicketParam();

        // Each category adds its goods id to the request list and a name row with its count, in
        // list order.
        for (TicketOrderInfo item : ticketViews) {
            goodsIds.add(item.getData().getSupGoodsId());
            namesContainer.addView(new ComfirmItem(getHostActivity(), item.getData().getSupGoodsName(), item.getData().getGoodsCount()));
        }
        // A physical-ticket row with the express tip text and count 0 is added only when express
        // goods exist.
        if (entityTicketInfo != null && entityTicketInfo.getData().expressGoodsList.size() > 0) { //选了实体票
            namesContainer.addView(new ComfirmItem(getHostActivity(), entityTicketInfo.getData().expressTips, 0));
        }

        // The insurance row uses the first traveller's travellerNum as its count. insuranceVo
        // itself must be non-null.
        if (insuranceVo.getInsuranceName() != null) {
            namesContainer.addView(new ComfirmItem(getHostActivity(), insuranceVo.getInsuranceName(), travellers.get(0).travellerNum));
        }

        for (TicketInparams item : travellers) {
            travellersContainer.addView(new ComfirmTraveller(getHostActivity(), item));
        }

        // The request uses the first category's product, business category and date for all goods.
        // The presenter must already be set through setPresenter, since the detail request follows
        // right after.
        inputParam.setGoodsIdList(goodsIds);
        inputParam.setProductId(ticketViews.get(0).getData().getProductId());
        inputParam.setBizCategoryId(ticketViews.get(0).getData().getBizCategoryId());
        inputParam.setVisitTime(ticketViews.get(0).getData().getDateTime());
        //加载数据
        presenter.loadGoodsDetail(inputParam);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_confirm;
    }

    @Override
    public void setPresenter(TicketConfirmContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGoodsDetail(GoodsDetailVo goodsDetailVo) {
        //多个商品时，每次赋值都要取出已经有的文字，添加一段新的文字，这样后加载的不会覆盖先加载的。下面两个也是。
        String tieket = "";
        for (GoodsDetailVo.DataBean item : goodsDetailVo.getData()) {
            refundText.setText(tieket + item.getGoodsName() + "\n" + "\n" + item.getRefundNotice() + "\n" + "\n" + "\n");
            tieket = refundText.getText().toString();
        }
        String getticket = "";
        for (GoodsDetailVo.DataBean item : goodsDetailVo.getData()) {
            includesText.setText(getticket + item.getGoodsName() + "\n" + "\n" + item.getPriceIncludes() + "\n" + "\n" + "\n");
            getticket = includesText.getText().toString();
        }
        String getnotice = "";
        for (GoodsDetailVo.DataBean item : goodsDetailVo.getData()) {
            noticeText.setText(getnotice + item.getGoodsName() + "\n" + "\n" + item.getImportantTips() + "\n" + "\n" + "\n");
            getnotice = noticeText.getText().toString();
        }
    }

    @Override
    public void showConfirmData(Bundle orderInfo) {
        hideLoading();
        Router.getRouteRequest().build("/order/PayOrCheckOrderActivity")
                .withExtras(orderInfo)
                .navigate();
    }

    @Override
    public void showError(String errorMessage) {
        hideLoading();
        T.showCustomToast(getActivity(), R.drawable.face_fail, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Handles three targets: the commit button, the price detail bar and the agreement checkbox.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.commit_ticket_confirmm) {
            // 避免两次时间间隔太短的重复点击
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Only a click more than clickIntervalMs after the last accepted one proceeds. Ignored
            // clicks do not move lastClickTime.
            if (currentTime - lastClickTime > clickIntervalMs) {
                lastClickTime = currentTime;

                CmUtils.onEvent(getActivity(), EventIdsVo.MP014);

                orderParam.productId = inputParam.getProductId();
                orderParam.goodsIds = inputParam.getGoodsIdList();
                orderParam.bizCategoryId = inputParam.getBizCategoryId();
                // The lists are replaced on each click, so repeated submits do not pile up
                // entries.
                orderParam.quantities = new ArrayList<>();
                orderParam.visitDates = new ArrayList<>();
                Double all = 0.0;

                int count = 0;
                // quantities and visitDates get one entry per category, all with the same visit
                // time, and allCount ends as the running sum. For example, counts 2 and 3 give
                // quantities [2, 3] and allCount 5.
                for (TicketOrderInfo item : ticketViews) {
                    orderParam.quantities.add(item.getData().getGoodsCount());
                    orderParam.allCount = item.getData().getGoodsCount() + count;
                    count = orderParam.allCount;
                    orderParam.visitDates.add(inputParam.getVisitTime());
                }
                // Both flags are copied so the presenter can pick the id. With empty insurance no
                // id is set; otherwise the supplier goods id goes to the retreat field or the
                // unExp field, chosen by isRetreatFlag.
                orderParam.isInsEmptyFlag = insuranceVo.isEmptyFlag();
                orderParam.isRetreatFlag = insuranceVo.isRetreatFlag();
                if (!insuranceVo.isEmptyFlag()) {
                    if (insuranceVo.isRetreatFlag()) {
                        orderParam.retreatInsurId = insuranceVo.getSuppGoodsId();
                    } else {
                        orderParam.unExpInsurId = insuranceVo.getSuppGoodsId();
                    }
                }

                // Circus fields are set only for a circus order and rely on chosenActInfo read in
                // onCreate.
                if (ticketViews.get(0).getData().isCircusActFlag()) {
                    orderParam.isCircusActFlag = ticketViews.get(0).getData().isCircusActFlag();
                    orderParam.circusActId = chosenActInfo.getClientCircusActId();
                    orderParam.circusActStartTime = chosenActInfo.getClientCircusActStartTime();
                    orderParam.circusActEndTime = chosenActInfo.getClientCircusActEndTime();
                }
                // Product and commission data come from the first category, and contact data from
                // the first traveller.
                orderParam.commissionPrice = ticketViews.get(0).getData().getCommission();
                orderParam.useCouponFlag = false;
                orderParam.orderFrom = "normal";
                orderParam.contactName = travellers.get(0).travellerName;
                orderParam.contactMobile = travellers.get(0).travellerMobile;
                orderParam.productType = ticketViews.get(0).getData().getProductType();
                orderParam.productName = ticketViews.get(0).getData().getProductName();
                orderParam.contactFirstName = travellers.get(0).travellerFirstName;
                orderParam.contactLastName = travellers.get(0).travellerLastName;
                orderParam.contactEmail = travellers.get(0).travellerEmail;
                orderParam.contactGender = travellers.get(0).travellerGender;
                orderParam.contactBirth = travellers.get(0).travellerBirth;
                // The ID type is copied only when the first traveller has an ID number.
                if (travellers.get(0).travellerIdNo != null) {
                    orderParam.contactIdType = travellers.get(0).travellerIdType;
                }
                orderParam.contactIdNo = travellers.get(0).travellerIdNo;
                orderParam.hasMoreTravrller = hasMultipleTravellers;
                // With several travellers, each list is rebuilt and filled in key order 0 through
                // size minus one, so index i in every list refers to the same traveller. These
                // lists hold only the map's travellers, not those from the "ticketInparams" list.
                if (hasMultipleTravellers) {
                    orderParam.travellerNames = new ArrayList<>();
                    orderParam.travellerMobiles = new ArrayList<>();
                    orderParam.travellerEmails = new ArrayList<>();
                    orderParam.travellerIdTypes = new ArrayList<>();
                    orderParam.travellerLastNames = new ArrayList<>();
                    orderParam.travellerFirstNames = new ArrayList<>();
                    orderParam.travellerIdNos = new ArrayList<>();
                    orderParam.travellerGenders = new ArrayList<>();
                    orderParam.travellerBirths = new ArrayList<>();
                    for (int i = 0; i < travellerInfoMap.keySet().size(); i++) {
                        orderParam.travellerNames.add(travellerInfoMap.get(i).travellerName);
                        orderParam.travellerLastNames.add(travellerInfoMap.get(i).travellerLastName);
                        orderParam.travellerFirstNames.add(travellerInfoMap.get(i).travellerFirstName);
                        orderParam.travellerMobiles.add(travellerInfoMap.get(i).travellerMobile);
                        orderParam.travellerEmails.add(travellerInfoMap.get(i).travellerEmail);
                        orderParam.travellerIdTypes.add(travellerInfoMap.get(i).travellerIdType);
                        orderParam.travellerIdNos.add(travellerInfoMap.get(i).travellerIdNo);
                        orderParam.travellerGenders.add(travellerInfoMap.get(i).travellerGender);
                        orderParam.travellerBirths.add(travellerInfoMap.get(i).travellerBirth);
                    }
                }
                // Express goods ids come from entityTicketInfo. The delivery name, mobile,
                // postcode and address all come from the first traveller.
                if (orderParam.isEntityTicket) { //选了实体票
                    orderParam.expressGoodsIds = new ArrayList<>();
                    for (TicketPriceVo.ExpressGood item : entityTicketInfo.getData().expressGoodsList) {
                        orderParam.expressGoodsIds.add(item.expressGoodsId);
                    }
                    //用户详细地址信息
                    orderParam.zipCode = travellers.get(0).travellerPostCode;
                    orderParam.addressName = travellers.get(0).travellerName;
                    orderParam.addressMobile = travellers.get(0).travellerMobile;
                    orderParam.addressProvince = travellers.get(0).travellerPro;
                    orderParam.addressCity = travellers.get(0).travellerCity;
                    orderParam.addressAddress = travellers.get(0).travellerAddress;
                }
                presenter.submitOrder(orderParam);
                // The loading indicator is dismissed in showError and showConfirmData. On success the page moves on to
                // the pay or check screen.
                showLoading();
            }
        } else if (id == R.id.ticket_confirmm_price_detail) {
            // The price detail bar logs an event and closes the host activity, which returns to
            // the previous screen.
            CmUtils.onEvent(getActivity(), EventIdsVo.MP013);
            getHostActivity().finish();
        } else if (id == R.id.checkbox_bottom_notice) {
            // When checked, the agreement box makes the commit button clickable with the
            // color_ff8100 background. When unchecked, it makes the button unclickable with
            // color_9b9b9b, which blocks commit taps until the box is checked again.
            if (agreeCheckBox.isChecked()) {
                commitButton.setClickable(true);
                commitButton.setBackgroundColor(getResources().getColor(R.color.color_ff8100));
            } else {
                commitButton.setClickable(false);
                commitButton.setBackgroundColor(getResources().getColor(R.color.color_9b9b9b));
            }
        }
    }
}
