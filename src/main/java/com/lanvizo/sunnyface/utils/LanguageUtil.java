/*
 * Returns "1" when the default locale's country is CN and an empty string for any other country.
 */
package com.lanvizo.sunnyface.utils;

import java.util.Locale;

public class LanguageUtil {
	public static String getLanguage(){
		Locale locale = Locale.getDefault();
		String country=locale.getCountry();
		String language="";
		if("CN".equals(country)){
			language="1";
			System.out.println("---中文简体");
		}
		return language;
	}

}
