/*
 * The rules are drawn before super.onDraw, so the text and cursor paint over them. mRect and
 * mPaint are reused across draws.
 */
package com.lanvizo.sunnyface.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 日记本样式的输入框：可编辑，每一行文字下面画一条横线
 *
 */
public class MyTextView extends EditText {

	private Rect mRect = new Rect();
	private Paint mPaint = new Paint();

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 横线铺满整个控件高度，文字超出时随行数增加
		int lineHeight = getLineHeight();
		// For example, a 300px view with 40px lines and 2 lines of text gets max(2, 7) = 7 rules.
		int count = Math.max(getLineCount(), getHeight() / lineHeight);
		// Gives the first baseline and fills mRect with the line's left and right, which every
		// rule reuses while stepping down one line height.
		int baseline = getLineBounds(0, mRect);
		for (int i = 0; i < count; i++) {
			canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
			baseline += lineHeight;
		}
		super.onDraw(canvas);
	}
}
