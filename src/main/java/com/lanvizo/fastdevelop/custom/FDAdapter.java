/*
 * Binds each entry of a list of string-keyed maps into an inflated row layout, pairing the key at
 * from[i] with the view whose id is to[i]. A recycled row keeps its FDItemModel in the view tag.
 * getView refreshes the model with the row's map and position, binds every view, then hands the
 * model to the optional render listener. Text views take String or Integer values. Image views
 * take a drawable id, a Bitmap, or a URL string passed to a shared FDImageLoader. Once setRound
 * has been called, images get rounded corners.
 */
package com.lanvizo.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvizo.fastdevelop.bean.FDItemModel;
import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDOnItemRenderListener;
import com.lanvizo.fastdevelop.utils.FDBitmapUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FDAdapter extends SimpleAdapter {
	
	Context context;
	ArrayList<HashMap<String, Object>> data;
	int resource;
	String[] from;
	int[] to;
	FDOnItemRenderListener listener;
	Integer defaultImage;
	
	FDImageLoader fdImageLoader;
	HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	
	//是否需要设置圆角图片
	private boolean isToRound = false;
	/**
	 * Corner radius passed to FDBitmapUtil.toRoundCorner; it is only read while isToRound is true.
	 */
	private int Pixels = 0;
	
	
	public FDAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to, FDOnItemRenderListener listener, String imageSubDirInSDCard, Integer imageUpperLimitPix, Integer defaultImage) {
		super(context, data, resource, from, to);
		this.context = context; 
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.listener = listener;
		this.defaultImage = defaultImage;
		
		// One loader per adapter, reused by getView for every URL value; setRound also forwards
		// the corner radius to it.
		fdImageLoader = FDImageLoader.getInstance(context, imageSubDirInSDCard, imageUpperLimitPix, defaultImage, null, false, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View baseConvertView, ViewGroup parent) {
		View convertView;
		FDItemModel model;
		// New rows are inflated with no parent and get a fresh model in their tag. Recycled rows
		// reuse that same model object, so its map and position are overwritten on every call.
		if (baseConvertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, null);
			model = new FDItemModel();
			model.itemView = convertView;
			convertView.setTag(model);
		} else {
			convertView = baseConvertView;
			model = (FDItemModel) convertView.getTag();
		}
		
		HashMap<String, Object> map = data.get(position);
		
		model.map = map;
		model.position = position;
		
		// The loop runs over to.length, so from needs at least that many keys. If an id is missing
		// from the layout, findViewById gives null, no instanceof test matches, and nothing is
		// set.
		int size = to.length;
		for (int i = 0; i < size; i++) {
			
			View view = convertView.findViewById(to[i]);
			
			String key = from[i];
			Object value = map.get(key);
			
			// A missing value resets an ImageView to defaultImage and empties a TextView, so a
			// recycled row does not keep the previous row's picture or text.
			if (value == null) {
				if (defaultImage != null && view instanceof ImageView) {
					((ImageView) view).setImageResource(defaultImage);
				} else if (view instanceof TextView) {
					((TextView) view).setText("");
				}
				continue;
			}
			
			if (view instanceof TextView) {
				if (value instanceof String) {
					((TextView) view).setText(value.toString());
				} else if (value instanceof Integer) {
					((TextView) view).setText(value.toString());
				}
			}
			
			else if (view instanceof ImageView) {
				ImageView iv = (ImageView) view;

				// Strings starting with "http" go straight to the loader and skip the rest of this
				// loop pass. Other non-empty strings reach the last branch below and are handed to
				// the loader there.
				if (value instanceof String) {
					String url = value.toString().trim();
					if (!"".equals(url) && url.startsWith("http")) {
						fdImageLoader.DisplayImage(url, iv);
						continue;
					}
				}
				
				if(value instanceof Integer){
					if(isToRound){
						// A resource id is decoded to a Bitmap only when rounding, because
						// toRoundCorner works on bitmaps; otherwise the id is set directly.
						iv.setImageBitmap(FDBitmapUtil.toRoundCorner(BitmapFactory.decodeResource(context.getResources(), (Integer)value), Pixels));
					}else{
						iv.setImageResource((Integer)value);
					}
				}
				
				else if(value instanceof Bitmap){
					if(isToRound){
						iv.setImageBitmap(FDBitmapUtil.toRoundCorner((Bitmap)value, Pixels));
					}else{
						iv.setImageBitmap((Bitmap)value);
					}
					
				}
				
				else if(value instanceof String) {
					String url = value.toString().trim();
					
					if (!"".equals(url)) {
						fdImageLoader.DisplayImage(url, iv);
					}
				}
				
			}
		}
		
		// The listener runs after all bindings, so anything it sets on the row wins over the
		// values above.
		if (listener != null) {
			listener.onItemRender(model);
		}
		
		return convertView;
	}

	
	//设置ListView图片是否需要圆角并设置圆角角度
	public void setRound(int pixels){
		// Rounding is switched on for rows bound after this call. For example, setRound(10) rounds
		// resource, Bitmap and loader images alike with radius 10.
		isToRound = true;
		Pixels = pixels;
		fdImageLoader.setRound(pixels);
	}
	
}
