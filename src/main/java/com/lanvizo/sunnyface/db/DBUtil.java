/*
 * Wraps the one writable cart database in a lazily created singleton offering add, delete, update
 * and a full-table read. add merges entries: it scans all rows from queryAll and, for a row whose
 * product_id and post_combination_string both equal the new values, adds the counts and updates
 * that row instead of inserting. queryAll turns each row into a map keyed by the DBContants column
 * names.
 */
package com.lanvizo.sunnyface.db;

import static com.lanvizo.sunnyface.db.DBContants.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBUtil {
	/**
	 * 操作数据库
	 */
	SQLiteDatabase db;
	private static DBUtil instance;

	private DBUtil(Context context) {
		// The database is opened here once and kept open for the singleton's lifetime; DBHelper
		// creates or upgrades the schema on this first open.
		db = new DBHelper(context).getWritableDatabase();
	}

	/**
	 * Only the context given on the first call is used; later calls get the same instance whatever
	 * context they pass.
	 */
	public static DBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DBUtil(context);
		}
		return instance;
	}

	/**
	 * 添加
	 */
	public void add(ContentValues values) {
		String count;
		ArrayList<HashMap<String, String>> allResultList = queryAll(); // 查询
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>(); // 产品id相同的数据
		for (int i = 0, size = allResultList.size(); i < size; i++) {
			HashMap<String, String> resultMap = allResultList.get(i);
			if (resultMap.get("product_id").equals(
					values.get("product_id").toString())) {

				resultList.add(resultMap);
			}
		}
		// 如果产品id 相同，判断组合字符串是否相同，如果相同，数量累加，如果不相同，插入一条新数据
		for (int i = 0, size = resultList.size(); i < size; i++) {
			HashMap<String, String> resultMap = resultList.get(i);
			if (resultMap.get("post_combination_string").equals(
					values.get("post_combination_string").toString())) {
				count = resultMap.get("count");
				// count is stored as text, so both sides are parsed: a stored "3" plus an incoming
				// 2 puts "5" into values, and update then writes every column in values over the
				// matched row.
				int i_count = Integer.parseInt(values.get("count").toString());
				values.put("count", i_count + Integer.parseInt(count) + "");
				// 修改数量
				update(values, resultMap.get("id"));
				// Stops at the first match, so at most one existing row changes per call.
				return;
			}
		}
		// 插入
		db.insert(TABLE_SHOP_CAR, null, values);
	}

	/**
	 * 删除
	 */
	public int delete(String id) {

		return db.delete(TABLE_SHOP_CAR, ID + " = ? ", new String[] { id });

	}

	/**
	 * 删除所有
	 */
	public void deleteAll() {

		db.execSQL("delete from " + TABLE_SHOP_CAR + ";");

	}

	/**
	 * 修改
	 */
	public void update(ContentValues values, String id) {

		db.update(TABLE_SHOP_CAR, values, ID + " = ? ", new String[] { id });

	}

	/**
	 * 查询所有
	 * 
	 * @return 使用方法 变量.get(position).get(key);
	 */
	public ArrayList<HashMap<String, String>> queryAll() {

		Cursor cursor = db.query(TABLE_SHOP_CAR, null, null, null, null, null,
				null);
		// 对象
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> resultMap;
		// 当有下一个数据就执行
		while (cursor.moveToNext()) {
			resultMap = new HashMap<String, String>();
			// Columns are read by position, matching the create order in DBHelper.
			resultMap.put(ID, cursor.getString(0)); // 商品id
			resultMap.put(PRODUCT_ID, cursor.getString(1)); // 产品id
			resultMap.put(NAME, cursor.getString(2)); // 名称
			resultMap.put(IMAGE, cursor.getString(3)); // 图片
			resultMap.put(COUNT, cursor.getString(4)); //数量
			resultMap.put(POINTS, cursor.getString(5)); //积分
			resultMap.put(WEIGHT,cursor.getString(6)); // 重量
			resultMap.put(PRICE, cursor.getString(7)); // 价格
			resultMap.put(PRICE_FALSE, cursor.getString(8));//市场价
			resultMap.put(DISCOUNT, cursor.getString(9));// 折扣
			resultMap.put(DESCRIPTION, cursor.getString(10)); //描述
			resultMap.put(INSERT_TIME, cursor.getString(11));// 时间
			resultMap.put(BASE_COUNT, cursor.getString(12));// 基数
			resultMap.put(DISCOUNTLIST, cursor.getString(13));// 折扣列表
			resultMap.put(POSTCOMBINATIONSTRING,cursor.getString(14)); //组合字符串
			resultMap.put(SAVECOMBINATIONSTRING, cursor.getString(15));//数据库组合字符串
			resultList.add(resultMap);
		}
		cursor.close();

		return resultList;

	}

}
