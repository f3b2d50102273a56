/*
 * One category of goods with its id, name and product list, used as the source for
 * GoodsListItem.initAdapter.
 */
package com.lanvizo.sunnyface.model;

import java.util.ArrayList;

public class GoodsType {

	public String type_id;
	public String type_name;
	public ArrayList<Goods> goodsList;
}
