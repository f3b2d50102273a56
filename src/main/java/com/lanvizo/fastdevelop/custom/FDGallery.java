/*
 * A Gallery that shows ImageViews filled from a list of image URLs through FDImageLoader. Each
 * child is tilted around the Y axis by its distance from the center. One of the two initFDGallery
 * overloads must run before display: each sets the loader and sizing fields, copies the URLs, and
 * installs an inner adapter that builds ImageViews a page at a time. While some URLs still have no
 * view, the adapter shows an extra "more" image last; clicking it builds the next page and
 * notifies the gallery. refresh replaces the URL list in place and returns to the first item.
 */
package com.lanvizo.fastdevelop.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.utils.FDBitmapUtil;
import com.lanvizo.fastdevelop.utils.FDImageUtil;
import com.lanvizo.fastdevelop.utils.FDUnitUtil;

import java.util.ArrayList;

public class FDGallery extends Gallery{
	Context context;
	ArrayList<String> imageUrls;
	//图片显示是否带倒影，false表示显示图片时，图片以原有高度和宽度显示，true表示显示有倒影得图片
	boolean isReflection;
	//当前照片浏览标签的宽度和高度
	Integer imageHeigth,imageWidth;
	/**
	 * imageViewsSize counts the ImageViews built so far and totalCount the URLs; getCount compares
	 * the two. The window sizes are filled in by the adapter constructor.
	 */
	int imageViewsSize,totalCount,windowWidth,windowHeight;
	int loadMoreImage;
	//图片像素上限阈值
	int imageUpperLimitPix;
	//当前画廊对象的图片插值颜色
	Integer instanceColor;
	//当前FDGallery初始化的时屏幕宽度和高度比例
	Float widthRatio, heightRatio;
	//当前FDGallery初始化的时每页显示图片的个数
	Integer countPerPage = 10;
	
	//当前FDGallery初始化图片放大缩小效果的类型
	ImageView.ScaleType scaleType;
	//更多图片
	ImageView moreImageView;
	
	//当前FDGallery缓存图片的存放位置
	String imageSubDirInSDCard;
	//当前FDGallery的缓存加载机
	FDImageLoader fdImageLoader;
	//当前FDGallery默认显示的图片
	Integer defaultImage;
	
    /**
     * Reused for every child's transform; transformImageBitmap brackets its use with save and
     * restore.
     */
    private Camera mCamera = new Camera();
    private int mMaxRotationAngle = 60;
    /**
     * Depth added at zero rotation. With rotation r below the maximum, the depth is -120 + 1.5r;
     * at r = 30 that is -75.
     */
    private int mMaxZoom = -120;
    /**
     * Set in onSizeChanged, so it stays 0 until the first layout size is known.
     */
    private int mCoveflowCenter;
	 
    public FDGallery(Context context) {
		super(context);
		// Without this, Gallery would not call getChildStaticTransformation for each child.
		this.setStaticTransformationsEnabled(true);
		this.context = context;
	}
	
	public FDGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
		this.context = context;
	}

	public FDGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
		this.context = context;
	}

	public void initFDGallery(ArrayList<String> imageUrls, String imageSubDirInSDCard,
			Integer defaultImage, ImageView.ScaleType scaleType, Float widthRatio,Float heightRatio,
			Integer instanceColor,int loadMoreImage,Integer countPerPage,int imageUpperLimitPix){
		// Reflection mode: the loader gets true and instanceColor, and view sizes come from window
		// ratios instead of dp values.
		fdImageLoader = FDImageLoader.getInstance(context,imageSubDirInSDCard,imageUpperLimitPix,defaultImage,null,true,instanceColor);
		this.imageUrls = new ArrayList<String>(imageUrls);
		this.imageSubDirInSDCard = imageSubDirInSDCard;
		this.defaultImage = defaultImage;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		this.instanceColor = instanceColor;
		this.scaleType = scaleType;
		this.countPerPage = countPerPage;
		this.loadMoreImage = loadMoreImage;
		this.imageUpperLimitPix = imageUpperLimitPix;
		isReflection = true;
		this.setAdapter(new FDGalleryAdapter());
	}
	/**
	 * Fixed-size mode: views are sized in dp from imageWidth and imageHeight. isReflection is not
	 * set here.
	 */
	public void initFDGallery(ArrayList<String> imageUrls, String imageSubDirInSDCard,
			Integer defaultImage, ImageView.ScaleType scaleType, Integer imageWidth,Integer imageHeight
			,int loadMoreImage,Integer countPerPage){
		fdImageLoader = FDImageLoader.getInstance(context,imageSubDirInSDCard,imageUpperLimitPix,defaultImage,null,false,null);
		this.imageUrls = new ArrayList<String>(imageUrls);
		this.imageSubDirInSDCard = imageSubDirInSDCard;
		this.defaultImage = defaultImage;
		this.scaleType = scaleType;
		this.imageHeigth = imageHeight;
		this.imageWidth = imageWidth;
		this.countPerPage = countPerPage;
		this.loadMoreImage = loadMoreImage;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		this.setAdapter(new FDGalleryAdapter());
	}
	
	/**
	 * Null or empty lists are ignored. Only the gallery's own copy of the URL list and totalCount
	 * change; ImageViews already built are kept, and the caller's lists are left as they are.
	 */
	public void refresh(ArrayList<String> imageUrls){
		if(imageUrls != null && imageUrls.size()>0){
			this.imageUrls.clear();
			this.imageUrls.addAll(imageUrls);
			// getCount reads totalCount, so this must change before notifyDataSetChanged.
			totalCount = imageUrls.size();
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
			this.setSelection(0);
		}
	}

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}
	
	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}
	
	public int getMaxZoom() {
		return mMaxZoom;
	}
	
	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	private int getCenterOfCoverflow() {
		// Middle of the content area. For example, width 720 with 20 padding on each side gives
		// 680 / 2 + 20 = 360.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2  + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;
        
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == mCoveflowCenter) {
			transformImageBitmap((ImageView) child, t, 0);
		} else {
			// Angle grows with the child's offset measured in child widths. With center 360, child
			// center 160 and width 400: 200 / 400 * 60 = 30. Results beyond ±mMaxRotationAngle are
			// clamped.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter)/ childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}	
			transformImageBitmap((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) {
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();;
		// The pivot comes from the layout params, not the measured size. The adapter sets these to
		// fixed pixels on every view it builds.
		final int imageHeight = child.getLayoutParams().height;;
		final int imageWidth = child.getLayoutParams().width;;
		final int rotation = Math.abs(rotationAngle);

		// Every child is pushed back 100 first; the zoom below then pulls views near the center
		// forward.
		mCamera.translate(0.0f, 0.0f, 100.0f);

		//As the angle of the view gets less, zoom in
		if (rotation < mMaxRotationAngle) {
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}

		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Shifting by half the size before and after the camera matrix makes the rotation turn
		// about the view's center rather than its top-left corner.
		imageMatrix.preTranslate(-(imageWidth/2), -(imageHeight/2));
		imageMatrix.postTranslate((imageWidth/2), (imageHeight/2));
		mCamera.restore();
	}
	
    
	/**
	 * 异步加载网络图片
	 */
	private void asyncloadImages(ImageView iv_header, String iv_header_uri) {
		FDImageUtil service = new FDImageUtil();
		AsyncImageTask task = new AsyncImageTask(service, iv_header);
		task.execute(iv_header_uri);
	}
	
	/**
	 * 异步加载图片
	 *
	 */
	private final class AsyncImageTask extends AsyncTask<String, Integer, String> {

		private FDImageUtil service;
		private ImageView iv_header;

		public AsyncImageTask(FDImageUtil service, ImageView iv) {
			this.service = service;
			this.iv_header = iv;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any exception gives null, and onPostExecute does nothing for a null result.
				return FDImageUtil.getImagePath(context, params[0], imageSubDirInSDCard);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Bitmap resultBitmap = null;
			if(iv_header!=null&&result!=null){
				try {
					resultBitmap = FDBitmapUtil.decodeFile(result, imageUpperLimitPix);
					if (resultBitmap!=null) {
						// The resolved local path is kept as the view's tag.
						iv_header.setTag(result);
						if (!resultBitmap.isRecycled()) {
							resultBitmap.recycle();
						}
					}
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
					System.gc();
					Log.d("memory", "out");
					if (resultBitmap!=null) {
						iv_header.setImageBitmap(FDBitmapUtil.createReflectedImage(resultBitmap, instanceColor));
					}
				}	
			}
		}
	}
	
	
	/**
	 * Builds every ImageView up front and keeps it for its position. Up to countPerPage URLs are
	 * built at once with no more view. For example, with 25 URLs and a page of 10, views 0–9 are
	 * built plus the more view; with exactly 10 URLs all ten are built and no more view appears.
	 */
	private class FDGalleryAdapter extends BaseAdapter{
		ArrayList<ImageView> imageViews;
		public FDGalleryAdapter(){
			// The context is cast to Activity, so a gallery created with any other context throws
			// ClassCastException here.
			windowWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			windowHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			imageViews = new ArrayList<ImageView>();
			int countTemp = imageUrls.size();
			totalCount = countTemp;
			if(countTemp<countPerPage+1){
				initImageViews(0, countTemp);
			}else{
				initImageViews(0, countPerPage);
				initMoreImageView();
			}
		}
		
		private ImageView initMoreImageView(){
			// Built once and reused; it is sized by the same rules as the page views and shows
			// loadMoreImage with a reflection.
			if(moreImageView == null){
				moreImageView = new ImageView(context);
				if(scaleType!=null){
					moreImageView.setScaleType(scaleType);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				if(isReflection){
					if(widthRatio!=null&&heightRatio!=null){
						moreImageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*widthRatio), (int)(windowHeight*heightRatio)));
					}
					else if(widthRatio!=null&&heightRatio==null){
						moreImageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*widthRatio), (int)(windowHeight*0.8)));
					}
					else if(widthRatio==null&&heightRatio!=null){
						moreImageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*0.6), (int)(windowHeight*heightRatio)));
					}else{
						//如果最后未根据窗口大小设置适当的固定宽和高
						moreImageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*0.6), (int)(windowHeight*0.8)));
					}
				}else{
					if(imageHeigth!=null&&imageWidth!=null){
						moreImageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, imageWidth), FDUnitUtil.dp2px(context, imageHeigth)));
					}else if(imageHeigth!=null&&imageWidth==null){
						moreImageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, 50), FDUnitUtil.dp2px(context, imageHeigth)));
					}else if(imageHeigth==null&&imageWidth!=null){
						moreImageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, imageWidth), FDUnitUtil.dp2px(context, 50)));
					}else{
						moreImageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, 50), FDUnitUtil.dp2px(context, 50)));
					}
				}			
				moreImageView.setImageBitmap(FDBitmapUtil.createReflectedImage(BitmapFactory.decodeResource(context.getResources(), loadMoreImage),instanceColor));

				moreImageView.setClickable(true);
				moreImageView.setOnClickListener(new OnClickListener() {  
		            @Override  
		            public void onClick(View v) {  
		            	System.out.println("imageview click!");  
		                // Worked case with 25 URLs and a page of 10. After the first page the
		                // difference is 15, which is not below 11, so views 10–19 are built. The
		                // next click leaves 5, so views 20–24 are built. getCount then returns 25
		                // with no more slot.
		                int imageViewSizeDiff = totalCount - imageViewsSize;
		                if(imageViewSizeDiff<countPerPage+1){
		                	initImageViews(imageViewsSize, imageViewsSize+imageViewSizeDiff);
		                }else{
		                	initImageViews(imageViewsSize, imageViewsSize+countPerPage);
		                }
		                notifyDataSetChanged();
		                
		            }
		        });
			}
			return moreImageView;
		}
		
		/**
		 * The second argument is an exclusive end index, not a count. Each new view starts loading
		 * its URL at once, and imageViewsSize tracks the list size.
		 */
		private void initImageViews(int begin,int count){
			for (int i = begin; i < count; i++) {
				//这里还是需要再此建立一系列ImageView实体
				ImageView imageView = new ImageView(context);
				if(scaleType!=null){
					imageView.setScaleType(scaleType);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				// Reflection mode sizes views as fractions of the window, defaulting to 0.6 of the
				// width and 0.8 of the height; on a 1080 × 1920 window with no ratios that is 648
				// × 1536 px. Otherwise dp sizes are used, defaulting to 50 dp on each side.
				if(isReflection){
					if(widthRatio!=null&&heightRatio!=null){
						imageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*widthRatio), (int)(windowHeight*heightRatio)));
					}
					else if(widthRatio!=null&&heightRatio==null){
						imageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*widthRatio), (int)(windowHeight*0.8)));
					}
					else if(widthRatio==null&&heightRatio!=null){
						imageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*0.6), (int)(windowHeight*heightRatio)));
					}else{
						//如果最后未根据窗口大小设置适当的固定宽和高
						imageView.setLayoutParams(new Gallery.LayoutParams((int)(windowWidth*0.6), (int)(windowHeight*0.8)));
					}
				}else{
					if(imageHeigth!=null&&imageWidth!=null){
						imageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, imageWidth), FDUnitUtil.dp2px(context, imageHeigth)));
					}else if(imageHeigth!=null&&imageWidth==null){
						imageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, 50), FDUnitUtil.dp2px(context, imageHeigth)));
					}else if(imageHeigth==null&&imageWidth!=null){
						imageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, imageWidth), FDUnitUtil.dp2px(context, 50)));
					}else{
						imageView.setLayoutParams(new Gallery.LayoutParams(FDUnitUtil.dp2px(context, 50), FDUnitUtil.dp2px(context, 50)));
					}
				}				
				fdImageLoader.DisplayImage(imageUrls.get(i), imageView);
				imageViews.add(imageView);
				imageViewsSize = imageViews.size();
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView ivHeader = null;
			// Each position owns a fixed ImageView, so convertView is ignored. The slot just past
			// the built views is the more view, built here if the first page had none.
			if(position==imageViewsSize && imageViewsSize<totalCount){
				ivHeader = initMoreImageView();
			}else{
				ivHeader = imageViews.get(position);
				// DisplayImage runs again on every request, so the loader can re-apply the image
				// to the kept view.
				fdImageLoader.DisplayImage(imageUrls.get(position), ivHeader);
			}	
			return ivHeader;
		}
		@Override
		public int getCount() {
			// One extra slot holds the more view until every URL has an ImageView. After a refresh
			// with fewer URLs, views past the list are not shown.
			return imageViewsSize >= totalCount?totalCount:imageViewsSize+1;
		}
		@Override
		public Object getItem(int position) {
			// The position itself, boxed as an Integer, serves as the item.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public float getScale(boolean focused, int offset) {     
		    /* Formula: 1 / (2 ^ offset) */     
			return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));     
		 }

		private Resources getResources() {
			return null;
		}
	}
	
	
}
