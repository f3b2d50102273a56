/*
 * Addresses of the web pages and server endpoints the app calls, kept in one place. The terms and
 * privacy pages sit on one host and all the service endpoints share a single base path on another,
 * so a server move means changing every service constant together.
 */
package com.lanvizo.sunnyface.model;

public class Interfaces {

	public static final String provision = "http://brand-site.example/termsofuse.php";//条款
	
	public static final String secret = "http://brand-site.example/privacy.php";//隐私
	
	/**
	 * The constants below share that base path and differ only in the script name.
	 */
	public static final String flag = "http://shop-api.example/service2013/interface/flag.php";//服务器标记
	
	public static final String fans = "http://shop-api.example/service2013/interface/fans.php";//粉丝
	
	public static final String ads = "http://shop-api.example/service2013/interface/ads.php";//计分
	
	public static final String login = "http://shop-api.example/service2013/interface/members_login.php";//登陆
	
	public static final String member_register = "http://shop-api.example/service2013/interface/members.php";//注册
	
	public static final String update_members = "http://shop-api.example/service2013/interface/update_members.php";//更新用户
	
	public static final String forget_pwd = "http://shop-api.example/service2013/interface/forget_pwd.php";//忘记密码
	
	public static final String update_discount = "http://shop-api.example/service2013/interface/update_discount.php";//修改折扣值
	
	public static final String members_details = "http://shop-api.example/service2013/interface/members_details.php";//获取用户详细信息
	
	/**
	 * Single products and combinations come from separate lists, matching the separate Goods and
	 * Combination models.
	 */
	public static final String individual_goods = "http://shop-api.example/service2013/interface/individual_goods.php";//获取单件商品列表
	
	public static final String mix_goods = "http://shop-api.example/service2013/interface/mix_goods.php";//获取组合商品列表
	
	public static final String get_shopping_records = "http://shop-api.example/service2013/interface/get_shopping_records.php";//获取购物记录列表
	
	public static final String get_shopping_record_detail = "http://shop-api.example/service2013/interface/get_shopping_record_detail.php";//获取购物记录详情
	
	/**
	 * The order-related endpoints cover creating the order, then receiver details, products,
	 * delivery info and status.
	 */
	public static final String generate_order = "http://shop-api.example/service2013/interface/generate_order.php";//生成订单
	
	public static final String receiver = "http://shop-api.example/service2013/interface/get_receiver.php";//获取收件人信息
	
	public static final String get_product_detail_byID = "http://shop-api.example/service2013/interface/get_product_detail_byID.php";//获取订单中的商品详情
	
	public static final String save_delivery_info = "http://shop-api.example/service2013/interface/save_delivery_info.php";//保存收货信息
	
	public static final String update_order_status = "http://shop-api.example/service2013/interface/update_order_status.php";//保存订单状态

}
