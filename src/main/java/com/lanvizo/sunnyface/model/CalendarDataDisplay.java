/*
 * Turns one day's log record, a map keyed by LogLoadData names, into int counts for fat, fruit,
 * vegetables and stool. The counts are parsed once in the constructor. Mood is split from the map
 * each time it is asked for, so it reflects later changes to the map while the counts do not.
 */
package com.lanvizo.sunnyface.model;

import java.util.HashMap;

public class CalendarDataDisplay {

	private HashMap<String, Object> mHashMap;
	private int fatNumber;
	private int fruitNumber;
	private int vegetablesNumber;
	private int shitNumber;

	/**
	 * The fat and dietaryFiber entries must be present and non-null; only stool may be missing.
	 */
	public CalendarDataDisplay(HashMap<String, Object> _referenceValue) {
		mHashMap = _referenceValue;
		fatNumberInit();
		dietaryFiberInit();
		shitInit();
	}

	public int getShitNumber() {
		return shitNumber;
	}

	public void setShitNumber(int shitNumber) {
		this.shitNumber = shitNumber;
	}

	public int getFatNumber() {
		return fatNumber;
	}

	public void setFatNumber(int fatNumber) {
		this.fatNumber = fatNumber;
	}

	public int getFruitNumber() {
		return fruitNumber;
	}

	public void setFruitNumber(int fruitNumber) {
		this.fruitNumber = fruitNumber;
	}

	public int getVegetablesNumber() {
		return vegetablesNumber;
	}

	public void setVegetablesNumber(int vegetablesNumber) {
		this.vegetablesNumber = vegetablesNumber;
	}

	private void fatNumberInit() {

		int _fatNumber = 0;
		// An empty string means nothing was logged and gives 0. Any other text must be a decimal
		// integer, or Integer.valueOf throws NumberFormatException.
		if (mHashMap.get(LogLoadData.fat).toString().equals("")) {
			_fatNumber = 0;
		} else {
			_fatNumber = Integer.valueOf(mHashMap.get(LogLoadData.fat)
					.toString());
		}
		setFatNumber(_fatNumber);
	}

	private void dietaryFiberInit() {

		int _fruitNumber = 0;
		int _vegetablesNumber = 0;
		if (mHashMap.get(LogLoadData.dietaryFiber).toString().equals("")) {
			_fruitNumber = 0;
			_vegetablesNumber = 0;

		} else {
			// The value holds fruit and then vegetables, comma-separated: "3,5" gives fruit 3 and
			// vegetables 5. Fewer than two parts throws.
			String[] spStr = mHashMap.get(LogLoadData.dietaryFiber).toString()
					.split(",");
			_fruitNumber = Integer.valueOf(spStr[0]);
			_vegetablesNumber = Integer.valueOf(spStr[1]);
		}

		setFruitNumber(_fruitNumber);
		setVegetablesNumber(_vegetablesNumber);
	}

	private void shitInit() {

		int _shitNumber = 0;

		// Unlike fat and fiber, a missing stool key is treated like an empty one and gives 0.
		if (mHashMap.get(LogLoadData.stool) == null
				|| mHashMap.get(LogLoadData.stool).toString().equals("")) {
			_shitNumber = 0;
		} else {
			_shitNumber = Integer.valueOf(mHashMap.get(LogLoadData.stool)
					.toString());
		}

		setShitNumber(_shitNumber);
	}

	public String[] moodArray() {

		// Splits on commas, so "2,5" gives {"2","5"}; an empty value gives a one-element array
		// holding "".
		return mHashMap.get(LogLoadData.mood).toString().split(",");
	}
}
