/*
 * State for one mood choice: icon id, caption, selection flag and a TextView reference.
 */
package com.lanvizo.sunnyface.model;

import android.widget.TextView;

public class MoodListItemData {

	public int imageViewID;
	public String bottomTextView;
	/**
	 * Holds a view itself, so the item is tied to the screen that created that view.
	 */
	public TextView tagTV;
	/**
	 * Public and also exposed through isSelected and setSelected; both ways touch the same value.
	 */
	public boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getImageViewID() {
		return imageViewID;
	}

	public void setImageViewID(int imageViewID) {
		this.imageViewID = imageViewID;
	}

	public String getBottomTextView() {
		return bottomTextView;
	}

	public void setBottomTextView(String bottomTextView) {
		this.bottomTextView = bottomTextView;
	}

	public TextView getTagTV() {
		return tagTV;
	}

	public void setTagTV(TextView tagTV) {
		this.tagTV = tagTV;
	}

}
