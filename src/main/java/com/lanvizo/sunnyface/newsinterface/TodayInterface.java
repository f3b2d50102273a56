/*
 * Picks the endpoint for one of the food diary's four meal lists by matching a meal title against
 * the app's localized title strings. The instance must be built with a Context and the title
 * before getInterfaceStr is called.
 */
package com.lanvizo.sunnyface.newsinterface;

import android.content.Context;

import com.lanvizo.sunnyface.R;

/**
 * 饮食日记四个位置的图文列表
 *
 */
public class TodayInterface {
	private Context context;
	private String title;
	
	private String breakfastInterface="http://server.example/app/interface/breakfast.php";//早餐
	private String lunchInterface="http://server.example/app/interface/lunch.php";//午餐
	private String dinnerInterface="http://server.example/app/interface/dinner.php";//晚餐
	private String smallDotsInterface="http://server.example/app/interface/small_dots.php";//加餐

	public TodayInterface(Context context,String title){
		this.context=context;
		this.title=title;
	}
	
	//获取接口地址
	public String getInterfaceStr(){
		// The title must equal the localized resource text exactly. Any title that matches none of
		// breakfast, lunch or dinner falls through to the snack endpoint.
		String result="";
		if(title.equals(context.getResources().getString(R.string.today_breakfast))){
			result=breakfastInterface;
		}else if(title.equals(context.getResources().getString(R.string.today_lunch))){
			result=lunchInterface;
		}else if(title.equals(context.getResources().getString(R.string.today_dinner))){
			result=dinnerInterface;
		}else{
			result=smallDotsInterface;
		}
		return result;
		
	}
}
