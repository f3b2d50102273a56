/*
 * Holds one log list row: an image resource id for the left icon and the text shown beside it.
 */
package com.lanvizo.sunnyface.model;

public class LogListItemData {

	/**
	 * Fields are public as well as wrapped by accessors, so both ways of access reach the same
	 * values.
	 */
	public int imageViewLeftID;
	public String leftTextView;
	
	public int getImageViewLeftID() {
		return imageViewLeftID;
	}
	
	public void setImageViewLeftID(int imageViewLeftID) {
		this.imageViewLeftID = imageViewLeftID;
	}
	
	public String getLeftTextView() {
		return leftTextView;
	}
	
	public void setLeftTextView(String leftTextView) {
		this.leftTextView = leftTextView;
	}
	
}
