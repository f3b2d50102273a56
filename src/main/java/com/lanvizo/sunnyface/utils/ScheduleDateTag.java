/*
 * Mutable holder for one calendar day; the fields stay zero until set, and no setter checks the
 * month or day range.
 */
package com.lanvizo.sunnyface.utils;

/**
 * 日程标签：有日记记录的某一天（年、月1-12、日）
 *
 */
public class ScheduleDateTag {
	private int year;
	private int month;
	private int day;

	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}

}
