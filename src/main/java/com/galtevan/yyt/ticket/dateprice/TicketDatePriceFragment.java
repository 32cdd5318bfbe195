/*
 * Shows one calendar view per month of ticket prices and turns the user's date or session choice
 * into a result for the order screen. The activity's presenter must be set before initView, which
 * starts the price request. The presenter answers through showCalendar, showNotFound and
 * showActInfos. Tapping a date that has sessions stores it in choseCalendarItem and asks for that
 * day's sessions. Tapping a session or a plain date either opens the order screen with the
 * original arguments or hands the choice back as the activity result, depending on isFirst.
 */
package com.galtevan.yyt.ticket.dateprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.CalendarItemVo;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;
import com.galtevan.yyt.ticket.widget.TicketDatePriceView;
import com.galtevan.yyt.ticket.widget.TimeChoseItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class TicketDatePriceFragment extends BaseFragment implements TickerDatePriceContract.IView {

    /**
     * Static, so it is shared by every instance and holds the value passed to the most recent
     * newInstance call. True opens the order screen; false returns the choice to the caller.
     */
    private static boolean isFirst = false;
    private LinearLayout scrollLayout;
    private CustomTopBar topBar;
    private LinearLayout actInfoLayout;
    private HorizontalScrollView scrollView;
    private View dividerLine;
    private TextView titleView;
    /**
     * Refers to the fragment's arguments bundle itself, so the order-screen branches put the
     * chosen date and session into it before forwarding it.
     */
    private Bundle argsBundle;

    public static TicketDatePriceFragment newInstance(Bundle bundle,boolean isFirst){
        TicketDatePriceFragment.isFirst = isFirst;
        TicketDatePriceFragment fragment = new TicketDatePriceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Holds one view per month, in the order showCalendar added them. Used to toggle commission
     * display and to clear selections across all months.
     */
    private List<TicketDatePriceView> dateViews = new ArrayList<>();

    private TickerDatePriceContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are copied on every create, including when restoring from saved state.
        if (null != getArguments()) {
            argsBundle = getArguments();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Needs the presenter already set through setPresenter, which the presenter's constructor
        // does when the activity creates it.
        presenter.loadPrices();
        showLoading();
        scrollLayout = (LinearLayout) view.findViewById(R.id.tickerdp_scroll_layout);
        topBar = (CustomTopBar)view.findViewById(R.id.ticket_date_topbar);
        actInfoLayout = (LinearLayout)view.findViewById(R.id.dp_lyout);
        scrollView = (HorizontalScrollView)view.findViewById(R.id.dp_scrollview);
        dividerLine = view.findViewById(R.id.dp_line);
        titleView =(TextView)view.findViewById(R.id.dp_title);
        // Holding the title shows commission on every month view, and releasing it hides
        // commission again.
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View v) {
                if (null != dateViews && dateViews.size() > 0) {
                    for (TicketDatePriceView view : dateViews) {
                        view.setCommissionMode(true);
                    }
                }
            }

            @Override
            public void onLongPressRelease() {
                if (null != dateViews && dateViews.size() > 0) {
                    for (TicketDatePriceView view : dateViews) {
                        view.setCommissionMode(false);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_dateprice;
    }

    @Override
    public void setPresenter(TickerDatePriceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCalendar(LinkedHashMap<String,List<CalendarItemVo>> calendarByMonth) {
        hideLoading();
        Calendar calendar;
        for (String key : calendarByMonth.keySet()) {
            List<CalendarItemVo> itemVoList = calendarByMonth.get(key);
            // Keys are yyyyMM strings held in insertion order, so month views are added in the
            // order the presenter first saw them. The month is characters five and six minus one,
            // because Calendar months count from zero: 05 becomes 4.
            int year = Integer.parseInt(key.substring(0, 4));
            int month = Integer.parseInt(key.substring(4, 6)) - 1;
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Day 1 points the calendar at the first of the keyed month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            TicketDatePriceView dateView = new TicketDatePriceView(getActivity());
            dateView.bindCalendar(calendar, itemVoList);
            dateView.setOntabClickListener(new TicketDatePriceView.OnTabClick() {
                @Override
                public void onDateClick(CalendarItemVo item) {
                    // Taps do nothing unless the account holds this permission.
                    if (AccountHelper.getInstance().hasPermission("XMPDDGN")) {
                        //日历埋点
                        CmUtils.onEvent(getActivity(), EventIdsVo.MP011);
                        // Unchecks items in every month view before handling the new choice.
                        clearSelection();
                        // A date with sessions reveals the session panel and waits for
                        // showActInfos. choseCalendarItem keeps the date for when a session is
                        // picked.
                        if(item.circusActFlag){
                            actInfoLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            dividerLine.setVisibility(View.VISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                            choseCalendarItem = item;
                            presenter.loadActInfos(item.date);
                        }else{
                            // With isFirst set, the caller's arguments plus the chosen date are
                            // forwarded to a new order screen, and this one closes.
                            if(isFirst){
                                Intent ticketIntent = new Intent(getHostActivity(), TicketOrderActivity.class);
                                argsBundle.putSerializable("choseTicketTime",item);
                                ticketIntent.putExtra("passToOrd", argsBundle);
                                startActivity(ticketIntent);
                                getHostActivity().finish();
                            }

                            // With isFirst clear, the date goes back to the calling activity under
                            // "pick_ticket" with RESULT_OK, and no new screen is started.
                            if(!isFirst){
                                Intent backIntent = new Intent(getHostActivity(), TicketOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("choseTicketTime",item);
                                backIntent.putExtra("pick_ticket", bundle);
                                getHostActivity().setResult(Activity.RESULT_OK, backIntent);
                                getHostActivity().finish();
                            }
                        }
                    }
                }
            });

            // Each month view is added to the layout and kept in dateViews for later toggling and
            // clearing.
            scrollLayout.addView(dateView);
            dateViews.add(dateView);
        }
    }

    @Override
    public void showNotFound() {
        hideLoading();
        showErrorPage("小驴找不到妈妈啦~");
    }

    /**
     * Shows the message in place of the calendar.
     */
    private void showErrorPage(String message) {
        scrollLayout.setVisibility(View.GONE);
        TextView errorView = (TextView) rootView.findViewById(R.id.ticket_date_error);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the most recently tapped date whose circusActFlag was set. Session picks are paired
     * with it, so it must be assigned before loadActInfos is called.
     */
    private CalendarItemVo choseCalendarItem;
    @Override
    public void showActInfos(TimeSessionInfos timeSessionInfos) {
        // Removes sessions from an earlier date so only the latest reply is listed.
        actInfoLayout.removeAllViews();
        for(TimeSessionInfos.actInfoBeans.ActInfoBeansBean actInfoBeansBean
                : timeSessionInfos.getData().getActInfoBeans()){
            // isFirst is read here and captured per item; it decides how each session tap leaves
            // the screen.
            actInfoLayout.addView(createActItem(actInfoBeansBean,isFirst));
        }
    }

    /**
     * Does nothing when no month has been shown yet.
     */
    public void clearSelection(){
        if(null != dateViews && dateViews.size() > 0){
            for(TicketDatePriceView dateView:dateViews){
                dateView.clearCheckedItems();
            }
        }
    }

    private TimeChoseItemView createActItem(TimeSessionInfos
                                                         .actInfoBeans.ActInfoBeansBean actInfoBeansBean,final boolean first){
        TimeChoseItemView timeChoseItemView = new TimeChoseItemView(getHostActivity(),actInfoBeansBean);
        timeChoseItemView.setOnItemLintener(new TimeChoseItemView.OnItemLintener() {
            @Override
            public void onItemSelected(TimeSessionInfos.actInfoBeans.ActInfoBeansBean actInfoBeansBean) {
                // Mirrors the plain-date branch but sends both the stored date and the picked
                // session, under "choseTicketTime" and "choseTimeAct".
                if(first){
                    Intent ticketIntent = new Intent(getHostActivity(), TicketOrderActivity.class);
                    argsBundle.putSerializable("choseTicketTime",choseCalendarItem);
                    argsBundle.putSerializable("choseTimeAct", actInfoBeansBean);
                    ticketIntent.putExtra("passToOrd", argsBundle);
                    startActivity(ticketIntent);
                    getHostActivity().finish();
                }else{
                    Intent backIntent = new Intent(getHostActivity(), TicketOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("choseTicketTime",choseCalendarItem);
                    bundle.putSerializable("choseTimeAct", actInfoBeansBean);
                    backIntent.putExtra("pick_ticket", bundle);
                    getHostActivity().setResult(Activity.RESULT_OK, backIntent);
                    getHostActivity().finish();
                }
            }
        });
        return timeChoseItemView;
    }
}
