/*
 * Customer home screen that builds its tab pages from the account's permissions and shows them in
 * a non-swipeable pager under a tab indicator and a top bar. initView registers a local broadcast
 * receiver, picks the pages, wires the adapter and indicator, and shows the top bar's add button
 * only when the account may add tour purposes. The add button opens CustomerPlatformActivity with
 * request 10001, and onActivityResult uses that code to refresh the tour purpose list. The
 * broadcast receiver jumps to the order calendar page, and onDestroyView undoes the registration
 * and page list built in initView.
 */
package com.galtevan.yyt.customer.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.adapter.BaseFragmentPagerAdapter;
import com.galtevan.base.widget.indicator.TabIndicator;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.tourpurpose.OrderPlanFragment;
import com.galtevan.yyt.customer.tourpurpose.ProducePurposeFragment;
import com.galtevan.yyt.customer.tourpurpose.TourPurposeFragment;
import com.galtevan.yyt.customer.widget.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends BaseFragment implements CustomTopBar.OnBtnClickListener {
    @BindView(R.id.ly_root_cu)
    LinearLayout lyRootCu;
    @BindView(R.id.customer_tablayout)
    TabIndicator customerTablayout;
    @BindView(R.id.customer_viewpager)
    NonSwipeableViewPager customerViewpager;
    @BindView(R.id.customtopbar)
    CustomTopBar customtopbar;
    @BindView(R.id.custom_tab_lay)
    LinearLayout customTabLay;
    @BindView(R.id.customer_notfind)
    TextView notfindTextView;
    /**
     * Pages in tab order; only the permitted ones are added, so this holds zero to three
     * fragments.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Titles are passed to the adapter by position, in the same order the pages are added.
     */
    String[] tabTitles = new String[]{"出游意向", "产品意向", "订单日历"};
    public boolean canTourPurpose, canProducePurpose,canOrderPlan,canAdd;

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // registration.
        switchTabReceiver = new CustomerSwitchTabReceiver();
        IntentFilter intentfilter = new IntentFilter("customer_switch_tab_action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(switchTabReceiver, intentfilter);
        customtopbar.findViewById(R.id.right_btn_2).setVisibility(View.GONE);
        AccountHelper accountService = AccountHelper.getInstance();
        canTourPurpose = accountService.hasPermission("CYYXLB");
        canProducePurpose = accountService.hasPermission("CPYXLB");
        canOrderPlan =  accountService.hasPermission("DDRLRK"); //订单日历入口
        if (canTourPurpose) {
            fragments.add(new TourPurposeFragment());
        }
        if (canProducePurpose) {
            fragments.add(new ProducePurposeFragment());
        }
        if (canOrderPlan) {
            fragments.add(new OrderPlanFragment());
            // When the order calendar is the only page, the tab strip is hidden and the top bar
            // title takes the page name instead.
            if (fragments.size()==1){
                customerTablayout.setVisibility(View.GONE);
                customtopbar.setTitle("订单日历");
            }
        }
        // With no permitted pages, both the tab area and the pager are hidden, leaving the rest of
        // the layout visible.
        if (fragments.size()==0){
            customTabLay.setVisibility(View.GONE);
            customerViewpager.setVisibility(View.GONE);
        }
        if (AccountHelper.getInstance().getRole() == UserRole.STORE_ADVISOR) {
            // The null check guards the text view before setting the store advisor message.
            if (null != notfindTextView){
                notfindTextView.setText("暂时没有客户需要跟进");
            }
        }
        customerViewpager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles));
        canAdd= accountService.hasPermission("CYYXRK");
        customerTablayout.setViewPager(customerViewpager);
        // The right button starts on page 0, so its initial visibility follows canAdd;
        // onPageSelected keeps it in step afterwards.
        customtopbar.setRightVisiable(canAdd?View.VISIBLE:View.GONE);
        customtopbar.setBtnClickListener(this);
        // At most three pages exist, so a limit of two keeps every created page alive while
        // switching tabs.
        customerViewpager.setOffscreenPageLimit(2);
        customerViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                customerViewpager.setFocusableInTouchMode(true);
                customerViewpager.setFocusable(true);
                // Returning true consumes the touch here, so the pager's own touch handling does
                // not run; it only takes focus.
                return true;
            }
        });

        customerTablayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the first page offers the add button; on any other page it is hidden
                // whatever canAdd says.
                if (i!= 0){
                    customtopbar.setRightVisiable(View.GONE);
                }else{
                    customtopbar.setRightVisiable(canAdd?View.VISIBLE:View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // initView adds pages again when the view is recreated, so clearing here keeps the list
        // from growing with duplicates.
        fragments.clear();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(switchTabReceiver);
        switchTabReceiver = null;
        super.onDestroyView();
    }

    private CustomerSwitchTabReceiver switchTabReceiver;
    private class CustomerSwitchTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Selects the position of the order calendar page; if that page was not permitted, the
            // broadcast has no effect.
            if (fragments.size() > 0) {
                for (int i=0;i<fragments.size();i++) {
                    if (fragments.get(i) instanceof OrderPlanFragment) {
                        customerViewpager.setCurrentItem(i);
                    }
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }


    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used by onRightClick, so this runs after the add screen
        // returns.
        if (requestCode == 10001) {
            // The list is refreshed with an empty query only when the first page is the tour
            // purpose page.
            if (fragments != null && fragments.size()>0 && fragments.get(0) instanceof TourPurposeFragment){
                TourPurposeFragment tourPurposeFragment = (TourPurposeFragment) fragments.get(0);
                tourPurposeFragment.searchTours("");
            }
        }
    }

    @Override
    public void onRightClick(View v) {
        switch (customerViewpager.getCurrentItem()) {
            case 0:
                // canAdd is checked again because the button press is handled by pager position,
                // not by visibility.
                if (canAdd) {
                    Intent intent = new Intent(getActivity(), CustomerPlatformActivity.class);
                    // TYPE_ADD carries the int 100, which CustomerPlatformActivity reads in its
                    // first branch to open the edit screen in add mode.
                    intent.putExtra(CustomerPlatformActivity.TYPE.TYPE_ADD, CustomerPlatformActivity.TYPE.TYPE_ADD_TOUR_PURPOSE);
                    startActivityForResult(intent,10001);
                }
                break;
            case 1:
                break;
            default:break;
        }
    }

}
