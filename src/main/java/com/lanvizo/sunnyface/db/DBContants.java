/*
 * Holds the table name and column names of the shopping-cart SQLite table, shared by DBHelper when
 * it builds the schema and by DBUtil when it writes values and reads rows into maps. The order of
 * these column names matches the create statement in DBHelper and the cursor positions 0 to 15
 * that DBUtil.queryAll reads, so the three must change together.
 */
package com.lanvizo.sunnyface.db;

public class DBContants {
	/**
	 * 表名
	 */
	public static final String TABLE_SHOP_CAR = "tab_shop_car";
	/**
	 * 商品id
	 */
	public static final String ID = "id";
	/**
	 * 产品id
	 */
	public static final String PRODUCT_ID = "product_id";
	/**
	 * 名称
	 */
	public static final String NAME = "name";
	/**
	 * 图片
	 */
	public static final String IMAGE = "image";
	/**
	 * 数量
	 */
	public static final String COUNT = "count";
	/**
	 * 积分
	 */
	public static final String POINTS = "points";
	/**
	 * 重量
	 */
	public static final String WEIGHT = "weight";
	/**
	 * 价格
	 */
	public static final String PRICE = "price";
	/**
	 * 市场价
	 */
	public static final String PRICE_FALSE = "price_false";
	/**
	 * 折扣
	 */
	public static final String DISCOUNT = "discount";
	/**
	 * 描述
	 */
	public static final String DESCRIPTION = "description";
	/**
	 * 时间
	 */
	public static final String INSERT_TIME = "insert_time";
	/**
	 * 数量基数
	 */
	public static final String BASE_COUNT = "base_count";
	/**
	 * 折扣列表
	 */
	public static final String DISCOUNTLIST = "discountList";
	/**
	 * 上传组合字符串
	 */
	public static final String POSTCOMBINATIONSTRING = "post_combination_string";
	/**
	 * 下载后的组合字符串
	 */
	public static final String SAVECOMBINATIONSTRING = "save_combination_string";

}
