/*
 * Loads a Bitmap from a file path. It returns null when the file is missing, or when decoding
 * fails or throws.
 */
package com.lanvizo.sunnyface.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class PathTurnBitmap {
	public static Bitmap toBitmap(String strUrl){
		Bitmap bm = null;
		try {
			File file=new File(strUrl);
			if(file.exists()){
				bm = BitmapFactory.decodeFile(strUrl);  
			}                
	    } catch (Exception e) {
	    	 e.printStackTrace();  
	    }
		return bm;
	}
	
	

}
