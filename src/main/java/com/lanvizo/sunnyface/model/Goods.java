/*
 * One product as sent by the server, with every scalar field kept as a string and lists for its
 * combinations and discounts.
 */
package com.lanvizo.sunnyface.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so Combination and every other field type must stay serializable too.
 */
public class Goods implements Serializable{

	public String id;
	public String type_name;
	public String name;
	public String image;
	public String weight;
	public String count;
	public String price;
	public String discount;
	public String belong_type;
	public String product_base;
	public String insert_time;
	public String description;
	public String points;
	public ArrayList<Combination> combinationList;
	public ArrayList<String> discountList;
}
