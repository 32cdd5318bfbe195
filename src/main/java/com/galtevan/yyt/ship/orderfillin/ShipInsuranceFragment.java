/*
 * Shows the insurance products for a cruise order and returns the one the user picks. The creation
 * arguments supply the list and a count, and the adapter renders them. The adapter's callbacks
 * either open a full-screen notice with an item's name and description, or pack the chosen item
 * into a result intent and close the host activity.
 */
package com.galtevan.yyt.ship.orderfillin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adapters.InsuranceSelectAdapter;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;

import java.util.List;

public class ShipInsuranceFragment extends BaseFragment {
    private ListView insuranceListView;
    private List<PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean> insurances;
    private int insuranceCount;
    private PopupWindow popupWindow;

    /**
     * Holds the last checked insurance, which is set just before it is sent back.
     */
    private PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean bean;
    private LinearLayout lyMain;


    public static ShipInsuranceFragment newInstance(Bundle bundle) {
        ShipInsuranceFragment fragment = new ShipInsuranceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read on every creation, including recreation with saved state.
        if (getArguments() != null) {
            // Expects a serializable list under insurances and an int under incount. A missing
            // incount reads as 0.
            insurances = (List<PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean>) getArguments().getSerializable("insurances");
            insuranceCount = getArguments().getInt("incount");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        insuranceListView = (ListView) view.findViewById(R.id.ticketInsuranceslist);
        lyMain = (LinearLayout) view.findViewById(R.id.lyMain);
        // The adapter reports taps through the listener below: onItemClick opens the details and
        // onItemChecked makes the selection.
        InsuranceSelectAdapter adapter = new InsuranceSelectAdapter(getHostActivity(), insurances, insuranceCount);
        adapter.setOnInsuranceItemLintener(new InsuranceSelectAdapter.OnInsuranceItemLintener() {
            @Override
            public void onItemClick(PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean vo) {

                LayoutInflater inflater = LayoutInflater.from(getHostActivity());
                View v = inflater.inflate(R.layout.ship_notice, null);
                TextView notice_title = (TextView) v.findViewById(R.id.notice_title);
                TextView notice_sc = (TextView) v.findViewById(R.id.notice_sc);
                notice_title.setText(vo.getSuppGoodsDisplayName());
                notice_sc.setText(vo.getInsuranceDesc());
                // Each tap builds a new focusable, full-size popup, and the field points to the
                // latest one.
                popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                Rect rect = new Rect();
                View decorView = getHostActivity().getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(rect);
                // The y offset is the top of the visible window frame, so the notice starts below
                // the status bar. For example, with a 72px status bar, rect.top is 72.
                popupWindow.showAtLocation(lyMain, Gravity.NO_GRAVITY, 0, rect.top);
                popupWindow.setClippingEnabled(false);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping anywhere on the notice closes it.
                        popupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onItemChecked(PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean vo) {
                bean = vo;
                Intent intent = new Intent(getHostActivity(), OrderFillFragment.class);
                Bundle insuranceBundle = new Bundle();
                // The caller reads the choice from the key_insurance bundle under InsuranceVo. The
                // result is set before finish so that it reaches the caller.
                insuranceBundle.putSerializable("InsuranceVo", bean);
                intent.putExtra("key_insurance", insuranceBundle);
                getHostActivity().setResult(Activity.RESULT_OK, intent);
                getHostActivity().finish();
            }
        });
        insuranceListView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ship_insurance;
    }
}
