/*
 * Draws a vertical seek bar by letting AbsSeekBar work as if horizontal. The measure and size
 * calls swap width and height, and onDraw rotates the canvas to stand the drawing upright. Touches
 * are handled here, mapping the finger's y to progress. setProgress reports each change to the
 * listener, with fromUser true only during a drag.
 */
package com.lanvizo.sunnyface.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

/**
 * 竖直的SeekBar：0在底部，向上拖动进度增加。max和progress取自XML(android:max/android:progress)
 *
 */
public class VerticalSeekBar extends AbsSeekBar {

	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	/** 手指拖动中为true，拖动引起的进度变化按fromUser报告 */
	private boolean mIsDragging;

	/**
	 * 进度改变和开始/停止拖动的回调，参数为VerticalSeekBar
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		// 使用系统SeekBar的默认样式（进度条和滑块图片）
		super(context, attrs, android.R.attr.seekBarStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}

	/**
	 * 超出0..max的值由父类截取；进度有变化时通知监听器
	 */
	@Override
	public synchronized void setProgress(int progress) {
		int oldProgress = getProgress();
		super.setProgress(progress);
		// 父类按真实宽度放置滑块，这里按竖直方向重新计算
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		// The check runs after the superclass clamps, so an out-of-range value that leaves
		// progress unchanged fires no callback.
		if (mOnSeekBarChangeListener != null && getProgress() != oldProgress) {
			mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), mIsDragging);
		}
	}

	// 以下宽高互换，父类按横向的进度条来计算和绘制，绘制时再旋转-90度

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 degrees makes the bar point up, and the translate by -height brings it
		// back into view, so progress 0 sits at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the gesture while the thumb is
				// dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mIsDragging = true;
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onStartTrackingTouch(this);
			}
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			stopTracking();
			break;
		case MotionEvent.ACTION_CANCEL:
			stopTracking();
			break;
		}
		return true;
	}

	/**
	 * 旋转后父类的左右内边距在进度方向上，左边距对应底部
	 */
	private void trackTouchEvent(MotionEvent event) {
		int available = getHeight() - getPaddingLeft() - getPaddingRight();
		// Gives the finger's distance above the bottom padding as a fraction of the track. For
		// example, height 200, padding 10 on each side and y 100 give (200 - 100 - 10) / 180 =
		// 0.5, which is half of max.
		float scale = (getHeight() - event.getY() - getPaddingLeft()) / available;
		setProgress((int) (scale * getMax()));
	}

	private void stopTracking() {
		mIsDragging = false;
		setPressed(false);
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}
}
