/*
 * Holds the image resource id for one child row of the log list.
 */
package com.lanvizo.sunnyface.model;

public class LogChildListItemData {

	public int imageViewID;

	public int getImageViewID() {
		return imageViewID;
	}

	public void setImageViewID(int imageViewID) {
		this.imageViewID = imageViewID;
	}
	
}
