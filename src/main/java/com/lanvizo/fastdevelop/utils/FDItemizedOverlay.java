/*
 * Google Maps ItemizedOverlay backed by a list. addOverlay appends an item and repopulates, and
 * the base class reads items back through size and createItem. A tap moves the shared popView onto
 * the tapped point, fills its title and snippet views and shows it. It then animates the map there
 * and calls the listener with the index fixed at construction, so all items of one overlay report
 * the same value.
 */
package com.lanvizo.fastdevelop.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.lanvizo.fastdevelop.R;

import java.util.ArrayList;

/**
 * Marker overlay that shows the shared popup view (layout overlay_popup) above a tapped item and
 * reports the tap with the index it was created with.
 */
public class FDItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private MapView mapView;
	private View popView;
	private MapController mapController;
	private OnItemOverlayClickListener onItemOverlayClickListener;
	private int index;

	public FDItemizedOverlay(Drawable defaultMarker, Activity context, MapView mapView, View popView,
			MapController mapController, OnItemOverlayClickListener onItemOverlayClickListener, int index) {
		// boundCenterBottom puts the marker's bottom centre on the item's point, matching the
		// popup's BOTTOM_CENTER alignment.
		super(boundCenterBottom(defaultMarker));
		this.mapView = mapView;
		this.popView = popView;
		this.mapController = mapController;
		this.onItemOverlayClickListener = onItemOverlayClickListener;
		this.index = index;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate must follow every change to the list so the base class rebuilds its items from
		// size and createItem.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	/**
	 * Moves the popup onto the item, fills in its title and snippet, centres the map on it and
	 * tells the listener which overlay was tapped.
	 */
	@Override
	protected boolean onTap(int i) {
		OverlayItem item = getItem(i);
		GeoPoint point = item.getPoint();
		// updateViewLayout needs popView to already be a child of mapView; here it is only
		// repositioned, not added.
		mapView.updateViewLayout(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER));
		// A null title or snippet leaves the text from the previous tap, because the popup view is
		// shared.
		if (item.getTitle() != null) {
			((TextView) popView.findViewById(R.id.map_bubbleTitle)).setText(item.getTitle());
		}
		if (item.getSnippet() != null) {
			((TextView) popView.findViewById(R.id.map_bubbleText)).setText(item.getSnippet());
		}
		popView.setVisibility(View.VISIBLE);
		mapController.animateTo(point);
		onItemOverlayClickListener.OnItemOverlayClickListener(index);
		// Returning true marks the tap as handled by this overlay.
		return true;
	}

	public interface OnItemOverlayClickListener {
		public void OnItemOverlayClickListener(int which);
	}
}
