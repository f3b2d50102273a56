/*
 * Holds one menstrual period's begin and end dates as plain strings, with getters and setters and
 * no parsing or validation.
 */
package com.lanvizo.sunnyface.utils;

/**
 * 生理期标签
 *
 */
public class ScheduleMensesTag {
	private String menses_begin;
	private String menses_end;
	
	public String getMenses_begin() {
		return menses_begin;
	}
	public void setMenses_begin(String menses_begin) {
		this.menses_begin = menses_begin;
	}
	public String getMenses_end() {
		return menses_end;
	}
	public void setMenses_end(String menses_end) {
		this.menses_end = menses_end;
	}
	
	

}
