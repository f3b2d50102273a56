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
	 * Gallery centres the selected item. While the first item is selected it is moved to the left
	 * edge: when every item is already laid out they are simply shifted, otherwise the move is made
	 * as a drag would be, so the Gallery lays out the items that come into view on the right.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getSelectedItemPosition() != 0 || getChildCount() == 0) {
			return;
		}
		int offset = getChildAt(0).getLeft() - getPaddingLeft();
		if (offset <= 0) {
			return;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(-offset);
			}
			invalidate();
		} else {
			onScroll(null, null, offset, 0);
		}
	}

	/**
	 * Forwards item clicks with the adapter position of the clicked item.
	 */
	public void setOnItemClickListener(final IOnItemClickListener listener) {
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
