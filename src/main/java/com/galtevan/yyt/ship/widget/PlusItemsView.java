/*
 * Shows one optional add-on product with its total price for the party and a per-person breakdown,
 * and reports checkbox and detail taps to an OnShipItemLintener. The constructor stores the item
 * and the adult and child counts before bindViews fills the row, so the shown price is fixed for
 * those counts. Checking the box writes its state into the item itself before the listener is
 * told.
 */
package com.galtevan.yyt.ship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.base.util.FormatUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;

public class PlusItemsView extends FrameLayout {
    private TextView titleView;
    private TextView detailView;
    private TextView priceView;
    private TextView countView;
    private CheckBox checkBox;
    private PackagedCruiseVo.DataBean.NoneAdditionProductListBean item;
    private int adultCount;
    private int childCount;
    private OnShipItemLintener listener;

    public PlusItemsView(Context context, PackagedCruiseVo.DataBean.NoneAdditionProductListBean item, int adultCount, int childCount) {
        super(context);
        this.item = item;
        this.adultCount = adultCount;
        this.childCount = childCount;
        LayoutInflater.from(context).inflate(R.layout.plus_item, this, true);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.plus_title);
        detailView = (TextView) findViewById(R.id.plus_xiangqing);
        priceView = (TextView) findViewById(R.id.plus_price);
        countView = (TextView) findViewById(R.id.plus_count);
        checkBox = (CheckBox) findViewById(R.id.checkbox_plus);

        titleView.setText(item.getProductName());
        // The total is adult price times adults plus child price times children; prices 100 and 50
        // with 2 adults and 1 child give 250.
        priceView.setText("¥" + FormatUtil.formatAmount(item.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan() * adultCount + item.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan() * childCount));

        // The breakdown has two lines only when there are children and the two prices differ; with
        // equal prices one line covers adults plus children, and with no children it covers adults
        // alone.
        if (childCount != 0) {
            if (item.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan() != item.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan()) {
                countView.setText("¥" + FormatUtil.formatAmount(item.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan()) + "/份 x " + (adultCount) + "\n" + "¥" + FormatUtil.formatAmount(item.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan()) + "/份 x " + (childCount));
            } else {
                countView.setText("¥" + FormatUtil.formatAmount(item.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan()) + "/份" + " x " + (adultCount + childCount));
            }
        } else {
            //总人数
            countView.setText("¥" + FormatUtil.formatAmount(item.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan()) + "/份" + " x " + adultCount);
        }

        checkBox.setChecked(false);
        // Both handlers call the listener without a null check, so setOnShipItemLintener must be
        // called before the row can be tapped.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.ischecked = checkBox.isChecked();
                listener.onItemChecked(item);
            }
        });
        detailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClicked(item);
            }
        });

    }


    public void setOnShipItemLintener(OnShipItemLintener listener) {
        this.listener = listener;
    }

    /**
     * Row callbacks: onItemChecked after the item's ischecked has been updated, onDetailClicked
     * when the detail text is tapped.
     */
    public interface OnShipItemLintener {
        void onItemChecked(PackagedCruiseVo.DataBean.NoneAdditionProductListBean item);

        void onDetailClicked(PackagedCruiseVo.DataBean.NoneAdditionProductListBean item);
    }

}
