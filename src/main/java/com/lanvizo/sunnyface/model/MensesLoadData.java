/*
 * Names of the fields in a menses record and the request node pair used to load them.
 */
package com.lanvizo.sunnyface.model;

import java.util.ArrayList;

public class MensesLoadData {

	public final static String id = "id";
	public final static String menses_begin = "menses_begin";
	public final static String menses_end = "menses_end";

	public final static String[] mensesNodeArray = { id, menses_begin,
			menses_end };

	/**
	 * Builds a new list on every call, so callers may keep or change it freely.
	 */
	public final static ArrayList<Object> mensesPostNode() {
		ArrayList<Object> nodeList = new ArrayList<Object>();
		nodeList.add("menses_all");
		nodeList.add("menses");
		
		return nodeList;
	}
}
