/*
 * Shows an insurance selection row with a checkbox, a price display, a detail link and a change
 * link. Every checkbox toggle notifies the booking change listener. The AmountView holds the unit
 * price and count, and the getters read them back from it, so they reflect the last setAmount
 * call. The detail link logs an analytics event and then opens a full-screen dialog with the text
 * given to setDetailInfo.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.AmountView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.select.IBookChangeListener;

public class InsuranceView extends FrameLayout
{

    /**
     * Null until set. The checkbox handler checks for null, so toggles made before it is set
     * notify no one.
     */
    private IBookChangeListener bookChangeListener;

    private TextView nameView;

    private TextView detailView;

    private TextView amountView;

    private AmountView priceView;

    private CheckBox checkBox;

    private TextView changeView;

    private TextView groupNameView;

    public InsuranceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_product_insurance_view, this, true);
        initViews();
    }

    public IBookChangeListener getBookChangeListener()
    {
        return bookChangeListener;
    }

    public void setBookChangeListener(IBookChangeListener bookChangeListener)
    {
        this.bookChangeListener = bookChangeListener;
    }


    private void initViews() {
        nameView = (TextView) findViewById(R.id.insuranceName);
        detailView = (TextView) findViewById(R.id.insuranceDetail);
        amountView = (TextView) findViewById(R.id.insuranceAmount);
        priceView = (AmountView) findViewById(R.id.insurancePrice);
        checkBox = (CheckBox) findViewById(R.id.insuranceCheckBox);
        changeView = (TextView) findViewById(R.id.changeInsurance);
        groupNameView = (TextView) findViewById(R.id.insuranceGroupName);
        // Runs for both checking and unchecking, including changes made in code through the
        // CheckBox.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (bookChangeListener != null)
                {
                    bookChangeListener.onBookChanged();
                }
            }
        });
    }

    public void setInsuranceGroupName(String name){
        groupNameView.setText(name);
    }

    public void setInsuranceName(String name)
    {
        this.nameView.setText(name);
    }

    /**
     * Captures the title and description at call time. Calling it again replaces the click
     * listener with one that uses the new text.
     */
    public void setDetailInfo(final String title, final String description)
    {
        detailView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 埋点
                CmUtils.onEvent(getContext(), EventIdsVo.XL017);

                new FullScreenDialogBuilder(getContext())
                        .setTitle(title)
                        .setDescription(description)
                        .show();
            }
        });
    }

    public void setAmount(double unit, int count)
    {
        // The AmountView stores the unit and count that getUnit, getCount and getTotalPrice read
        // back.
        priceView.updateAmount(unit, count, true);
    }

    public double getUnit()
    {
        return priceView.getUnit();
    }

    public int getCount()
    {
        return priceView.getCount();
    }

    public String getTotalPrice(){
        return priceView.getAmount();
    }

    public void setInsuranceAmount(String insuranceAmount)
    {
        // Takes text that is already formatted and shows it in a view separate from the price
        // display.
        amountView.setText(insuranceAmount);
    }

    public boolean isChecked(){
        return checkBox.isChecked();
    }

    /**
     * Only wires the click, and the passed listener decides what happens.
     */
    public void setChangeInsuranceListener(OnClickListener listener){
        changeView.setOnClickListener(listener);
    }
}
