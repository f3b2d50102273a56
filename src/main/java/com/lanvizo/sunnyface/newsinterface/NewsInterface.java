/*
 * Endpoint constants for the news sections: latest news, true stories, activities, goods, health
 * and miscellany, plus the share endpoint.
 */
package com.lanvizo.sunnyface.newsinterface;

public class NewsInterface {
	public static final String latestNewsInterface="http://server.example/app/interface/latest_news.php";
	public static final String truestoryInterface="http://server.example/app/interface/truestory.php";//真实故事
	public static final String activityInterface="http://server.example/app/interface/activity.php";//精彩活动
	/**
	 * The goods constant points at the addgoods script, not at one named after goods.
	 */
	public static final String goodsInterface="http://server.example/app/interface/addgoods.php";//精彩商品
	public static final String healthInterface="http://server.example/app/interface/health.php";//健康
	public static final String othersInterface="http://server.example/app/interface/others.php";//拾遗
	public static final String shareInterface="http://server.example/app/interface/share.php";
}
