/*
 * Node names for the member home screen and the visitor home screen, with the request node pair
 * for each.
 */
package com.lanvizo.sunnyface.model;

import java.util.ArrayList;

public class MainLoadData {

	public final static String BMI_BMR_iphone4 = "BMI_BMR_iphone4";
	public final static String recipes_iphone4 = "recipes_iphone4";
	public final static String shopping_iphone4 = "shopping_iphone4";
	public final static String latest_news_iphone4 = "latest_news_iphone4";
	public final static String diet_diary_iphone4 = "diet_diary_iphone4";
	/**
	 * The value carries the iphone4 suffix even though the name does not; latest_news and
	 * latest_news_iphone4 hold the same string.
	 */
	public final static String health_tips = "health_tips_iphone4";
	public final static String latest_news = "latest_news_iphone4";
	public final static String trial_share = "trial_share_iphone4";

	public final static String contact_iphone4 = "contact_iphone4";

	private static ArrayList<Object> nodeList = new ArrayList<Object>();
	/**
	 * Spelled mianLoadNodeArray; it lists the member screen's three image entries.
	 */
	public final static String[] mianLoadNodeArray = { latest_news,
			health_tips, trial_share };
	public final static String[] visitorLoadNodeArray = { latest_news_iphone4,
			BMI_BMR_iphone4, diet_diary_iphone4, recipes_iphone4,
			shopping_iphone4, contact_iphone4 };

	public static ArrayList<Object> mainPostNode() {

		// A local list with the same name as the static field, so each call returns a new list and
		// earlier results stay unchanged.
		ArrayList<Object> nodeList = new ArrayList<Object>();
		nodeList.add("main_img");
		nodeList.add("iphone4");
		return nodeList;
	}

	public static ArrayList<Object> visitorPostNode() {

		ArrayList<Object> nodeList = new ArrayList<Object>();
		nodeList.add("visitor_img");
		nodeList.add("iphone4");
		return nodeList;
	}
}
