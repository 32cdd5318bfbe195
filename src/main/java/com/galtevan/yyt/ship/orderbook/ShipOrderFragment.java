/*
 * Shows the cabin types for one cruise product and departure date as tabbed pages, and keeps track
 * of the rooms and people picked for each goods item. It has the presenter price the selection,
 * then passes the result to the order-fill screen. Launch data arrives as newInstance arguments,
 * which onCreate unpacks before initView asks for the cabin list; the presenter answers through
 * showCabins, showPrice or showPriceError. onCabinCountChanged and cachePrice are the public entry
 * points for count changes and priced results. Three maps keyed by goods id (counts, time-price
 * beans, priced results) are joined in refreshPriceList, and picking another date clears all three
 * and reloads.
 */
package com.galtevan.yyt.ship.orderbook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.PkgDateListParcel;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.adapter.BaseFragmentPagerAdapter;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.base.widget.banner.ShipPointsView;
import com.galtevan.base.widget.indicator.TabIndicator;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adapters.PriceAccountAdapter;
import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinResponse;
import com.galtevan.yyt.ship.ordercabin.ShipCabinFragment;
import com.galtevan.yyt.ship.orderfillin.OrderFillActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShipOrderFragment extends BaseFragment
        implements ShipOrderContract.View {
    private TextView noShipText;
    private TextView nextButton;
    /**
     * Product id as a decimal string built from a long extra, so a missing extra gives "0".
     */
    String  productId;
    private ShipOrderContract.Presenter presenter;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Index into groupDates of the departure chosen at launch; it is only read during setup, and
     * later picks change groupDate instead.
     */
    private int dateIndex;
    /**
     * Tab made current once the cabin pages are built.
     */
    private int cabinTabIndex;
    /**
     * Selectable departures; the isChecked flag on each entry marks the one the date dialog
     * highlights.
     */
    private ArrayList<PkgDateListParcel> groupDates;
    private BaseFragmentPagerAdapter pagerAdapter;
    private TabIndicator tabIndicator;
    private RelativeLayout dateLayout;
    private TextView dateTitle;
    private int cabinCount;
    /**
     * Tab titles in cabin-list order; updateIndicators matches each selection's CabinTypeName
     * against them to find which tab gets a red point.
     */
    private String[] cabinTypeNames;
    private Bundle arguments;
    private TextView uniqueDate;
    private TextView roomPrice;
    private TextView peoplePrice;
    /**
     * Current selections keyed by goods id, holding only entries with a non-zero room count; sent
     * to the presenter and to the next screen.
     */
    HashMap<String, CabinCountPriceVo> priceCountVos = new HashMap<>();
    /**
     * Time-price bean for each goods id, the source of the fare fields that refreshPriceList
     * copies.
     */
    private HashMap<String, CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.SuppGoodsMultiTimePriceVoBean> goodsPriceBeans = new HashMap<>();
    private TextView shipBarnMoney;
    /**
     * Most recent non-zero selection, passed first to calculatePrice and reused by the retry in
     * showPriceError.
     */
    private CabinCountPriceVo selectedPriceVo;
    private String commissionDesc;
    private ShipPointsView pointsView;
    /**
     * Priced results keyed by goods id as a String, filled by cachePrice.
     */
    private HashMap<String, CruiseCabinPriceVo> cruisePrices = new HashMap<>();
    /**
     * Rebuilt by refreshPriceList; it feeds the price popup and the next screen.
     */
    public ArrayList<CruiseCabinPriceVo> priceVos;
    String dateDesc = "";
    private LinearLayout mainLayout;
    private CustomTopBar topBar;
    private LinearLayout bottomLayout;
    private LinearLayout costsDetailLayout;
    private ActionProcessButton loadingButton;
    /**
     * Departure currently loaded; onCreate overwrites it from the arguments and the date dialog
     * overwrites it on a new pick.
     */
    String groupDate = "2017-12-21";
    private ImageView arrowImage;
    public PriceAccountAdapter priceAdapter;
    private PopupWindow pricePopup = null;
    private LayoutInflater inflater;
    /**
     * Screen x and y of bottomLayout, filled by getLocationOnScreen and used to place the price
     * popup above it.
     */
    int[] priceWindowLocation = new int[2];
    private int roomTotal = 0;
    private int unusedCountP = 0;
    private int unusedCountQ = 0;
    private int unusedCountR = 0;
    /**
     * It is true on entry to every check in onCabinCountChanged, because only the failing branch
     * sets it false and that same branch sets it back.
     */
    private boolean allOptionsValid = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so showDateDialog can inflate its layout without another lookup.
        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        topBar = (CustomTopBar) rootView.findViewById(R.id.ship_customTopBar);
        viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
        tabIndicator = (TabIndicator) rootView.findViewById(R.id.shipdate_tablayout);
        shipBarnMoney = (TextView) rootView.findViewById(R.id.ship_barn_money);
        roomPrice = (TextView) rootView.findViewById(R.id.price_room);
        peoplePrice = (TextView) rootView.findViewById(R.id.price_people);
        dateTitle = (TextView) rootView.findViewById(R.id.shipdate_title);
        uniqueDate = (TextView) rootView.findViewById(R.id.unique_date);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.lyMain_shiporder);
        costsDetailLayout = (LinearLayout) rootView.findViewById(R.id.tv_costs_detail);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        dateLayout = (RelativeLayout) rootView.findViewById(R.id.shipdate_layout);
        noShipText = (TextView) rootView.findViewById(R.id.tv_no_ship);
        nextButton = (TextView) rootView.findViewById(R.id.btn_ship_barn_next);
        arrowImage = (ImageView) rootView.findViewById(R.id.ticker_bottom_point);
        pointsView = (ShipPointsView) rootView.findViewById(R.id.points);
        loadingButton = (ActionProcessButton) rootView.findViewById(R.id.loadingButton);
        // Every view that renderCabins touches is looked up above this call, because the reply to
        // this load is drawn into them.
        presenter.loadCabinList(productId, groupDate);
        View date_arrow_right = rootView.findViewById(R.id.date_arrow_right);
        // groupDates must be non-null and dateIndex within range, or the lookups below throw;
        // onCreate fills them whenever arguments are present.
        if (groupDates.size() > 1) {
            // The arrow shows only when there is more than one departure, which is the same test
            // the click handler uses before it opens the dialog.
            date_arrow_right.setVisibility(View.VISIBLE);
        } else {
            date_arrow_right.setVisibility(View.GONE);
        }
        dateDesc = groupDates.get(dateIndex).groupDateDesc;
        dateTitle.setText(groupDates.get(dateIndex).groupDate);
        uniqueDate.setText(groupDates.get(dateIndex).groupDateDesc);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single departure leaves nothing to choose, so the click is ignored.
                if (groupDates.size() > 1) {
                    showDateDialog();
                }
            }
        });
        dateDesc = groupDates.get(dateIndex).groupDateDesc;
        // Holding the title swaps the room and person totals for the commission points view until
        // the press is released.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                pointsView.setVisibility(View.GONE);
                roomPrice.setVisibility(View.VISIBLE);
                peoplePrice.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageTitleLongClick(View view) {
                pointsView.setVisibility(View.VISIBLE);
                roomPrice.setVisibility(View.GONE);
                peoplePrice.setVisibility(View.GONE);
            }
        });

        // The list is rebuilt from the caches before the popup opens, so the popup shows the
        // latest joined data.
        costsDetailLayout.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onSingleClick(View v) {
                refreshPriceList();
                showPriceWindow();
            }
        });
        nextButton.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onSingleClick(View v) {
                // priceVos is refreshed first so the serialized list matches the current
                // selections.
                refreshPriceList();
                Intent intent = new Intent(getSafeContext(), OrderFillActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("values", priceVos);
                bundle.putSerializable("priceCountVos", priceCountVos);
                bundle.putString("productId", productId);
                bundle.putString("groupDate", groupDate);
                bundle.putString("groupDateDesc", dateDesc);
                // Total people across all selections, as summed by getTotalQuantity.
                bundle.putInt("personQuantity", getTotalQuantity());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        // Starts in the no-selection state: the date row is hidden until cabins render, the detail
        // link is hidden, the next button is grey and disabled, and loading stays up until
        // renderCabins calls hideLoading.
        dateLayout.setVisibility(View.INVISIBLE);
        costsDetailLayout.setVisibility(View.GONE);
        nextButton.setBackgroundColor(getResources().getColor(R.color.alpha_gray));
        noShipText.setVisibility(View.VISIBLE);
        noShipText.setText("未选购商品");
        nextButton.setEnabled(false);
        showLoading();

    }

    /**
     * Sums quantity over every selection; for example, quantities 2 and 3 give 5, and an empty map
     * gives 0.
     */
    final int getTotalQuantity() {
        int totalQuantity = 0;
        for (String key : priceCountVos.keySet()) {
            totalQuantity = totalQuantity + priceCountVos.get(key).quantity;
        }
        return totalQuantity;
    }

    /**
     * Rebuilds the pager on each load by dropping the old fragments, saving commissionDesc for the
     * points view and creating one ShipCabinFragment per cabin entry.
     */
    private void renderCabins(CruiseCabinResponse.DataBean dataBean) {
        hideLoading();
        fragments.clear();
        commissionDesc = dataBean.commissionDesc;
        dateLayout.setVisibility(View.VISIBLE);
        cabinCount = dataBean.getCabinList().size();
        // One title per cabin, so the adapter pairs fragments[i] with cabinTypeNames[i].
        cabinTypeNames = new String[cabinCount];
        for (int i = 0; i < cabinCount; i++) {
            cabinTypeNames[i] = dataBean.getCabinList().get(i).getCabinTypeName();
        }
        for (CruiseCabinResponse.DataBean.CabinListBean cabinListBean : dataBean.getCabinList()) {
            // Each bean carries the current product id and date into its page's arguments.
            cabinListBean.commonProductId = productId;
            cabinListBean.commonDate = groupDate;
            Bundle bundle = new Bundle();
            bundle.putSerializable("CabinListBean", cabinListBean);
            ShipCabinFragment fragment = ShipCabinFragment.newInstance(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, cabinTypeNames);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // With a single tab the underline indicator is made transparent.
        if (fragments.size() == 1) {
            tabIndicator.setIndicatorColor(Color.TRANSPARENT);
        }
        // The limit equals the cabin count, so every cabin page is kept alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(cabinCount);
        viewPager.setCurrentItem(cabinTabIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipcabin_choose;
    }

    /**
     * Copies the launch extras into arguments: a product id of 1234L becomes "1234", and both
     * indexes default to 0. The GROUP_DATE extra must be present and hold an entry at
     * date_list_index, because onCreate indexes into it.
     */
    public static ShipOrderFragment newInstance(Intent intent) {
        ShipOrderFragment shipOrderFragment = new ShipOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pkg_product_id", intent.getLongExtra("pkg_product_id", 0) + "");
        bundle.putInt("cabin_tab_index", intent.getIntExtra("cabin_tab_index", 0));
        bundle.putInt("date_list_index", intent.getIntExtra("date_list_index", 0));
        bundle.putParcelableArrayList("GROUP_DATE", intent.getParcelableArrayListExtra("GROUP_DATE"));
        shipOrderFragment.setArguments(bundle);
        return shipOrderFragment;
    }

    /**
     * Arguments are read on every creation, before super.onCreate, including restore with saved
     * state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            arguments = getArguments();
            productId = arguments.getString("pkg_product_id");
            dateIndex = arguments.getInt("date_list_index");
            cabinTabIndex = arguments.getInt("cabin_tab_index");
            groupDates = arguments.getParcelableArrayList("GROUP_DATE");
            // groupDate starts as the departure at the launch index.
            groupDate = groupDates.get(dateIndex).groupDate;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(ShipOrderContract.Presenter presenter) {
        // Must happen before initView, which calls presenter.loadCabinList straight away.
        this.presenter = presenter;
    }

    @Override
    public void showCabins(CruiseCabinResponse.DataBean dataBean) {
        renderCabins(dataBean);
    }

    /**
     * Records a count change for one goods id. A zero roomCount removes the goods from both maps
     * and resets the bar to empty, while a non-zero one stores it and makes it selectedPriceVo. If
     * any selection remains, the bar is enabled again; pricing is requested only when every
     * selection has isOk, otherwise the invalid-count hint is shown. For example, clearing one of
     * two selections first shows the empty state, then enables the bar again because one selection
     * is left.
     */
    public void onCabinCountChanged(CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.SuppGoodsMultiTimePriceVoBean goodsTimeBean, CabinCountPriceVo cabinCountPriceVo) {
        goodsPriceBeans.put(cabinCountPriceVo.goodsId, goodsTimeBean);
        if (cabinCountPriceVo.roomCount == 0) {
            costsDetailLayout.setVisibility(View.GONE);
            nextButton.setBackgroundColor(getResources().getColor(R.color.alpha_gray));
            noShipText.setVisibility(View.VISIBLE);
            noShipText.setText("未选购商品");
            nextButton.setEnabled(false);
            priceCountVos.remove(cabinCountPriceVo.goodsId);
            goodsPriceBeans.remove(cabinCountPriceVo.goodsId);
        } else {
            selectedPriceVo = cabinCountPriceVo;
            priceCountVos.put(cabinCountPriceVo.goodsId, cabinCountPriceVo);
            goodsPriceBeans.put(cabinCountPriceVo.goodsId, goodsTimeBean);
        }
        if (priceCountVos.size() > 0) {
            costsDetailLayout.setVisibility(View.VISIBLE);
            noShipText.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            nextButton.setBackgroundColor(getResources().getColor(R.color.color_ff8800));
            // A progress of 1 puts the loading button into its in-progress state while the price
            // is fetched.
            loadingButton.setProgress(1);
            loadingButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            loadingButton.setEnabled(false);
            // One selection with isOk false blocks pricing for the whole set.
            for (String key : priceCountVos.keySet()) {
                if (!priceCountVos.get(key).isOk) {
                    allOptionsValid = false;
                }
            }

            if (allOptionsValid) {
                // The answer comes back through showPrice or showPriceError.
                presenter.calculatePrice(selectedPriceVo, priceCountVos);

            } else {
                loadingButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                loadingButton.setProgress(100);
                showInvalidCountHint();
                allOptionsValid = true;
            }

        }
        // Red points are refreshed after every change, removals included.
        updateIndicators(priceCountVos);

    }

    /**
     * The suppGoodsId is turned into a String key so refreshPriceList can look up the same key in
     * priceCountVos and goodsPriceBeans.
     */
    public void cachePrice(CruiseCabinPriceVo cruiseCabinPriceVo) {
        cruisePrices.put(cruiseCabinPriceVo.getData().getCruiseCabinPrice().getSuppGoodsId() + "", cruiseCabinPriceVo);
    }

    /**
     * Ends loading, then shows the formatted total and the commission. Room and person totals are
     * summed over the selections; for example, roomCounts 1 and 2 show "3间房". The list is then
     * refreshed so the popup and the next screen use the priced data.
     */
    @Override
    public void showPrice(CruiseCabinPriceVo cruiseCabinPriceVo) {
        loadingButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingButton.setProgress(100);
        shipBarnMoney.setText(" ¥" + FormatUtil.formatAmountDecimal(cruiseCabinPriceVo.getData().getTotalPriceYuan()));
        pointsView.setIncomeAndPoints(commissionDesc, cruiseCabinPriceVo.getData().getCommissionAmountStr());
        roomTotal = 0;
        for (String key : priceCountVos.keySet()) {
            CabinCountPriceVo countPriceVo = priceCountVos.get(key);
            roomTotal = roomTotal + countPriceVo.roomCount;
        }

        roomPrice.setText(roomTotal + "间房");
        peoplePrice.setText("共" + getTotalQuantity() + "人");
        refreshPriceList();
    }

    /**
     * Leaves the loading button visible in its error state and enables it, so a tap repeats
     * calculatePrice with the same selectedPriceVo and map. bottomLayout stays hidden until a
     * later showPrice.
     */
    @Override
    public void showPriceError() {
        loadingButton.setProgress(-1);
        loadingButton.setEnabled(true);
        loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.calculatePrice(selectedPriceVo, priceCountVos);
            }
        });
    }

    /**
     * Joins the three maps on goods id. For each cached price whose goods is still selected, it
     * copies names, occupant limits and quantities from the count object and fares from the
     * time-price bean onto the cached object, then adds that object. Cached prices for goods no
     * longer selected stay in cruisePrices but are left out. Row order follows HashMap iteration,
     * not selection order.
     */
    final void refreshPriceList() {
        priceVos = new ArrayList<>();
        priceVos.clear();
        for (String key : cruisePrices.keySet()) {
            CruiseCabinPriceVo cruiseCabinPriceVo = cruisePrices.get(key);
            CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.SuppGoodsMultiTimePriceVoBean priceVoBean = goodsPriceBeans.get(key);
            if (priceCountVos.get(key + "") != null) {
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().titleName = priceCountVos.get(key + "").CabinTypeChoseName;
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().productId = priceCountVos.get(key + "").productId;
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().goodName = priceCountVos.get(key + "").CabinTypeGoodName;
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().maxOccupantNumber = priceCountVos.get(key + "").maxOccupantNumber;
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().minOccupantNumber = priceCountVos.get(key + "").minOccupantNumber;
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().fstPrice = priceVoBean.getFstPrice();
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().secPrice = priceVoBean.getSecPrice();
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().childPrice = priceVoBean.getChildPrice();
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().gapPrice = priceVoBean.getGapPrice();
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().adultQ = priceCountVos.get(key + "").adultQty;
                cruiseCabinPriceVo.getData().getCruiseCabinPrice().childQ = priceCountVos.get(key + "").childQty;
                priceVos.add(cruiseCabinPriceVo);
            }
        }
    }

    /**
     * Opens a focusable full-width popup that lists priceVos. Its height is the screen height
     * minus the bottom bar minus the status bar; for example, 1920 − 150 − 60 = 1710 px. Tapping
     * anywhere on its root closes it.
     */
    public void showPriceWindow() {
        // The arrow points down while the popup is open, and onDismiss sets it back.
        arrowImage.setImageResource(R.drawable.xdownpoint);
        View view = LayoutInflater.from(getSafeContext()).inflate(R.layout.shipcabin_price_window, null);
        pricePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pricePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pricePopup.dismiss();
            }
        });
        pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.drawable.up_arrow);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.ship_price_list);
        priceAdapter = new PriceAccountAdapter(getSafeContext(), priceVos);
        listView.setAdapter(priceAdapter);
        bottomLayout.getLocationOnScreen(priceWindowLocation);
        DisplayMetrics dm = MobileUtil.getDisplayMetrics(getActivity());
        int screenHeight = dm.heightPixels;
        Rect frame = MobileUtil.getVisibleDisplayFrame(getActivity());
        int statusBarHeight = frame.top;
        int popHeight = screenHeight - bottomLayout.getMeasuredHeight() - statusBarHeight;
        pricePopup.setHeight(popHeight);
        // The y is the bar's top minus the popup height, so the popup's lower edge meets the bar.
        pricePopup.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, priceWindowLocation[0], priceWindowLocation[1] - pricePopup.getHeight());


    }

    /**
     * Shows groupDates in a full-screen dialog with the checked entry highlighted; tapping the
     * area outside the list closes it.
     */
    private void showDateDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen_Translucent_Buttom2Top);
        View view = inflater.inflate(R.layout.dialog_ship_base_voyage, null);
        view.findViewById(R.id.remain_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ListView listView = (ListView) view.findViewById(R.id.listview);
        BaseLVAdapter lvAdapter = new BaseLVAdapter<PkgDateListParcel>(getActivity(), groupDates, R.layout.item_voyage_date) {
            @Override
            public void convert(ViewHolder holder, int position, PkgDateListParcel item) {
                TextView numTextView = (TextView) holder.getView(R.id.tv_num);
                TextView chiTextView = (TextView) holder.getView(R.id.tv_chi);
                numTextView.setText(item.groupDate);
                chiTextView.setText(item.groupDateDesc);
                if (item.isChecked) {
                    numTextView.setTextColor(Color.parseColor("#EE3388"));
                    chiTextView.setTextColor(Color.parseColor("#EE3388"));
                    holder.setVisible(R.id.iv_date_choose, true);
                } else {
                    numTextView.setTextColor(Color.parseColor("#333333"));
                    chiTextView.setTextColor(Color.parseColor("#666666"));
                    holder.setVisible(R.id.iv_date_choose, false);
                }

            }
        };
        listView.setAdapter(lvAdapter);
        final BaseLVAdapter finalLvAdapter = lvAdapter;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the date already checked only closes the dialog. Another pick empties
                // all three maps, so refreshPriceList yields an empty list. It then switches
                // groupDate and dateDesc, reloads the cabins, resets the bar and leaves only the
                // picked entry checked.
                if (!groupDates.get(position).isChecked) {
                    showLoading();
                    priceCountVos.clear();
                    goodsPriceBeans.clear();
                    cruisePrices.clear();
                    refreshPriceList();
                    groupDate = groupDates.get(position).groupDate;
                    dateDesc = groupDates.get(position).groupDateDesc;
                    presenter.loadCabinList(productId, groupDates.get(position).groupDate);
                    costsDetailLayout.setVisibility(View.GONE);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.alpha_gray));
                    noShipText.setVisibility(View.VISIBLE);
                    noShipText.setText("未选购商品");
                    nextButton.setEnabled(false);
                    dateTitle.setText(groupDates.get(position).groupDate + groupDates.get(position).groupDateDesc);
                    groupDates.get(position).isChecked = true;
                    for (int i = 0; i < groupDates.size(); i++) {
                        if (position != i) {
                            groupDates.get(i).isChecked = false;
                        }
                    }
                    finalLvAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Clears every tab's red point, then marks each tab whose name equals a selection's
     * CabinTypeName. For example, names [A, B, C] with selections in A and C mark tabs 0 and 2;
     * with one tab the wide point goes on tab 0.
     */
    private void updateIndicators(HashMap<String, CabinCountPriceVo> priceCountVos) {
        Set<String> stringSet = priceCountVos.keySet();
        for (int i = 0; i < cabinCount; i++) {
            tabIndicator.clearRedPoint(i);
        }
        for (String key : stringSet) {
            String s = priceCountVos.get(key).CabinTypeName;
            if (cabinCount == 1) {
                tabIndicator.showWideRedPoint(0);
                continue;
            }
            for (int i = 0; i < cabinCount; i++) {
                if (s.equals(cabinTypeNames[i])) {
                    tabIndicator.showRedPoint(i);
                }
            }
        }
    }

    /**
     * Same empty bar as having no selection, but with the invalid-count message; priceCountVos is
     * kept, so the next change checks it again.
     */
    public void showInvalidCountHint() {
        costsDetailLayout.setVisibility(View.GONE);
        nextButton.setBackgroundColor(getResources().getColor(R.color.alpha_gray));
        noShipText.setVisibility(View.VISIBLE);
        noShipText.setText("人数选择不合法,价格无法计算");
        nextButton.setEnabled(false);
    }

    /**
     * Each instance has its own lastClickTime, so the detail link and the next button are
     * throttled separately. Dropped clicks don't move the timer: clicks at 5000, 5800 and 6100 ms
     * pass, drop and pass, and a gap of exactly 1000 ms is dropped.
     */
    public abstract class NodoubleClicklistener implements View.OnClickListener {
        //两次点击按钮之间的点击间隔不能少于1000毫秒
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(v);
            }
        }

        protected abstract void onSingleClick(View v);
    }
}
