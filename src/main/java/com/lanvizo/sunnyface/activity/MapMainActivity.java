/*
 * Shows one marked location on an FDMapView. The title, content and point lists go to initMapView
 * with the launcher icon as the marker, then the map is zoomed in and centred on the first point.
 * Marker taps come back through OnItemOverlayClickListener, which does nothing.
 */
package com.lanvizo.sunnyface.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.lanvizo.fastdevelop.custom.FDMapView;
import com.lanvizo.fastdevelop.utils.FDBitmapUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.TopUtil;

import java.util.ArrayList;

public class MapMainActivity extends MapActivity implements
		FDMapView.OnMapViewItemOverlayClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapmain);
		TopUtil.setTitle(this, R.string.sunnyface_address);
		init();
	}
	
	private void init(){
		FDMapView mapview = (FDMapView) findViewById(R.id.mapview);
		
		String[] title = {"Level 1, 1 Example Road, Example District"};
		String[] content = {""};
		ArrayList<GeoPoint> point = new ArrayList<GeoPoint>();
		
		// Adds one point per title so the title, content and point lists keep the same length.
		// Every point gets the same coordinates.
		for (int i = 0; i < title.length; i++) {
			point.add(new GeoPoint(22286555, 114213374));
		}
		
		mapview.setTraffic(true);// 显示交通状况
		mapview.initMapView(title, content, point, FDBitmapUtil.bitmap2drawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher
				)), this);
		mapview.setBuiltInZoomControls(false);// 关闭默认的放大缩小控件
		mapview.getController().setZoom(20);// 设置地图放大等级(1-21),级别越大越详细
		// point.get(0) needs title to hold at least one entry, or it throws.
		mapview.getController().animateTo(point.get(0));// 设置中心点
	}

	/**
	 * MapActivity requires this override. It returns false because no route is drawn.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void OnItemOverlayClickListener(int which) {

	}
}
