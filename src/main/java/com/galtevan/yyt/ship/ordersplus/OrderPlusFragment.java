/*
 * Builds the traveller form for an add-on cruise order, with one editable row for each occupant
 * slot of every booked cabin goods, and checks the entries before opening ShipCheckActivity.
 * onCreate reads cabins, prices and products from the arguments. initView lays out the rows and
 * keeps each row's TravellerInfo and TravellerView in two parallel maps keyed by goods id, then
 * room index, then slot. The next button runs checkTravellerInfo, buildCountMessage and
 * validateTravellers in that order, and they pass results to each other through the infoComplete,
 * countValid and travellerValid flags and errorMessage. Popups for document type, sex and
 * adult/child write the choice back through the matching row view, and another popup lists the
 * price breakdown.
 */
package com.galtevan.yyt.ship.ordersplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.banner.ShipPointsView;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adapters.PriceAccountAdapter;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.TravellerInfo;
import com.galtevan.yyt.ship.orderverify.ShipCheckActivity;
import com.galtevan.yyt.ship.widget.TravellerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

//加单填充页
public class OrderPlusFragment extends BaseFragment {

    /**
     * Bound in initView to the same R.id.travellers view as travellersLayout; it anchors the
     * bottom option popups and has its focus cleared before the traveller checks run.
     */
    LinearLayout travellersContainer;

    private CustomTopBar topBar;

    private LinearLayout travellersLayout;

    private LinearLayout priceLayout;
    private LinearLayout bottomLayout;

    private TextView roomPrice;
    private TextView peoplePrice;
    private TextView totalPrice;
    private TextView nextButton;
    /**
     * Created anew over showPrices each time the price popup opens.
     */
    public PriceAccountAdapter priceAdapter;

    private ShipPointsView pointsView;

    /**
     * Cabin goods that drive row creation in initView; each element adds its goods id as a key in
     * both traveller maps.
     */
    private ArrayList<CruiseCabinPriceVo> cabinPrices;
    /**
     * Rows listed in the price breakdown popup, read from a separate argument than cabinPrices.
     */
    private ArrayList<CruiseCabinPriceVo> showPrices;
    private PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean insuranceGoods;
    /**
     * Supplies the total amount and the room and people counts for the bottom bar, and is handed
     * to every TravellerView.
     */
    private PkgCabinPriceResponse packageCabinPrice;
    private ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sightSeeingProducts = new ArrayList<>();
    private ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> noneAdditionProducts = new ArrayList<>();
    private String groupDate, pointStr, pointCount;

    /**
     * Maps goods id to a list of rooms, each a list of travellers, so index [room][slot] matches
     * TravellerInfo.roomNub and roomPosion. The next button puts the whole map into the arguments
     * under "homeBeans".
     */
    HashMap<Integer, ArrayList<ArrayList<TravellerInfo>>> travellersByGoods = new HashMap<>();
    /**
     * Rebuilt with a fresh Adcout per goods on every checkTravellerInfo call, then read by
     * buildCountMessage.
     */
    private HashMap<Integer, Adcout> personCounts = new HashMap<Integer, Adcout>();

    /**
     * Same shape and indices as travellersByGoods, so a TravellerInfo finds its view with
     * get(goodId).get(roomNub).get(roomPosion).
     */
    private HashMap<Integer, ArrayList<ArrayList<TravellerView>>> travellerViews = new HashMap<>();

    /**
     * Holds the first problem found by checkTravellerInfo or buildCountMessage; it is emptied
     * after the dialog shows it.
     */
    String errorMessage = "";
    /**
     * Screen position of the bottom bar, filled by getLocationOnScreen in showPricePopup.
     */
    int[] location = new int[2];

    /**
     * Shared by all popups; each show method replaces it, so the dismiss calls act on the most
     * recently opened popup.
     */
    private PopupWindow popupWindow;
    private ImageView bottomPointImage;
    /**
     * docType, sex and peopleType hold the last choice code (1 or 2) of their popups and decide
     * where the check mark goes; they keep their value from one row to the next.
     */
    private int docType;
    private int sex;
    private int peopleType;

    /**
     * Set while an alert from showDialog or showFixDialog is on screen, so a second alert is not
     * stacked on it; cleared on dismiss.
     */
    private boolean dialogShowing = false;
    Bundle arguments;
    /**
     * Each check flag starts true and is lowered by a check; the next button handler sets it back
     * to true after use, so every tap starts fresh.
     */
    boolean infoComplete = true;
    boolean travellerValid = true;
    boolean countValid = true;

    /**
     * onCreate later reads keys such as "values", "showValues", "pkg" and the points strings from
     * this bundle.
     */
    public static OrderPlusFragment newInstance(Bundle bundle) {

        OrderPlusFragment fragment = new OrderPlusFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments, all these fields keep their initial values.
        if (getArguments() != null) {
            // Fields are read from the arguments on every creation, including when state is being
            // restored.
            {
                arguments = getArguments();
                cabinPrices = (ArrayList<CruiseCabinPriceVo>) arguments.getSerializable("values");
                showPrices = (ArrayList<CruiseCabinPriceVo>) arguments.getSerializable("showValues");
                groupDate = (String) arguments.getSerializable("groupDate");
                pointStr = (String) arguments.getSerializable("pointStr");
                pointCount = (String) arguments.getSerializable("pointCount");

                insuranceGoods = (PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean) arguments.getSerializable("insurance");
                sightSeeingProducts = (ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean>) arguments.getSerializable("sight");
                noneAdditionProducts = (ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean>) arguments.getSerializable("none");
                packageCabinPrice = (PkgCabinPriceResponse) arguments.getSerializable("pkg");
            }
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ship_plus;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        travellersLayout = (LinearLayout) view.findViewById(R.id.travellers);
        travellersContainer = (LinearLayout) view.findViewById(R.id.travellers);
        topBar = (CustomTopBar) view.findViewById(R.id.plus_topbar);

        priceLayout = (LinearLayout) view.findViewById(R.id.fill_left);
        bottomLayout = (LinearLayout) view.findViewById(R.id.fill_bottom);
        roomPrice = (TextView) view.findViewById(R.id.price_room);
        peoplePrice = (TextView) view.findViewById(R.id.price_people);
        totalPrice = (TextView) view.findViewById(R.id.plusfill_price);
        nextButton = (TextView) view.findViewById(R.id.fill_next);
        bottomPointImage = (ImageView) view.findViewById(R.id.plus_bottom_point);

        pointsView = (ShipPointsView) view.findViewById(R.id.points);
        // The points view stays hidden until the page title is long pressed.
        pointsView.setIncomeAndPoints(pointStr, pointCount);
        // The ought amount is divided by 100.00 before formatting, so 259900 becomes 2599.0 before
        // FormatUtil.formatAmount formats it.
        totalPrice.setText(" ¥" + FormatUtil.formatAmount(packageCabinPrice.getData().getOughtAmount() / 100.00));
        roomPrice.setText(packageCabinPrice.getData().roomCount + "间房");
        peoplePrice.setText("共" + packageCabinPrice.getData().peopleCount + "人");

        // While the title is held, the points view takes the place of the room and people counts;
        // on release they are shown again.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View view) {
                pointsView.setVisibility(View.VISIBLE);
                roomPrice.setVisibility(View.GONE);
                peoplePrice.setVisibility(View.GONE);

            }

            @Override
            public void onLongPressRelease() {
                pointsView.setVisibility(View.GONE);
                roomPrice.setVisibility(View.VISIBLE);
                peoplePrice.setVisibility(View.VISIBLE);

            }
        });

        // Uses NodoubleClicklistener, so a tap within a second of an accepted tap is ignored.
        priceLayout.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onSafeClick(View v) {
                showPricePopup();

            }
        });

        nextButton.setOnClickListener(new NodoubleClicklistener() {
            @Override
            public void onSafeClick(View v) {
                travellersContainer.clearFocus();
                // The intent and bundle are built before the checks, but the activity starts only
                // if every check passes.
                Intent intent = new Intent(getActivity(), ShipCheckActivity.class);
                arguments.putSerializable("homeBeans", travellersByGoods);
                intent.putExtra("bundle", arguments);
                // Must run first, because it fills personCounts and sets infoComplete and
                // countValid.
                checkTravellerInfo();

                // countValid is false only when a room's first slot is empty; the count check is
                // then skipped, so that room message stays in errorMessage.
                if (countValid)//人数校验
                {
                    buildCountMessage();
                }

                // buildCountMessage may already have cleared infoComplete; field validation is
                // then skipped and the count message is shown instead.
                if (infoComplete)//信息完整
                {
                    // validateTravellers shows its own dialog for the first bad field;
                    // travellerValid is reset right after so the next tap checks again.
                    validateTravellers();
                    if (travellerValid)//验证通过
                    {
                        startActivity(intent);
                    }
                    travellerValid = true;
                }

                // Shows the room or count message and resets the shared state for the next tap.
                if (!infoComplete)//信息不完整
                {
                    showDialog(errorMessage);
                    errorMessage = "";
                    infoComplete = true;
                    countValid = true;
                }

            }
        });

        // A second cabin with the same goods id replaces the earlier lists in both maps, though
        // its views are still added to the layout.
        for (CruiseCabinPriceVo cabinPrice : cabinPrices) {
            CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean cabinPriceBean = cabinPrice.getData().getCruiseCabinPrice();
            // Rows per room: a single room gets adultQ + childQ rows, and more rooms each get
            // maxOccupantNumber rows. For example, one room for 2 adults and 1 child gives 3 rows,
            // while 2 rooms with a maximum of 4 give 4 rows each, 8 in all.
            int roomCount = cabinPriceBean.getRooms();
            //可入住人数
            int peopleCount = roomCount == 1 ? cabinPriceBean.childQ + cabinPriceBean.adultQ : cabinPriceBean.maxOccupantNumber;

            // Outer index of these lists is the room, matching roomNub.
            ArrayList<ArrayList<TravellerInfo>> roomsOfGood = new ArrayList<>();
            ArrayList<ArrayList<TravellerView>> viewOfRoom = new ArrayList<>();
            //把一个次游玩人填充结构放入到集合中
            travellersByGoods.put(cabinPriceBean.getSuppGoodsId(), roomsOfGood);
            travellerViews.put(cabinPriceBean.getSuppGoodsId(), viewOfRoom);

            //每个房间按可入住人数生成游玩人
            for (int i = 0; i < roomCount; i++) {

                // The info list and the view list go in at the same index, which keeps the two
                // maps aligned.
                ArrayList<TravellerInfo> peopleOfRoom = new ArrayList<>();
                ArrayList<TravellerView> viewOfPeople = new ArrayList<>();
                roomsOfGood.add(peopleOfRoom);
                viewOfRoom.add(viewOfPeople);

                for (int j = 0; j < peopleCount; j++) {
                    TravellerInfo shareTravellerInfo = new TravellerInfo();

                    // Only the first slot of each room is preset as adult; the other slots keep
                    // the TravellerInfo default.
                    if (j == 0) {
                        //宾客类型
                        shareTravellerInfo.nameTop = "成人";
                    }

                    // Every slot copies the goods' room count and occupancy quotas, so a check can
                    // read them from any one entry, as buildCountMessage does from slot [0][0].
                    shareTravellerInfo.fromRoom = cabinPriceBean.getRooms();
                    shareTravellerInfo.adultQ = cabinPriceBean.adultQ;
                    shareTravellerInfo.childQ = cabinPriceBean.childQ;
                    shareTravellerInfo.maxNub = cabinPriceBean.maxOccupantNumber;
                    shareTravellerInfo.minNub = cabinPriceBean.minOccupantNumber;

                    shareTravellerInfo.goodId = cabinPriceBean.getSuppGoodsId();
                    shareTravellerInfo.roomName = cabinPriceBean.goodName;
                    //房间号
                    shareTravellerInfo.roomNub = i;
                    //属于房间第几个位置
                    shareTravellerInfo.roomPosion = j;

                    shareTravellerInfo.valueNub = 0;

                    peopleOfRoom.add(shareTravellerInfo);

                    // The row's three selector callbacks open the popups below, and each popup
                    // finds this view again through travellerViews.
                    TravellerView travellerView = new TravellerView(getContext(), packageCabinPrice, shareTravellerInfo);
                    travellerView.setOnTicketsItemLintener(new TravellerView.OnItemLintener() {

                        @Override
                        public void onDocClick(TravellerInfo item) {
                            showDocPopup(item);
                        }

                        @Override
                        public void onSexClick(TravellerInfo item) {
                            showSexPopup(item);
                        }


                        @Override
                        public void onPeopleClick(TravellerInfo item) {
                            showPeopleTypePopup(item);
                        }
                    });

                    viewOfPeople.add(travellerView);
                    travellersLayout.addView(travellerView);
                }
            }
        }
    }

    /**
     * Tallies adult and child rows per goods, skipping empty rows and counting a row whose nameTop
     * is neither label in neither tally. If the first slot of any room is empty, it lowers both
     * flags, writes an error naming the room (the second room shows as 第2间, from roomNub + 1) and
     * stops, leaving personCounts partly filled.
     */
    final void checkTravellerInfo() {
        for (Integer key : travellersByGoods.keySet()) {

            ArrayList<ArrayList<TravellerInfo>> roomsOfGood = travellersByGoods.get(key);
            Adcout adcout = new Adcout();

            personCounts.put(key, adcout);

            for (int i = 0; i < roomsOfGood.size(); i++) {
                ArrayList<TravellerInfo> peopleOfRoom = roomsOfGood.get(i);
                for (int j = 0; j < peopleOfRoom.size(); j++) {
                    // Slot index j of zero is the room's first row, which must be filled.
                    TravellerInfo info = peopleOfRoom.get(j);

                    //房间第一位游玩人为空时提示
                    if (j + 1 == 1 && info.isEmpty) {
                        infoComplete = false;
                        countValid = false;
                        // The room number is added only when the goods spans more than one room.
                        if (info.fromRoom > 1)
                            errorMessage = info.roomName + "(第" + (info.roomNub + 1) + "间) 最少入住1名成人";
                        else
                            errorMessage = info.roomName + "最少入住1名成人";

                        return;
                    }

                    // Empty rows in other slots are allowed and are not counted.
                    if (info.isEmpty) continue;

                    if (info.nameTop.equals("成人")) {
                        personCounts.get(key).adultCount++;
                    }

                    if (info.nameTop.equals("儿童")) {
                        personCounts.get(key).childCount++;
                    }
                }
            }
        }
    }

    /**
     * Each gap is quota minus counted rows: positive means too few, negative too many. Only the
     * first mismatching goods in map iteration order gets a message, and then the loop ends. For
     * example, a quota of 2 adults and 1 child with 3 adults and 0 children counted gives gapAdult
     * -1 and gapChild 1, so the text reads roomName + "多1个成人、少1个儿童,应填2个成人、1个儿童".
     */
    final void buildCountMessage() {
        for (Integer key : personCounts.keySet()) {
            // The quota fields are the same on every entry of a goods, so the first room's first
            // slot stands for all of them.
            TravellerInfo info = travellersByGoods.get(key).get(0).get(0);
            int gapAdult = info.adultQ - personCounts.get(key).adultCount;
            int gapChild = info.childQ - personCounts.get(key).childCount;
            if (gapAdult != 0 || gapChild != 0) {
                // Lowering infoComplete makes the next button show errorMessage and skip field
                // validation.
                infoComplete = false;

                String gapAdultMsg = "";
                String gapChildMsg = "";
                String txtChild = "";

                if (gapAdult > 0) {
                    gapAdultMsg = "少" + gapAdult + "个成人";
                }

                if (gapAdult < 0) {
                    gapAdultMsg = "多" + (-gapAdult) + "个成人";
                }

                if (gapAdult == 0) {
                    gapAdultMsg = "";
                }

                if (gapChild > 0) {
                    gapChildMsg = "、少" + gapChild + "个儿童";
                }

                if (gapChild < 0) {
                    gapChildMsg = "、多" + (-gapChild) + "个儿童";
                }

                if (gapChild == 0) {
                    gapChildMsg = "";
                }

                // The expected child count is added only when the goods has a child quota.
                if (info.childQ != 0) {
                    txtChild = "、" + info.childQ + "个儿童";
                }

                // For goods with more than one room, the number in brackets is fromRoom, the
                // goods' room count.
                if (info.fromRoom > 1)
                    errorMessage = info.roomName + "(第" + info.fromRoom + "间) " + gapAdultMsg + gapChildMsg + ",应填" + info.adultQ + "个成人" + txtChild + "\n";
                else
                    errorMessage = info.roomName + gapAdultMsg + gapChildMsg + ",应填" + info.adultQ + "个成人" + txtChild + "\n";

                return;//终止循环
            }
        }
    }

    /**
     * Validates every non-empty row and stops before the next row once one has failed, so only one
     * dialog appears per tap. travellerValid must be true on entry; the next button handler
     * restores it after each use.
     */
    final void validateTravellers() {
        for (Integer key : travellersByGoods.keySet()) {
            ArrayList<ArrayList<TravellerInfo>> roomsOfGood = travellersByGoods.get(key);

            for (int i = 0; i < roomsOfGood.size(); i++) {
                ArrayList<TravellerInfo> peopleOfRoom = roomsOfGood.get(i);
                for (int j = 0; j < peopleOfRoom.size(); j++) {
                    TravellerInfo info = peopleOfRoom.get(j);

                    if (!travellerValid)
                        return;

                    if (!info.isEmpty) //不为空需要验证
                        validateTraveller(info);
                }
            }
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first problem: name present, name at
     * least two characters, last-name and first-name pinyin, document number, ID-card format when
     * the document is 身份证, then sex and birth date for other documents, and finally the
     * adult/child choice. If every check passes, the row's label colors are reset.
     */
    private void validateTraveller(TravellerInfo info) {
        TravellerView view = travellerViews.get(info.goodId).get(info.roomNub).get(info.roomPosion);

        // Plain highlights happen at once, while the showFixDialog cases highlight the field only
        // after the alert is dismissed.
        if (info.name.length() == 0) {
            showDialog("游玩人姓名为空");
            view.highlightName();
            travellerValid = false;
        } else if (info.name.length() < 2) {
            showDialog("请正确填写游玩人姓名");
            view.highlightName();
            travellerValid = false;
        } else if (info.lastName.length() == 0) {
            showFixDialog("游玩人姓拼音为空", view, 1);
            travellerValid = false;
        } else if (info.firstName.length() == 0) {
            showFixDialog("游玩人姓拼音为空", view, 2);
            travellerValid = false;
        } else if (info.docNub.length() == 0) {
            showDialog("游玩人证件号为空");
            view.highlightDoc();
            travellerValid = false;
        } else if (info.doc.equals("身份证") && !StringUtils.isIdCardNumber(info.docNub)) {
            showDialog("请正确填写游玩人身份证号");
            view.highlightDoc();
            travellerValid = false;
        } else {
            // Sex and birth date are required only for documents other than 身份证.
            if (!info.doc.equals("身份证")) {
                if (info.sex.length() < 1) {
                    showFixDialog("请选择游玩人性别", view, 3);
                    travellerValid = false;
                    return;
                }

                if (info.birth.length() < 1) {
                    showFixDialog("请选择游玩人出生日期", view, 4);
                    travellerValid = false;
                    return;
                }
            }

            // Both allowed labels, 成人 and 儿童, are two characters long, so any other length means
            // no choice was made.
            if (info.nameTop.length() != 2) {
                showDialog("请选择游玩人人群(成人/儿童)");
                view.highlightPeople();
                travellerValid = false;
            } else {
                view.resetLabelColors();
            }
        }
    }

    /**
     * Both alert listeners are empty: the alert only informs, with its confirm button labelled
     * 去修改, and it closes on back or an outside touch. A message that arrives while another alert
     * is visible is dropped.
     */
    private void showDialog(String message) {
        if (!dialogShowing) {
            dialogShowing = true;
            MyAlertDialog dialog = new MyAlertDialog(getActivity(), message, new MyAlertDialog.MyListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

            });
            // Clearing the flag on dismiss is what lets the next alert show.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });

            dialog.showTitle().setVisibility(View.GONE);
            dialog.showLine().setVisibility(View.INVISIBLE);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.showConfirmButton().setText("去修改");

            dialog.show();
        }
    }

    /**
     * Same alert as showDialog, but on dismiss it highlights one field of the row chosen by
     * fixType: 1 last name, 2 first name, 3 sex, 4 birth date; any other value highlights nothing.
     */
    private void showFixDialog(String message, final TravellerView view, final int fixType) {
        if (!dialogShowing) {
            dialogShowing = true;
            MyAlertDialog dialog = new MyAlertDialog(getActivity(), message, new MyAlertDialog.MyListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared before highlighting so a later alert is not blocked.
                    dialogShowing = false;
                    if (fixType == 1) {
                        view.highlightLastName();
                    }
                    if (fixType == 2) {
                        view.highlightFirstName();
                    }
                    if (fixType == 3) {
                        view.highlightSex();
                    }
                    if (fixType == 4) {
                        view.highlightBirth();
                    }
                }
            });

            dialog.showTitle().setVisibility(View.GONE);
            dialog.showLine().setVisibility(View.INVISIBLE);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.showConfirmButton().setText("去修改");

            dialog.show();
        }
    }

    /**
     * Opens the price breakdown above the bottom bar and turns the bottom arrow down; tapping the
     * popup's background closes it and turns the arrow back up. Its height is the screen height
     * minus the bar's measured height minus the status bar. For example, 1920 − 150 − 72 gives
     * 1698, and with TOP gravity the y position location[1] − 1698 puts the popup's lower edge at
     * the bar's top.
     */
    public void showPricePopup() {

        bottomPointImage.setImageResource(R.drawable.xdownpoint);
        View view = LayoutInflater.from(getSafeContext()).inflate(R.layout.shipcabin_price_window, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                bottomPointImage.setImageResource(R.drawable.up_arrow);

            }

        });

        ListView ship_price_list = (ListView) view.findViewById(R.id.ship_price_list);

        priceAdapter = new PriceAccountAdapter(getSafeContext(), showPrices);
        ship_price_list.setAdapter(priceAdapter);
        // location is filled here and used below to place the popup.
        bottomLayout.getLocationOnScreen(location);
        DisplayMetrics metric = MobileUtil.getDisplayMetrics(getActivity());
        int screenHeight = metric.heightPixels; // 屏幕高度（像素）
        int navigationBarHeight = bottomLayout.getMeasuredHeight();


        Rect frame = MobileUtil.getVisibleDisplayFrame(getActivity());

        // The top of the visible frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        popupWindow.setHeight(screenHeight - navigationBarHeight - statusBarHeight);

        popupWindow.showAtLocation(bottomLayout, Gravity.TOP, location[0], location[1] - popupWindow.getHeight());
    }

    /**
     * Reuses the document type layout as a two-option picker: the type window is hidden, and the
     * seventh and eighth options become 成人 and 儿童. The row's current choice sets peopleType for
     * the check mark; if the row has neither label, peopleType keeps the last value set by any
     * row. A choice calls setPeo on the row's view.
     */
    private void showPeopleTypePopup(TravellerInfo item) {

        if (item.nameTop.equals("儿童")) {
            peopleType = 2;
        }

        if (item.nameTop.equals("成人")) {
            peopleType = 1;
        }

        final TravellerView travellerView = travellerViews.get(item.goodId).get(item.roomNub).get(item.roomPosion);

        View view = LayoutInflater.from(getSafeContext()).inflate(R.layout.documenttype_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the window, anchored on the traveller container.
        popupWindow.showAtLocation(travellersContainer, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }

        });

        LinearLayout type_window = (LinearLayout) view.findViewById(R.id.type_window);

        TextView adult = (TextView) view.findViewById(R.id.traveller_type7);
        adult.setText("成人");
        TextView child = (TextView) view.findViewById(R.id.traveller_type8);
        child.setText("儿童");

        type_window.setVisibility(View.GONE);
        adult.setVisibility(View.VISIBLE);
        child.setVisibility(View.VISIBLE);

        // Check marks are cleared on both options before one is set from peopleType.
        adult.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        child.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        switch (peopleType) {
            case 1:
                adult.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 2:
                child.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            default:
                break;
        }

        adult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                peopleType = 1;
                popupWindow.dismiss();
                travellerView.setPeo("成人");
            }
        });

        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                peopleType = 2;
                popupWindow.dismiss();
                travellerView.setPeo("儿童");
            }
        });
    }

    /**
     * Same two-option picker for sex, with 男 as 1 and 女 as 2; the option labels come from the
     * layout, since no text is set here. After a choice, a birth date that is null or shorter than
     * eight characters opens the row's birth picker, so sex and birth date are entered together.
     */
    private void showSexPopup(TravellerInfo item) {

        if (item.sex.equals("女")) {
            sex = 2;
        }

        if (item.sex.equals("男")) {
            sex = 1;
        }

        final TravellerView travellerView = travellerViews.get(item.goodId).get(item.roomNub).get(item.roomPosion);

        View view = LayoutInflater.from(getSafeContext()).inflate(R.layout.documenttype_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(travellersContainer, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }

        });

        LinearLayout type_window = (LinearLayout) view.findViewById(R.id.type_window);

        TextView man = (TextView) view.findViewById(R.id.traveller_type7);
        TextView woman = (TextView) view.findViewById(R.id.traveller_type8);

        type_window.setVisibility(View.GONE);
        man.setVisibility(View.VISIBLE);
        woman.setVisibility(View.VISIBLE);

        man.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        switch (sex) {
            case 1:
                man.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 2:
                woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            default:
                break;
        }

        man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sex = 1;
                popupWindow.dismiss();
                travellerView.setSex("男");
                // A birth string shorter than eight characters counts as not yet set.
                if (item.birth == null || item.birth.length() < 8) {
                    travellerView.showBirthPicker();
                }
            }
        });

        woman.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sex = 2;
                popupWindow.dismiss();
                travellerView.setSex("女");
                if (item.birth == null || item.birth.length() < 8) {
                    travellerView.showBirthPicker();
                }
            }
        });
    }

    /**
     * Document picker: of the six options only the first two stay visible, mapped to 身份证 (1) and
     * 护照 (2). The row's current document sets docType for the check mark; any other document keeps
     * the previous docType. A choice calls setDocChose on the row's view.
     */
    private void showDocPopup(TravellerInfo item) {
        final TravellerView travellerView = travellerViews.get(item.goodId).get(item.roomNub).get(item.roomPosion);

        if (item.doc.equals("身份证")) {
            docType = 1;
        }

        if (item.doc.equals("护照")) {
            docType = 2;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.documenttype_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(travellersContainer, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }

        });

        TextView traveller_type1 = (TextView) view.findViewById(R.id.traveller_type1);
        TextView traveller_type2 = (TextView) view.findViewById(R.id.traveller_type2);
        TextView traveller_type3 = (TextView) view.findViewById(R.id.traveller_type3);
        TextView traveller_type4 = (TextView) view.findViewById(R.id.traveller_type4);
        TextView traveller_type5 = (TextView) view.findViewById(R.id.traveller_type5);
        TextView traveller_type6 = (TextView) view.findViewById(R.id.traveller_type6);

        traveller_type1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        traveller_type2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        traveller_type3.setVisibility(View.GONE);
        traveller_type4.setVisibility(View.GONE);
        traveller_type5.setVisibility(View.GONE);
        traveller_type6.setVisibility(View.GONE);

        switch (docType) {
            case 1:
                traveller_type1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 2:
                traveller_type2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            default:
                break;
        }
        traveller_type1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                docType = 1;
                popupWindow.dismiss();
                travellerView.setDocChose("身份证");
            }
        });

        traveller_type2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                docType = 2;
                popupWindow.dismiss();
                travellerView.setDocChose("护照");
            }
        });
    }

    /**
     * Per-goods tally of adult and child rows, created in checkTravellerInfo and read in
     * buildCountMessage.
     */
    private class Adcout {
        public int adultCount = 0;
        public int childCount = 0;
    }

    /**
     * Passes a click on to onSafeClick only if more than 1000 ms have passed since the last
     * accepted click on the same listener instance. For example, after a click accepted at 5000
     * ms, a click at 5600 is dropped (600 ≤ 1000) and one at 6100 goes through (1100). Each
     * instance keeps its own timer, so the price bar and the next button don't block each other.
     */
    public abstract class NodoubleClicklistener implements View.OnClickListener {

        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // lastClickTime starts at 0, so the first click always passes.
            if (currentTime - lastClickTime > 1000) {
                lastClickTime = currentTime;
                onSafeClick(v);
            }
        }

        protected abstract void onSafeClick(View v);
    }
}
