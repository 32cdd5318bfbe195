/*
 * Shows the order-check screen for a cruise booking and submits the order through the presenter.
 * onCreate copies the earlier screens' selections out of the arguments bundle. initView binds
 * views, lists rooms, travellers and add-ons, wires listeners and asks the presenter for check
 * data, which showCheckOrder turns into the cancellation text and the visa country and occupation
 * chips. Chip clicks keep selectedCountry, selectedOccup, the visa text and a sticky bar in step,
 * and the scroll listener shows that bar over the cancellation or visa section. The presenter must
 * be set before initView, and a submit ends in resetSubmitButton or onOrderSubmitted.
 */
package com.galtevan.yyt.ship.orderverify;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.FlowLayout;
import com.galtevan.base.widget.banner.ObservableScrollView;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.BuyTraveller;
import com.galtevan.yyt.ship.been.CheckOrderResponse;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.TravellerInfo;
import com.galtevan.yyt.ship.widget.CheckItemView;
import com.galtevan.yyt.ship.widget.CheckTravellerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ShipCheckFragment extends BaseFragment implements ShipCheckContract.View {
    /**
     * Receives, in order, a header and traveller rows per room, then one row per sightseeing
     * product, the insurance and each other add-on.
     */
    private LinearLayout homesContainer;
    private FlowLayout visaCountryFlow;
    private CheckBox finalCheckBox;
    private TextView nameView;
    private TextView dateView;
    private ObservableScrollView scrollView;
    private TextView cancelStrategyView;
    private TextView visaTitleView;
    private TextView visaContentView;
    /**
     * Progress button that replaces bottomBar while a submit runs; in the process-button library
     * progress 1 shows the working state, 100 complete and -1 error.
     */
    ActionProcessButton submitButton;
    private TextView buyNameView;
    private TextView buyMobileView;
    private TextView buyEmailView;
    LinearLayout bottomBar;
    private LinearLayout leftContainer;
    private TextView roomPriceView;
    private TextView peoplePriceView;
    private TextView bankPageView;
    private TextView totalPriceView;
    private TextView nextButton;
    private FlowLayout occupFlow;
    private TextView topCancelView;
    private TextView topVisaView;
    private LinearLayout topBar;
    private View lineToBar;
    private TextView barTextView;
    private ImageView barImage;

    /**
     * Country and occupation names joined with a comma for the sticky bar; set to the first
     * entries by showCheckOrder and changed by chip clicks.
     */
    private String selectedCountry;
    private String selectedOccup;


    /**
     * Set through setPresenter; initView calls loadCheckOrder on it, so it has to be set before
     * the view is created.
     */
    ShipCheckContract.Presenter presenter;
    private Bundle arguments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ship_check;
    }

    @Override
    public void setPresenter(ShipCheckContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Keys read back in onCreate: values, homeBeans, pkg, groupDate, productId, groupDateDesc,
     * title, buyer, insurance, sight, must and none.
     */
    public static ShipCheckFragment newInstance(Bundle bundle) {
        ShipCheckFragment shipCheckFragment = new ShipCheckFragment();
        shipCheckFragment.setArguments(bundle);
        return shipCheckFragment;
    }

    /**
     * Arguments are read before super.onCreate, on first creation and after a state restore alike.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults, null except homeBeans. initView reads
        // cruiseCabinPrices, pkgCabinPrice, buyer and homeBeans without null checks, so those keys
        // are required. A missing homeBeans key replaces the empty map with null.
        if (getArguments() != null) {
            arguments = getArguments();
            cruiseCabinPrices = (ArrayList<CruiseCabinPriceVo>) arguments.getSerializable("values");
            homeBeans = (HashMap<Integer, ArrayList<ArrayList<TravellerInfo>>>) arguments.getSerializable("homeBeans");
            pkgCabinPrice = (PkgCabinPriceResponse) arguments.getSerializable("pkg");
            groupDate = (String) arguments.getSerializable("groupDate");
            productId = (String) arguments.getSerializable("productId");
            groupDateDesc = (String) arguments.getSerializable("groupDateDesc");
            title = (String) arguments.getSerializable("title");
            buyer = (BuyTraveller) arguments.getSerializable("buyer");
            insurance = (PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean) arguments.getSerializable("insurance");
            sightSeeingList = (ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean>) arguments.getSerializable("sight");
            mustSeeList = (ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean>) arguments.getSerializable("must");
            noneAdditionList = (ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean>) arguments.getSerializable("none");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Priced cabins from the previous screen; initView sums their adultQ and childQ into
     * adultCount and childCount, and the list goes unchanged to submitOrder.
     */
    ArrayList<CruiseCabinPriceVo> cruiseCabinPrices;


    /**
     * Country chips in display order, used to clear every highlight before one is selected.
     */
    private ArrayList<TextView> countryViews = new ArrayList<>();
    /**
     * Occupation chips of the current country; createOccupView treats an empty list as meaning the
     * chip it is building is the first one and should be the default.
     */
    private ArrayList<TextView> occupViews = new ArrayList<>();
    private List<CheckOrderResponse.DataBean.VisaDocVoListBean> visaDocList;

    @Override
    protected void initView(View content, Bundle savedInstanceState) {

        homesContainer = (LinearLayout) content.findViewById(R.id.check_homes);


        visaCountryFlow = (FlowLayout) content.findViewById(R.id.lay_qianzheng_tou);
        finalCheckBox = (CheckBox) content.findViewById(R.id.checkbox_final);
        nameView = (TextView) content.findViewById(R.id.check_name);
        dateView = (TextView) content.findViewById(R.id.check_date);
        scrollView = (ObservableScrollView) content.findViewById(R.id.shipcheck_scrollView);
        cancelStrategyView = (TextView) content.findViewById(R.id.check_tuigai);
        visaTitleView = (TextView) content.findViewById(R.id.qianzheng_3title);
        visaContentView = (TextView) content.findViewById(R.id.qianzheng_4nerong);


        submitButton = (ActionProcessButton) content.findViewById(R.id.check_loadingButton);
        buyNameView = (TextView) content.findViewById(R.id.buy_name);
        buyMobileView = (TextView) content.findViewById(R.id.buy_moblie);
        buyEmailView = (TextView) content.findViewById(R.id.buy_email);


        bottomBar = (LinearLayout) content.findViewById(R.id.fill_bottom);

        leftContainer = (LinearLayout) content.findViewById(R.id.fill_left);
        roomPriceView = (TextView) content.findViewById(R.id.price_room);
        peoplePriceView = (TextView) content.findViewById(R.id.price_people);
        bankPageView = (TextView) content.findViewById(R.id.bankpage);
        totalPriceView = (TextView) content.findViewById(R.id.orderfill_price);
        nextButton = (TextView) content.findViewById(R.id.fill_next);
        occupFlow = (FlowLayout) content.findViewById(R.id.flowlayout);

        topCancelView = (TextView) content.findViewById(R.id.top_tuigai);
        barTextView = (TextView) content.findViewById(R.id.bar_text);
        topVisaView = (TextView) content.findViewById(R.id.top_qianzheng);
        topBar = (LinearLayout) content.findViewById(R.id.top_sedbar);
        lineToBar = content.findViewById(R.id.line_tobar);
        barImage = (ImageView) content.findViewById(R.id.bar_img);

        // The next button follows the final checkbox: enabled with the color_fd8701 background
        // when checked, disabled with alpha_gray when not.
        finalCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.setEnabled(finalCheckBox.isChecked());
                nextButton.setBackgroundResource(finalCheckBox.isChecked() ? R.color.color_fd8701 : R.color.alpha_gray);
            }
        });

        // Totals over all cabins. For example, cabins with 2+0 and 1+1 give 3 adults and 1 child,
        // and these totals feed the add-on rows below.
        for (CruiseCabinPriceVo cruiseCabinPrice : cruiseCabinPrices) {
            adultCount += cruiseCabinPrice.getData().getCruiseCabinPrice().adultQ;
            childCount += cruiseCabinPrice.getData().getCruiseCabinPrice().childQ;
        }

        // On each scroll, reads the on-screen y of the cancellation and visa anchors and shows the
        // sticky bar for whichever section sits under the top of the screen, cancellation checked
        // first.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(final ObservableScrollView observableScrollView, int left, int top, int right, int bottom) {
                topCancelView.getLocationOnScreen(cancelScreenLocation);
                topCancelView.getLocationInWindow(cancelWindowLocation);

                topVisaView.getLocationOnScreen(visaScreenLocation);
                topVisaView.getLocationInWindow(visaWindowLocation);
                // The cancellation section is current while the anchor's y minus twice its height
                // is below zero but above minus the cancellation text height. With height 40 and
                // text 600, y 50 gives -30 and shows the bar, and y 200 gives 120 and falls
                // through.
                if (cancelScreenLocation[1] - topCancelView.getHeight() * 2 < 0 && cancelScreenLocation[1] - topCancelView.getHeight() * 2 > (0 - cancelStrategyView.getHeight())) {
                    topBar.setVisibility(View.VISIBLE);
                    lineToBar.setVisibility(View.VISIBLE);
                    barTextView.setText("退改规则");
                    barImage.setVisibility(View.GONE);
                    // The click target is replaced on every matching scroll, so a tap jumps back
                    // to the section now under the bar.
                    topBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            observableScrollView.scrollTo(0, topCancelView.getTop());
                        }
                    });

                } else if (visaScreenLocation[1] - topVisaView.getHeight() * 2 < 0 && visaScreenLocation[1] - (topVisaView.getHeight()) > (0 - visaContentView.getHeight() - visaTitleView.getHeight())) {
                    // Visa section: the anchor's y minus twice its height is below zero, while y
                    // minus one height stays above minus the combined visa title and content
                    // heights.
                    topBar.setVisibility(View.VISIBLE);
                    lineToBar.setVisibility(View.VISIBLE);
                    barImage.setVisibility(View.VISIBLE);
                    barTextView.setText("" + selectedCountry + "," + selectedOccup);
                    topBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Scrolls half an anchor height further than the cancellation jump.
                            observableScrollView.scrollTo(0, topVisaView.getTop() + topVisaView.getHeight() / 2);
                        }
                    });

                } else {
                    // Neither section is at the top, so the bar and its divider are hidden.
                    topBar.setVisibility(View.GONE);
                    lineToBar.setVisibility(View.GONE);
                }
            }
        });

        nameView.setText(title);
        dateView.setText(groupDate + "  " + groupDateDesc);
        // The amount is divided by 100 before formatting; for example, 123456 becomes 1234.56.
        totalPriceView.setText(" ¥" + FormatUtil.formatAmount(pkgCabinPrice.getData().getOughtAmount() / 100.00));
        roomPriceView.setText(pkgCabinPrice.getData().roomCount + "间房");
        peoplePriceView.setText("共" + pkgCabinPrice.getData().peopleCount + "人");


        buyNameView.setText(buyer.name);
        buyMobileView.setText(buyer.mobile);
        buyEmailView.setText(buyer.email);

        // homeBeans maps an integer key to rooms, each room being a list of travellers; HashMap
        // iteration order is unspecified, so groups for different keys may appear in any order.
        for (Integer key : homeBeans.keySet()) {
            ArrayList<ArrayList<TravellerInfo>> items = homeBeans.get(key);
            final int size = items.size();
            for (int i = 0; i < size; i++) {
                ArrayList<TravellerInfo> beanArrayList = items.get(i);
                // These locals shadow the fields: they count one room for its header, while the
                // fields keep the trip totals used by the add-on rows.
                int adultCount = 0;
                int childCount = 0;
                String indexTime = "";
                for (TravellerInfo travellerInfo : beanArrayList) {

                    // Only nameTop values equal to the adult or child label are counted; any other
                    // value is in neither count.
                    if (travellerInfo.nameTop.equals("成人")) {

                        adultCount++;
                    }
                    if (travellerInfo.nameTop.equals("儿童")) {

                        childCount++;
                    }
                }
                // Needs a non-empty room. When fromRoom exceeds 1, the header gets a 1-based
                // index; for example, i = 1 gives (第2间).
                if (beanArrayList.get(0).fromRoom > 1) {
                    indexTime = "(第" + (i + 1) + "间)";
                }
                // The child part is left off when the room has no children.
                if (childCount == 0) {
                    homesContainer.addView(new CheckItemView(getContext(), beanArrayList.get(0).roomName + indexTime, adultCount + "成人     "));

                } else {
                    homesContainer.addView(new CheckItemView(getContext(), beanArrayList.get(0).roomName + indexTime, adultCount + "成人     " + childCount + "儿童"));

                }
                for (int k = 0; k < beanArrayList.size(); k++) {


                    // Entries flagged isEmpty get no traveller row, though the header counts above
                    // still include them when nameTop matches.
                    if (!beanArrayList.get(k).isEmpty) {
                        homesContainer.addView(new CheckTravellerView(getContext(), beanArrayList.get(k)));
                    }
                }


            }
        }


        // Add-on rows show the trip total from cruiseCabinPrices; for example, 3 adults and 1
        // child give 全部4人. mustSeeList is not listed here but is still sent with the order.
        if (sightSeeingList != null && sightSeeingList.size() > 0) {
            for (PackagedCruiseVo.DataBean.SightSeeingProductListBean sightSeeingProductListBean : sightSeeingList) {
                homesContainer.addView(new CheckItemView(getContext(), sightSeeingProductListBean.getProductName(), "全部" + (adultCount + childCount) + "人"));
            }
        }

        if (insurance != null) {
            homesContainer.addView(new CheckItemView(getContext(), insurance.getSuppGoodsDisplayName(), "全部" + (adultCount + childCount) + "人"));
        }

        if (noneAdditionList != null && noneAdditionList.size() > 0) {
            for (PackagedCruiseVo.DataBean.NoneAdditionProductListBean noneAdditionProductListBean : noneAdditionList) {
                homesContainer.addView(new CheckItemView(getContext(), noneAdditionProductListBean.getProductName(), "全部" + (adultCount + childCount) + "人"));
            }
        }

        // Requests the check data that showCheckOrder renders.
        presenter.loadCheckOrder(productId);

        bankPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity closes this screen without submitting.
                getHostActivity().finish();
            }
        });

        // Debounced submit: hides the bottom bar, shows the disabled progress button in its
        // working state, then hands the booking fields read in onCreate to the presenter.
        nextButton.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onDebouncedClick(View v) {

                submitButton.setProgress(1);
                submitButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                submitButton.setEnabled(false);
                presenter.submitOrder(cruiseCabinPrices, buyer, title, pkgCabinPrice, homeBeans, groupDate, insurance, mustSeeList, sightSeeingList, noneAdditionList);
            }
        });


    }

    /**
     * Highlights the first country and lists only the first country's occupations. Nothing is
     * built if the list is empty or the first entry has no occupation list. Country chips are
     * cleared first, so a repeat call does not duplicate them.
     */
    @Override
    public void showCheckOrder(CheckOrderResponse checkOrderResponse) {
        cancelStrategyView.setText(checkOrderResponse.getData().getCancelStrategy());
        visaDocList = checkOrderResponse.getData().getVisaDocVoList();
        visaCountryFlow.removeAllViews();
        countryViews.clear();
        boolean selected = true;
        boolean occpSelected = true;

        LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.rightMargin = MobileUtil.dipToPx(getContext(), 10);
        flowLayoutParams.leftMargin = MobileUtil.dipToPx(getContext(), 10);
        if (visaDocList != null && visaDocList.size() > 0 && visaDocList.get(0).getOccupList() != null) {


            for (final CheckOrderResponse.DataBean.VisaDocVoListBean visaDocListBean : visaDocList) {
                TextView countryView = createCountryView(visaDocListBean);
                if (selected) {
                    countryView.setBackgroundResource(R.drawable.shapr_tuoyuan_red);
                    countryView.setTextColor(getResources().getColor(R.color.main_color));
                    selected = false;
                }
                // Assigned on each pass but always to the first country, matching the highlighted
                // chip.
                selectedCountry = visaDocList.get(0).getCountry();
                visaCountryFlow.addView(countryView);
                countryViews.add(countryView);

            }

            // Each occupation chip is built before it is added to occupViews. Starting from an
            // empty list, createOccupView therefore makes the first chip the default and fills the
            // visa text, and the flag here highlights that same chip.
            if (visaDocList.get(0).getOccupList().size() > 0) {
                CheckOrderResponse.DataBean.VisaDocVoListBean.OccupListBean occupListBean = visaDocList.get(0).getOccupList().get(0);
                for (final CheckOrderResponse.DataBean.VisaDocVoListBean.OccupListBean occupListBeanLast : visaDocList.get(0).getOccupList()) {
                    TextView occupView = createOccupView(occupListBeanLast);
                    if (occpSelected) {
                        occupView.setBackgroundResource(R.drawable.shapr_tuoyuan_red);
                        occupView.setTextColor(getResources().getColor(R.color.main_color));
                        occpSelected = false;
                    }
                    selectedOccup = visaDocList.get(0).getOccupList().get(0).getOccupName();
                    occupFlow.addView(occupView, flowLayoutParams);
                    occupViews.add(occupView);
                }
            }


        }


    }


    /**
     * Builds a country chip 20% of the screen wide with 8 px margins. Clicking it highlights only
     * this chip, records its country and rebuilds the occupation chips for it. Since occupViews
     * was just cleared, the first new occupation becomes the default and refreshes the visa text.
     */
    private TextView createCountryView(final CheckOrderResponse.DataBean.VisaDocVoListBean visaDocListBean) {
        // Captured by the click handler below and applied to each occupation chip it adds.
        final LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.rightMargin = MobileUtil.dipToPx(getContext(), 10);
        flowLayoutParams.leftMargin = MobileUtil.dipToPx(getContext(), 10);
        final TextView countryView = new TextView(getContext());
        countryView.setText(visaDocListBean.getCountry());

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Multiplying before dividing keeps integer division from reaching zero: 1080 px gives
        // 216.
        params.width = getResources().getDisplayMetrics().widthPixels * 2 / 10;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        countryView.setGravity(Gravity.CENTER);
        params.setMargins(8, 8, 8, 8);

        countryView.setLayoutParams(params);


        countryView.setTextColor(getResources().getColor(R.color.color_373737));
        countryView.setBackgroundResource(R.drawable.shapr_tuoyuan_write);
        countryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loop variable shadows the chip captured from the enclosing method, which is
                // highlighted afterwards.
                for (TextView countryView : countryViews) {
                    countryView.setTextColor(getResources().getColor(R.color.color_373737));
                    countryView.setBackgroundResource(R.drawable.shapr_tuoyuan_write);
                }
                selectedCountry = visaDocListBean.getCountry();
                countryView.setBackgroundResource(R.drawable.shapr_tuoyuan_red);
                countryView.setTextColor(getResources().getColor(R.color.main_color));

                occupFlow.removeAllViews();
                occupViews.clear();
                // A country without an occupation list leaves the occupation area empty and keeps
                // the previous selectedOccup and visa text.
                if (visaDocListBean.getOccupList() == null) {
                    return;
                }
                for (final CheckOrderResponse.DataBean.VisaDocVoListBean.OccupListBean occupListBean : visaDocListBean.getOccupList()) {
                    TextView occupView = createOccupView(occupListBean);
                    occupFlow.addView(occupView, flowLayoutParams);
                    occupViews.add(occupView);
                }
            }


        });
        return countryView;
    }

    /**
     * Builds an occupation chip the same size as a country chip. If occupViews is empty, the chip
     * becomes the selected default at once, so callers must add each chip to occupViews after this
     * returns for later chips to stay unselected.
     */
    private TextView createOccupView(final CheckOrderResponse.DataBean.VisaDocVoListBean.OccupListBean occupListBean) {
        final TextView occupView = new TextView(getContext());
        occupView.setText(occupListBean.getOccupName());
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels * 2 / 10;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        occupView.setGravity(Gravity.CENTER);
        params.setMargins(8, 8, 8, 8);

        occupView.setLayoutParams(params);


        occupView.setBackgroundResource(R.drawable.shapr_tuoyuan_write);
        if (occupViews.size() == 0) {
            selectedOccup = occupListBean.getOccupName();
            barTextView.setText("" + selectedCountry + "," + selectedOccup);
            occupView.setBackgroundResource(R.drawable.shapr_tuoyuan_red);
            occupView.setTextColor(getResources().getColor(R.color.main_color));
            visaTitleView.setText(occupListBean.getOccupName());
            visaContentView.setText("");
            // The visa text is each document's title and content on their own lines. For example,
            // entries (A, a) and (B, b) give A, a, B, b, each followed by a newline.
            for (CheckOrderResponse.DataBean.VisaDocVoListBean.OccupListBean.DocDetailListBean docDetailListBean : occupListBean.getDocDetailList()) {
                visaContentView.setText(visaContentView.getText().toString() + (docDetailListBean.getTitle() + "\n" + docDetailListBean.getContent() + "\n"));

            }
        }

        occupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets every chip, then highlights the captured one, the same pattern the
                // country chips use.
                for (TextView occupView : occupViews) {
                    occupView.setTextColor(getResources().getColor(R.color.color_373737));
                    occupView.setBackgroundResource(R.drawable.shapr_tuoyuan_write);
                }
                selectedOccup = occupListBean.getOccupName();
                barTextView.setText("" + selectedCountry + "," + selectedOccup);
                occupView.setBackgroundResource(R.drawable.shapr_tuoyuan_red);
                occupView.setTextColor(getResources().getColor(R.color.main_color));
                visaTitleView.setText(occupListBean.getOccupName());
                visaContentView.setText("");
                for (CheckOrderResponse.DataBean.VisaDocVoListBean.OccupListBean.DocDetailListBean docDetailListBean : occupListBean.getDocDetailList()) {
                    visaContentView.setText(visaContentView.getText().toString() + (docDetailListBean.getTitle() + "\n" + docDetailListBean.getContent() + "\n"));
                }

            }
        });
        return occupView;
    }

    /**
     * Reused buffers for getLocationOnScreen and getLocationInWindow; index 1, the y coordinate,
     * drives the sticky bar test.
     */
    private int[] cancelScreenLocation = new int[2];
    private int[] cancelWindowLocation = new int[2];

    private int[] visaScreenLocation = new int[2];
    private int[] visaWindowLocation = new int[2];
    /**
     * Trip totals, summed once from cruiseCabinPrices in initView.
     */
    private int adultCount = 0;
    private int childCount = 0;
    private int selectedIndex = 0;

    /**
     * Puts the progress button into its error state and makes it the retry control, re-enabled,
     * with the same submit action. bottomBar stays hidden, and each call installs a fresh
     * debouncer.
     */
    @Override
    public void resetSubmitButton() {
        submitButton.setProgress(-1);
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onDebouncedClick(View v) {

                submitButton.setProgress(1);
                submitButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                submitButton.setEnabled(false);
                presenter.submitOrder(cruiseCabinPrices, buyer, title, pkgCabinPrice, homeBeans, groupDate, insurance, mustSeeList, sightSeeingList, noneAdditionList);
            }
        });
    }

    /**
     * Restores the bar and button, then finishes the activity before routing to
     * /order/PayOrCheckOrderActivity with the given bundle. finish only schedules the close, so
     * the navigation call still runs.
     */
    @Override
    public void onOrderSubmitted(Bundle bundle) {
        submitButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        submitButton.setProgress(100);
        getActivity().finish();
        Router.getRouteRequest().build("/order/PayOrCheckOrderActivity").withExtras(bundle).navigate();
    }


    /**
     * Passed to loadCheckOrder in initView.
     */
    private String productId;

    /**
     * Filled from the arguments in onCreate and sent with the order; it also supplies the total,
     * room count and people count shown at the bottom.
     */
    PkgCabinPriceResponse pkgCabinPrice;
    String groupDate;
    BuyTraveller buyer;
    private String groupDateDesc;
    String title;
    PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean insurance;

    ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sightSeeingList;
    ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> mustSeeList;
    ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> noneAdditionList;

    /**
     * Starts empty, but onCreate replaces it with the arguments value whenever arguments exist.
     */
    HashMap<Integer, ArrayList<ArrayList<TravellerInfo>>> homeBeans = new HashMap<>();

    /** Ignores clicks that follow the previous accepted click within one second. */
    public abstract class NodoubleClicklistener implements View.OnClickListener {
        /**
         * Zero lets the first click through, since current epoch milliseconds far exceed 1000.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();

            // The gap must be strictly more than 1000 ms. With the last accepted click at 5000,
            // clicks at 5600 and 6000 are dropped and 6001 passes; dropped clicks do not move the
            // window.
            if ((currentTimeInMillis - lastClickTime) > 1000) {
                lastClickTime = currentTimeInMillis;
                onDebouncedClick(v);
            }
        }

        protected abstract void onDebouncedClick(View v);
    }

}
