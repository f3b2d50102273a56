/*
 * A GridView that binds each row's key/value map to item views and loads images through
 * FDImageLoader, with optional rounded corners and paged loading. initFDGridView must run first,
 * since it builds the adapter, scroll listener and image loader that setRound and updateData use.
 * When scrolling stops with the last item visible, paging enabled and flag set, onPageInBackground
 * runs on a new thread with the current page number. The caller then hands that page's rows to
 * updateData, which appends them and re-enables requests. The scroll state saved by the listener
 * decides in getView whether remote images load now or show the placeholder.
 */
package com.lanvizo.fastdevelop.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvizo.fastdevelop.bean.FDItemModel;
import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDOnItemRenderListener;
import com.lanvizo.fastdevelop.listener.FDOnPageListener;
import com.lanvizo.fastdevelop.utils.FDBitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FDGridView extends GridView {
	// 10 matches no scroll state, so images load with a placeholder before the first scroll event
	int scrollState = 10;
	FDImageLoader imageLoader;
	int defaultImage;
	ArrayList<HashMap<String, Object>> data;
	/**
	 * Each FDGridView keeps its own counter, and initFDGridView starts it again. The first request
	 * asks for page 2, so the data passed to initFDGridView counts as page 1.
	 */
	private int page = 2;
	private int totalPage;
	/**
	 * True while another page may be requested. It is cleared when a request starts and set again
	 * by updateData while page <= totalPage, and by initFDGridView.
	 */
	private boolean flag = true;
	FDGridViewAdapter adapter;
	private boolean isToRound = false;
	private int Pixels = 0;
	Context context;
	
	public FDGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FDGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FDGridView(Context context) {
		super(context);
		this.context = context;
	}

	public void initFDGridView(ArrayList<HashMap<String, Object>> data,int resource,String[] from,int[] to,int defaultImage,final FDOnItemRenderListener listener, String imageSubDirInSDCard,Integer imageUpperLimitPix,final boolean dividePageAble,final FDOnPageListener onPageListener,int totalPage)
	{
		this.defaultImage = defaultImage;
		this.data = data;
		this.totalPage = totalPage;
		// Resetting the counter and flag lets a second initFDGridView call start paging again from
		// page 2.
		page = 2;
		flag = true;
		adapter = new FDGridViewAdapter(context, this.data, resource, from, to, listener);
		setAdapter(adapter);
		setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getView reads this field to choose between the placeholder and a real image
				// load.
				FDGridView.this.scrollState = scrollState;
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					// Redrawing on idle rebinds the rows drawn with placeholders during the
					// scroll, so their remote images load now.
					adapter.notifyDataSetChanged();
					// The last item is on screen when the last visible position is count - 1: with
					// 20 items, position 19 starts a request.
					if ( dividePageAble && flag && ( view.getLastVisiblePosition()  == view.getCount() - 1)) {
						// Clearing the flag before the thread starts stops later idle events from
						// asking for the same page before updateData runs.
						flag = false;
						new Thread(new Runnable() {
							@Override
							public void run() {
								if(onPageListener!=null){
									// The callback runs off the UI thread and receives the page
									// number not yet loaded.
									onPageListener.onPageInBackground(page);
								}
							}
						}).start();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		// setRound uses both the loader and the adapter, so it has to follow initFDGridView.
		imageLoader = FDImageLoader.getInstance(context,imageSubDirInSDCard,imageUpperLimitPix,defaultImage,null,false,null);
	}
	
	/**
	 * Rounding is applied in getView, so the redraw makes rows already on screen use the radius.
	 */
	public void setRound(int pixels)
	{
		isToRound=true;
		Pixels = pixels;
		imageLoader.setRound(pixels);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * A null page appends nothing and keeps the counter, but can still re-enable requests.
	 */
	public void updateData(ArrayList<HashMap<String, Object>> singlePageDate)
	{
		if (singlePageDate != null) {
			page++;
			data.addAll(singlePageDate);
		}
		// With totalPage 3, loading page 2 moves page to 3 and requests stay on. Loading page 3
		// moves it to 4, so the flag stays false and paging stops.
		if (page <= totalPage) {
			flag = true;
		}
		adapter.notifyDataSetChanged();
	}

	@Deprecated
	public void updateStateForFalse() {
		flag = true;
	}
	
	/**
	 * Keeps its own from, to and data because getView does all the binding. data is the same list
	 * the grid appends to, so new rows appear after notifyDataSetChanged.
	 */
	@SuppressLint("InflateParams") private class FDGridViewAdapter extends SimpleAdapter{
		Context context;
		ArrayList<HashMap<String, Object>> data;
		int resource;
		String [] from;
		int [] to;
		FDOnItemRenderListener listener;
		
		public FDGridViewAdapter(Context context,ArrayList<HashMap<String, Object>> data,int resource,String [] from,int [] to,FDOnItemRenderListener listener) {
			super(context, data, resource, from, to);
			this.context = context;
			this.data = data;
			this.resource = resource;
			this.from = from;
			this.to = to;
			this.listener = listener;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View itemView = convertView;
			FDItemModel model;
			// The FDItemModel stored in the tag travels with a recycled view and is refilled for
			// each new position.
			if (itemView == null) {
				itemView = LayoutInflater.from(context).inflate(resource, null);
				model = new FDItemModel();
				model.itemView = itemView;
				itemView.setTag(model);
			} else {
				model = (FDItemModel) itemView.getTag();
			}

			HashMap<String, Object> map = data.get(position);
			model.map = map;
			model.position = position;

			// from[i] and to[i] are paired by index, and the loop runs over to, so from needs at
			// least as many keys.
			for (int i = 0, toLength = to.length; i < toLength; i++) {

					int id = to[i];
					View v = itemView.findViewById(id);
					
					String key = from[i];
					Object value = map.get(key);
	
					// A missing value resets an image view to the placeholder and empties a text
					// view, so a recycled row keeps no old image or text.
					if(value == null){
						if (v instanceof ImageView) {
							((ImageView) v).setImageResource(defaultImage);
						} else if (v instanceof TextView) {
							((TextView) v).setText("");
						}
					}else{
					// TextView is checked first, so a text view shows value.toString() whatever
					// type the value has.
					if (v instanceof TextView) {
						((TextView) v).setText(value.toString());
					} else if (v instanceof ImageView) {
						if(isToRound){
							if(value instanceof String && !"".equals( value.toString().trim() ) ) {
								String url = value.toString().trim();
								// Strings starting with "http" load only while idle. During touch
								// scroll or fling they show the placeholder, and in the initial
								// state they show it and then load.
								if ( url.startsWith("http") ) {
									if (scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL  ) {
										((ImageView) v).setImageResource(defaultImage);
									} 
									else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
										imageLoader.DisplayImage(url, (ImageView) v);
									} 
									else {
										((ImageView) v).setImageResource(defaultImage);
										imageLoader.DisplayImage(url, (ImageView) v);
										if (scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL  ) {
											((ImageView) v).setImageBitmap(FDBitmapUtil.toRoundCorner(BitmapFactory.decodeResource(context.getResources(), defaultImage), Pixels));
										} 
										else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
											imageLoader.DisplayImage(url, (ImageView) v);
										} 
										else {
											((ImageView) v).setImageBitmap(FDBitmapUtil.toRoundCorner(BitmapFactory.decodeResource(context.getResources(), defaultImage), Pixels));
											imageLoader.DisplayImage(url, (ImageView) v);
										}
									}
									// continue skips the local-value handling below for remote
									// URLs, while non-http strings fall through to it.
									continue;
								}
							}
							// An Integer is decoded as a drawable resource and rounded with Pixels
							// before display.
							if(value instanceof Integer) {
								((ImageView) v).setImageBitmap(FDBitmapUtil.toRoundCorner(BitmapFactory.decodeResource(context.getResources(), (Integer) value  ), Pixels));
							} 
							else if(value instanceof Bitmap) {
								((ImageView) v).setImageBitmap(FDBitmapUtil.toRoundCorner( (Bitmap) value, Pixels));
							} 
							else if(value instanceof String) {
								String url = value.toString().trim();
								// Only non-blank strings not starting with "http" reach the loader
								// here.
								if( !"".equals(url) && !url.startsWith("http") ){
									imageLoader.DisplayImage(url, (ImageView) v);
								}
							}
						}else{
							if(value instanceof String && !"".equals( value.toString().trim() ) ) {
								String url = value.toString().trim();
								if ( url.startsWith("http") ) {
									if (scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL  ) {
										((ImageView) v).setImageResource(defaultImage);
									} 
									else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
										imageLoader.DisplayImage(url, (ImageView) v);
									} 
									else {
										((ImageView) v).setImageResource(defaultImage);
										imageLoader.DisplayImage(url, (ImageView) v);
									}
									continue;
								}
							}
							if(value instanceof Integer) {
								((ImageView) v).setImageResource((Integer) value);
							} 
							else if(value instanceof Bitmap) {
								((ImageView) v).setImageBitmap((Bitmap) value);
							} 
							else if(value instanceof String) {
								String url = value.toString().trim();
								// Remote URLs already hit continue above, so only non-http strings
								// reach this call.
								if( !"".equals(url) ){
									imageLoader.DisplayImage(url, (ImageView) v);
								}
							}
						}
					}
				}
			}
			// The listener runs after the default binding, so it can change any view in the row
			// using the model's map and position.
			if (listener != null) {
				listener.onItemRender(model);
			}
			return itemView;
		}
	}
}
