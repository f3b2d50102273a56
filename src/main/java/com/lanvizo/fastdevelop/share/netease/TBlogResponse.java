/*
 * Parses date strings from t.163.com responses into Date values. It keeps one English-locale
 * SimpleDateFormat set to the GMT time zone for each pattern string, in a shared cache. The method
 * is synchronized on the class, so cache updates and parsing never run at the same time. Input
 * that is null, empty or "null" returns null, and text that does not parse throws TBlogException.
 */
package com.lanvizo.fastdevelop.share.netease;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TBlogResponse {
	
	private static Map<String,SimpleDateFormat> formatMap = new HashMap<String, SimpleDateFormat>();
	
	
	protected static synchronized Date parseDate(String str,String format) throws TBlogException{
		if(str==null||"".equals(str)||"null".equals(str))return null;
		SimpleDateFormat sdf = formatMap.get(format);
		if(sdf==null){
			sdf = new SimpleDateFormat(format,Locale.ENGLISH);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			formatMap.put(format, sdf);
		}
		try {
			//SimpleDateFormat is not threadsafe
			synchronized(sdf){
				return sdf.parse(str);
			}
		} catch (ParseException e) {
			throw new TBlogException("Unexpected format("+str+") returned from t.163.com");
		}
	}
}
