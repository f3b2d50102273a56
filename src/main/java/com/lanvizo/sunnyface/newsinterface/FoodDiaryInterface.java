/*
 * Holds the server endpoints for the food diary as shared constants: posting a diary entry,
 * fetching one day's or one month's entries, exporting to XLS, and reading and saving menstrual
 * period records.
 */
package com.lanvizo.sunnyface.newsinterface;

public class FoodDiaryInterface {
	public static final String postFoodDiaryInterface="http://server.example/app/interface/diet_diary.php";//饮食日记
	public static final String getFoodDiaryDayInterface="http://server.example/app/interface/get_diet_diary.php";//获取饮食日记日数据
	public static final String getFoodDiaryMonthInterface="http://server.example/app/interface/get_diet_month.php";//获取饮食日记月数据
	public static final String xlsExportInterface="http://server.example/app/interface/xls_export.php";//XLS导出接口
	public static final String getMensesInterface="http://server.example/app/interface/get_menses.php";//生理期获取接口
	public static final String saveMensesInterface="http://server.example/app/interface/save_menses.php";//生理期添加接口
}
