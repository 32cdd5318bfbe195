/*
 * Lets the user pick one insurance plan, read a plan's description, or choose no insurance, and
 * returns the choice to the calling screen. onCreate reads the InsuranceNameVo argument, and
 * initView feeds its data to InsuranceSelectAdapter, which reports detail taps and selections
 * through a listener. A detail tap opens a full-screen popup below the status bar. A selection
 * returns RESULT_OK with the plan, while checking the empty box returns result code 1 with no
 * data. Both choices finish the host activity.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.adapter.InsuranceSelectAdapter;
import com.galtevan.yyt.ticket.bean.InsuranceNameVo;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;

public class TicketInsuranceFragment extends BaseFragment {

    private ListView insuranceList;
    private CheckBox emptyCheckBox;
    private PopupWindow popupWindow;
    private LinearLayout rootLayout;

    private InsuranceNameVo insuranceInfo;//保单信息
    /**
     * Set just before it is sent back, and cleared when the empty box is checked.
     */
    private InsuranceNameVo.DataBean selectedInsurance;//选择的保单信息

    public static TicketInsuranceFragment newInstance(Bundle args) {

        TicketInsuranceFragment fragment = new TicketInsuranceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read on every creation. initView iterates insuranceInfo, so the
        // "InsuranceNameVo" argument is required.
        if (getArguments() != null) {
            insuranceInfo = (InsuranceNameVo) getArguments().getSerializable("InsuranceNameVo");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        insuranceList = (ListView) v.findViewById(R.id.ticketInsuranceslist);
        emptyCheckBox = (CheckBox) v.findViewById(R.id.insuranceemptyselect);
        rootLayout = (LinearLayout) v.findViewById(R.id.lyMain);

        // The empty box is unchecked if any plan is marked chosen; otherwise it keeps its layout
        // state. This runs before the change listener is attached, so it never sends a result.
        for (InsuranceNameVo.DataBean item : insuranceInfo.getData()) {
            if (item.isChose()) { //保单列表里有选中的保单
                emptyCheckBox.setChecked(false);
            }
        }

        // The adapter also gets the insurance count from the same value object.
        InsuranceSelectAdapter insuranceAdapter = new InsuranceSelectAdapter(getHostActivity(), insuranceInfo.getData(), insuranceInfo.getInsuranceCount());

        insuranceAdapter.setOnInsuranceItemListener(new InsuranceSelectAdapter.OnInsuranceItemLintener() {
            @Override
            public void onDetailClick(InsuranceNameVo.DataBean item) {
                View popView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_ticket_notice, null);
                popView.findViewById(R.id.ly_02).setVisibility(View.GONE);
                popView.findViewById(R.id.item_01).setVisibility(View.GONE);
                popView.findViewById(R.id.titleEmpty).setVisibility(View.VISIBLE);
                TextView content = (TextView) popView.findViewById(R.id.notice_time);
                TextView title = (TextView) popView.findViewById(R.id.notice_name);
                title.setText(item.getInsuranceName());
                content.setText(item.getDesc());
                // The popup fills the parent and is focusable. A tap anywhere on its view
                // dismisses it.
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                Rect ret = new Rect();
                getHostActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(ret);
                popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, ret.top); //实现全屏 有状态栏不遮挡状态栏
                popupWindow.setClippingEnabled(false);
                popView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onInsuranceSelected(InsuranceNameVo.DataBean item) {
                // Unchecking the empty box here sends no result, since its listener acts only on a
                // change to checked.
                emptyCheckBox.setChecked(false);
                selectedInsurance = item;
                //选择了保险之后，该界面finish()并回传保险信息
                Intent backIntent = new Intent(getHostActivity(), TicketOrderActivity.class);
                Bundle carryBundle = new Bundle();
                // The caller finds the plan under "key_insurance", then under "InsuranceVo" inside
                // that bundle.
                carryBundle.putSerializable("InsuranceVo", selectedInsurance);
                backIntent.putExtra("key_insurance", carryBundle);
                getHostActivity().setResult(Activity.RESULT_OK, backIntent);
                getHostActivity().finish();
            }
        });
        emptyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a change to checked acts: it clears the adapter's selection through its
                // static method and finishes the screen.
                if (b) {
                    InsuranceSelectAdapter.clearSelection();
                    selectedInsurance = null;
                    //选了空保单，finish()，返回不需要保险信息，直接finish
                    Intent backIntent = new Intent(getHostActivity(), TicketOrderActivity.class);
                    // Result code 1 equals Activity.RESULT_FIRST_USER and differs from RESULT_OK,
                    // so the caller can tell "no insurance" from a chosen plan. This intent
                    // carries no extras.
                    getHostActivity().setResult(1, backIntent);
                    getHostActivity().finish();
                }
            }
        });
        insuranceList.setAdapter(insuranceAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_insurance;
    }
}
