/*
 * Shows one product as a read-only row priced for a party size fixed at construction. The
 * constructor stores the bean and the adult and child counts, inflates plus_item into this view,
 * and bindViews() fills the title, total and per-unit breakdown once, so the figures never change
 * afterwards. Tapping the details text hands the bean to the listener set through
 * setOnShipItemLintener.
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

/**
 * @类描述: 游轮岸上观光view
 */
public class SightSeeView extends FrameLayout {

    public interface OnShipItemLintener {
        void onDetailsClick(PackagedCruiseVo.DataBean.SightSeeingProductListBean detailsData);
    }
    private TextView priceText,titleText,countText,detailText;
    private CheckBox checkBox;
    private OnShipItemLintener listener;
    private PackagedCruiseVo.DataBean.SightSeeingProductListBean sightSeeBean;
    private int adultCount,childCount;
    public SightSeeView(Context context,PackagedCruiseVo.DataBean.SightSeeingProductListBean sightSeeBean,int adultCount,int childCount) {
        super(context);
        this.sightSeeBean = sightSeeBean;
        this.adultCount=adultCount;
        this.childCount=childCount;
        LayoutInflater.from(context).inflate(R.layout.plus_item, this, true);
        bindViews();
    }

    /**
     * The checkbox is hidden, so the row cannot be selected; the title is indented with leading
     * spaces.
     */
    private void bindViews() {

        titleText= (TextView) findViewById(R.id.plus_title);
        findViewById(R.id.plus_fujia).setVisibility(VISIBLE);
        detailText= (TextView) findViewById(R.id.plus_xiangqing);
        priceText= (TextView) findViewById(R.id.plus_price);
        countText= (TextView) findViewById(R.id.plus_count);
        checkBox= (CheckBox) findViewById(R.id.checkbox_plus);
        checkBox.setVisibility(GONE);


        titleText.setText("        "+sightSeeBean.getProductName());
        // Total is adult price × adultCount plus child price × childCount, e.g. prices 100 and 60
        // with 2 adults and 1 child give 260 before formatting.
        priceText.setText("¥"+ FormatUtil.formatAmount(sightSeeBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan() * adultCount + sightSeeBean.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan() * childCount));
        // The breakdown uses one line when there are no children or both prices are equal (100 and
        // 100 with 2 + 1 gives x 3), and two lines otherwise (x 2 at 100, then x 1 at 60).
        if (childCount!=0){
            if(sightSeeBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan()== sightSeeBean.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan()){
                countText.setText("¥" + FormatUtil.formatAmount(sightSeeBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan()) + "/份 x " + (adultCount+childCount));
            }else {
                countText.setText("¥" + FormatUtil.formatAmount(sightSeeBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan()) + "/份 x " + adultCount+"\n¥" + FormatUtil.formatAmount(sightSeeBean.getO2oSuppGoodsSingleTimePrice().getChildPriceYuan()) + "/份 x " + childCount );
            }

        }else {
            countText.setText("¥" + FormatUtil.formatAmount(sightSeeBean.getO2oSuppGoodsSingleTimePrice().getAuditPriceYuan()) + "/份 x " + adultCount);
        }
        // The listener is read at tap time, so it can be set after construction as long as that
        // happens before the first tap.
        detailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailsClick(sightSeeBean);
            }
        });
    }


    public void setOnShipItemLintener(OnShipItemLintener listener) {
        this.listener = listener;
    }
}
