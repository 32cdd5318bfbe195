/*
 * Shows one ticket line of an order with its name, price and a quantity stepper, and passes user
 * actions to an OnTicketsItemLintener. The quantity starts from the order data and moves by one
 * between the data's minimum and maximum. At either edge the plus or minus icon switches to its x_
 * variant, and a further press reports the limit instead of changing the count. Every click on any
 * of the four controls goes through one shared 500 ms debounce, and the listener is called without
 * a null check, so it must be set before the user can tap.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketOrderInfo;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TicketView extends FrameLayout implements View.OnClickListener {

    private ImageView plusView;
    private ImageView minusView;
    private TextView countView;

    private int goodsCount;
    /**
     * Identifies this ticket in the quantity and delete callbacks.
     */
    private String supGoodsId;
    private int maxQuantity;

    private LinearLayout deleteView;
    private JustifyTextView nameView;
    private TextView priceView;
    private TextView noticeView;

    /**
     * Milliseconds a click must be apart from the last accepted one to be handled.
     */
    private final int clickInterval = 500;
    private long lastClickTime = 0;

    private OnTicketsItemLintener ticketsItemListener;

    private TicketOrderInfo.DataBean data;
    private TicketOrderInfo orderInfo;

    public TicketView(Context context, TicketOrderInfo orderInfo) {
        super(context);
        this.orderInfo = orderInfo;
        // orderInfo and its data must be non-null; the whole TicketOrderInfo is kept only to hand
        // back on notice taps.
        this.data = orderInfo.getData();
        supGoodsId = data.getSupGoodsId();
        LayoutInflater.from(context).inflate(R.layout.ticket_swipelayout, this, true);

        initViews();
    }

    private void initViews() {
        goodsCount = data.getGoodsCount();
        maxQuantity = data.getMaxQuantity();

        deleteView = (LinearLayout) findViewById(R.id.ticket_del);
        nameView = (JustifyTextView) findViewById(R.id.ticket_name);
        priceView = (TextView) findViewById(R.id.ticket_price);
        noticeView = (TextView) findViewById(R.id.ticket_notice);
        countView = (TextView) findViewById(R.id.ticket_counts);
        minusView = (ImageView) findViewById(R.id.ticket_minus);
        plusView = (ImageView) findViewById(R.id.ticket_plus);

        countView.setText("" + goodsCount);

        noticeView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        minusView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // At or below the minimum, the minus icon starts in its x_minus state, the same one a
        // minus press shows at the limit.
        if (goodsCount <= data.getMinQuantity()) {
            minusView.setImageResource(R.drawable.x_minus);
        } else {
            minusView.setImageResource(R.drawable.t_minus);
        }

        nameView.setText(formatName(data.getSupGoodsName()));
        double price = data.getSellPrice();
        // A whole-number price has no gap to its ceiling and prints without decimals: 25.0 shows
        // as ¥ 25, while 25.5 shows as ¥ 25.5.
        if ((int) Math.ceil(price) - price == 0) {
            priceView.setText("¥ " + (int) Math.ceil(price) + "");
        } else {
            priceView.setText("¥ " + price + "");
        }
    }

    /**
     * 格式化门票名称，将【】！替换为[]!，去除『』符号并去掉首尾空白
     */
    public static String formatName(String paramDisplayName) throws PatternSyntaxException {
        // Full-width brackets and exclamation marks become ASCII ones, so 【Adult】Ticket！ becomes
        // [Adult]Ticket!; a null name throws a NullPointerException here.
        paramDisplayName = paramDisplayName.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");

        //去除『』符号
        Pattern pattern = Pattern.compile("[『』]");
        // Removes every 『 and 』 wherever it appears, not only at the ends.
        Matcher matcher = pattern.matcher(paramDisplayName);
        paramDisplayName = matcher.replaceAll("");

        // Trimming comes last, so spaces left beside removed brackets at either end also go.
        paramDisplayName = paramDisplayName.trim();
        return paramDisplayName;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        long now = Calendar.getInstance().getTimeInMillis();
        // The timestamp updates only for accepted clicks. With a click accepted at 1000 ms, one at
        // 1400 ms is dropped and one at 1501 ms goes through.
        if (now - lastClickTime <= clickInterval) return;
        lastClickTime = now;

        if (viewId == R.id.ticket_plus) { //门票数量加
            // With a maximum of 5, a press at 4 moves the count to 5 and greys the plus icon; a
            // press at 5 keeps 5 and calls onQuantityExceeded(5).
            if (goodsCount < maxQuantity) {
                plusView.setImageResource(R.drawable.t_plus);
                minusView.setImageResource(R.drawable.t_minus);
                goodsCount = goodsCount + 1;
                if (goodsCount == maxQuantity) {
                    plusView.setImageResource(R.drawable.x_add);
                }
            } else {
                ticketsItemListener.onQuantityExceeded(maxQuantity);
                plusView.setImageResource(R.drawable.x_add);
            }
            countView.setText("" + goodsCount);
            // Fires on every accepted plus press, including one at the limit where the count did
            // not change.
            ticketsItemListener.onQuantityChanged(supGoodsId, goodsCount);
        } else if (viewId == R.id.ticket_notice) { //门票购买须知
            ticketsItemListener.onNoticeClick(orderInfo);
        } else if (viewId == R.id.ticket_minus) { //门票数量减
            // Mirrors the plus branch against getMinQuantity, which is read again from data on
            // each press.
            if (goodsCount > data.getMinQuantity()) {
                minusView.setImageResource(R.drawable.t_minus);
                plusView.setImageResource(R.drawable.t_plus);
                goodsCount = goodsCount - 1;
                if (goodsCount == data.getMinQuantity()) {
                    minusView.setImageResource(R.drawable.x_minus);
                }
            } else {
                minusView.setImageResource(R.drawable.x_minus);
                ticketsItemListener.onMinQuantityExceeded(data.getMinQuantity());
            }
            countView.setText("" + goodsCount);
            ticketsItemListener.onQuantityChanged(supGoodsId, goodsCount);
        } else if (viewId == R.id.ticket_del) { //删除门票
            // Only the id is reported; removing the view is up to the listener.
            ticketsItemListener.onDeleteClick(supGoodsId);
        }
    }

    public void setOnTicketsItemLintener(OnTicketsItemLintener ticketsItemListener) {
        this.ticketsItemListener = ticketsItemListener;
    }

    public interface OnTicketsItemLintener {

        void onQuantityChanged(String supGoodsId, int quantity);

        void onDeleteClick(String supGoodsId);

        void onNoticeClick(TicketOrderInfo orderInfo);

        void onQuantityExceeded(int maxQuantity);

        void onMinQuantityExceeded(int minQuantity);
    }

}
