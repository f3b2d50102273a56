/*
 * Bundles an item's view, data map and position. getChildView finds a child by id and casts it,
 * unchecked, to whatever type the caller assigns.
 */
package com.lanvizo.fastdevelop.bean;

import android.view.View;

import java.util.HashMap;

public class FDItemModel {
	public View itemView;
	public HashMap<String, Object> map;
	public int position;

	@SuppressWarnings("unchecked")
	public <T> T getChildView(int id) {
		return (T) itemView.findViewById(id);
	}
}
