// Stand-in for com.google.android.maps.MapController (Google Maps Android API v1 add-on, withdrawn).
package com.google.android.maps;

/**
 * Moves and zooms its MapView. The map has no tiles here, so animateTo moves at once; the centre
 * and zoom can be read back with MapView.getMapCenter() and getZoomLevel().
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	/**
	 * Sets the zoom level, kept within 1..MapView.getMaxZoomLevel(), and returns the new level.
	 */
	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}
}
