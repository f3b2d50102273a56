/*
 * A MapView that shows one marker overlay per entry, shares one popup view among them and passes
 * marker taps on to a listener. Each constructor keeps the context as an Activity, whose layout
 * inflater initMapView uses for the popup. The popup is added hidden at the bottom centre, then
 * AddView builds an FDItemizedOverlay for each title with its index. Each overlay receives this
 * view as its click listener. The view forwards the reported index to the listener stored at the
 * end of initMapView.
 */
package com.lanvizo.fastdevelop.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lanvizo.fastdevelop.R;
import com.lanvizo.fastdevelop.utils.FDItemizedOverlay;

import java.util.ArrayList;
import java.util.List;

public class FDMapView extends MapView implements FDItemizedOverlay.OnItemOverlayClickListener {
	private MapController mMapController;
	private OverlayItem overlayitem = null;
	private List<Overlay> mapOverlays;
	private View popView;
	public boolean isMapTouch = false;
	Activity context;
	OnMapViewItemOverlayClickListener onMapViewItemOverlayClickListener;

	public FDMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException when the view is created with a Context that is not
		// an Activity.
		this.context = (Activity) context;
	}

	public FDMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Activity) context;
	}

	public FDMapView(Context context, String apiKey) {
		super(context, apiKey);
		this.context = (Activity) context;
	}
	

	public void initMapView(String [] title,String [] content,ArrayList<GeoPoint>point,Drawable pointDrawable,final OnMapViewItemOverlayClickListener onMapViewItemOverlayClickListener) {
		mMapController = getController();
		popView = context.getLayoutInflater().inflate(R.layout.overlay_popup, null);
		addView(popView, new MapView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT ,null, MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);
		mapOverlays = getOverlays();
		// The loop count comes from title, so point and content need at least as many entries.
		for (int i = 0; i < title.length; i++) {
			AddView(point.get(i),i, pointDrawable, title[i],content[i]);
		}
		invalidate();
		this.onMapViewItemOverlayClickListener = onMapViewItemOverlayClickListener;
	}

	public void setExpanderImageViewVisiable(){
		((ImageView) findViewById(R.id.expander_iv)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each call creates a separate overlay holding a single item plus its index i. The overlayitem
	 * field keeps only the most recent item.
	 */
	public void AddView(GeoPoint address,int i,Drawable drawable, String title,String content) {
		overlayitem = new OverlayItem(address, title, content);
		popView.setVisibility(View.GONE);
		FDItemizedOverlay mio = new FDItemizedOverlay(drawable, context, this, popView, mMapController,this,i);
		mio.addOverlay(overlayitem);
		mapOverlays.add(mio);
	}

	@Override
	public void OnItemOverlayClickListener(int which) {
		// Taps before initMapView, or with a null listener, are dropped.
		if(onMapViewItemOverlayClickListener!=null){
			onMapViewItemOverlayClickListener.OnItemOverlayClickListener(which);
		}
	}
	
	public interface OnMapViewItemOverlayClickListener {
		public void OnItemOverlayClickListener(int which);
	}
	
	/**
	 * Always reports false, even inside a layout editor.
	 */
	@Override
	public boolean isInEditMode() {
		return false;
	}

}
