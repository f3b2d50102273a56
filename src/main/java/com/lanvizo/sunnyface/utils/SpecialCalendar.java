/*
 * Calendar arithmetic for a month view: a leap-year test, the length of a month, and the weekday a
 * month starts on, with months counted 1-12.
 */
package com.lanvizo.sunnyface.utils;

import java.util.Calendar;

/**
 * 日历工具类：闰年判断、某月天数、某月第一天是星期几。月份为1-12
 *
 */
public class SpecialCalendar {

	/**
	 * 是否为闰年：能被4整除且不能被100整除，或能被400整除
	 */
	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 某月的天数。month为0时是上一年的12月（一月的"上个月"），返回31
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			// 0, 1, 3, 5, 7, 8, 10, 12
			return 31;
		}
	}

	/**
	 * 某月第一天是星期几：0为星期日，6为星期六
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time fields so only the given date counts; set() then takes
		// month − 1 because Calendar months start at 0.
		cal.clear();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0-6.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
