/*
 * Collects the choices for booking a holiday product before travellers are filled in. handleIntent
 * chooses the copy path (type 1 keeps only an order id) or builds a CreateOrderParamVo from the
 * extras. initView wires the views, creates the presenter, shows the loading layer and starts the
 * matching load. The presenter then fills the page through the View methods and reads the option
 * widgets back through the getters. Activity results go straight to the presenter. Two features
 * stay in the page itself: the contract list, which fetches a contract's text and opens the
 * agreement page, and the price detail dialog. incomeName is shared between the points info, the
 * title long-press and the price detail.
 */
package com.galtevan.yyt.holiday.booking.select;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.StringHttpCallback;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayout;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.holiday.booking.agree.AgreementActivity;
import com.galtevan.yyt.holiday.booking.bean.ContractUrlsVo;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderParamVo;
import com.galtevan.yyt.holiday.booking.traveler.FillTravelerActivity;
import com.galtevan.yyt.holiday.booking.widget.AdditionalView;
import com.galtevan.yyt.holiday.booking.widget.FullScreenDialogBuilder;
import com.galtevan.yyt.holiday.booking.widget.InsuranceView;
import com.galtevan.yyt.holiday.booking.widget.PointsView;
import com.galtevan.yyt.holiday.booking.widget.PriceDetailView;
import com.galtevan.yyt.holiday.booking.widget.RoomDiffView;
import com.galtevan.yyt.holiday.booking.widget.TrafficView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择产品页：出发日期和人数，巴士集合点、附加商品、房差和保险，合同同意，总价和下一步。
 * TYPE 2 从团期日历带来日期和人数；TYPE 1 复制已有订单（COPYORDER 为订单号）。
 */
@Route
public class ProductSelectActivity extends BaseActivity implements ProduceSelectContract.View {

    /**
     * Assigned only in setPresenter; every listener and load below calls through it.
     */
    private ProduceSelectContract.Presenter presenter;

    private CustomTopBar titleBar;
    private OuterLayout outerLayout;
    private TextView startDateView;
    private TextView personCountView;
    private LinearLayout trafficContainer;
    private LinearLayout additionalContainer;
    private LinearLayout roomDiffContainer;
    private LinearLayout insuranceContainer;
    private CheckBox agreeCheck;
    private TextView totalPriceView;
    private TextView nextView;
    private PointsView pointsView;

    /**
     * Widgets the presenter handed in; the getters return these same objects so the presenter can
     * read the user's choices.
     */
    private TrafficView trafficView;
    private InsuranceView insuranceView;
    private RoomDiffView roomDiffView;
    private AdditionalView additionalView;

    /**
     * 1 means copy an existing order; any other value builds order parameters from the extras.
     */
    private int type;
    private String copyOrderId;
    private CreateOrderParamVo orderParam;
    /**
     * Null until setPointsInfo runs; empty or null keeps the points view hidden.
     */
    private String incomeName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_select;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing TYPE extra reads as 0 and takes the parameter branch.
        type = extras.getInt("TYPE");
        if (type == 1) {
            copyOrderId = extras.getString("COPYORDER");
            // orderParam stays null on this path; initView checks type again so it never binds a
            // null parameter object.
            return;
        }
        boolean isCopy = extras.getBoolean("IS_COPY");
        orderParam = new CreateOrderParamVo();
        orderParam.setProductId(extras.getString("productId"));
        orderParam.setProductDestId(extras.getString("PRODUCTDESTID"));
        orderParam.setAdultQuantity(extras.getString("AUDLT_QUANTITY"));
        orderParam.setChildQuantity(extras.getString("CHILD_QUANTITY"));
        // 按份售卖时带份数，按人数售卖时份数为 -1
        orderParam.setQuantity(isCopy ? extras.getString("COPIES_QUANTITY") : "-1");
        orderParam.setCopy(isCopy);
        orderParam.setBaseAdultQuantity(extras.getString("COPIES_ADULT_BASE"));
        orderParam.setBaseChildQuantity(extras.getString("COPIES_CHILD_BASE"));
        orderParam.setLineRouteId(extras.getString("LINE_ROUTE_ID"));
        orderParam.setVisitDate(extras.getString("GROUP_DATE"));
    }

    @Override
    protected void initView() {
        titleBar = (CustomTopBar) findViewById(R.id.titleBar);
        outerLayout = (OuterLayout) findViewById(R.id.product_select_outer);
        startDateView = (TextView) findViewById(R.id.start_date);
        personCountView = (TextView) findViewById(R.id.person_count);
        trafficContainer = (LinearLayout) findViewById(R.id.traffic_container);
        additionalContainer = (LinearLayout) findViewById(R.id.additional_container);
        roomDiffContainer = (LinearLayout) findViewById(R.id.room_diff_container);
        insuranceContainer = (LinearLayout) findViewById(R.id.insurance_container);
        agreeCheck = (CheckBox) findViewById(R.id.agree_check);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        nextView = (TextView) findViewById(R.id.next_step);
        pointsView = (PointsView) findViewById(R.id.points_view);

        // The intention entry on the right is shown only when the account holds permission
        // "CPYXRK".
        titleBar.setRightVisiable(AccountHelper.getInstance().hasPermission("CPYXRK") ? View.VISIBLE : View.GONE);
        titleBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                presenter.openIntentionPage();
            }
        });
        // 按住标题时显示可得积分
        titleBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                // Releasing the long press always hides the points view again.
                pointsView.setVisibility(View.GONE);
            }

            @Override
            public void onPageTitleLongClick(View v) {
                // Shown only while incomeName holds text, so a press before setPointsInfo shows
                // nothing.
                pointsView.setVisibility(TextUtils.isEmpty(incomeName) ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.contract_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onContractClick();
            }
        });
        findViewById(R.id.price_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPriceDetails();
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgreed()) {
                    showToast("请先阅读并同意合同条款");
                }
                presenter.navigateToConfirm();
            }
        });

        // The presenter is built here, before the loads below use the presenter field.
        new ProductPresenter(this, this);
        // The loading layer stays until the presenter calls hideLoading or showLoadingError.
        outerLayout.showLoading();
        if (type == 1) {
            presenter.loadRouteOrder(copyOrderId);
        } else {
            // Parameters are bound first because loadRouteByParams takes none of its own.
            presenter.bindOrderParam(orderParam);
            presenter.loadRouteByParams();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of pickers started through launchIntentForResult reach the presenter here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(ProduceSelectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public HttpCycleContext getHttpContext() {
        return this;
    }

    @Override
    public void setStartDate(String startDate) {
        startDateView.setText("出发日期：" + startDate);
    }

    @Override
    public void setPersonCount(String adult, String child) {
        personCountView.setText(FormatUtil.highlightAdultChildCount(adult, child));
    }

    @Override
    public void showLoadingError(String message) {
        outerLayout.showMessage(message);
    }

    @Override
    public void hideLoading() {
        // Clears both the base activity's loading state and the layout's loading layer.
        super.hideLoading();
        outerLayout.hideLoading();
    }

    @Override
    public void setTrafficView(TrafficView trafficView) {
        this.trafficView = trafficView;
        // Removing old children first keeps exactly one traffic widget when this is called again.
        trafficContainer.removeAllViews();
        trafficContainer.addView(trafficView);
    }

    @Override
    public void setInsuranceView(InsuranceView insuranceView) {
        this.insuranceView = insuranceView;
        insuranceContainer.removeAllViews();
        insuranceContainer.addView(insuranceView);
    }

    @Override
    public void addRoomDiffView(RoomDiffView roomDiffView) {
        // Appends without clearing, so the container may hold several widgets while the field and
        // getRoomDiffView refer only to the last one added.
        this.roomDiffView = roomDiffView;
        roomDiffContainer.addView(roomDiffView);
    }

    @Override
    public void addAdditionalView(AdditionalView additionalView) {
        // Same as addRoomDiffView: the container appends and the field keeps the most recent
        // widget.
        this.additionalView = additionalView;
        additionalContainer.addView(additionalView);
    }

    @Override
    public InsuranceView getInsuranceView() {
        return insuranceView;
    }

    @Override
    public RoomDiffView getRoomDiffView() {
        return roomDiffView;
    }

    @Override
    public AdditionalView getAdditionalView() {
        return additionalView;
    }

    @Override
    public void launchIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showSubmitProgress() {
        // Disabling the button blocks repeated taps while the price is being calculated.
        nextView.setEnabled(false);
        nextView.setText("价格计算中");
    }

    @Override
    public void hideSubmitProgress() {
        // Undoing the progress state is the same as resetting the button to its idle text.
        resetSubmitButton();
    }

    @Override
    public void resetSubmitButton() {
        nextView.setEnabled(true);
        nextView.setText("下一步");
    }

    @Override
    public void setTotalPrice(String totalPrice) {
        // The presenter supplies the already formatted number, and only the yuan sign is added
        // here.
        totalPriceView.setText("¥" + totalPrice);
    }

    @Override
    public void setPointsInfo(String incomeName, String commission) {
        // Kept for the title long-press and for showPriceDetail.
        this.incomeName = incomeName;
        pointsView.setIncomeAndPoints(incomeName, commission);
    }

    @Override
    public void showToast(String message) {
        T.show(this, message);
    }

    @Override
    public void setToTraffic(String time, String location) {
        // Requires setTrafficView to have run; the outbound item lives inside that widget.
        trafficView.getToTrafficItem().setLeaveTime(time);
        trafficView.getToTrafficItem().setLeaveLocation(location);
    }

    @Override
    public void setBackTraffic(String time, String location) {
        trafficView.getBackTrafficItem().setLeaveTime(time);
        trafficView.getBackTrafficItem().setLeaveLocation(location);
    }

    @Override
    public void setInsurance(String name, String detail, double unit, int count) {
        // Requires setInsuranceView to have run. The name is also passed to the detail view.
        insuranceView.setInsuranceName(name);
        insuranceView.setDetailInfo(name, detail);
        insuranceView.setAmount(unit, count);
    }

    @Override
    public void startFillTraveler(Bundle bundle) {
        Intent intent = new Intent(this, FillTravelerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void startCustomerPlatform(Bundle bundle) {
        Intent intent = new Intent(this, CustomerPlatformActivity.class);
        // The bundle is nested as one extra under "TYPE_ADD_2", not merged into the extras as
        // startFillTraveler does.
        intent.putExtra("TYPE_ADD_2", bundle);
        startActivity(intent);
    }

    /**
     * 列出合同，选中一份后取回它的内容，在协议页显示
     */
    @Override
    public void showContract(ContractUrlsVo contractUrlsVo) {
        final List<ContractUrlsVo.ContractUrl> contracts = contractUrlsVo.getData();
        // A null or empty list only shows a toast, and no dialog opens.
        if (contracts == null || contracts.isEmpty()) {
            showToast("暂无合同");
            return;
        }
        // Names are built in the same order as contracts, so the dialog's index which picks the
        // matching contract.
        String[] names = new String[contracts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = contracts.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("合同协议").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadContract(contracts.get(which).getUrl());
            }
        }).show();
    }

    private void loadContract(String url) {
        // Fetches the contract text without parameters. On success the raw text goes to the
        // agreement page as extra "data"; on failure the message is toasted.
        ApiProvider.getString(this, url, null, new StringHttpCallback() {
            @Override
            protected void onResult(String result) {
                Intent intent = new Intent(ProductSelectActivity.this, AgreementActivity.class);
                intent.putExtra("data", result);
                startActivity(intent);
            }

            @Override
            protected void onError(int errorNo, String strMsg) {
                showToast(strMsg);
            }
        });
    }

    @Override
    public boolean isAgreed() {
        // Read by the next button and, through the View contract, by the presenter.
        return agreeCheck.isChecked();
    }

    @Override
    public void showPriceDetail(ArrayList<PriceDetailView.Holder> holders, double oughtPay, String commission) {
        PriceDetailView priceDetailView = new PriceDetailView(this);
        priceDetailView.setHolders(holders);
        // The cast drops the fraction before formatting, so 1288.9 becomes 1288.
        priceDetailView.setTotalPrice(FormatUtil.formatAmount((int) oughtPay));
        // incomeName may still be null here if setPointsInfo has not been called.
        priceDetailView.setPoint(incomeName, commission);
        new FullScreenDialogBuilder(this).setCustomContent(priceDetailView).show();
    }
}
