/*
 * Lets the user pick one insurance from a list passed in by Intent and returns the choice to the
 * caller. handleIntent reads the "Insurance" list and an optional default goods id, and initView
 * then builds the adapter with that default. The adapter holds the single selection. confirm reads
 * that selection and finishes with RESULT_OK and the chosen Insurance under "InsuranceSelected".
 * The adapter keeps only one radio checked across recycled rows by remembering both the checked
 * button view and the selected Insurance object.
 */
package com.galtevan.yyt.holiday.booking.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.widget.AmountView;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.bean.Insurance;
import com.galtevan.yyt.holiday.booking.widget.FullScreenDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险选择界面
 */
public class InsuranceSelectActivity extends BaseActivity implements InsuranceSelectContract.View {

    @BindView(R.id.titleBar) CustomTopBar mTitleBar;
    @BindView(R.id.listInsurances) RecyclerView mListInsurances;
    @BindView(R.id.tvConfirm) TextView mTvConfirm;

    private InsuranceSelectContract.Presenter presenter;
    private ArrayList<Insurance> insurances;
    private InsuranceAdapter adapter;
    /**
     * A null or empty value makes the first row preselected; otherwise the row whose goods id
     * matches is preselected.
     */
    private String defaultInsuranceId = null;

    @Override protected int getLayoutId() {
        return R.layout.activity_select_insurance;
    }

    @Override protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The list extra is required here. A missing default id only leaves defaultInsuranceId
        // null.
        insurances = intent.getExtras().getParcelableArrayList("Insurance");
        defaultInsuranceId = intent.getExtras().getString("PARAM_DEFAULT_INSURANCE");
    }

    @Override
    protected void initView() {
        // The presenter's constructor calls setPresenter(this) on this activity, so both this
        // assignment and that callback store the same object.
        presenter = new InsurancePresenter(this);

        mTitleBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override public void onRightClick(View v) {
            }
        });

        adapter = new InsuranceAdapter(this, R.layout.adapter_insruance);
        // Set before the data is supplied, so convert already sees the default when rows are first
        // bound.
        adapter.setDefaultGoodsId(defaultInsuranceId);
        mListInsurances.setLayoutManager(new LinearLayoutManager(this));
        mListInsurances.setAdapter(adapter);

        setInsurances(insurances);
    }

    @OnClick(R.id.tvConfirm)
    public void confirm() {
        // Stays null when no row was preselected and the user checked nothing, for example when
        // the default id matches no goods or the list is empty.
        Insurance selectedInsurance = adapter.getSelectedInsurance();
        if (selectedInsurance == null) {
            T.show(this, "请选择一个保险！");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("InsuranceSelected", selectedInsurance);
            intent.putExtras(bundle);
            // The caller receives the chosen Insurance in its result Intent under
            // "InsuranceSelected".
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public void setInsurances(List<Insurance> insurances) {
        adapter.setData(insurances);
    }

    @Override
    public void setPresenter(InsuranceSelectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    static class InsuranceAdapter extends BaseRVAdapter<Insurance> {
        /**
         * checkedButton is the radio view that is currently checked, kept so it can be unchecked
         * when another is chosen. selectedInsurance is the data item, which keeps the choice when
         * views are recycled.
         */
        private CompoundButton checkedButton;
        private Insurance selectedInsurance;
        private String defaultGoodsId = null;

        InsuranceAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        public void setDefaultGoodsId(String defaultGoodsId) {
            this.defaultGoodsId = defaultGoodsId;
        }

        public Insurance getSelectedInsurance() {
            return selectedInsurance;
        }

        @Override public void convert(ViewHolder holder, final int position, final Insurance insurance) {
            holder.setText(R.id.insurance, insurance.getName());
            holder.setText(R.id.insuranceAmount, insurance.getAmount());
            final AmountView amountView = (AmountView) holder.getView(R.id.insuranceAddAmount);
            amountView.updateAmount(insurance.getUnit(), insurance.getCount(), true);
            final AppCompatRadioButton radio = (AppCompatRadioButton) holder.getView(R.id.insuranceSelect);
            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not fire the listener left from its previous row and change the selection.
            radio.setOnCheckedChangeListener(null);
            // This compares references, so only the same Insurance instance counts as selected.
            radio.setChecked(insurance == selectedInsurance);
            if (radio.isChecked()) {
                checkedButton = radio;
            }
            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the old button fires its own listener with isChecked false, which
                    // clears nothing further. As a result, the selection moves only when a button
                    // becomes checked.
                    if (checkedButton != null) /*取消之前的选择*/ {
                        checkedButton.setChecked(false);
                    }
                    if (isChecked) /*记录最新的选择*/ {
                        checkedButton = buttonView;
                        selectedInsurance = insurance;
                    }
                }
            });
            // While nothing is selected yet: with no default goods id, the row at position 0 is
            // preselected. Otherwise the row whose goods id equals the default is preselected.
            if (TextUtils.isEmpty(defaultGoodsId)) { //如果没有默认购买ID,默认第一个
                // The null check makes this apply only while nothing is chosen. Later binds of row
                // 0 leave the user's choice alone. The listener is already attached, so
                // setChecked(true) also records this radio as checkedButton.
                if (position == 0 && selectedInsurance == null) {
                    radio.setChecked(true);
                    selectedInsurance = insurance;
                }
            } else if (selectedInsurance == null && insurance.getGoodsId().equals(defaultGoodsId)) //默认购买了某个保险
            {
                // While nothing is selected, the first bound row whose goods id equals the default
                // is checked; getGoodsId is dereferenced for every row bound in that state.
                radio.setChecked(true);
                selectedInsurance = insurance;
            }

            // Shows the insurance's name and detail description in a full-screen dialog.
            holder.getView(R.id.insuranceDetail).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    new FullScreenDialogBuilder(context).setTitle(insurance.getName())
                            .setDescription(insurance.getDetailDesc()).show();
                }
            });
        }
    }
}
