/*
 * Groups several add-on rows under one group name. addItem turns each AdditionItemHolder into an
 * AdditionalItemView, configures it field by field and appends it to the container. Each row view
 * and its holder are stored at the same index in two parallel lists, so callers can pair a row's
 * count with its holder data. A holder field that is empty or not positive leaves the matching
 * setting untouched.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.select.IBookChangeListener;

import java.util.ArrayList;

public class AdditionalView extends FrameLayout
{

    private LinearLayout container;

    private TextView groupNameView;

    /**
     * Kept in step with additionItemHolders, so index i in both lists refers to the same row.
     */
    private ArrayList<AdditionalItemView> additionalItemViews;

    private ArrayList<AdditionItemHolder> additionItemHolders;

    public AdditionalView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_product_additional_view, this, true);
        initViews();
        additionalItemViews = new ArrayList<>();
        additionItemHolders = new ArrayList<>();
    }

    /**
     * Returns the field itself, so changes a caller makes to the list affect what this view
     * tracks.
     */
    public ArrayList<AdditionItemHolder> getAdditionItemHolders()
    {
        return additionItemHolders;
    }

    public ArrayList<AdditionalItemView> getAdditionalItemViews()
    {
        return additionalItemViews;
    }

    private void initViews()
    {
        container = (LinearLayout) findViewById(R.id.additionalProductContainer);
        groupNameView = (TextView) findViewById(R.id.additionalGroupName);
    }

    /**
     * 设置附加品组名
     *
     * @param groupName 组名
     */
    public void setAdditionalGroupName(String groupName)
    {
        groupNameView.setText(groupName);
    }

    /**
     * 添加Item
     *
     * @param holder ItemHolder
     */
    public void addItem(final AdditionItemHolder holder)
    {
        // A null holder is ignored and adds nothing to either list.
        if (holder != null)
        {
            AdditionalItemView additionalItemView = new AdditionalItemView(getContext());

            /* 设置 itemName */
            additionalItemView.setItemName(holder.itemName);

            /* 设置 amount */
            if (holder.unit > 0 && holder.initialCount > 0)
            {
                additionalItemView.setAmount(holder.unit, holder.initialCount);
            }

            /* 设置 unit */
            if (holder.unit > 0)
            {
                additionalItemView.setUnit(holder.unit);
            }

            /* 设置 counter Range */
            if (holder.range != null)
            {
                // The range is set before the current value because setCurrentValue searches the
                // range for a matching entry.
                additionalItemView.setNumberPickerRange(holder.range);
            }

            /* 设置 番号 */
            String currentValue = holder.currentValue;
            if (!TextUtils.isEmpty(currentValue))
            {
                try
                {
                    // currentValue is text. For example, "3" selects the range entry equal to 3,
                    // while "abc" is logged and leaves the picker unchanged.
                    additionalItemView.setCurrentValue(Integer.valueOf(currentValue));
                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            /* set ClickListener */
            if (TextUtils.isEmpty(holder.detail))
            {
                additionalItemView.setDetailVisibility(GONE);
            } else
            {
                additionalItemView.setItemDetailClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String title = holder.itemName;
                        // 埋点
                        CmUtils.onEvent(getContext(), EventIdsVo.XL013, title);
                        // 显示详情
                        new FullScreenDialogBuilder(getContext())
                                .setTitle(title)
                                .setDescription(holder.detail)
                                .show();
                    }
                });
            }

            /* 设置变更监听 */
            if (holder.bookChangeListener != null)
            {
                // The listener is attached after the range and current value are set. The picker
                // refreshes above therefore update the amount but do not call onBookChanged.
                additionalItemView.setBookChangeListener(holder.bookChangeListener);
            }

            if (!TextUtils.isEmpty(holder.changeRelationTip))
            {
                additionalItemView.setChangeRelationTip(holder.changeRelationTip);
            }

            additionalItemViews.add(additionalItemView);
            additionItemHolders.add(holder);

            container.addView(additionalItemView);
        }
    }

    /**
     * Plain data carrier filled by the caller. addItem skips any field left null or zero.
     */
    public static class AdditionItemHolder
    {
        public String itemName;
        public double unit = 0;
        public int initialCount = 0;
        public int[] range;
        public String currentValue;
        public String detail;
        public String extraInfo1;
        public String extraInfo2;
        public String extraInfo3;
        public IBookChangeListener bookChangeListener;
        public String changeRelationTip;
    }

}
