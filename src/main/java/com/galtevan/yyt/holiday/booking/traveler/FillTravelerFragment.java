/*
 * Drives the traveler-details step of a holiday booking. It shows the trip summary, contact
 * fields, one entry per traveler, discount, total price and points, and it passes every user
 * action to a presenter, which calls back into the view methods here. newInstance hands the order
 * data to a new presenter. initView binds the views and onActivityCreated then starts the
 * presenter, so presenter callbacks can rely on bound views. Submitting opens a full-screen check
 * dialog whose Next button creates the order once, until onOrderCreated or onOrderCreateFailed
 * re-enables it. Results from the traveler editing screens return through onActivityResult to the
 * presenter.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderParamVo;
import com.galtevan.yyt.holiday.booking.bean.RopRouteSearchBean;
import com.galtevan.yyt.holiday.booking.bean.Traveler;
import com.galtevan.yyt.holiday.booking.widget.CheckView;
import com.galtevan.yyt.holiday.booking.widget.FullScreenDialogBuilder;
import com.galtevan.yyt.holiday.booking.widget.PointsView;
import com.galtevan.yyt.holiday.booking.widget.PriceDetailView;
import com.galtevan.yyt.holiday.booking.widget.TravellerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Views are bound in initView, and the presenter starts in onActivityCreated. Every
 * presenter callback that touches a view therefore assumes initViews has already run.
 */
public class FillTravelerFragment extends BaseFragment implements FillTravelerContract.View {

    /**
     * newInstance never assigns this field. It is set only through setPresenter, and every click
     * handler and lifecycle call here dereferences it.
     */
    FillTravelerContract.Presenter presenter;


    private LinearLayout headerLayout;

    private TextView startDateView;
    private TextView adultCountView;
    private TextView childrenCountView;

    private EditText contactNameInput;
    private EditText contactTelephoneInput;
    private EditText contactEmailInput;
    private LinearLayout contactsContainer;

    private TextView moreDiscountContentView;
    private TextView moreDiscountLabelView;
    private LinearLayout footerLayout;
    private LinearLayout discountRootLayout;
    private TextView totalView;
    private PointsView pointsView;
    private TextView notEnoughTipView;
    /**
     * Set only in newInstance. It is passed to the points and price-detail views, and when null or
     * empty it keeps pointsView hidden on a title long-press.
     */
    private String pointsSource;
    private CheckView checkView;
    /**
     * Replaced by a new Dialog on every showCheckView call, so dismiss calls reach only the most
     * recently shown dialog.
     */
    private Dialog fullScreenDialog;
    /**
     * Starts true so the first Next tap in the check dialog goes through. onNextClick clears it,
     * and onOrderCreated and onOrderCreateFailed set it back.
     */
    private boolean submitEnabled = true;
    private CustomTopBar titleBar;
    /**
     * Filled in initViews from the "CPYXRK" permission. It decides whether the title bar's right
     * button, which opens the intention page, is shown.
     */
    public boolean rightVisible;


    /**
     * Builds the fragment together with its presenter and loads the presenter with prices, order
     * parameters, titles, contact and travellers before any view exists. orderParam must be
     * non-null because getProductId is called on it.
     */
    public static FillTravelerFragment newInstance(ArrayList<PriceDetailView.Holder> priceDetailItems,
                                                   CreateOrderParamVo orderParam,
                                                   String title,
                                                   String subtitle,
                                                   RopRouteSearchBean.DataEntity.ContactEntity contact,
                                                   ArrayList<RopRouteSearchBean.DataEntity.TravellerEntity> ropTravellers, String pointsSource) {
        FillTravelerFragment fragment = new FillTravelerFragment();
        FillTravelerPresenter presenter = new FillTravelerPresenter(fragment);

        fragment.pointsSource = pointsSource;
        fragment.productId = orderParam.getProductId();
        presenter.setPriceDetails(priceDetailItems);
        presenter.setOrderParam(orderParam);
        presenter.setSubtitle(subtitle);
        presenter.setTitle(title);
        presenter.setContact(contact);
        presenter.setTravellers(ropTravellers);
        return fragment;
    }


    /**
     * Holds the views in the order updateTravellers adds them: adults first, then children. The
     * list is only ever appended to in this class and is handed out live through
     * getTravellerViews.
     */
    private ArrayList<TravellerView> travellerViews = new ArrayList<>();
    private String productId;

    @Override
    public List<TravellerView> getTravellerViews() {
        return travellerViews;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCheckView(CheckView.CheckViewHolder checkViewHolder) {
        // Each call builds a new CheckView and dialog. The listener below reads the fields at
        // click time, so it always acts on the current dialog.
        checkView = new CheckView(context).bind(checkViewHolder);
        fullScreenDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        checkView.setListener(new CheckView.OnClickListener() {
            @Override
            public void onBackClick() {
                // Back only logs XL031 and closes the dialog. It does not touch submitEnabled, so
                // an order request already sent keeps Next locked until a result callback arrives.
                CmUtils.onEvent(getContext(), EventIdsVo.XL031);
                fullScreenDialog.dismiss();
            }

            @Override
            public void onNextClick() {
                // Acts as a one-shot latch. Repeated taps on Next call createOrder only once until
                // onOrderCreated or onOrderCreateFailed sets the flag back to true. If neither is
                // called, Next stays inert for the rest of the dialog's life.
                if (submitEnabled) {
                    submitEnabled = false;
                    CmUtils.onEvent(getContext(), EventIdsVo.XL031);
                    presenter.createOrder();
                }
            }
        });
        fullScreenDialog.setContentView(checkView);
        fullScreenDialog.show();
        CmUtils.onEvent(getContext(), EventIdsVo.XL030);

    }

    @Override
    public void startNextPage(Bundle b) {
        Router.getRouteRequest().
                build("/order/PayOrCheckOrderActivity").withExtras(b).navigate();
    }

    @Override
    public void showOrderCreating() {
        if (checkView != null) {
            // The null check makes this a no-op if no check dialog was ever shown. The same guard
            // protects the two result callbacks below.
            checkView.setLoadStatus(33);
        }
    }

    @Override
    public void onOrderCreated() {
        if (checkView != null) {
            // The dialog closes before Next is re-enabled, so a second order can only start from a
            // newly shown check dialog.
            if (fullScreenDialog != null) {
                fullScreenDialog.dismiss();
            }
            submitEnabled = true;
            checkView.setLoadStatus(11);
        }
    }

    @Override
    public void onOrderCreateFailed() {
        if (checkView != null) {
            // On failure the dialog stays open and Next is unlocked again, so the user can retry
            // from the same screen.
            submitEnabled = true;
            checkView.setLoadStatus(22);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fill_traveler;
    }

    private void initViews(View contentView) {

        titleBar = (CustomTopBar) contentView.findViewById(R.id.titleBar);
        rightVisible = AccountHelper.getInstance().hasPermission("CPYXRK");
        // The permission result is computed once, when the views are bound. It is not re-evaluated
        // if permissions change later.
        titleBar.setRightVisiable(rightVisible ? View.VISIBLE : View.GONE);
        notEnoughTipView = (TextView) contentView.findViewById(R.id.not_enough_tip);
        headerLayout = (LinearLayout) contentView.findViewById(R.id.header);
        startDateView = (TextView) contentView.findViewById(R.id.startDate);
        adultCountView = (TextView) contentView.findViewById(R.id.adultCount);
        childrenCountView = (TextView) contentView.findViewById(R.id.childrenCount);

        contactNameInput = (EditText) contentView.findViewById(R.id.contactName);
        contactTelephoneInput = (EditText) contentView.findViewById(R.id.contactTelephone);
        contactEmailInput = (EditText) contentView.findViewById(R.id.contactEmail);

        contactsContainer = (LinearLayout) contentView.findViewById(R.id.contacts);
        moreDiscountContentView = (TextView) contentView.findViewById(R.id.moreDiscountContent);
        moreDiscountLabelView = (TextView) contentView.findViewById(R.id.moreDiscountContentLabel);
        footerLayout = (LinearLayout) contentView.findViewById(R.id.footer);
        discountRootLayout = (LinearLayout) contentView.findViewById(R.id.discountRoot);
        totalView = (TextView) contentView.findViewById(R.id.total);
        pointsView = (PointsView) contentView.findViewById(R.id.pointsView);
        submitOrderView = (TextView) contentView.findViewById(R.id.submitOrder);
        // Tapping the price-detail row asks the presenter for the breakdown, which comes back
        // through showPriceDetail.
        contentView.findViewById(R.id.rymingxi).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                presenter.showPriceDetail();
            }
        });
        // The submit button is debounced by NodoubleClicklistener. A second tap within three
        // seconds never reaches presenter.onConfirm.
        submitOrderView.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onSingleClick(View v) {
                presenter.onConfirm();
            }
        });

        titleBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                presenter.openIntentionPage();
            }
        });
        // Holding the title reveals pointsView while it is pressed, and releasing hides it again.
        // If pointsSource is empty it stays hidden even while held.
        titleBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {

                pointsView.setVisibility(View.GONE);
            }

            @Override
            public void onPageTitleLongClick(View v) {
                pointsView.setVisibility(TextUtils.isEmpty(pointsSource) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private TextView submitOrderView;

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        initViews(contentView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter starts only after onActivityCreated, when initView has already bound every
        // view its callbacks write to.
        presenter.start();
    }

    @Override
    public void setPresenter(FillTravelerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrderSummary(String startDate, String adultCount, String childCount) {
        startDateView.setText(startDate);
        adultCountView.setText(adultCount);
        childrenCountView.setText(childCount);
    }

    @Override
    public void showTraveler(Traveler traveler) {
        // Falls back to the English name, with no separator between first and last. For example,
        // first "Ann" and last "Lee" give "AnnLee".
        if (TextUtils.isEmpty(traveler.getChineseName())) {
            contactNameInput.setText(traveler.getEnglishFirstName() + traveler.getEnglishLastName());
        } else {
            contactNameInput.setText(traveler.getChineseName());
        }
        contactEmailInput.setText(traveler.getEmail());
        contactTelephoneInput.setText(traveler.getTelephone());
    }

    @Override
    public String getContactName() {
        // All three contact getters trim surrounding whitespace, so input made only of spaces
        // comes back as an empty string.
        return contactNameInput.getText().toString().trim();
    }

    @Override
    public String getContactPhone() {
        return contactTelephoneInput.getText().toString().trim();
    }

    @Override
    public String getContactEmail() {
        return contactEmailInput.getText().toString().trim();
    }

    @Override
    public void updateTravellers(List<TravellerView.TravellerViewHolder> adultHolders, List<TravellerView.TravellerViewHolder> children) {
        // A null list is skipped. Each holder gets a new TravellerView, which is added both to
        // travellerViews and to the container, keeping the two in the same order.
        if (adultHolders != null) {
            for (TravellerView.TravellerViewHolder adult : adultHolders) {
                TravellerView travellerView = new TravellerView(context).bind(adult);
                travellerViews.add(travellerView);
                contactsContainer.addView(travellerView);
            }
        }
        if (children != null) {
            for (TravellerView.TravellerViewHolder adult : children) {
                TravellerView travellerView = new TravellerView(context).bind(adult);
                travellerViews.add(travellerView);
                contactsContainer.addView(travellerView);
            }
        }
    }


    @Override
    public void showDiscount(String moreDiscountContentLabel, String moreDiscount) {
        // The discount block is hidden when moreDiscount is null or empty, and then the label text
        // is left unchanged.
        discountRootLayout.setVisibility(TextUtils.isEmpty(moreDiscount) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(moreDiscount)) {
            moreDiscountContentView.setText(moreDiscount);
            moreDiscountLabelView.setText(moreDiscountContentLabel);
        }

    }

    @Override
    public void showTotalPrice(String totalPrice) {
        // The caller supplies only the number, and the yuan sign is added here. For example,
        // "1280" is shown as "¥1280".
        totalView.setText("¥" + totalPrice);

    }

    @Override
    public void showCommission(String text) {
        if (AccountHelper.getInstance().getRole() == UserRole.STORE_ADVISOR) {
            // The raw text goes through FormatUtil.formatAmount before it is shown together with
            // pointsSource.
            pointsView.setIncomeAndPoints(pointsSource, FormatUtil.formatAmount(text));
        } else {
            pointsView.setIncomeAndPoints(pointsSource, FormatUtil.formatAmount(text));
        }
    }

    @Override
    public void showTravellerToEdit(TravellerView contactView, TravellerView.TravellerViewHolder holder) {
        // Editing and filling both rebind the existing TravellerView in place, so its position in
        // the container and in travellerViews stays the same.
        contactView.bind(holder);
    }

    @Override
    public void showTravellerFilled(TravellerView contactView, TravellerView.TravellerViewHolder holder) {
        contactView.bind(holder);
    }

    @Override
    public void showPriceDetail(ArrayList<PriceDetailView.Holder> priceDetailItems, int totalPrice, long point) {
        CmUtils.onEvent(getActivity(), EventIdsVo.XL028);
        // A new PriceDetailView and dialog are built on every call. The integer total is formatted
        // with the same FormatUtil.formatAmount used for the commission.
        PriceDetailView priceDetailView = new PriceDetailView(context);
        priceDetailView.setHolders(priceDetailItems);
        priceDetailView.setTotalPrice(FormatUtil.formatAmount(totalPrice));
        if (AccountHelper.getInstance().getRole() == UserRole.STORE_ADVISOR) {
            priceDetailView.setPoint(pointsSource, point);
        } else {
            priceDetailView.setPoint(pointsSource, point);
        }
        new FullScreenDialogBuilder(context).setCustomContent(priceDetailView)
                .show();
    }

    @Override
    public void startEditTraveller(Bundle bundle, int requestCode) {
        Intent intent1 = new Intent(context, EditTravelerActivity.class);
        intent1.putExtras(bundle);
        // Same screen as startAddTraveller; only the "typefrom" extra differs ("edit" here,
        // "add" there).
        intent1.putExtra("typefrom", "edit");
        startActivityForResult(intent1, requestCode);
    }

    @Override
    public void startAddTraveller(Bundle bundle, int requestCode) {
        Intent intent1 = new Intent(context, EditTravelerActivity.class);
        intent1.putExtras(bundle);
        intent1.putExtra("typefrom", "add");
        startActivityForResult(intent1, requestCode);
    }

    @Override
    public void confirmDeleteTraveller(String name) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // The prompt reads "confirm deleting traveler" followed by the given name. The name is
        // taken to be the one in the slot the presenter has selected.
        dialog.setMessage("确认删除出游人 " + name);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm handler acts, and it asks the presenter to clear the slot. The other
                // handler is empty.
                presenter.clearSelectedTraveller();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }

    @Override
    public void startCustomerPlatform(Bundle bundle) {
        Intent intent1 = new Intent(getActivity(), CustomerPlatformActivity.class);
        // Unlike the edit and add screens, this bundle is nested as one extra under "TYPE_ADD_2"
        // instead of being merged into the intent's extras.
        intent1.putExtra("TYPE_ADD_2", bundle);
        startActivity(intent1);
    }

    @Override
    public HttpCycleContext getHttpContext() {
        // The fragment is itself the HTTP cycle context, so requests tied to it follow this
        // fragment's lifecycle.
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Focus moves to the title bar so that no contact input keeps it when the result is
        // handled. The presenter then receives every result, whatever the request code.
        titleBar.requestFocus();
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores clicks that come within three seconds of the last accepted one.
     */
    public abstract class NodoubleClicklistener implements View.OnClickListener {
        /**
         * Starting at 0 lets the first click through. With a three-second window, a click at t is
         * accepted, one at t+2000 is dropped and one at t+3001 is accepted. A gap of exactly 3000
         * is dropped because the check is strictly greater than.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            // Wall-clock time is used, so changing the device clock can shorten or lengthen the
            // blocking window.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > 3 * 1000) {
                lastClickTime = currentTime;
                onSingleClick(v);
            }
        }

        protected abstract void onSingleClick(View v);
    }
}
