/*
 * Constants naming the server endpoints that supply images for the BMI/BMR, shopping and cook
 * cover screens.
 */
package com.lanvizo.sunnyface.newsinterface;

public class MainChildInterface {
	public static final String bmiBmrImgInterface="http://server.example/app/interface/bmi_img.php";
	public static final String shoppingImgInterface="http://server.example/app/interface/shopping_img.php"; 
	public static final String cookCoverImgInterface="http://server.example/app/interface/cook_cover.php";
}
