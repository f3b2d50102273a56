/*
 * Node names for the home screen's BMI/BMR, cookbook and shopping image sections, each with a
 * method that returns the pair of request nodes for that section.
 */
package com.lanvizo.sunnyface.model;

import java.util.ArrayList;

public class MainChildData {

	/**
	 * Each array lists the image entries expected in its section's response.
	 */
	public final static String BMI_iphone4 = "BMI_iphone4";
	public final static String BMR_iphone4 = "BMR_iphone4";
	public final static String[] bmiBmrLoadNodeArray = { BMI_iphone4,
			BMR_iphone4 };

	public final static String breakfast_iphone4 = "breakfast_iphone4";
	public final static String lunch_iphone4 = "lunch_iphone4";
	public final static String dinner_iphone4 = "dinner_iphone4";
	public final static String small_dots_iphone4 = "small_dots_iphone4";
	public final static String[] cookCoverLoadNodeArray = { breakfast_iphone4,
			lunch_iphone4, dinner_iphone4, small_dots_iphone4 };

	public final static String individual_iphone4 = "individual_iphone4";
	public final static String combination_iphone4 = "combination_iphone4";
	public final static String[] shoppingLoadNodeArray = { individual_iphone4,
			combination_iphone4 };

	/**
	 * One static list shared by all three methods: each call clears and refills it, so a list
	 * returned earlier changes too.
	 */
	private static ArrayList<Object> nodeList = new ArrayList<Object>();

	/**
	 * Returns the same list object as the other two methods.
	 */
	public static ArrayList<Object> bmiBmrPostNode() {

		nodeList.clear();
		nodeList.add("bmi_img");
		nodeList.add("iphone4");
		return nodeList;
	}

	public static ArrayList<Object> cookPostNode() {

		nodeList.clear();
		nodeList.add("cook_cover");
		nodeList.add("iphone4");
		return nodeList;
	}

	public static ArrayList<Object> shoppingPostNode() {

		nodeList.clear();
		nodeList.add("shopping_img");
		nodeList.add("iphone4");
		return nodeList;
	}
}
