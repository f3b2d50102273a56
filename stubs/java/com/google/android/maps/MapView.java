// Stand-in for com.google.android.maps.MapView (Google Maps Android API v1 add-on, withdrawn).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: it keeps the centre and zoom its controller sets, draws its overlays, lays
 * out child views at their GeoPoint, and offers a tap to its overlays (last added first).
 * Points are projected linearly: 256 * 2^zoom pixels for 360 degrees, in both directions.
 */
public class MapView extends ViewGroup {
	private static final int MAX_ZOOM = 21;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = 1;
	private boolean traffic;
	private boolean builtInZoomControls;
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapView(Context context, String apiKey) {
		// apiKey is ignored here; the Maps API needs it to load tiles.
		super(context);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void setTraffic(boolean on) {
		// Only stored; no traffic is drawn, unlike the Maps API.
		traffic = on;
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setBuiltInZoomControls(boolean on) {
		// Only stored; no zoom controls are shown, unlike the Maps API, which adds them to the
		// map.
		builtInZoomControls = on;
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	int setZoom(int level) {
		zoomLevel = Math.max(1, Math.min(MAX_ZOOM, level));
		requestLayout();
		invalidate();
		return zoomLevel;
	}

	/** Pixels per microdegree at the current zoom. */
	private double scale() {
		return 256.0 * (1 << zoomLevel) / 360E6;
	}

	/** Screen position of a point, relative to this view. */
	Point toPixels(GeoPoint p) {
		double s = scale();
		int x = (int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) * s);
		int y = (int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) * s);
		return new Point(x, y);
	}

	/** The point under a screen position relative to this view. */
	GeoPoint fromPixels(int x, int y) {
		double s = scale();
		int lon = (int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / s);
		int lat = (int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / s);
		return new GeoPoint(lat, lon);
	}

	/**
	 * A tap (down and up without moving past the touch slop) is offered to the overlays.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drags never pan the map here, unlike the Maps API's MapView, which scrolls with the
		// finger; only a tap within the slop is handled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(p, this)) {
						break;
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws each overlay in a single pass with shadow false; the Maps API calls draw twice per
		// overlay, the shadow pass first.
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * Each child is placed at its point (or at x, y when it has none) and aligned to it by its
	 * alignment, e.g. BOTTOM_CENTER puts the child's bottom centre on the point.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = lp.x;
			int y = lp.y;
			if (lp.point != null) {
				Point p = toPixels(lp.point);
				x = p.x;
				y = p.y;
			}
			switch (lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x -= w / 2;
				break;
			case Gravity.RIGHT:
				x -= w;
				break;
			}
			switch (lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y -= h / 2;
				break;
			case Gravity.BOTTOM:
				y -= h;
				break;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.BOTTOM_CENTER);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.BOTTOM_CENTER);
	}

	/**
	 * Places a child view at a GeoPoint. Without a point, the child is placed at the pixel
	 * position x, y (0, 0 by default).
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
