/*
 * Holds the fixed version "1.0", which Configuration stores as tblog4j.clientVersion.
 */
package com.lanvizo.fastdevelop.share.netease;

public class Version {
	private static final String VERSION = "1.0";
	
	public static String getVersion(){
		return VERSION;
	}
}
