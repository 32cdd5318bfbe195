/*
 * Builds a one-month date grid for picking a ticket date. bindCalendar first lays out blank cells
 * for the weekday offset, then one cell per day, swapping in a caller-supplied item whenever its
 * day number matches. It then stamps holiday name and flag from VacationUtil onto matching cells
 * and relabels today and the next two days. The cells go into a seven-column grid whose click
 * handler checks a permission and a non-empty date before telling the OnTabClick listener and
 * marking the cell checked. clearCheckedItems and setCommissionMode edit the same cells and
 * refresh the adapter, so they depend on bindCalendar having created that adapter first.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.widget.MyGridView;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.adapter.DatePriceCalendarAdapter;
import com.galtevan.yyt.ticket.bean.CalendarItemVo;
import com.galtevan.yyt.ticket.bean.VacationVo;
import com.galtevan.yyt.ticket.util.VacationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TicketDatePriceView extends LinearLayout {

    private Context context;
    private TextView monthText;
    private MyGridView dateGrid;
    /**
     * Cells built by bindCalendar, in grid order: leading blanks first, then day 1 onward.
     */
    private List<CalendarItemVo> calendarItems;
    private DatePriceCalendarAdapter adapter;

    /**
     * Receives the tapped cell and is set through setOntabClickListener; while it is null, taps
     * only refresh the grid and mark nothing checked.
     */
    OnTabClick onTabClickListener;

    public interface OnTabClick {
        void onDateClick(CalendarItemVo item);
    }

    /**
     * Only a Context is taken and a null attribute set is passed up, so no XML attributes reach
     * this view; the layout is inflated at once.
     */
    public TicketDatePriceView(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the lookups below search within it.
        View view = LayoutInflater.from(context).inflate(R.layout.ticket_dateprice_view, this);
        monthText = (TextView) view.findViewById(R.id.ticket_date_mouth);
        dateGrid = (MyGridView) view.findViewById(R.id.ticket_date_grid);

        calendarItems = new ArrayList<>();
    }

    /**
     * The caller's Calendar is changed: its day of month is set to 1 below and left there. Each
     * item in calendarItemVos must carry a numeric day string, since each is parsed to find its
     * cell.
     */
    public void bindCalendar(final Calendar targetCalendar, List<CalendarItemVo> calendarItemVos) {
        // Calendar months are zero-based, hence the +1 for the heading.
        monthText.setText(targetCalendar.get(Calendar.YEAR) + "年" + (targetCalendar.get(Calendar.MONTH) + 1) + "月");

        int currentMonthDays = targetCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        targetCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this is the number of blank cells
        // before day 1 in a Sunday-first week. For a 30-day month starting on a Wednesday it is 4
        // - 1 = 3 and totalCounts is 33: cells 0 to 2 are blank and cell 3 is day 1.
        final int dayOfMonth = targetCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        final int totalCounts = (currentMonthDays + dayOfMonth);

        for (int i = 0; i < totalCounts; i++) {
            CalendarItemVo itemVo = new CalendarItemVo();
            if (i < dayOfMonth) {
                // Padding cells hold a single space, never a day number, so they cannot match any
                // date key built below.
                itemVo.day = " ";
            } else {
                itemVo.day = Integer.toString(i - dayOfMonth + 1);
                // When several supplied items share this day number the last one wins. The chosen
                // object itself is reused, so its own day field is overwritten right after.
                for (CalendarItemVo calendarItem : calendarItemVos) {
                    if (Integer.parseInt(itemVo.day) == Integer.parseInt(calendarItem.day)) {
                        itemVo = calendarItem;
                    }
                }
                //将vo里的day改成日期号
                itemVo.day = Integer.toString(i - dayOfMonth + 1);
            }
            calendarItems.add(itemVo);
        }

        //当前天的处理
        Calendar cal = Calendar.getInstance();
        // Keys use Calendar's zero-based month and an unpadded day, the same shape as the key
        // built for each cell below, so the two compare as plain strings.
        String todayTimeStr = "" + cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);

        // add rolls over month and year ends, so on the last day of a month the tomorrow key
        // carries the next month's index and day 1.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrowTimeStr = "" + cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        String afterTomorrowTimeStr = "" + cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);

        // A null or empty result skips the holiday pass for every cell.
        List<VacationVo> vacationList = VacationUtil.getInstance().loadVacations(context);

        for (CalendarItemVo calendarItemVo : calendarItems) {   //检查所有日期，找出是假期的日子，把节假日名称和标识写入vo
            if (vacationList != null && vacationList.size() > 0) {
                for (VacationVo vacationVo : vacationList) {
                    if (!StringUtils.isBlank(vacationVo.dateStr)) {
                        // dateStr with its dashes removed is read as yyyyMMdd: characters 0–3 are
                        // the year, 4–5 the month and 6–7 the day. A shorter string makes
                        // substring throw.
                        String vacationYear = vacationVo.dateStr.replaceAll("-", "").substring(0, 4);
                        String vacationMonth = vacationVo.dateStr.replaceAll("-", "").substring(4, 6);
                        String vacationDay = vacationVo.dateStr.replace("-", "").substring(6, 8);
                        // The holiday month is 1-based, so it is compared with MONTH + 1; only
                        // holidays in the shown year and month go further.
                        if (targetCalendar.get(Calendar.YEAR) == (Integer.parseInt(vacationYear)) && (targetCalendar.get(Calendar.MONTH) + 1) == (Integer.parseInt(vacationMonth))) {
                            if (!StringUtils.isBlank(calendarItemVo.day) && Integer.parseInt(calendarItemVo.day) == Integer.parseInt(vacationDay)) {
                                // The name is written only when present, but the flag is copied on
                                // every day match.
                                if (!StringUtils.isBlank(vacationVo.name)) calendarItemVo.vacation = vacationVo.name; //改为节日名称
                                calendarItemVo.flag = vacationVo.flag; //flag标识
                            }
                        }
                    }
                }
            }

            // For each cell the holiday pass above has to run first, because once day is
            // relabelled to text such as 今天 its parseInt would fail.
            String calendarTimeStr = "" + targetCalendar.get(Calendar.YEAR) + "-" + targetCalendar.get(Calendar.MONTH) + "-" + calendarItemVo.day;
            if (calendarTimeStr.equals(todayTimeStr)) {
                calendarItemVo.day = "今天";
            } else if (calendarTimeStr.equals(tomorrowTimeStr)) {
                calendarItemVo.day = "明天";
            } else if (calendarTimeStr.equals(afterTomorrowTimeStr)) {
                calendarItemVo.day = "后天";
            }

        }

        // Seven columns line up with the Sunday-first offset worked out above.
        dateGrid.setNumColumns(7);
        adapter = new DatePriceCalendarAdapter(context, calendarItems);
        dateGrid.setAdapter(adapter);

        dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CalendarItemVo item = (CalendarItemVo) adapter.getItem(position);
                // Taps do nothing without the XMPDDGN permission, or on cells whose date is empty.
                if (!AccountHelper.getInstance().hasPermission("XMPDDGN") || StringUtils.isEmpty(item.date))
                    return;

                // Cells checked by earlier taps stay checked here; clearCheckedItems unchecks
                // them.
                if (onTabClickListener != null) {
                    onTabClickListener.onDateClick((CalendarItemVo) adapter.getItem(position));
                    item.isCheck = true;
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Calls notifyDataSetChanged once per checked cell; with none checked the adapter is never
     * touched.
     */
    public void clearCheckedItems() {
        if (calendarItems != null && calendarItems.size() > 0) {
            for (CalendarItemVo item : calendarItems) {
                if (item.isCheck) {
                    item.isCheck = false;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets the flag on every cell, then refreshes even when the list is empty, so the adapter from
     * bindCalendar must already exist.
     */
    public void setCommissionMode(boolean commissionMode) {
        if (calendarItems != null && calendarItems.size() > 0) {
            for (CalendarItemVo item : calendarItems) {
                item.isCommissionMode = commissionMode;
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void setOntabClickListener(OnTabClick listener) {
        this.onTabClickListener = listener;
    }
}
