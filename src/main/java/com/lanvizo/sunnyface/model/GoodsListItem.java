/*
 * Feeds a gallery of product cards from one GoodsType. initAdapter must run first: it creates the
 * adapter and fills the list, count, inflater and image loader that getView reads later. Each card
 * is sized from the static GoodsActivity.isBigImage flag, so changing the flag and refreshing the
 * gallery switches every card between the large and small layout.
 */
package com.lanvizo.sunnyface.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.utils.FDUnitUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.activity.GoodsActivity;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GoodsListItem {

	public ArrayList<Goods> goodsList;
	public int goodsSize;
	public GoodsItemAdapter adapter;
	FDImageLoader fdImageLoader;
	LayoutInflater inflater;

	/**
	 * Copies goodsType.goodsList by reference and records its size once, so items added later are
	 * not counted by getCount until this runs again.
	 */
	public void initAdapter(Context _context, GoodsType goodsType) {

		adapter = new GoodsItemAdapter(_context);
		goodsList = goodsType.goodsList;
		goodsSize = goodsList.size();
		inflater = LayoutInflater.from(_context);
		fdImageLoader = ImageLoaderUtil.getGoodsFDImageLoader(_context);

	}

	/**
	 * Decodes a raw resource as RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888, halving
	 * memory for opaque images. BitmapFactory returns null when the data cannot be decoded.
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Inner class, so it reads goodsSize, inflater, fdImageLoader and goodsList from the enclosing
	 * GoodsListItem.
	 */
	public class GoodsItemAdapter extends BaseAdapter {

		private Context mContext;

		public GoodsItemAdapter(Context c) {

			mContext = c;
		}

		@Override
		public int getCount() {
			return goodsSize;
		}

		/**
		 * Returns the position itself, not the Goods object; callers look the product up in
		 * goodsList.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled view when one is given; views are looked up again on every call
			// because no holder is kept.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_goods_gallery,
						null);
			}
			ImageView imgSew = (ImageView) convertView.findViewById(R.id.iv);

			TextView textView = (TextView) convertView.findViewById(R.id.tv);

			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);

			// Layout params are set on every call, not only on inflate, because a recycled view
			// may carry sizes from the other mode.
			if (GoodsActivity.isBigImage) {

				// Large mode: the cell is 200 by 180 dp and the image, caption and caption bar are
				// 180 dp wide.
				Gallery.LayoutParams coverFlowParams = new Gallery.LayoutParams(
						FDUnitUtil.dp2px(mContext, 200),
						FDUnitUtil.dp2px(mContext, 180));

				FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
						FDUnitUtil.dp2px(mContext, 180),
						FrameLayout.LayoutParams.MATCH_PARENT);

				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
						FDUnitUtil.dp2px(mContext, 180),
						FrameLayout.LayoutParams.WRAP_CONTENT);

				FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(
						FDUnitUtil.dp2px(mContext, 180),
						FrameLayout.LayoutParams.WRAP_CONTENT);

				// Keeps the caption bar at the bottom of the frame, over the image.
				llParams.gravity = Gravity.BOTTOM;

				convertView.setLayoutParams(coverFlowParams);
				textView.setLayoutParams(tvParams);
				imgSew.setLayoutParams(imageParams);
				ll.setLayoutParams(llParams);

				// Size in sp, the unit TextView.setTextSize uses by default.
				textView.setTextSize(16);
			}

			else {

				// Small mode: the cell is 160 by 120 dp and the inner views are 120 dp wide.
				Gallery.LayoutParams coverFlowParams = new Gallery.LayoutParams(
						FDUnitUtil.dp2px(mContext, 160),
						FDUnitUtil.dp2px(mContext, 120));

				FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
						FDUnitUtil.dp2px(mContext, 120),
						FrameLayout.LayoutParams.MATCH_PARENT);

				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
						FDUnitUtil.dp2px(mContext, 120),
						FrameLayout.LayoutParams.WRAP_CONTENT);

				FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(
						FDUnitUtil.dp2px(mContext, 120),
						FrameLayout.LayoutParams.WRAP_CONTENT);

				llParams.gravity = Gravity.BOTTOM;

				convertView.setLayoutParams(coverFlowParams);
				textView.setLayoutParams(tvParams);
				imgSew.setLayoutParams(imageParams);
				ll.setLayoutParams(llParams);

				textView.setTextSize(12);
			}

			// The loader fills the image view from the product's image string; the caption is the
			// product name.
			fdImageLoader.DisplayImage(goodsList.get(position).image, imgSew);
			textView.setText(goodsList.get(position).name);

			return convertView;
		}

	}

}
