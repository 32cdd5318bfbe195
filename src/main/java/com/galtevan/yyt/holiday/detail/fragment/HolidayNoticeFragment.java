/*
 * Shows a product's notice rows (cancellation rules, visa, travel warning, shopping and event
 * description) plus a legal text. Data passed to setData is held until initView calls
 * refreshViews, and updateData stores new data and refreshes straight away. A row is bound and
 * made visible only when its content is present or the route flag asks for it. A click on a bound
 * row opens its content in HolidayShowTextActivity or its url in LvmmWebActivity.
 */
package com.galtevan.yyt.holiday.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayShowTextActivity;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductBasePropVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductLineRouteVo;

public class HolidayNoticeFragment extends BaseFragment {
    private LinearLayout reserveNoticeLayout;
    private LinearLayout backIllustrateLayout;
    private LinearLayout visaTabLayout;
    private LinearLayout eventDescriptionLayout;
    private LinearLayout shoppingIllustrateLayout;
    private TextView legalProvisionView;
    private O2OProductBasePropVo basePropVo;
    private O2OProductLineRouteVo lineRouteVo;
    
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        reserveNoticeLayout = (LinearLayout)rootView.findViewById(R.id.reserve_notice);
        backIllustrateLayout = (LinearLayout)rootView.findViewById(R.id.back_illustrate);
        visaTabLayout = (LinearLayout)rootView.findViewById(R.id.visa_tab);
        eventDescriptionLayout = (LinearLayout)rootView.findViewById(R.id.event_description);
        shoppingIllustrateLayout = (LinearLayout)rootView.findViewById(R.id.shopping_illustrate);
        legalProvisionView = (TextView)rootView.findViewById(R.id.legal_provision);
        refreshViews();
    }
    
    /**
     * Only stores the data for initView; once the views exist, use updateData.
     */
    public void setData(O2OProductBasePropVo basePropVo, O2OProductLineRouteVo lineRouteVo) {
        this.basePropVo = basePropVo;
        this.lineRouteVo = lineRouteVo;
    }

    /**
     * Needs initView to have run, since refreshViews writes to the views.
     */
    public void updateData(O2OProductBasePropVo propVo, O2OProductLineRouteVo lineRouteVo) {
        this.basePropVo = propVo;
        this.lineRouteVo = lineRouteVo;
        refreshViews();
    }

    private void refreshViews() {
        // Nothing is shown until basePropVo is set; lineRouteVo must then be non-null too, since
        // its flags are read directly.
        if (basePropVo != null) {
            setLegalProvision(basePropVo.legalProvision);
            showCancelStrategy();
            // The visa, shopping and recommend rows depend on route flags, the others on text in
            // basePropVo.
            if( lineRouteVo.hasVisa) showVisa();
            showWarning();
            if( lineRouteVo.hasShopping ) showShopping();
            if( lineRouteVo.hasRecommend) showRecommend();
        }
    }

    /**
     * Only each row's title changes size, not its description line; this needs initView to have
     * run.
     */
    public void setTextSize(int size){
        legalProvisionView.setTextSize(TypedValue.COMPLEX_UNIT_SP  ,size);
        setItemTextSize(backIllustrateLayout, size);
        setItemTextSize(visaTabLayout, size);
        setItemTextSize(reserveNoticeLayout, size);
        setItemTextSize(shoppingIllustrateLayout, size);
        setItemTextSize(eventDescriptionLayout, size);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holiday_notice;
    }

    // A click shows the content as text and/or opens the url in a web page, whichever is given
    protected void bindItem(LinearLayout parentLayout, final String title, int drawable, final String url, final String content, String strContent) {
        // Each row layout must hold views with ids text and center_description.
        parentLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView) parentLayout.findViewById(R.id.text);
        textView.setText(title);
        TextView contentView = (TextView) parentLayout.findViewById(R.id.center_description);
        // strContent is the short line under the title; blank hides it.
        if (!StringUtils.isBlank(strContent)) {
            contentView.setText(strContent);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // A resource id of 0 clears the left drawable, and every caller here passes 0.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each caller passes exactly one of content and url, so a click opens at most one
                // screen; a blank value makes the click do nothing.
                if (!StringUtils.isBlank(content)) {
                    Intent intent = new Intent(getActivity(), HolidayShowTextActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("firstContent", content);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                }
                if (!StringUtils.isBlank(url)) {
                    Intent intent = new Intent(getHostContext(), LvmmWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isShowCloseView", true);
                    intent.putExtra("isShowTopBar", false);
                    // CLEAR_TOP reuses an LvmmWebActivity already in the task and closes the
                    // screens above it, rather than stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                }
            }
        });
    }

    public void setLegalProvision(String content) {
        if (!StringUtils.isBlank(content)) {
            legalProvisionView.setText(content);
            legalProvisionView.setVisibility(View.VISIBLE);
        } else {
            legalProvisionView.setVisibility(View.GONE);
        }
    }

    public void showCancelStrategy() {
        // The row is bound only when there is cancellation text, which is shown in full on a
        // click.
        if (!StringUtils.isEmpty(basePropVo.cancelStrategyContent))
            bindItem(backIllustrateLayout, "退改规则", 0, null, basePropVo.cancelStrategyContent, "请仔细阅读退改规则");
    }

    public void showVisa() {
        // Bound even when visaUrl is blank; the row then shows but a click does nothing.
        bindItem(visaTabLayout, "签证签注", 0, lineRouteVo.visaUrl, null, "请确认所有人可办理护照和签证");
    }

    public void showWarning() {
        if (!StringUtils.isEmpty(basePropVo.warning))
            bindItem(reserveNoticeLayout, "出行警示", 0, null, basePropVo.warning, null);
    }

    public void showShopping() {
        bindItem(shoppingIllustrateLayout, "购物说明", 0, lineRouteVo.shoppingUrl, null, null);
    }

    public void showRecommend() {
        bindItem(eventDescriptionLayout, "活动说明", 0, lineRouteVo.recommendUrl, null, null);
    }

    /**
     * Changes only the cancellation row's description line: isMainProduct picks one of two fixed
     * prompts, and the title and click stay as they were.
     */
    public void showCancelTip(boolean isMainProduct) {
        if (isMainProduct) {
            bindItemText(backIllustrateLayout, "请告之对方退改规则" );
        } else {
            bindItemText(backIllustrateLayout, "请仔细阅读退改规则" );
        }
    }

    private void bindItemText(LinearLayout parentLayout, String strContent){
        TextView textView = (TextView) parentLayout.findViewById(R.id.text);
        TextView contentView = (TextView) parentLayout.findViewById(R.id.center_description);
        if (!StringUtils.isBlank(strContent)) {
            contentView.setText(strContent);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Each row layout must contain a view with id text.
     */
    private void setItemTextSize(LinearLayout parentLayout, int size){
        TextView textView = (TextView) parentLayout.findViewById(R.id.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }
}
