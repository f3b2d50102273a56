/*
 * Stand-in for com.aphidmobile.flip.FlipViewController (openaphid android-flip, a GL page-flip
 * renderer that no registry serves). It has only the members the app calls and shows the
 * adapter's pages one at a time, without the 3D animation: a vertical drag flips to the next or
 * previous page, and auto-rotation flips forward on a timer until the last page or a touch.
 */
package com.aphidmobile.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {

	/** Told each time another page comes to the front. */
	public interface ViewFlipListener {
		void onViewFlipped(View view, int position);
	}

	private static final long AUTO_ROTATION_DELAY = 3000;

	private Adapter adapter;
	private int position;
	private ViewFlipListener flipListener;
	private boolean autoRotation;
	private boolean paused;
	private float downY;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(Math.min(position, Math.max(0, adapter.getCount() - 1)), false);
		}
	};

	private final Runnable rotation = new Runnable() {
		@Override
		public void run() {
			if (autoRotation && !paused && adapter != null && position < adapter.getCount() - 1) {
				showPage(position + 1, true);
				postDelayed(this, AUTO_ROTATION_DELAY);
			}
		}
	};

	public FlipViewController(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		showPage(initialPosition, false);
	}

	public void setSelection(int position) {
		showPage(position, false);
	}

	public void setOnViewFlipListener(ViewFlipListener listener) {
		this.flipListener = listener;
	}

	/** Redraws the page after its content changed (e.g. a picture arrived). */
	public void refreshPage(int position) {
		if (position == this.position) {
			requestLayout();
			invalidate();
		}
	}

	/** Turns the automatic forward flipping on or off. */
	public void isAutorotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
		removeCallbacks(rotation);
		if (autoRotation) {
			postDelayed(rotation, AUTO_ROTATION_DELAY);
		}
	}

	public void onResume() {
		paused = false;
		isAutorotation(autoRotation);
	}

	/**
	 * Only stops the auto-rotation timer; the library's onPause also pauses its GL surface view,
	 * which this stub does not use.
	 */
	public void onPause() {
		paused = true;
		removeCallbacks(rotation);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			autoRotation = false;
			removeCallbacks(rotation);
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
			float dy = event.getY() - downY;
			if (dy < -touchSlop && position < adapter.getCount() - 1) {
				showPage(position + 1, true);
			} else if (dy > touchSlop && position > 0) {
				showPage(position - 1, true);
			}
		}
		return true;
	}

	private void showPage(int newPosition, boolean tell) {
		removeAllViews();
		position = newPosition;
		if (adapter == null || newPosition < 0 || newPosition >= adapter.getCount()) {
			return;
		}
		View page = adapter.getView(newPosition, null, this);
		if (page.getParent() instanceof ViewGroup) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (tell && flipListener != null) {
			flipListener.onViewFlipped(page, newPosition);
		}
	}
}
