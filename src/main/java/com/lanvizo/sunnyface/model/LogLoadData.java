/*
 * Names of the fields in one daily log record, used as map keys such as those CalendarDataDisplay
 * reads.
 */
package com.lanvizo.sunnyface.model;

public class LogLoadData {

	/**
	 * Not final, so code may reassign these names, but loadDataList would still hold the values it
	 * had when the class was initialized.
	 */
	public static String member_id = "member_id";
	public static String current_date = "current_date";
	public static String breakfast = "breakfast";
	public static String lunch = "lunch";
	public static String dinner = "dinner";
	public static String small_dots = "small_dots";
	public static String water = "water";
	public static String protein = "protein";
	public static String dietaryFiber = "dietaryFiber";
	public static String carbohydrates = "carbohydrates";
	public static String sugar = "sugar";
	public static String fat = "fat";
	public static String BMI = "BMI";
	public static String BMR = "BMR";
	public static String weight = "weight";
	public static String waist = "waist";
	public static String stool = "stool";
	public static String stool_type = "stool_type";
	public static String sports = "sports";
	public static String mood = "mood";
	public static String notes = "notes";
	public static String onset_mens = "onset_mens";
	public static String end_mens = "end_mens";

	/**
	 * All 23 keys in record order, from member id to the end of menses.
	 */
	public static String[] loadDataList = { member_id, current_date, breakfast,
			lunch, dinner, small_dots, water, protein, dietaryFiber,
			carbohydrates, sugar, fat, BMI, BMR, weight, waist, stool,
			stool_type, sports, mood, notes, onset_mens, end_mens };
}
