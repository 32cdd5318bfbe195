/*
 * Shows one cabin offer as a card with a room-count stepper and a confirm panel that appears once
 * at least one room is chosen, and reports each settled selection to a listener. The constructor
 * inflates the layout, and populate() fills it from the goods bean and works out availableCount,
 * the cap on rooms. Each click in onClick first passes a shared 200 ms debounce. Room changes then
 * run resetRoomState() before updateCounts(), while adult and child changes run updateCounts()
 * alone. updateCounts() checks the totals against the cabin's occupant limits and calls
 * notifyValid() or notifyInvalid(), which hand a CabinCountPriceVo snapshot to onCountChanged;
 * showPrice() puts a formatted price back in the accent colour.
 */
package com.galtevan.yyt.ship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.util.FormatUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinResponse;

import java.util.Calendar;

/**
 * @类描述: 船上舱房item view
 */
public class ShipItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Callbacks to the host: onDetailsClick receives the product branch when the details text is
     * tapped, and onCountChanged receives a new CabinCountPriceVo after each room, adult or child
     * change that updateCounts() settles as valid or invalid.
     */
    public interface OnShiptsItemLintener {
        void onDetailsClick(CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.ProdProductBranchBean detailsData);
        void onCountChanged(CabinCountPriceVo shipBarnPrice);
    }
    private TextView couponText;
    private TextView titleText;
    private TextView detailsText;
    private TextView descText;
    private TextView priceText;
    private TextView numberText;
    private TextView stockText;
    private ImageView minusImage;
    private ImageView plusImage;
    private LinearLayout confirmLayout;
    private LinearLayout adultLayout,childLayout,numLayout;
    private TextView bottomTitleText;
    private TextView bottomBlankView,bottomLineView,adultCountText,childCountText;
    private TextView priceSourceText;
    private TextView emptyText;
    private ImageView confirmIcon;
    private ImageView adultPlusImage,adultMinusImage,childPlusImage,childMinusImage;
    private LinearLayout countLayout;
    private OnShiptsItemLintener listener;
    private CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean goodsBean;

    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through
     * the 200 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * Rooms chosen; 0 means none, otherwise the plus and minus branches of onClick keep it between
     * minQuantity and availableCount.
     */
    private int roomCount = 0;
    /**
     * Occupants across all chosen rooms, not per room; resetRoomState() refills both counts
     * whenever roomCount changes.
     */
    private int adultCount = 0;
    private int childCount = 0;
    /**
     * Cap for roomCount, computed once in populate() as the smaller of maxQuantity and stock.
     */
    private int availableCount;

    private String occupantText ;

    /**
     * Inflates cabin_item with attachToRoot true, so the views become children of this FrameLayout
     * and findViewById in populate() can find them; goodsBean must be assigned before populate()
     * reads it.
     */
    public ShipItemView(Context context,CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean bean) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cabin_item, this, true);
        this.goodsBean = bean;
        populate();
    }

    /**
     * Binds every child view, then fills the card from goodsBean once; it runs only from the
     * constructor, so later changes to the bean are not shown. It also writes prices and stock
     * back into the bean, so other readers of the same bean see those values.
     */
    private void populate() {
        couponText= (TextView) findViewById(R.id.counp);
        titleText= (TextView) findViewById(R.id.shipbarn_item_title);
        detailsText= (TextView) findViewById(R.id.shipbarn_item_details);
        descText= (TextView) findViewById(R.id.shipbarn_item_desc);
        priceText= (TextView) findViewById(R.id.shipbarn_item_price);
        priceSourceText= (TextView) findViewById(R.id.price_src);
        numberText= (TextView) findViewById(R.id.shipbarn_number);
        minusImage= (ImageView) findViewById(R.id.shipbarn_number_minus);
        plusImage= (ImageView) findViewById(R.id.shipbarn_number_plus);
        stockText= (TextView) findViewById(R.id.stock);
        bottomBlankView= (TextView) findViewById(R.id.bottom_blank);
        bottomLineView= (TextView) findViewById(R.id.bottom_line);
        confirmLayout= (LinearLayout) findViewById(R.id.shipbarn_confirmly);
        confirmIcon= (ImageView) findViewById(R.id.shipbarn_confirmly2);
        adultLayout= (LinearLayout) findViewById(R.id.shipbarn_confirmly_adult);
        childLayout= (LinearLayout) findViewById(R.id.shipbarn_confirmly_child);
        numLayout= (LinearLayout) findViewById(R.id.shipbarn_num_layout);
        countLayout= (LinearLayout) findViewById(R.id.lycounp);
        bottomTitleText= (TextView) findViewById(R.id.shipbarn_btmtitle);
        adultCountText= (TextView) findViewById(R.id.shipbarn_bottom_adult_count);
        childCountText= (TextView) findViewById(R.id.shipbarn_bottom_child_count);
        emptyText= (TextView) findViewById(R.id.shipbarn_empty);
        adultPlusImage= (ImageView) findViewById(R.id.shipbarn_bottom_adult_plus);
        adultMinusImage= (ImageView) findViewById(R.id.shipbarn_bottom_adult_minus);
        childPlusImage= (ImageView) findViewById(R.id.shipbarn_bottom_child_plus);
        childMinusImage= (ImageView) findViewById(R.id.shipbarn_bottom_child_minus);
        numberText.setText(""+roomCount);
        // countLayout and the blank spacer appear only on a card flagged isFirst, and the same
        // flag hides the bottom divider below.
        if(goodsBean.isFirst){
            countLayout.setVisibility(View.VISIBLE);
            bottomBlankView.setVisibility(View.VISIBLE);
        } else {
            countLayout.setVisibility(View.GONE);
            bottomBlankView.setVisibility(View.GONE);
        }

        // isListFirst wins over isFirst for the spacer: a card with both flags shows countLayout
        // but no blank view.
        if(goodsBean.isListFirst){
            bottomBlankView.setVisibility(View.GONE);
        }

        if(goodsBean.isFirst){
            bottomLineView.setVisibility(View.GONE);
        } else {
            bottomLineView.setVisibility(View.VISIBLE);
        }
        couponText.setText(goodsBean.occupantTypeDesc);
        titleText.setText(goodsBean.getGoodsName());
        // For a fixed occupancy (min equals max), secPrice and childPrice on the price VO are
        // overwritten with fstPrice so every occupant is priced alike, and the label reads 须住N人;
        // otherwise it shows the range, e.g. min 2, max 4 gives 可住2-4人.
        if (goodsBean.getProdProductBranch().getMinOccupantNumber()==goodsBean.getProdProductBranch().getMaxOccupantNumber()){
            goodsBean.getSuppGoodsMultiTimePriceVo().setSecPrice(goodsBean.getSuppGoodsMultiTimePriceVo().getFstPrice());
            goodsBean.getSuppGoodsMultiTimePriceVo().setChildPrice(goodsBean.getSuppGoodsMultiTimePriceVo().getFstPrice());
            occupantText = "须住"+goodsBean.getProdProductBranch().getMaxOccupantNumber()+"人  ";
        }else {
            occupantText = "可住"+goodsBean.getProdProductBranch().getMinOccupantNumber()+"-"+goodsBean.getProdProductBranch().getMaxOccupantNumber()+"人  ";
        }
        // Landscape is appended only when non-null, e.g. area 20, min = max = 2 and no landscape
        // gives 20㎡  须住2人 followed by two spaces.
        if (goodsBean.getProdProductBranch().getLandscape()==null){
            descText.setText(goodsBean.getProdProductBranch().getArea()+ "㎡  "+occupantText);
        }else {
            descText.setText(goodsBean.getProdProductBranch().getArea()+ "㎡  "+occupantText+goodsBean.getProdProductBranch().getLandscape());
        }
        // Starting per-person price is fstPrice divided by 100 with suffix 起/人; the minus branch
        // of onClick writes the same text back when roomCount returns to 0.
        priceText.setText("¥"+goodsBean.getSuppGoodsMultiTimePriceVo().getFstPrice() / 100);
        priceSourceText.setText("起/人");
        detailsText.setOnClickListener(this);
        minusImage.setOnClickListener(this);
        plusImage.setOnClickListener(this);
        adultPlusImage.setOnClickListener(this);
        adultMinusImage.setOnClickListener(this);
        childPlusImage.setOnClickListener(this);
        childMinusImage.setOnClickListener(this);

        // Flag N turns off the low-stock warning: stock is forced to 999 so the label below stays
        // hidden. getStockAlertFlag and getNoStockFlag must be non-null, since equals is called on
        // them.
        if(goodsBean.getSuppGoodsMultiTimePriceVo().getStockAlertFlag().equals("N")){//不显示预警
            goodsBean.getSuppGoodsMultiTimePriceVo().stock = 999;
            availableCount = 999;
        }
        // Room cap is min(maxQuantity, stock), e.g. maxQuantity 4 and stock 2 gives 2; with flag N
        // it becomes min(maxQuantity, 999).
        availableCount = goodsBean.getMaxQuantity() > goodsBean.getSuppGoodsMultiTimePriceVo().stock ? goodsBean.getSuppGoodsMultiTimePriceVo().stock : goodsBean.getMaxQuantity();//库存
        // Shows the only-N-left label when stock is 5 or fewer, 0 included.
        if(goodsBean.getSuppGoodsMultiTimePriceVo().stock <= 5){
            stockText.setVisibility(View.VISIBLE);
            stockText.setText("仅剩" + goodsBean.getSuppGoodsMultiTimePriceVo().stock + "间");
        }

        // Sold out: the empty text replaces the whole room stepper, so no room can be picked.
        if(goodsBean.getSuppGoodsMultiTimePriceVo().getNoStockFlag().equals("Y")){
            emptyText.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the colour as well as the text because notifyInvalid() turns the price grey and
     * replaces it with dots.
     */
    public void showPrice(String price) {
        priceText.setTextColor(getResources().getColor(R.color.color_ff5900));
        priceText.setText("¥" + FormatUtil.formatAmountDecimal(price));
    }

    /**
     * Handles all seven click targets that populate() wires to this view.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // avoid double clicks
        long checkedTime = Calendar.getInstance().getTimeInMillis();
        long timeGapInMills = checkedTime - lastClickTime;
        // One debounce covers every button: a click within 200 ms of the last accepted one is
        // dropped, even on a different button, and lastClickTime is not moved.
        if (timeGapInMills > 200) {
            lastClickTime = checkedTime;
        } else {
            return;
        }

        if (id == R.id.shipbarn_number_plus) {
            // The first tap from 0 jumps straight to minQuantity if that fits the cap, e.g.
            // minQuantity 2, availableCount 3: the first tap gives 2 rooms and the second gives 3
            // and disables plus. If minQuantity exceeds availableCount, the tap falls to the final
            // else and plus is disabled.
            if (roomCount == 0 && roomCount < availableCount && goodsBean.getMinQuantity() <= availableCount) {
                roomCount = goodsBean.getMinQuantity();
                minusImage.setImageResource(R.drawable.routedetailreducered);
                //达到最高值，其后一些情况无法进行加减操作
                if (roomCount == availableCount) {
                    plusImage.setImageResource(R.drawable.routedetailaddgray);
                    plusImage.setEnabled(false);
                }
                adultCount = goodsBean.getProdProductBranch().getMinOccupantNumber();
            } else if (roomCount > 0 && roomCount < availableCount) {
                // Ordinary one-room step; reaching availableCount greys and disables plus, so it
                // gets no clicks until the minus branch re-enables it.
                plusImage.setImageResource(R.drawable.routedetailaddred);
                roomCount++;
                if (roomCount == availableCount) {
                    plusImage.setImageResource(R.drawable.routedetailaddgray);
                    plusImage.setEnabled(false);
                }
            } else {
                // Cap already reached or no room available: plus is greyed and disabled.
                plusImage.setImageResource(R.drawable.routedetailaddgray);
                plusImage.setEnabled(false);
            }
            // resetRoomState() must come first: it rebuilds the adult and child counts for the new
            // room count, which updateCounts() then checks and reports.
            resetRoomState();
            updateCounts();
        } else if (id == R.id.shipbarn_number_minus) {
            // Any minus tap re-enables plus, undoing a disable made at the cap.
            plusImage.setEnabled(true);
            // Above minQuantity the count drops by one; at or below it the selection clears to 0
            // rather than going under the minimum, e.g. minQuantity 2: 3, then 2, then 0.
            if (roomCount > goodsBean.getMinQuantity()) {
                minusImage.setImageResource(R.drawable.routedetailreducered);
                plusImage.setImageResource(R.drawable.routedetailaddred);
                roomCount--;
            } else if (roomCount <= goodsBean.getMinQuantity()) {
                roomCount = 0;
                // Restores the starting price text, which notifyInvalid() may have replaced with
                // dots.
                priceText.setText("¥" + goodsBean.getSuppGoodsMultiTimePriceVo().getFstPrice() / 100);
                minusImage.setImageResource(R.drawable.routedetailreducegray);
                plusImage.setImageResource(R.drawable.routedetailaddred);
            }
            resetRoomState();
            // With roomCount 0, resetRoomState() zeroes both counts, so unless min exceeds max
            // updateCounts() reaches a valid branch (0 against 0) and reports isOk true with every
            // count 0.
            updateCounts();
        } else if (id == R.id.shipbarn_bottom_adult_plus) {//成人：点加
            // Adult and child plus have no cap here; updateCounts() marks totals above
            // maxOccupantNumber × roomCount invalid instead.
            adultCount++;
            updateCounts();
        } else if (id == R.id.shipbarn_bottom_adult_minus) {//成人 ：点减
            // Minus stops at 0 and skips updateCounts() when nothing changes.
            if (adultCount > 0) {
                adultCount--;
                updateCounts();
            }
        } else if (id == R.id.shipbarn_bottom_child_plus) {//儿童：点加
            childCount++;
            updateCounts();
        } else if (id == R.id.shipbarn_bottom_child_minus) {//儿童：点减
            if (childCount > 0) {
                childCount--;
                updateCounts();
            }
        } else if (id == R.id.shipbarn_item_details) {//点详情
            // Passes the product branch, not the whole goods bean, to the host.
            this.listener.onDetailsClick(goodsBean.getProdProductBranch());
        }

    }

    /**
     * Refreshes the adult and child numbers and minus icons, then checks the totals and calls
     * exactly one of notifyValid() or notifyInvalid() when min ≤ max; when min exceeds max no
     * branch matches and nothing is reported.
     */
    private void updateCounts() {
        adultCountText.setText(""+adultCount);
        childCountText.setText(""+childCount);
        if (adultCount > 0) {
            adultMinusImage.setImageResource(R.drawable.routedetailreducered);
        } else {
            adultMinusImage.setImageResource(R.drawable.routedetailreducegray);
        }
        if (childCount > 0) {
            childMinusImage.setImageResource(R.drawable.routedetailreducered);
        } else {
            childMinusImage.setImageResource(R.drawable.routedetailreducegray);
        }
        // Capacity is checked first, e.g. max 4 with 2 rooms allows 8 people, so 8 adults and 1
        // child is invalid.
        if (adultCount + childCount > goodsBean.getProdProductBranch().getMaxOccupantNumber() * roomCount) {
            bottomTitleText.setTextColor(getResources().getColor(R.color.red));
            bottomTitleText.setText(roomCount + "间房最多住" + goodsBean.getProdProductBranch().getMaxOccupantNumber() * roomCount + "人(包括成人和儿童)");
            notifyInvalid();
        } else {
            if (goodsBean.getProdProductBranch().getMinOccupantNumber()<goodsBean.getProdProductBranch().getMaxOccupantNumber()){
                // Each room needs at least one adult, e.g. 2 rooms with 1 adult is invalid
                // whatever the child count.
                if (adultCount < roomCount) {
                    bottomTitleText.setTextColor(getResources().getColor(R.color.red));
                    bottomTitleText.setText(roomCount + "个房间至少入住" + roomCount + "名成人");
                    notifyInvalid();
                } else {
                    // Past the adult check the total is already at most max × rooms, so exactly
                    // one of these two ifs fires, e.g. min 2, max 4 and 2 rooms give a valid range
                    // of 4 to 8, and 3 adults with no child is flagged as below 4.
                    if (adultCount + childCount <= goodsBean.getProdProductBranch().getMaxOccupantNumber() * roomCount && adultCount + childCount >= goodsBean.getProdProductBranch().getMinOccupantNumber() * roomCount) {
                        bottomTitleText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                        bottomTitleText.setText("请确认" + roomCount + "间房的入住人数");
                        notifyValid();
                    }
                    if (adultCount + childCount < goodsBean.getProdProductBranch().getMinOccupantNumber() * roomCount) {
                        bottomTitleText.setTextColor(getResources().getColor(R.color.red));
                        bottomTitleText.setText(roomCount + "间房最少住" + goodsBean.getProdProductBranch().getMinOccupantNumber() * roomCount + "人(包括成人和儿童)");
                        notifyInvalid();
                    }
                }
            }else if (goodsBean.getProdProductBranch().getMinOccupantNumber()==goodsBean.getProdProductBranch().getMaxOccupantNumber()){
                // Fixed-occupancy cabins must be filled exactly, e.g. min = max = 2 with 2 rooms
                // needs exactly 4 people; more was already caught by the capacity check.
                if (adultCount < roomCount) {
                    bottomTitleText.setTextColor(getResources().getColor(R.color.red));
                    bottomTitleText.setText(roomCount + "个房间至少入住" + roomCount + "名成人");
                    notifyInvalid();
                } else {
                    if (adultCount + childCount == goodsBean.getProdProductBranch().getMinOccupantNumber() * roomCount) {
                        bottomTitleText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                        bottomTitleText.setText("请确认" + roomCount + "间房的入住人数");
                        notifyValid();
                    }
                    if (adultCount + childCount < goodsBean.getProdProductBranch().getMinOccupantNumber() * roomCount) {
                        bottomTitleText.setTextColor(getResources().getColor(R.color.red));
                        bottomTitleText.setText(roomCount + "间房须住满" + goodsBean.getProdProductBranch().getMinOccupantNumber() * roomCount + "人");
                        notifyInvalid();
                    }
                }
            }
        }
    }

    /**
     * Runs on every room change and discards any adult or child edits: adults become
     * maxOccupantNumber × roomCount and children 0, e.g. max 4 with 2 rooms gives 8 adults. The
     * confirm panel and icon show only when roomCount > 0, and the price suffix switches between
     * 总计 and 起/人.
     */
    private void resetRoomState() {
        adultCount = goodsBean.getProdProductBranch().getMaxOccupantNumber()*roomCount;
        childCount = 0;
        confirmLayout.setVisibility(roomCount > 0 ? View.VISIBLE : View.GONE);
        confirmIcon.setVisibility(roomCount > 0 ? View.VISIBLE : View.GONE);
        priceSourceText.setText(roomCount > 0 ? "总计" : "起/人");
        numberText.setText(""+roomCount);
        // Default prompt; updateCounts() replaces it with a warning when the new counts fail a
        // check.
        bottomTitleText.setText("请确认" + roomCount + "间房的入住人数");
    }

    /**
     * Reports a selection that passed every check and leaves the price text as it is; the fields
     * match notifyInvalid() except isOk.
     */
    private void notifyValid() {
        if (roomCount >= 0) {
            CabinCountPriceVo shipBarnPrice = new CabinCountPriceVo();
            // A new snapshot object is built on each call, so the listener gets its own copy of
            // the counts rather than a shared one.
            shipBarnPrice.productId = goodsBean.commonProductId;
            shipBarnPrice.commonDate = goodsBean.commonDate;
            shipBarnPrice.CabinTypeName = goodsBean.CabinTypeName;
            shipBarnPrice.CabinTypeChoseName = goodsBean.occupantTypeDesc;
            shipBarnPrice.CabinTypeGoodName = goodsBean.getProdProductBranch().getBranchName();
            shipBarnPrice.goodsId = ""+goodsBean.getSuppGoodsId();
            shipBarnPrice.adultQty = adultCount;
            shipBarnPrice.childQty = childCount;
            shipBarnPrice.quantity =adultCount+childCount;
            shipBarnPrice.roomCount = roomCount;
            shipBarnPrice.maxOccupantNumber = goodsBean.getProdProductBranch().getMaxOccupantNumber();
            shipBarnPrice.minOccupantNumber = goodsBean.getProdProductBranch().getMinOccupantNumber();
            shipBarnPrice.isOk = true;
            listener.onCountChanged(shipBarnPrice);

        }
    }

    private void notifyInvalid() {
        // Greys the price and shows dots so no stale total appears for an invalid selection; only
        // showPrice() or a minus back to 0 rooms writes a price again.
        priceText.setTextColor(getResources().getColor(R.color.alpha_gray));
        priceText.setText("      ···  ");
        if (roomCount >= 0) {
            CabinCountPriceVo shipBarnPrice = new CabinCountPriceVo();
            shipBarnPrice.productId = goodsBean.commonProductId;
            shipBarnPrice.commonDate = goodsBean.commonDate;
            shipBarnPrice.CabinTypeName = goodsBean.CabinTypeName;
            shipBarnPrice.CabinTypeChoseName = goodsBean.occupantTypeDesc;
            shipBarnPrice.CabinTypeGoodName = goodsBean.getProdProductBranch().getBranchName();
            shipBarnPrice.goodsId = "" + goodsBean.getSuppGoodsId();
            shipBarnPrice.adultQty = adultCount;
            shipBarnPrice.childQty = childCount;
            shipBarnPrice.quantity = adultCount + childCount;
            shipBarnPrice.roomCount = roomCount;
            shipBarnPrice.maxOccupantNumber = goodsBean.getProdProductBranch().getMaxOccupantNumber();
            shipBarnPrice.minOccupantNumber = goodsBean.getProdProductBranch().getMinOccupantNumber();
            // isOk false tells the host the counts break a limit.
            shipBarnPrice.isOk = false;
            listener.onCountChanged(shipBarnPrice);

        }
    }

    /**
     * Must be called before any tap that reaches the listener, since onClick, notifyValid() and
     * notifyInvalid() call it directly.
     */
    public void setOnShipItemLintener(OnShiptsItemLintener lintener) {
        this.listener=lintener;
    }
}
