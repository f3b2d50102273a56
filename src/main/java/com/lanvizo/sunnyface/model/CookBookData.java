/*
 * Picks the pair of request node names for a meal page by matching its title against the localized
 * breakfast, lunch and dinner strings; any other title gets the snack pair. Each instance reuses
 * one list for every result.
 */
package com.lanvizo.sunnyface.model;

import android.content.Context;

import com.lanvizo.sunnyface.R;

import java.util.ArrayList;

public class CookBookData {

	private Context context;
	private String title;
	private ArrayList<Object> nodeList = new ArrayList<Object>();

	/**
	 * The title must be non-null, because postNode calls equals on it.
	 */
	public CookBookData(Context _context, String _title) {
		context = _context;
		title = _title;
	}

	/**
	 * Field names to read from each record, in this order.
	 */
	public String[] loadNodeArray = { "img_iphone4", "field1", "field2",
			"field3", "field4", "field5" };

	/**
	 * The checks run in order breakfast, lunch, dinner, and everything else, including an unknown
	 * title, falls through to smallDotsPostNode.
	 */
	public ArrayList<Object> postNode() {

		return (title.equals(context.getResources().getString(
				R.string.today_breakfast)) ? breakfastPostNode()
				: title.equals(context.getResources().getString(
						R.string.today_lunch)) ? lunchPostNode()
						: title.equals(context.getResources().getString(
								R.string.today_dinner)) ? dinnerPostNode()
								: smallDotsPostNode());
	}

	/**
	 * Clears and refills the shared nodeList, so a list returned by an earlier call on this
	 * instance changes as well.
	 */
	private ArrayList<Object> breakfastPostNode() {
		nodeList.clear();
		nodeList.add("breakfast_all");
		nodeList.add("breakfast");
		return nodeList;
	}

	private ArrayList<Object> lunchPostNode() {
		nodeList.clear();
		nodeList.add("lunch_all");
		nodeList.add("lunch");
		return nodeList;
	}

	private ArrayList<Object> dinnerPostNode() {
		nodeList.clear();
		nodeList.add("dinner_all");
		nodeList.add("dinner");
		return nodeList;
	}

	private ArrayList<Object> smallDotsPostNode() {
		nodeList.clear();
		nodeList.add("small_dots_all");
		nodeList.add("small_dots");
		return nodeList;
	}
}
