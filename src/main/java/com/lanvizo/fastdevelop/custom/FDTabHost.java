/*
 * A TabHost with two of the standard constructors that also declares Serializable; it adds no
 * behaviour of its own.
 */
package com.lanvizo.fastdevelop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.io.Serializable;

@SuppressWarnings("deprecation")
public class FDTabHost extends TabHost implements Serializable {
	public FDTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FDTabHost(Context context) {
		super(context);
	}

}
