/*
 * Field names of one news record, listed in loadDataList order for parsing.
 */
package com.lanvizo.sunnyface.model;

public class NewsLoadData {

	public final static String id = "id";
	public final static String image = "image";
	public final static String video_youku = "video_youku";
	public final static String video_youtobe = "video_youtobe";
	public final static String title = "title";
	public final static String add_time = "add_time";
	public final static String introduce = "introduce";
	public final static String content = "content";
	public final static String number = "number";

	/**
	 * Nine keys in record order, from id to number.
	 */
	public static final String[] LoadDataNodeList = { id, image, video_youku,
			video_youtobe, title, add_time, introduce, content, number };

}
