/*
 * Keeps the caller's text in fullText and rebuilds the shown text lazily in onDraw. setText,
 * setMaxLines and onSizeChanged only mark the text stale, and fit runs on the next draw once a
 * layout exists. fit calls setText itself, so isFitting keeps those calls from overwriting
 * fullText.
 */
package com.lanvizo.sunnyface.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Multi-line TextView that keeps its full text and cuts it with a trailing "…" so that it fits
 * its maxLines (when set) or its height. It fits again when the text or the size changes.
 */
public class EllipsizeText extends TextView {
	private static final String ELLIPSIS = "\u2026";

	private CharSequence fullText;
	private int maxLines;			// 0: not set, fit the height
	private boolean isStale;		// text or size changed since the last fit
	private boolean isFitting;		// setText called by fit()

	public EllipsizeText(Context context) {
		super(context);
	}

	public EllipsizeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!isFitting) {
			// Null is stored as empty, so fit can call charAt and subSequence on it.
			fullText = text == null ? "" : text;
			isStale = true;
		}
		super.setText(text, type);
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLines = maxlines;
		isStale = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		isStale = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStale) {
			fit();
		}
		super.onDraw(canvas);
	}

	/**
	 * Lays out the full text, then keeps the lines that fit and ends the last one with "…".
	 */
	private void fit() {
		isFitting = true;
		setText(fullText);
		// With no layout yet, isStale stays true and the next draw tries again.
		Layout layout = getLayout();
		if (layout != null) {
			isStale = false;
			int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
			int lines = 0;
			// Counts the lines whose bottom lies within the content height. For example, with 20px
			// lines and 50px of room, the bottoms are 20, 40 and 60, so two lines fit.
			while (lines < layout.getLineCount() && layout.getLineBottom(lines) <= height) {
				lines++;
			}
			if (maxLines > 0 && lines > maxLines) {
				lines = maxLines;
			}
			// At least one line is kept, even when the view is shorter than one line.
			if (lines < 1) {
				lines = 1;
			}
			if (lines < layout.getLineCount()) {
				int start = layout.getLineStart(lines - 1);
				int end = layout.getLineEnd(lines - 1);
				float room = layout.getWidth() - getPaint().measureText(ELLIPSIS);
				// Trailing whitespace goes first, then characters, until the kept part of the last
				// line plus the ellipsis fits the layout width.
				while (end > start && (Character.isWhitespace(fullText.charAt(end - 1))
						|| getPaint().measureText(fullText, start, end) > room)) {
					end--;
				}
				setText(TextUtils.concat(fullText.subSequence(0, end), ELLIPSIS));
			}
		}
		isFitting = false;
	}
}
