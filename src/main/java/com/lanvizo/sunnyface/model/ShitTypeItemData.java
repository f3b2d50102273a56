/*
 * One stool type choice: its label, image resource id and explanatory text.
 */
package com.lanvizo.sunnyface.model;

/**
 * Plain holder with private fields, reached only through its accessors.
 */
public class ShitTypeItemData {

	private String shitType;
	private int shitImageID;
	private String shitExplain;

	public String getShitType() {
		return shitType;
	}

	public void setShitType(String shitType) {
		this.shitType = shitType;
	}

	public int getShitImageID() {
		return shitImageID;
	}

	public void setShitImageID(int shitImageID) {
		this.shitImageID = shitImageID;
	}

	public String getShitExplain() {
		return shitExplain;
	}

	public void setShitExplain(String shitExplain) {
		this.shitExplain = shitExplain;
	}

}
