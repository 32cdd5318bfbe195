/*
 * Builds one month of day cells for a date-price tab and shows them in a seven-column grid.
 * showCalendar first adds blank cells for the weekdays before the 1st, then numbered days, reusing
 * caller items that share a day number. It then tags days found in VacationUtil's stored vacation
 * list and relabels today, tomorrow and the day after. clearChecked and setCommissionMode later
 * change those same cells through the adapter that showCalendar creates, so call showCalendar
 * first.
 */
package com.galtevan.yyt.holiday.dateprice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.widget.MyGridView;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.dateprice.adapter.DatePriceCalendarAdapter;
import com.galtevan.yyt.holiday.dateprice.model.vo.CalendarItemVo;
import com.galtevan.yyt.holiday.dateprice.model.vo.VacationVo;
import com.galtevan.yyt.holiday.dateprice.util.VacationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期价格Tab的自定义View
 */
public class DatePriceCalendarView extends LinearLayout {
    private Context context;
    private TextView monthText;
    private MyGridView gridView;
    private DatePriceCalendarAdapter adapter;
    /**
     * Cells behind the adapter; showCalendar appends to this list, and the other methods change
     * the same objects.
     */
    private List<CalendarItemVo> items;
    OnTabClick tabClickListener;

    public DatePriceCalendarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.date_price_calendar_view, this);
        monthText = (TextView) rootView.findViewById(R.id.date_price_calendar_month);
        gridView = (MyGridView) rootView.findViewById(R.id.date_price_calendar_grid);
        items = new ArrayList<>();
    }

    public void showCalendar(Calendar calendar, List<CalendarItemVo> calendarItemVos) {
        monthText.setText(calendar.get(Calendar.YEAR) + "年"
                + (calendar.get(Calendar.MONTH) + 1) + "月");

        // 本月份天数
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 本月第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 本月第一天的星期表达方式
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 空白天数
        int start = weekIndex;
        // 本月天数 + 空白天数
        int count = start + days;
        // Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 (Sunday is 1), so start is 3 and
        // the first three cells are blank; a 31-day month then gives count 34. The earlier
        // set(DAY_OF_MONTH, 1) also changes the Calendar the caller passed in.
        for (int i = 0; i < count; i++) {
            CalendarItemVo calendarItemVo = new CalendarItemVo();
            if (i < start) {
                calendarItemVo.day = " ";
            } else {
                calendarItemVo.day = Integer.toString(i - start + 1);
                for (CalendarItemVo itemVo : calendarItemVos) {
                    // The last entry in calendarItemVos whose day parses to the same number
                    // replaces the new cell, so the caller's own object goes into items. Every
                    // entry's day must be a numeric string, or parseInt throws.
                    calendarItemVo = Integer.parseInt(calendarItemVo.day) == Integer.parseInt(itemVo.day) ? itemVo : calendarItemVo;
                }
                calendarItemVo.day = Integer.toString(i - start + 1);
            }
            items.add(calendarItemVo);
        }

        // 当前日期
        Calendar today = Calendar.getInstance();
        // Month is Calendar.MONTH without the +1, built the same way as dateStr below, so the two
        // compare like with like.
        String todayStr = today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DAY_OF_MONTH);
        // 明天日期
        today.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrowStr = "" + today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DAY_OF_MONTH);
        // 后天
        today.add(Calendar.DAY_OF_MONTH, 1);
        String afterTomorrowStr = "" + today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DAY_OF_MONTH);
        List<VacationVo> vacations = VacationUtil.getInstance().getVacations(context);
        for (CalendarItemVo calendarItemVo : items) {
            if (null != vacations && vacations.size() > 0) {
                for (VacationVo vacationVo : vacations) {
                    if (!StringUtils.isEmpty(vacationVo.dateStr)) {
                        // Removing the dashes first turns a yyyy-MM-dd string into yyyyMMdd, so
                        // the year, month and day come from offsets 0-4, 4-6 and 6-8.
                        String year = vacationVo.dateStr.replaceAll("-", "").substring(0, 4);
                        String month = vacationVo.dateStr.replaceAll("-", "").substring(4, 6);
                        String day = vacationVo.dateStr.replace("-", "").substring(6, 8);
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH) + 1;
                        // The isBlank check skips the leading blank cells. A match always copies
                        // the flag, but copies the name only when it is non-empty.
                        if (currentYear == Integer.parseInt(year) && currentMonth == Integer.parseInt(month) &&
                                !StringUtils.isBlank(calendarItemVo.day) && Integer.parseInt(calendarItemVo.day) == Integer.parseInt(day)) {
                            if (!StringUtils.isEmpty(vacationVo.name)) {
                                calendarItemVo.vacation = vacationVo.name;
                            }
                            calendarItemVo.flag = vacationVo.flag;
                        }
                    }
                }
            }
            // A blank cell gives a day part of " ", which never matches the three strings, so only
            // numbered days are relabelled, and the label replaces the number.
            String dateStr = "" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendarItemVo.day;
            if (dateStr.equals(todayStr)) {
                calendarItemVo.day = "今天";
            } else if (dateStr.equals(tomorrowStr)) {
                calendarItemVo.day = "明天";
            } else if (dateStr.equals(afterTomorrowStr)) {
                calendarItemVo.day = "后天";
            }
        }

        gridView.setNumColumns(7);
        adapter = new DatePriceCalendarAdapter(context, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CalendarItemVo item = (CalendarItemVo) adapter.getItem(position);
                // Only cells with a non-blank date respond. A cell is marked checked only when a
                // listener is set, but the grid refreshes either way.
                if (!StringUtils.isBlank(item.date)) {
                    if (null != tabClickListener) {
                        tabClickListener.onTabClick((CalendarItemVo) adapter.getItem(position));
                        item.isCheck = true;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void clearChecked() {
        if (null != items && items.size() > 0) {
            for (CalendarItemVo itemVo : items) {
                if (itemVo.isCheck) {
                    itemVo.isCheck = false;
                    // Refreshes once for each cell it unchecks.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setCommissionMode(boolean commissionMode) {
        if (null != items && items.size() > 0) {
            for (CalendarItemVo itemVo : items) {
                itemVo.isCommissionMode = commissionMode;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOntabClickListener(OnTabClick listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClick {
        void onTabClick(CalendarItemVo calendarItemVo);
    }
}
