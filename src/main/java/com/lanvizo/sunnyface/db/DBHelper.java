/*
 * Creates and versions the SQLite file that holds the cart table, which DBUtil opens through
 * getWritableDatabase. Every column but the autoincrement id is declared text, so counts and
 * prices are stored as strings and callers parse them. An upgrade drops the table and recreates
 * it, so cart rows are lost whenever VERSION is raised.
 */
package com.lanvizo.sunnyface.db;

import static com.lanvizo.sunnyface.db.DBContants.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库版本号
	 */
	private static final int VERSION = 8;
	/**
	 * 数据库名字
	 */
	private static final String NAME = "shopcar.db";

	public DBHelper(Context context) {
		super(context, NAME, null, VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// Column order here fixes the cursor indexes 0 to 15 that DBUtil.queryAll reads, so
		// inserting or moving a column shifts every later index.
		sql.append(" create table ").append(TABLE_SHOP_CAR).append("(")

		.append(ID).append(" Integer primary key autoincrement,")// id

				.append(PRODUCT_ID).append(" text, ")//产品id

				.append(DBContants.NAME).append(" text, ")//名称

				.append(IMAGE).append(" text, ")//图片

				.append(COUNT).append(" text, ")//数量

				.append(POINTS).append(" text, ")//积分

				.append(WEIGHT).append(" text, ")//重量

				.append(PRICE).append(" text, ")//价格

				.append(PRICE_FALSE).append(" text, ")//市场价

				.append(DISCOUNT).append(" text, ")//折扣

				.append(DESCRIPTION).append(" text, ")//描述

				.append(INSERT_TIME).append(" text, ")//时间

				.append(BASE_COUNT).append(" text, ")//基数

				.append(DISCOUNTLIST).append(" text, ")//折扣列表

				.append(POSTCOMBINATIONSTRING).append(" text, ")//上传时组合字符串

				.append(SAVECOMBINATIONSTRING).append(" text); ");//下载后的组合字符串

		db.execSQL(sql.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL(" drop table if exists " + TABLE_SHOP_CAR + " ; ");
		onCreate(db);

	}

}
