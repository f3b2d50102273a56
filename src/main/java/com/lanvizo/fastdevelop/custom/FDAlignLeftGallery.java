/*
 * Gallery subclass that moves its whole frame left so the selected item lines up with the left
 * edge. onLayout works out the shift from the laid-out selected item, stores it in leftShift and
 * schedules a new layout; onMeasure then widens the view by that amount. The two overrides share
 * leftShift, and the values settle after one extra pass. Item clicks are passed on to a callback
 * that takes only the position.
 */
package com.lanvizo.fastdevelop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery whose first item sits flush left instead of centred, so a row of few items does not
 * start in the middle. Item clicks can be received by adapter position only.
 */
public class FDAlignLeftGallery extends Gallery {
	/** How far the Gallery reaches out past the left edge it is shown from. */
	private int leftShift;

	public FDAlignLeftGallery(Context context) {
		super(context);
	}

	public FDAlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FDAlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Gallery centres the selected item. To put it at the left edge instead, the Gallery is made
	 * leftShift pixels wider and moved that far left (the parent clips that part), so that its
	 * centre is the centre of an item sitting flush left. Scrolling and tapping keep the alignment.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// leftShift is 0 until a layout has seen a selected item, so the first measure gives the
		// normal width.
		setMeasuredDimension(getMeasuredWidth() + leftShift, getMeasuredHeight());
	}

	/**
	 * leftShift is the shown width less the item width, known once an item has been laid out;
	 * when it changes the Gallery is measured again.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Applied after super.onLayout has placed the view; it pulls the widened frame left so the
		// extra width lies past the left edge.
		offsetLeftAndRight(-leftShift);
		View selected = getSelectedView();
		if (selected != null) {
			// Example: shown width 480 and item width 200 give 280, so the view is measured 760
			// wide and moved left 280. Its centre at 380 then falls at 100, the centre of an item
			// at 0..200. The value is clamped at 0 when the item is wider than the shown area.
			int shift = Math.max(0, getWidth() - leftShift - selected.getWidth());
			// On the next pass the same sizes give 760 - 280 - 200 = 280 again, so the relayout
			// stops after one round.
			if (shift != leftShift) {
				leftShift = shift;
				// Posted rather than called inline, so the new measure happens in a later layout
				// pass and not during this one.
				post(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				});
			}
		}
	}

	/**
	 * Forwards item clicks with the adapter position of the clicked item.
	 */
	public void setOnItemClickListener(final IOnItemClickListener listener) {
		// Wraps the callback in the AdapterView listener; the clicked view and row id are dropped.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(position);
			}
		});
	}

	public interface IOnItemClickListener {
		public void onItemClick(int position);
	}
}
