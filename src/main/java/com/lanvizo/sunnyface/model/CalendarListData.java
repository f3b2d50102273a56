/*
 * Holds one calendar list row: a list of image resource ids, a heading string, and content of any
 * type.
 */
package com.lanvizo.sunnyface.model;

import java.util.List;

public class CalendarListData {

	private List<Integer> iv_ID;
	private String tv_head;
	/**
	 * Typed Object, so callers must cast it to whatever they stored.
	 */
	private Object tv_content;


	public List<Integer> getIv_ID() {
		return iv_ID;
	}
	
	public void setIv_ID(List<Integer> iv_ID) {
		this.iv_ID = iv_ID;
	}
	
	public String getTv_head() {
		return tv_head;
	}
	
	public void setTv_head(String tv_head) {
		this.tv_head = tv_head;
	}
	
	public Object getTv_content() {
		return tv_content;
	}
	
	public void setTv_content(Object tv_content) {
		this.tv_content = tv_content;
	}
	
	

}
