/*
 * Binds departure-date items into a small grid. BaseLVAdapter keeps the list as mDatas and calls
 * convert for each cell with the item at that position. getCount caps the grid at four cells, and
 * convert draws the fourth cell as a fixed label whatever item sits there.
 */
package com.galtevan.yyt.holiday.detail.adapter;

import android.content.Context;

import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.model.vo.ProdGroupDateVo;

import java.util.List;

/**
 * 详情页的团期格子：最多显示三个团期，第四格是“更多”，点开日历
 */
public class HolidayDetailDateAdapter extends BaseLVAdapter<ProdGroupDateVo> {

    private static final int MORE_POSITION = 3;

    /**
     * This is read in convert when a cell is bound, so cells already drawn keep their commission
     * visibility until they are bound again.
     */
    private boolean showCommission;

    public HolidayDetailDateAdapter(Context context, List<ProdGroupDateVo> dates) {
        super(context, dates, R.layout.item_holiday_detail_date);
    }

    public void setShowCommission(boolean showCommission) {
        this.showCommission = showCommission;
    }

    @Override
    public int getCount() {
        // With two dates there are two cells and no label; with seven dates there are four cells,
        // the last one being the label.
        return Math.min(mDatas.size(), MORE_POSITION + 1);
    }

    @Override
    public void convert(ViewHolder holder, int position, ProdGroupDateVo vo) {
        if (position == MORE_POSITION) {
            holder.setText(R.id.date_item_date, "更多").setText(R.id.date_item_price, "团期>")
                    .setVisible(R.id.date_item_commission, false);
            return;
        }
        // yyyy-MM-dd 只显示月和日
        String date = vo.departureDate;
        // A null date, or one shorter than ten characters, is shown unchanged rather than cut. An
        // empty price gives blank text. The commission shows only when the flag is on and the
        // value is non-empty.
        holder.setText(R.id.date_item_date, date != null && date.length() >= 10 ? date.substring(5, 10) : date)
                .setText(R.id.date_item_price, StringUtils.isEmpty(vo.lowestSaledPrice) ? "" : "¥" + FormatUtil.formatAmount(vo.lowestSaledPrice) + "起")
                .setText(R.id.date_item_commission, "佣" + vo.adultCommissionToYuan)
                .setVisible(R.id.date_item_commission, showCommission && !StringUtils.isEmpty(vo.adultCommissionToYuan));
    }
}
