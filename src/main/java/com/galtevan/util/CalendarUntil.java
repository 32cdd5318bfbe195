/*
 * Date helpers built around one static Calendar shared by all callers. setDate and addDays move
 * that Calendar, and getYear, getMonth and getDay report whatever it was last set to, so those
 * getters only make sense after such a call. The getCurrent methods instead read a fresh Calendar
 * holding today's date.
 */
package com.galtevan.util;

import java.util.Calendar;

public class CalendarUntil {
	
	static Calendar calendar = Calendar.getInstance();
	
	public static int getDay(){
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	public static int getMonth(){
		// Calendar.MONTH counts from 0, so 1 is added to return 1 to 12.
		return calendar.get(Calendar.MONTH)+1; //默认0-11月
	}
	public static int getYear(){
		return calendar.get(Calendar.YEAR);
	}

	/** 今天的年、月（1-12）、日，不受共用 calendar 的影响 */
	public static int getCurrentYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	public static int getCurrentMonth(){
		return Calendar.getInstance().get(Calendar.MONTH)+1;
	}
	public static int getCurrentDay(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
	
	public static void setDate(int y,int m,int d){
		// The month argument is 0-based here, as Calendar.set expects.
		calendar.set(y, m, d);
	}
	
	/**
	 * 1.将时间字符串设置成Calendar时间 2.以此时间为基准向后增加days天
	 * @param time
	 * @param days
	 * @return
	 */
	public static String addDays(String time, int days){
		// Input must be year-month-day separated by '-'. Anything else throws
		// ArrayIndexOutOfBoundsException or NumberFormatException. For "Y-01-30" plus 3 days,
		// January's 31 days roll the date over, and the unpadded result is "Y-2-2".
		String[] str = time.split("-");
		int y = Integer.valueOf(str[0]);
		int m = Integer.valueOf(str[1])-1;// 0-11月
		int d = Integer.valueOf(str[2]);
		setDate(y, m, d);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return getYear()+"-"+getMonth()+"-"+getDay();
	}
}
