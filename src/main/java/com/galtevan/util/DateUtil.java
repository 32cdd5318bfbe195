/*
 * Produces Chinese date labels with java.util.Calendar. getDayLabel parses a yyyy-MM-dd string and
 * names it today, tomorrow or the day after relative to the device clock. Any other date,
 * including past ones, falls back to getWeekName for its weekday. Each match goes through
 * compareDay, which looks only at year, month and day of month.
 */
package com.galtevan.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    /**
     * Index 0 is Sunday through index 6 for Saturday, which is Calendar's SUNDAY-to-SATURDAY value
     * minus one.
     */
    public final static char WEEK_DAY_CHARS[] = new char[]{'日', '一', '二', '三', '四', '五', '六'};
    private static SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年M月d日");
    private static SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat PADDED_CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");


    /**
     * Maps Calendar.SUNDAY (1) through SATURDAY (7) to "周" plus a Chinese numeral. Any other value
     * is appended as digits, so 8 gives "周8".
     */
    public static String getWeekName(int weekDay) {
        L.debug("DateUtil getWeekValue :" + weekDay);
        String weekName = "周";
        switch (weekDay) {
            case Calendar.SUNDAY:
                weekName += "日";
                break;
            case Calendar.MONDAY:
                weekName += "一";
                break;
            case Calendar.TUESDAY:
                weekName += "二";
                break;
            case Calendar.WEDNESDAY:
                weekName += "三";
                break;
            case Calendar.THURSDAY:
                weekName += "四";
                break;
            case Calendar.FRIDAY:
                weekName += "五";
                break;
            case Calendar.SATURDAY:
                weekName += "六";
                break;
            default:
                weekName += weekDay;
                break;
        }

        return weekName;
    }

    /**
     * Declared to throw Throwable because SimpleDateFormat.parse throws ParseException on input
     * that does not match yyyy-MM-dd.
     */
    public static String getDayLabel(String day) throws Throwable {
        SimpleDateFormat checkInFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dayLabel;

        Date checkInDate = checkInFormat.parse(day);
        Calendar today = Calendar.getInstance();
        Calendar compareDay = Calendar.getInstance();
        compareDay.setTime(checkInDate);
        // The deprecated Date getters used only in this log line return the year minus 1900, a
        // 0-based month, and the weekday rather than the day of month.
        L.debug("DateUtil dayForWeek:" + day + " " + checkInDate.getYear()+ "  " + checkInDate.getMonth()+ "  " + checkInDate.getDay());
        if (compareDay(today, compareDay) == 0) {
            dayLabel = "今天";
        } else {
            // today is moved forward one day to test for tomorrow, and the next step moves it once
            // more for the day after. With today as day D, input D+2 gives "后天" and D+3 gives a
            // weekday name.
            today.add(Calendar.DAY_OF_MONTH, 1);
            if (compareDay(today, compareDay) == 0) {
                dayLabel = "明天";
            } else {
                today.add(Calendar.DAY_OF_MONTH, 1);
                if (compareDay(today, compareDay) == 0) {
                    dayLabel = "后天";
                } else {
                    dayLabel = getWeekName(compareDay.get(Calendar.DAY_OF_WEEK));
                }
            }
        }
        return dayLabel;
    }

    /**
     * 日期比较
     *
     * @return 0:相等;-1:不相等
     */
    public static int compareDay(Calendar cal1, Calendar cal2) {
        // A null on either side counts as unequal, and time of day is ignored.
        if (cal1 != null && cal2 != null) {
            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
                if (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) {
                    if (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
                        return 0;
                    }
                }
            }
        }

        return -1;
    }


}
