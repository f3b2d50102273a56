/*
 * Request node pairs for each news category, each pair holding the category's list node and its
 * item node.
 */
package com.lanvizo.sunnyface.model;

import java.util.ArrayList;

public class NewsPostNode {
	
	
	/**
	 * One static list shared by every method: each call clears and refills it, so holding a
	 * returned list across calls is not stable.
	 */
	private static ArrayList<Object> nodeList = new ArrayList<Object>();
	
	public static ArrayList<Object> healthPostNode() {
		
		// Clearing first keeps the list at exactly two entries no matter which method ran before.
		nodeList.clear();
		nodeList.add("health_all");
	    nodeList.add("health");
		return nodeList;
	}
	
	public static ArrayList<Object> sharePostNode() {
		
		nodeList.clear();
		nodeList.add("share_all");
		nodeList.add("share");
		return nodeList;
	}
	
	public static ArrayList<Object> truestoryPostNode() {
		
		nodeList.clear();
		nodeList.add("truestory_all");
		nodeList.add("truestory");
		return nodeList;
	}
	
	public static ArrayList<Object> activityPostNode() {
		
		nodeList.clear();
		nodeList.add("activity_all");
		nodeList.add("activity");
		return nodeList;
	}
	
	public static ArrayList<Object> othersPostNode() {
		
		nodeList.clear();
		nodeList.add("others_all");
		nodeList.add("others");
		return nodeList;
	}
	
	public static ArrayList<Object> latestNewsPostNode() {
		
		nodeList.clear();
		nodeList.add("latest_news_all");
		nodeList.add("latest_news");
		return nodeList;
	}
}
