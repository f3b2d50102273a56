package com.amo.demo.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WheelView of the com.amo.demo.wheelview wheel library (a fork of android-wheel),
 * which no registry serves. Written from its callers in com.lanvizo.sunnyface.custom.RemitDialog,
 * not from the library's code: a scrollable wheel that draws the visible items with the current one
 * in a highlighted band (the label after it), and moves the current item by one for every item
 * height of vertical drag. Cyclic wheels wrap around at both ends.
 */
public class WheelView extends View {

	/** Text size in pixels, read on every measure and draw; set it before the wheel is shown. */
	public int TEXT_SIZE = 24;

	private static final int VALUE_COLOR = Color.BLACK;
	private static final int ITEMS_COLOR = Color.GRAY;
	private static final int BAND_COLOR = 0x33000000;

	private WheelAdapter adapter;
	/** Not clamped when the adapter changes, so it may lie past the end of a shorter adapter. */
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private String label;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();

	/** Drag offset in pixels from the current item's place, kept within half an item height. */
	private float scrollOffset = 0;
	private float lastY;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets the items. The current index stays as it is.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * @param label text drawn after the current item, e.g. a unit; null for none
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item index. Out of range, a cyclic wheel wraps the index round and any
	 * other wheel ignores it. A change is reported to the changing listeners.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemHeight() {
		return TEXT_SIZE * 3 / 2;
	}

	private float getLabelWidth() {
		return label == null ? 0 : textPaint.measureText(label) + TEXT_SIZE / 4;
	}

	private float getValueWidth() {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		return textPaint.measureText("0") * length;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(TEXT_SIZE);
		int width = (int) Math.ceil(getValueWidth() + getLabelWidth()) + TEXT_SIZE
				+ getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		textPaint.setTextSize(TEXT_SIZE);
		int count = adapter.getItemsCount();
		int itemHeight = getItemHeight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		// the band behind the current item
		bandPaint.setColor(BAND_COLOR);
		// Only a flat translucent band is drawn here; android-wheel draws a centre drawable and
		// fading gradient shadows at the top and bottom.
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);

		// values are centred in a column, the label follows the current one
		float valueWidth = getValueWidth();
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - valueWidth - getLabelWidth()) / 2f;
		float valueX = left + valueWidth / 2f;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baselineShift = -(fm.ascent + fm.descent) / 2f;

		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset + baselineShift;
			textPaint.setColor(i == 0 ? VALUE_COLOR : ITEMS_COLOR);
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, valueX, y, textPaint);
		}

		if (label != null) {
			textPaint.setColor(VALUE_COLOR);
			textPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, left + valueWidth + TEXT_SIZE / 4, centerY + baselineShift, textPaint);
		}
	}

	/**
	 * Dragging down brings earlier items to the middle, dragging up later ones; on release the
	 * wheel settles on the current item.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The wheel moves only while the finger drags: there is no fling and no animated settling,
		// so the offset snaps to 0 on release. android-wheel instead flings with a Scroller and
		// scrolls smoothly to the nearest item.
		if (!isEnabled() || adapter == null || getItemHeight() <= 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			while (scrollOffset > itemHeight / 2f) {
				if (!moveBy(-1)) {
					scrollOffset = 0;
					break;
				}
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2f) {
				if (!moveBy(1)) {
					scrollOffset = 0;
					break;
				}
				scrollOffset += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * @return false when a non-cyclic wheel is already at its end
	 */
	private boolean moveBy(int step) {
		int index = currentItem + step;
		if (!isCyclic && (index < 0 || index >= adapter.getItemsCount())) {
			return false;
		}
		setCurrentItem(index);
		return true;
	}
}
