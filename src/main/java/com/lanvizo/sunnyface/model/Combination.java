/*
 * A named combination of goods with its list of tastes, used as an element of
 * Goods.combinationList.
 */
package com.lanvizo.sunnyface.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field type must be too; String and ArrayList are.
 */
public class Combination implements Serializable{

	public String mix_id;
	public String mix_name;
	public ArrayList<String> tasteList;
}
