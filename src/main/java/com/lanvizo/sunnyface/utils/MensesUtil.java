/*
 * Works on "yyyy-MM-dd" date strings for the menstrual period schedule: day differences, month
 * differences and a check for the all-zero date.
 */
package com.lanvizo.sunnyface.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MensesUtil {
	@SuppressLint("SimpleDateFormat")
	public boolean DateCompare(String date1,String date2,boolean flag){
		boolean result=false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long diff=-1;
		try {
			// A fixed time is added to both dates so they fit the full pattern and the difference
			// is whole days. For example, 2014-03-01 to 2014-03-05 gives 4.
			d1 = sdf.parse(date1+" 11:22:33");
			d2 = sdf.parse(date2+" 11:22:33");
			diff = d2.getTime() - d1.getTime();
			// rounded: a day of a daylight-saving change has 23 or 25 hours
			diff=Math.round(diff/(1000*60*60*24.0));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// When flag is true, the result is true only if date2 is strictly after date1. When flag
		// is false, the same day also counts. A parse failure leaves diff at -1, which gives false
		// either way.
		if (flag) {
			if (diff<=0) {
				result=false;
			}else{
				result=true;
			}
		}else {
			if (diff<0) {
				result=false;
			}else{
				result=true;
			}
		}
		
		System.out.println("相差："+diff);
		
		return result;
	}
	
	@SuppressLint("SimpleDateFormat")
	public long DateCompare(String date1,String date2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long diff=-1;
		try {
			d1 = sdf.parse(date1+" 11:22:33");
			d2 = sdf.parse(date2+" 11:22:33");
			diff = d2.getTime() - d1.getTime();
			// rounded: a day of a daylight-saving change has 23 or 25 hours
			diff=Math.round(diff/(1000*60*60*24.0));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
	
	
	/**
	 * Both strings are split on "-" and only the year and month parts are used. For example,
	 * 2013-11 to 2014-02 gives 2 - 11 + 1 × 12 = 3. When the years are equal, year is 0, so both
	 * branches give the same result.
	 */
	public int monthCompare(String date1,String date2){
		int result=0;
		String[] spsStrBegin=date1.split("-");
		String[] spsStrEnd=date2.split("-");
		int year=Integer.valueOf(spsStrEnd[0])-Integer.valueOf(spsStrBegin[0]);
		if(spsStrBegin[0].equals(spsStrEnd[0])){
			result=Integer.valueOf(spsStrEnd[1])-Integer.valueOf(spsStrBegin[1]);
		}else{
			result=Integer.valueOf(spsStrEnd[1])-Integer.valueOf(spsStrBegin[1])+year*12;
		}
		return result;
	}
	
	/**
	 * "0000-00-00" stands for an unset date here, so every other string counts as valid.
	 */
	public boolean isValidDate(String date){
		return !date.equals("0000-00-00");
	}
}
