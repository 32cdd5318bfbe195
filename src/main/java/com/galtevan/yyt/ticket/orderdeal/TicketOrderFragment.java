/*
 * Runs the ticket order form. The fragment arguments supply the product, the chosen date and an
 * optional session, and loadOrder asks the presenter for the main ticket; each show callback from
 * the presenter then fills in one part of the page. The chosen tickets are kept in ticketInfos, in
 * the same order as the child views of ticketsLayout. Every change to tickets, quantities,
 * insurance or the receiving province goes through countPrice, and its result is stored in
 * priceVo, which must be set before the next step can start. Required contact fields are merged
 * into docFlags and the need flags by showInputOptions and read back by getTicketInparams. Screens
 * opened for a result report back through onActivityResult, matched by request code.
 */
package com.galtevan.yyt.ticket.orderdeal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.adapter.PriceAccountAdapter;
import com.galtevan.yyt.ticket.bean.CalendarItemVo;
import com.galtevan.yyt.ticket.bean.CountTicketPriceParams;
import com.galtevan.yyt.ticket.bean.GoodsDetailVo;
import com.galtevan.yyt.ticket.bean.InputOptionVo;
import com.galtevan.yyt.ticket.bean.InsuranceNameVo;
import com.galtevan.yyt.ticket.bean.ProvinceCityModel;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetail;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;
import com.galtevan.yyt.ticket.bean.TicketInparams;
import com.galtevan.yyt.ticket.bean.TicketOrderInfo;
import com.galtevan.yyt.ticket.bean.TicketPriceVo;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;
import com.galtevan.yyt.ticket.bean.TravellerInputInfo;
import com.galtevan.yyt.ticket.dateprice.TicketDatePriceActivity;
import com.galtevan.yyt.ticket.orderothers.NoticeActivity;
import com.galtevan.yyt.ticket.orderothers.PlusTravellerActivity;
import com.galtevan.yyt.ticket.orderothers.RelatedTicketActivity;
import com.galtevan.yyt.ticket.orderothers.TicketConfirmActivity;
import com.galtevan.yyt.ticket.orderothers.TicketInsuranceActivity;
import com.galtevan.yyt.ticket.widget.OnPopClosed;
import com.galtevan.yyt.ticket.widget.PointsView;
import com.galtevan.yyt.ticket.widget.PopCitySelectWheel;
import com.galtevan.yyt.ticket.widget.TicketView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 门票填写订单页：所选门票（加减数量、购买须知、删除、添加同日其他门票）、游玩日期、保险、
 * 取票人信息（必填项由 showInputOptions 决定）和实体票的收件地址，底部是总价和价格明细。
 * 下一步先由 presenter 校验取票人，再按游玩人信息去填写其他游玩人，或直接去核对订单。
 */
public class TicketOrderFragment extends BaseFragment implements TicketOrderContract.View, View.OnClickListener {

    /**
     * Each screen opened with startActivityForResult gets its own code, so onActivityResult can
     * tell the results apart.
     */
    private static final int REQUEST_DATE = 1;
    private static final int REQUEST_RELATED = 2;
    private static final int REQUEST_INSURANCE = 3;
    private static final int REQUEST_PLUS_TRAVELLER = 4;

    /**
     * 证件类型，与填写其他游玩人页的证件名称一致，顺序对应 documenttype_layout 的 traveller_type1 到 6
     */
    private static final String[] DOC_TYPES = {"身份证", "护照", "港澳通行证", "台湾通行证", "回乡证", "台胞证"};

    /**
     * Set through setPresenter. initView already calls it through loadOrder, so it must be set
     * before the view is created.
     */
    private TicketOrderContract.Presenter presenter;
    /**
     * Shared request parameters from the arguments. chooseInsurance writes the insurance ids into
     * it, and addRelatedTicket swaps its goods ids for a single request.
     */
    private InputTicketParam inputParam;
    private String goodsId;
    /**
     * Replaced by the REQUEST_DATE result, after which loadOrder rebuilds the whole order for the
     * new date.
     */
    private CalendarItemVo choseTicketTime;
    /**
     * Null when no session was chosen. In that case the date label shows only the date and
     * countPrice sends no session fields.
     */
    private TimeSessionInfos.actInfoBeans.ActInfoBeansBean choseTimeAct;

    private CustomTopBar topBar;
    private TextView productText;
    private TextView dateText;
    private LinearLayout ticketsLayout;
    private View insuranceLayout;
    private TextView insuranceText;
    private EditText nameEdit;
    private EditText lastNameEdit;
    private EditText firstNameEdit;
    private EditText mobileEdit;
    private EditText idNoEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    private EditText postcodeEdit;
    private View lastNameLayout;
    private View firstNameLayout;
    private View docLayout;
    private View sexLayout;
    private View birthLayout;
    private View emailLayout;
    private View addressLayout;
    private TextView docTypeText;
    private TextView sexText;
    private TextView birthText;
    private TextView cityText;
    private TextView expressText;
    private TextView priceText;
    private PointsView pointsView;
    private ImageView arrowImage;
    private LinearLayout bottomLayout;

    /**
     * 已选门票，按加入的顺序；第一张是从价格日历带来的主票
     */
    private ArrayList<TicketOrderInfo> ticketInfos = new ArrayList<>();
    /**
     * Set in showInsurance. The insurance row is only made visible there, so the row's click
     * handler runs after this field is filled.
     */
    private InsuranceNameVo insuranceNameVo;
    private InsuranceNameVo.DataBean chosenInsurance;//选的保险，null 为不需要保险
    private TicketPriceVo priceVo;//最近一次算出的价格，算价失败时为 null
    private HashMap<Integer, TicketInparams> plusTravellers = new HashMap<>();//其他游玩人页带回的信息
    /**
     * All null until a city is picked in showProvinceCities. provinceId and cityId are sent by
     * countPrice, and province and city go into the contact parameters.
     */
    private String province, city, provinceId, cityId;

    /**
     * 各门票的必填项取并集，添加的门票只会增加必填项
     */
    private boolean[] docFlags = new boolean[DOC_TYPES.length];
    /**
     * Merged like docFlags: once set to true, a flag goes back to false only in loadOrder.
     */
    private boolean needEmail, needFirstName, needLastName, needSex, needBirthday;

    public static TicketOrderFragment newInstance(Bundle bundle) {
        TicketOrderFragment fragment = new TicketOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_order;
    }

    /**
     * Both inputTicketParam and choseTicketTime are used without a null check, so the arguments
     * must carry them.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        CmUtils.onEvent(getActivity(), EventIdsVo.MP005);
        topBar = (CustomTopBar) view.findViewById(R.id.ticket_order_topbar);
        productText = (TextView) view.findViewById(R.id.ticket_order_product);
        dateText = (TextView) view.findViewById(R.id.ticket_order_date);
        ticketsLayout = (LinearLayout) view.findViewById(R.id.ticket_order_tickets);
        insuranceLayout = view.findViewById(R.id.ticket_order_insurance_layout);
        insuranceText = (TextView) view.findViewById(R.id.ticket_order_insurance);
        nameEdit = (EditText) view.findViewById(R.id.ticket_order_name);
        lastNameEdit = (EditText) view.findViewById(R.id.ticket_order_lastname);
        firstNameEdit = (EditText) view.findViewById(R.id.ticket_order_firstname);
        mobileEdit = (EditText) view.findViewById(R.id.ticket_order_mobile);
        idNoEdit = (EditText) view.findViewById(R.id.ticket_order_idno);
        emailEdit = (EditText) view.findViewById(R.id.ticket_order_email);
        addressEdit = (EditText) view.findViewById(R.id.ticket_order_address);
        postcodeEdit = (EditText) view.findViewById(R.id.ticket_order_postcode);
        lastNameLayout = view.findViewById(R.id.ticket_order_lastname_layout);
        firstNameLayout = view.findViewById(R.id.ticket_order_firstname_layout);
        docLayout = view.findViewById(R.id.ticket_order_doc_layout);
        sexLayout = view.findViewById(R.id.ticket_order_sex_layout);
        birthLayout = view.findViewById(R.id.ticket_order_birth_layout);
        emailLayout = view.findViewById(R.id.ticket_order_email_layout);
        addressLayout = view.findViewById(R.id.ticket_order_address_layout);
        docTypeText = (TextView) view.findViewById(R.id.ticket_order_doctype);
        sexText = (TextView) view.findViewById(R.id.ticket_order_sex);
        birthText = (TextView) view.findViewById(R.id.ticket_order_birth);
        cityText = (TextView) view.findViewById(R.id.ticket_order_city);
        expressText = (TextView) view.findViewById(R.id.ticket_order_express);
        priceText = (TextView) view.findViewById(R.id.ticket_order_price);
        pointsView = (PointsView) view.findViewById(R.id.ticket_order_points);
        arrowImage = (ImageView) view.findViewById(R.id.ticket_order_arrow);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ticket_order_bottom);

        view.findViewById(R.id.ticket_order_date_layout).setOnClickListener(this);
        view.findViewById(R.id.ticket_order_add_other).setOnClickListener(this);
        view.findViewById(R.id.ticket_order_price_detail).setOnClickListener(this);
        view.findViewById(R.id.ticket_order_next).setOnClickListener(this);
        insuranceLayout.setOnClickListener(this);
        docTypeText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        birthText.setOnClickListener(this);
        cityText.setOnClickListener(this);

        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                getHostActivity().onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // 长按标题时显示佣金，松开恢复
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View v) {
                // Commission is shown only after a price has been calculated, because pointsView
                // gets its text in showPrice.
                pointsView.setVisibility(priceVo == null ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onLongPressRelease() {
                pointsView.setVisibility(View.GONE);
            }
        });

        // inputTicketParam and goodsId are read under the same keys that onClick uses when it
        // reopens the calendar.
        Bundle arguments = getArguments();
        inputParam = (InputTicketParam) arguments.getSerializable("inputTicketParam");
        goodsId = arguments.getString("goodsId");
        choseTicketTime = (CalendarItemVo) arguments.getSerializable("choseTicketTime");
        choseTimeAct = (TimeSessionInfos.actInfoBeans.ActInfoBeansBean) arguments.getSerializable("choseTimeAct");
        productText.setText(inputParam.getProductName());
        loadOrder();
    }

    /**
     * 按所选日期重新加载主票：清空已选门票、必填项和保险
     */
    private void loadOrder() {
        // When a session is present, its display name follows the date after one space.
        dateText.setText(choseTicketTime.date + (choseTimeAct == null ? "" : " " + choseTimeAct.getDisplayActName()));
        // Tickets, required fields and insurance all depend on the date, so everything gathered
        // for the previous date is dropped. ticketInfos and ticketsLayout are cleared together so
        // their indexes stay aligned.
        ticketInfos.clear();
        ticketsLayout.removeAllViews();
        docFlags = new boolean[DOC_TYPES.length];
        needEmail = needFirstName = needLastName = needSex = needBirthday = false;
        chosenInsurance = null;
        priceVo = null;
        insuranceLayout.setVisibility(View.GONE);
        // The insurance ids are also removed from the shared inputParam, so later requests built
        // from it carry no insurance chosen for the earlier date.
        inputParam.setRetreatInsId(null);
        inputParam.setUnexpInsurId(null);
        // The presenter gets the new visit date before the load, so the request uses that date.
        presenter.setVisitTime(choseTicketTime.date);
        // The loading view is hidden again in showOrderInfo or showDataError.
        showLoading();
        presenter.loadTicketOrderInput();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_order_date_layout) {
            Intent intent = new Intent(getHostActivity(), TicketDatePriceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("inputTicketParam", inputParam);
            bundle.putString("goodsId", goodsId);
            intent.putExtra("isFirst", false);
            intent.putExtra("toChooseTime", bundle);
            // The picked date returns in the pick_ticket bundle and is handled under REQUEST_DATE
            // in onActivityResult.
            startActivityForResult(intent, REQUEST_DATE);
        } else if (id == R.id.ticket_order_add_other) {
            CmUtils.onEvent(getActivity(), EventIdsVo.MP006);
            presenter.loadRelatedTickets();
        } else if (id == R.id.ticket_order_insurance_layout) {
            CmUtils.onEvent(getActivity(), EventIdsVo.MP007);
            // 保险按游玩人数计份
            insuranceNameVo.setInsuranceCount(travellerCount());
            // The count is written onto the shared insuranceNameVo just before it is put in the
            // bundle. For example, 2 main tickets and 3 related tickets give 5 insured travellers.
            Intent intent = new Intent(getHostActivity(), TicketInsuranceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("InsuranceNameVo", insuranceNameVo);
            intent.putExtra("InsuranceBundle", bundle);
            startActivityForResult(intent, REQUEST_INSURANCE);
        } else if (id == R.id.ticket_order_doctype) {
            showChoices(docTypeText, false);
        } else if (id == R.id.ticket_order_sex) {
            showChoices(sexText, true);
        } else if (id == R.id.ticket_order_birth) {
            new DatePickerDialog(getHostActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    // DatePicker months start at zero, hence month + 1, and %02d pads the parts.
                    // For example, month index 2 with day 5 prints "-03-05".
                    birthText.setText(String.format("%d-%02d-%02d", year, month + 1, day));
                }
            }, 1985, 0, 1).show();
        } else if (id == R.id.ticket_order_city) {
            // The province list comes back in showProvinceCities, which opens the wheel.
            presenter.loadProvinceCities();
        } else if (id == R.id.ticket_order_price_detail) {
            showPriceDetail();
        } else if (id == R.id.ticket_order_next) {
            CmUtils.onEvent(getActivity(), EventIdsVo.MP009);
            // The next step is refused while no price has been calculated or the last calculation
            // failed, because loadOrder and showPriceError both set priceVo to null.
            if (priceVo == null) {
                showWarning("价格计算中，请稍候");
                return;
            }
            // Keyed by supGoodsId. showOrderInfo refuses duplicate ids, so no ticket overwrites
            // another in this map.
            HashMap<String, TicketOrderInfo> selTickets = new HashMap<>();
            for (TicketOrderInfo info : ticketInfos) {
                selTickets.put(info.getData().getSupGoodsId(), info);
            }
            // The outcome comes back through showMessage and then showTravellerInfo.
            presenter.loadTravellerInputInfo(selTickets, chosenInsurance);
        }
    }

    /**
     * 底部弹出的选择框：证件类型只列出必填项允许的证件，性别为男、女
     */
    private void showChoices(final TextView target, boolean gender) {
        // One layout serves both pickers. type_window is hidden for gender, the first six items
        // hold the document types, and the last two are used for gender.
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.documenttype_layout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup gets a background so it can be dismissed by touching outside it.
        window.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.type_window).setVisibility(gender ? View.GONE : View.VISIBLE);
        int[] ids = {R.id.traveller_type1, R.id.traveller_type2, R.id.traveller_type3, R.id.traveller_type4,
                R.id.traveller_type5, R.id.traveller_type6, R.id.traveller_type7, R.id.traveller_type8};
        for (int i = 0; i < ids.length; i++) {
            final TextView item = (TextView) view.findViewById(ids[i]);
            if (i < DOC_TYPES.length) {
                item.setText(DOC_TYPES[i]);
            }
            // For gender, only the items at index 6 and 7 show. For document type, item i shows
            // only when i is below 6 and docFlags[i] is true; for example, if only the second flag
            // is set, only the second item is visible.
            item.setVisibility((gender ? i >= DOC_TYPES.length : i < DOC_TYPES.length && docFlags[i]) ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.setText(item.getText());
                    window.dismiss();
                }
            });
        }
        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void showPriceDetail() {
        CmUtils.onEvent(getActivity(), EventIdsVo.MP008);
        // The arrow points down while the popup is open, and onDismiss turns it back up.
        arrowImage.setImageResource(R.drawable.xdownpoint);
        View popView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ticket_travellers_window, null);
        // 价格明细不需要选择游玩人的标题栏
        popView.findViewById(R.id.ticket_travel_bar).setVisibility(View.GONE);
        ListView priceList = (ListView) popView.findViewById(R.id.ticket_travellers_list);
        // The adapter is built from ticketInfos as it stands now. Later quantity changes show up
        // the next time the popup opens.
        priceList.setAdapter(new PriceAccountAdapter(getHostActivity(), ticketInfos));
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.drawable.xuppoint);
            }
        });
        // Tapping anywhere on the popup closes it.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Offsetting by bottomLayout's height places the popup just above the bottom bar.
        window.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, bottomLayout.getHeight());
    }

    /**
     * Shared by every TicketView. Each callback names its ticket by the supGoodsId the view was
     * built with, and indexOf turns that id back into a position.
     */
    private TicketView.OnTicketsItemLintener ticketsListener = new TicketView.OnTicketsItemLintener() {
        @Override
        public void onQuantityChanged(String supGoodsId, int quantity) {
            // The quantity is stored on the ticket data, so travellerCount, countPrice and the
            // price detail all see the new value.
            ticketInfos.get(indexOf(supGoodsId)).getData().setGoodsCount(quantity);
            countPrice();
        }

        @Override
        public void onDeleteClick(String supGoodsId) {
            // Deletion is refused when only one ticket is left. Otherwise any ticket can go,
            // including the first, and the next ticket then becomes the main ticket that
            // countPrice reads.
            if (ticketInfos.size() <= 1) {
                showWarning("至少保留一张门票");
                return;
            }
            int index = indexOf(supGoodsId);
            // The list and the layout children share one order, so the same index removes the
            // entry and its view.
            ticketInfos.remove(index);
            ticketsLayout.removeViewAt(index);
            // The address row stays visible only while a remaining ticket is a physical ticket.
            addressLayout.setVisibility(isEntityTicket() ? View.VISIBLE : View.GONE);
            countPrice();
        }

        @Override
        public void onNoticeClick(TicketOrderInfo orderInfo) {
            showLoading();
            presenter.loadGoodsDetail(orderInfo);
        }

        @Override
        public void onQuantityExceeded(int maxQuantity) {
            showWarning("最多购买" + maxQuantity + "张");
        }

        @Override
        public void onMinQuantityExceeded(int minQuantity) {
            showWarning("最少购买" + minQuantity + "张");
        }
    };

    /**
     * Linear search that returns -1 when the id is absent. Callers test >= 0 to check membership.
     */
    private int indexOf(String supGoodsId) {
        for (int i = 0; i < ticketInfos.size(); i++) {
            if (ticketInfos.get(i).getData().getSupGoodsId().equals(supGoodsId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True as soon as one ticket is a physical ticket. That decides whether the address row shows
     * and whether address fields are sent.
     */
    private boolean isEntityTicket() {
        for (TicketOrderInfo info : ticketInfos) {
            if (info.getData().isEntityTicketFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one document type is required. It controls the document row and whether
     * the document fields are sent.
     */
    private boolean isNeedDoc() {
        for (boolean flag : docFlags) {
            if (flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * 游玩人数为各门票张数之和
     */
    private int travellerCount() {
        // For example, 2 main tickets and 3 related tickets give 5 travellers.
        int count = 0;
        for (TicketOrderInfo info : ticketInfos) {
            count += info.getData().getGoodsCount();
        }
        return count;
    }

    private void countPrice() {
        // There is nothing to price until the main ticket has arrived.
        if (ticketInfos.isEmpty()) {
            return;
        }
        // Product, type and category come from the first ticket. The three lists are filled in one
        // loop, so index i in goodsIds, visitDates and quantities always describes the same
        // ticket.
        TicketOrderInfo.DataBean main = ticketInfos.get(0).getData();
        CountTicketPriceParams params = new CountTicketPriceParams();
        params.productId = main.getProductId();
        params.productType = main.getProductType();
        params.bizCategoryId = main.getBizCategoryId();
        params.goodsIds = new ArrayList<>();
        params.visitDates = new ArrayList<>();
        params.quantities = new ArrayList<>();
        for (TicketOrderInfo info : ticketInfos) {
            params.goodsIds.add(info.getData().getSupGoodsId());
            params.visitDates.add(info.getData().getDateTime());
            params.quantities.add(info.getData().getGoodsCount());
        }
        // Null until a city is picked, and then the price also covers delivery to that province.
        params.provinceId = provinceId;
        params.cityId = cityId;
        params.orderFrom = "normal";
        // Session fields are sent only when the main ticket is a session act and a session was
        // chosen.
        if (main.isCircusActFlag() && choseTimeAct != null) {
            params.isCircusActFlag = true;
            params.circusActId = choseTimeAct.getClientCircusActId();
            params.circusActStartTime = choseTimeAct.getClientCircusActStartTime();
            params.circusActEndTime = choseTimeAct.getClientCircusActEndTime();
        }
        // The insurance quantity follows the traveller count. It is also written onto
        // chosenInsurance, which later goes to the next screen in showTravellerInfo.
        if (chosenInsurance != null) {
            params.isChoseInsurance = true;
            params.isRetreatFlag = chosenInsurance.isRetreatFlag();
            params.retreatInsurId = chosenInsurance.getSuppGoodsId();
            params.unExpInsurId = chosenInsurance.getSuppGoodsId();
            params.unExpInsurQuantity = travellerCount();
            chosenInsurance.setUnExpInsurQuantity(travellerCount());
        }
        // The answer arrives in showPrice or in showPriceError.
        presenter.countTicketPrice(params);
    }

    private void chooseInsurance(InsuranceNameVo.DataBean insurance) {
        chosenInsurance = insurance;
        for (InsuranceNameVo.DataBean item : insuranceNameVo.getData()) {
            // Marks only the item with the matching suppGoodsId as chosen and clears the rest.
            // With null, none is marked, so insuranceNameVo carries the current choice when the
            // insurance screen is opened again.
            item.setChose(insurance != null && item.getSuppGoodsId().equals(insurance.getSuppGoodsId()));
        }
        insuranceText.setText(insurance == null ? "不需要保险" : insurance.getInsuranceName());
        // 保险可能增加必填项，带上保险重新取必填项
        inputParam.setRetreatFlag(insurance != null && insurance.isRetreatFlag());
        // A retreat insurance fills RetreatInsId and any other insurance fills UnexpInsurId; the
        // other id is set to null. With no insurance, both are null.
        inputParam.setRetreatInsId(insurance != null && insurance.isRetreatFlag() ? insurance.getSuppGoodsId() : null);
        inputParam.setUnexpInsurId(insurance != null && !insurance.isRetreatFlag() ? insurance.getSuppGoodsId() : null);
        // The options come back in showInputOptions. That method only adds required flags, so
        // removing an insurance does not hide a field it added earlier.
        presenter.loadInputOptions(inputParam);
        countPrice();
    }

    /**
     * 关联票用同一个 inputParam 加载：临时换成关联票的商品，发出请求后马上换回
     */
    private void addRelatedTicket(TicketGoodsDetail detail) {
        // A ticket that is already listed is rejected before any request is sent.
        if (indexOf(detail.suppGoodsId) >= 0) {
            showWarning("已添加该门票");
            return;
        }
        String mainGoodsIds = inputParam.getGoodsIds();
        inputParam.setGoodsIds(detail.suppGoodsId);
        showLoading();
        presenter.loadTicketOrderInput();
        // Restoring the main goods ids keeps later reloads, such as after a date change, on the
        // main ticket. The related ticket arrives in showOrderInfo and is appended after the main
        // one.
        inputParam.setGoodsIds(mainGoodsIds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the insurance screen means no insurance. It is checked before the
        // RESULT_OK test because it is not RESULT_OK; any other non-OK result, or a missing
        // intent, leaves the state unchanged.
        if (requestCode == REQUEST_INSURANCE && resultCode == 1) {
            chooseInsurance(null);
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        } else if (requestCode == REQUEST_INSURANCE) {
            chooseInsurance((InsuranceNameVo.DataBean) data.getBundleExtra("key_insurance").getSerializable("InsuranceVo"));
        } else if (requestCode == REQUEST_DATE) {
            Bundle bundle = data.getBundleExtra("pick_ticket");
            choseTicketTime = (CalendarItemVo) bundle.getSerializable("choseTicketTime");
            choseTimeAct = (TimeSessionInfos.actInfoBeans.ActInfoBeansBean) bundle.getSerializable("choseTimeAct");
            // A new date invalidates every chosen ticket, so the order is rebuilt from the new
            // main ticket.
            loadOrder();
        } else if (requestCode == REQUEST_RELATED) {
            addRelatedTicket((TicketGoodsDetail) data.getBundleExtra("key_related_ticket").getSerializable("choseRelatedTicket"));
        } else if (requestCode == REQUEST_PLUS_TRAVELLER) {
            // Replaces the previous map as a whole. It is passed back to the extra-traveller
            // screen on the next visit.
            plusTravellers = (HashMap<Integer, TicketInparams>) data.getBundleExtra("plus_travel").getSerializable("plustraveller");
        }
    }

    @Override
    public void setPresenter(TicketOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrderInfo(TicketOrderInfo ticketOrderInfo) {
        hideLoading();
        TicketOrderInfo.DataBean data = ticketOrderInfo.getData();
        // An id that is already present is ignored, which keeps ticketInfos free of duplicates for
        // indexOf and the map built in onClick.
        if (indexOf(data.getSupGoodsId()) >= 0) {
            return;
        }
        // The list entry and its view are added together, keeping indexes aligned for
        // onDeleteClick.
        ticketInfos.add(ticketOrderInfo);
        TicketView ticketView = new TicketView(getHostActivity(), ticketOrderInfo);
        ticketView.setOnTicketsItemLintener(ticketsListener);
        ticketsLayout.addView(ticketView);
        addressLayout.setVisibility(isEntityTicket() ? View.VISIBLE : View.GONE);
        // 主票的价格用来取保险
        if (ticketInfos.size() == 1) {
            productText.setText(data.getProductName());
            presenter.loadInsurance(data.getSellPrice());
        }
        // Every added ticket triggers a new price calculation, so the total covers all listed
        // tickets.
        countPrice();
    }

    @Override
    public void showInsurance(InsuranceNameVo insuranceNameVo) {
        this.insuranceNameVo = insuranceNameVo;
        // The row shows only when the list is non-null and non-empty. The text resets to no
        // insurance, matching loadOrder, which clears chosenInsurance.
        boolean hasInsurance = insuranceNameVo.getData() != null && !insuranceNameVo.getData().isEmpty();
        insuranceLayout.setVisibility(hasInsurance ? View.VISIBLE : View.GONE);
        insuranceText.setText("不需要保险");
    }

    @Override
    public void showPrice(TicketPriceVo priceVo) {
        // Storing the result unlocks the next step and the commission display.
        this.priceVo = priceVo;
        TicketPriceVo.DataBean data = priceVo.getData();
        priceText.setText("¥" + StringUtils.formatPrice(data.oughtPay));
        pointsView.setNameAndPoints("佣金", "¥" + StringUtils.formatPrice(data.commission));
        // TextUtils.isEmpty also treats null as empty, so a missing tip hides the line.
        expressText.setVisibility(TextUtils.isEmpty(data.expressTips) ? View.GONE : View.VISIBLE);
        expressText.setText(data.expressTips);
    }

    @Override
    public void showPriceError(String priceError) {
        // Clearing the price blocks the next step until a later calculation succeeds, and the
        // total shows dashes.
        priceVo = null;
        priceText.setText("¥--");
        showWarning(priceError);
    }

    @Override
    public void showGoodsDetail(GoodsDetailVo goodsDetailVo) {
        hideLoading();
        // When the detail is empty, no notice screen opens; the loading view is already hidden.
        if (goodsDetailVo.getData() == null || goodsDetailVo.getData().isEmpty()) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), NoticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("GoodsDetailVo", goodsDetailVo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showRelatedTickets(TicketGoodsListBean ticketGoodsListBean) {
        Intent intent = new Intent(getHostActivity(), RelatedTicketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RelatedTicket", ticketGoodsListBean);
        intent.putExtra("toRelatedTicket", bundle);
        startActivityForResult(intent, REQUEST_RELATED);
    }

    @Override
    public void showInputOptions(InputOptionVo inputOptionVo) {
        // Missing options leave the current flags and rows untouched.
        if (inputOptionVo.getData() == null || inputOptionVo.getData().getOption() == null) {
            return;
        }
        InputOptionVo.DataBean.OptionBean option = inputOptionVo.getData().getOption();
        // The flags are listed in DOC_TYPES order, so index i here and in DOC_TYPES describe the
        // same document.
        boolean[] flags = {option.isIsNeedIdcard(), option.isPassportFlag(), option.isPassFlag(), option.isTwPassFlag(),
                option.isHkResidentFlag(), option.isTwResidentFlag()};
        for (int i = 0; i < flags.length; i++) {
            // OR keeps every flag set by an earlier ticket or insurance. For example, if the main
            // ticket needs the first document and a related ticket needs the second, both flags
            // end up true.
            docFlags[i] |= flags[i];
        }
        needEmail |= option.isIsNeedEmail();
        needFirstName |= option.isFirstNameFlag();
        needLastName |= option.isLastNameFlag();
        needSex |= option.isSexFlag();
        needBirthday |= option.isBirthdayFlag();
        docLayout.setVisibility(isNeedDoc() ? View.VISIBLE : View.GONE);
        emailLayout.setVisibility(needEmail ? View.VISIBLE : View.GONE);
        firstNameLayout.setVisibility(needFirstName ? View.VISIBLE : View.GONE);
        lastNameLayout.setVisibility(needLastName ? View.VISIBLE : View.GONE);
        sexLayout.setVisibility(needSex ? View.VISIBLE : View.GONE);
        birthLayout.setVisibility(needBirthday ? View.VISIBLE : View.GONE);
        // 所选证件不再可用时换成第一种可用的证件
        for (int i = 0; i < DOC_TYPES.length; i++) {
            if (DOC_TYPES[i].equals(docTypeText.getText().toString()) && docFlags[i]) {
                return;
            }
        }
        for (int i = 0; i < DOC_TYPES.length; i++) {
            if (docFlags[i]) {
                docTypeText.setText(DOC_TYPES[i]);
                return;
            }
        }
    }

    @Override
    public TicketInparams getTicketInparams() {
        // The contact always goes as traveller 1 at position 0.
        TicketInparams params = new TicketInparams();
        params.position = 0;
        params.travellerTitle = "游玩人1";
        params.travellerName = textOf(nameEdit);
        params.travellerMobile = textOf(mobileEdit);
        params.isNeedLastName = needLastName;
        // Fields that are not required are sent as null rather than whatever text a hidden field
        // still holds.
        params.travellerLastName = needLastName ? textOf(lastNameEdit) : null;
        params.isNeedFirstName = needFirstName;
        params.travellerFirstName = needFirstName ? textOf(firstNameEdit) : null;
        params.isNeedDoc = isNeedDoc();
        if (params.isNeedDoc) {
            // The document type is sent as the displayed name from DOC_TYPES.
            params.travellerIdType = docTypeText.getText().toString();
            params.travellerIdNo = textOf(idNoEdit);
        }
        params.isNeedEmail = needEmail;
        params.travellerEmail = needEmail ? textOf(emailEdit) : null;
        params.travellerGender = needSex ? sexText.getText().toString() : null;
        params.travellerBirth = needBirthday ? birthText.getText().toString() : null;
        params.isEntityTicketFlag = isEntityTicket();
        if (params.isEntityTicketFlag) {
            params.travellerAddress = textOf(addressEdit);
            params.travellerPostCode = textOf(postcodeEdit);
            params.travellerPro = province;
            params.travellerCity = city;
            // Province and city are joined with no separator. The result is an empty string when
            // no city has been picked.
            params.travellerLocal = province == null ? "" : province + city;
        }
        params.travellerNum = travellerCount();
        return params;
    }

    /**
     * Trimmed, so input made only of spaces is sent as an empty string.
     */
    private static String textOf(EditText edit) {
        return edit.getText().toString().trim();
    }

    @Override
    public void showTravellerInfo(TravellerInputInfo travellerInputInfo) {
        hideLoading();
        Bundle bundle = new Bundle();
        // The same bundle goes to either next screen. Copies of ticketInfos are used so the bundle
        // holds an ArrayList taken at this moment.
        bundle.putSerializable("ticketViews", new ArrayList<>(ticketInfos));
        ArrayList<TicketInparams> contacts = new ArrayList<>();
        contacts.add(getTicketInparams());
        bundle.putSerializable("ticketInparams", contacts);
        InsuranceNameVo.DataBean insurance = chosenInsurance;
        if (insurance == null) {
            // With no insurance, a placeholder marked with the empty flag is sent instead of null.
            insurance = new InsuranceNameVo.DataBean();
            insurance.setEmptyFlag(true);
        }
        bundle.putSerializable("insuranceVo", insurance);
        if (choseTimeAct != null) {
            bundle.putSerializable("choseTimeAct", choseTimeAct);
        }
        // The latest price result is passed under the EntityTicket key.
        bundle.putSerializable("EntityTicket", priceVo);
        // 第一位游玩人就是取票人，多于一位时先填写其他游玩人
        if (travellerInputInfo.data.travellers.size() > 1) {
            bundle.putSerializable("travellerInputInfo", travellerInputInfo);
            bundle.putSerializable("priceDate", new ArrayList<>(ticketInfos));
            bundle.putSerializable("priceDateShow", priceText.getText().toString());
            // Extra travellers returned earlier are passed back in, so the screen receives what
            // was entered before.
            bundle.putSerializable("plusTraveller", plusTravellers);
            Intent intent = new Intent(getHostActivity(), PlusTravellerActivity.class);
            intent.putExtra("commitTicket", bundle);
            // The extra travellers come back under REQUEST_PLUS_TRAVELLER in onActivityResult.
            startActivityForResult(intent, REQUEST_PLUS_TRAVELLER);
        } else {
            Intent intent = new Intent(getHostActivity(), TicketConfirmActivity.class);
            intent.putExtra("ticketComfirm", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void showProvinceCities(ProvinceCityModel addressModel, final ProvinceCityModel.CityItem[] provinces,
                                   final ProvinceCityModel.CityItem[][] cities) {
        // With no province list, no wheel opens.
        if (provinces == null) {
            return;
        }
        final PopCitySelectWheel cityWheel = new PopCitySelectWheel(getHostActivity(), rootView, provinces, cities);
        cityWheel.setOnPopClosedListener(new OnPopClosed() {
            @Override
            public void onClosed() {
                // 取消时不改动已选的省市
                if (cityWheel.getSelectedCity() == null) {
                    return;
                }
                province = cityWheel.getSelectedProvince();
                city = cityWheel.getSelectedCity();
                // The wheel indexes select keys from the same arrays it was built with;
                // provinces[i] pairs with cities[i].
                provinceId = provinces[cityWheel.getProvinceIndex()].getKey();
                cityId = cities[cityWheel.getProvinceIndex()][cityWheel.getCityIndex()].getKey();
                // Province and city are shown separated by a space, and the fields stay unchanged
                // until a city is selected.
                cityText.setText(province + " " + city);
                // 快递费按省份计算
                countPrice();
            }
        });
        cityWheel.show();
    }

    @Override
    public void showMessage(String message) {
        // "pass" 表示取票人信息校验通过，接着请求游玩人信息
        if ("pass".equals(message)) {
            // Only the loading view shows here; showTravellerInfo or showDataError hides it again.
            showLoading();
        } else {
            showWarning(message);
        }
    }

    @Override
    public void showWarning(String message) {
        // Every warning is a short toast with the failure icon.
        T.showCustomToast(getActivity(), R.drawable.face_fail, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showDataError(String error) {
        // Hides the loading view started by loadOrder, a related-ticket load or a notice request,
        // then shows the error.
        hideLoading();
        showWarning(error);
    }

    @Override
    public void showDialog(String text, String title) {
        // Neither button runs any action of its own.
        MyAlertDialog dialog = new MyAlertDialog(getActivity(), text, new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        // The title bar is hidden, and the title argument becomes the confirm button's label.
        dialog.showTitle().setVisibility(View.GONE);
        dialog.showConfirmButton().setText(title);
        dialog.show();
    }
}
