/*
 * Endpoint constants for the images on the main screen and the visitor screen.
 */
package com.lanvizo.sunnyface.newsinterface;

public class MainInterface {
	public static final String mainImgInterface="http://server.example/app/interface/main_img.php";
	public static final String visitorImgInterface="http://server.example/app/interface/visitor_img.php";
}
