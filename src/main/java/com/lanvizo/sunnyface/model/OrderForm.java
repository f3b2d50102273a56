/*
 * One placed order: its creation time, the goods bought, and the consignee and receipt details.
 */
package com.lanvizo.sunnyface.model;

import java.util.ArrayList;

public class OrderForm {

	public String create_time;
	public ArrayList<Goods> goodsList;
	public String consignee_name;
	public String consignee_phone;
	public String consignee_address;
	public String receipt_way;
}
