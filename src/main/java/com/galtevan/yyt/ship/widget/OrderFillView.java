/*
 * Shows one chosen cruise cabin as a read-only row using the plus_item layout: the arrow, checkbox
 * and count views are hidden, the title and price text are enlarged, and the title, price and
 * adult/child split come from the cabin's price data.
 */
package com.galtevan.yyt.ship.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.base.util.FormatUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;

public class OrderFillView extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView detailView;
    private TextView priceView;
    private TextView countView;
    private CheckBox checkBox;
    private CruiseCabinPriceVo cabinPriceVo;


    public OrderFillView(Context context, CruiseCabinPriceVo cabinPriceVo) {
        super(context);
        this.cabinPriceVo = cabinPriceVo;
        LayoutInflater.from(context).inflate(R.layout.plus_item, this, true);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.plus_title);
        detailView = (TextView) findViewById(R.id.plus_xiangqing);
        priceView = (TextView) findViewById(R.id.plus_price);
        countView = (TextView) findViewById(R.id.plus_count);
        checkBox = (CheckBox) findViewById(R.id.checkbox_plus);
        findViewById(R.id.sanjiao_xiangqing).setVisibility(GONE);
        checkBox.setVisibility(GONE);
        countView.setVisibility(GONE);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean mCabinPrice = cabinPriceVo.getData().getCruiseCabinPrice();
        // With more than one room the count is appended, so a cabin with 2 rooms shows as
        // goodName(2间).
        if (mCabinPrice.getRooms() > 1) {
            titleView.setText(mCabinPrice.goodName + "(" + mCabinPrice.getRooms() + "间)");
        } else {
            titleView.setText(mCabinPrice.goodName);
        }

        // The cabin price in yuan is formatted by FormatUtil.formatAmountDecimal and prefixed with
        // a yuan sign.
        priceView.setText("¥" + FormatUtil.formatAmountDecimal(mCabinPrice.getCabinPriceYuan()));
        // Children are listed only when childQ is positive; with none the detail shows adults
        // alone, and a negative childQ leaves the detail text as inflated.
        if (mCabinPrice.childQ > 0) {
            detailView.setText(mCabinPrice.adultQ + "成人+" + mCabinPrice.childQ + "儿童");
        } else if (mCabinPrice.childQ == 0) {
            detailView.setText(mCabinPrice.adultQ + "成人");
        }

    }

    @Override
    public void onClick(View v) {

    }
}
