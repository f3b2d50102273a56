/*
 * Shows a horizontally paged set of items: either a list of images (Bitmaps, resource ids or image
 * strings), or maps bound into an inflated layout through key-to-view-id pairs. Only four page
 * views are built, and they are reused by position modulo four. One of the two init methods must
 * run first. It stores the content, builds the views, sets the adapter and installs a page
 * listener that forwards events and, when paging is on, asks for the next page on a background
 * thread once the second-to-last item is selected. The caller appends that page through updateData
 * or updateDatas, which advance the page counter and re-arm the request, while startAutoChange
 * posts periodic scrolls to a Handler whenever the pager is idle.
 */
package com.lanvizo.fastdevelop.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.fastdevelop.R;
import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDOnPageChangeListener;
import com.lanvizo.fastdevelop.listener.FDOnPageListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <p>
 * 功能描述:自定义ViewPager，可以实现分页动态加载数据，实现自动切换，循环加载。</p>
 */
@SuppressLint("HandlerLeak")
public class FDViewPager extends ViewPager implements View.OnClickListener{
	
	FDImageLoader fdImageLoader;
	/**
	 * pagerIndex is the item the auto-change Handler scrolls to; every selection sets it to
	 * position+1, and it starts at 1 so the first tick moves from item 0 to item 1.
	 */
	int defaultImageRes,pagerIndex=1;
	Context context;
	/**
	 * Only the list for the chosen init mode is filled (data here, images below), and imageSize or
	 * dataSize caches its size for the adapter count and the paging trigger.
	 */
	ArrayList<HashMap<String, Object>> data;
	ArrayList<Object> images;
	ArrayList<View> views;
	/**
	 * from[i] is the map key whose value is bound to the view with id to[i]; from must be at least
	 * as long as to, since the binding loop runs over to.length.
	 */
	String[] from;
	String imageSubDirInSDCard;
	int[] to;
	int imageUpperLimitPix,imageSize,dataSize;
	/**
	 * flag arms the next-page request: it is cleared when a request starts and set again by an
	 * update while page is still within totalPage.
	 */
	boolean isImageViews,dividePageAble,flag=true;
	FDOnPageChangeListener fdOnPageChangeListener;
	Integer totalPage;
	/**
	 * page is the number passed to onPageInBackground, so the first request asks for page 2, and
	 * each non-null update adds one.
	 */
	int page=2;
	private boolean isLoop,isBackground=false;
	/**
	 * threadFlag is true only while the scroll state is idle, and threadAlive keeps the
	 * auto-change thread looping; both are written on the UI thread and read on that thread, hence
	 * volatile.
	 */
	volatile boolean threadFlag = true,threadAlive = true;
	
	/**
	 * 功能描述:点击事件接口
	 */
	public interface FDViewPageClickListener{
		/**
		 * Receives the item index stored as the clicked view's tag, already reduced modulo the
		 * item count.
		 */
		public void fdViewPageClick(int position);
	}
	
	/**
	 * 点击事件接口
	 */
	FDViewPageClickListener fdViewPageClickListener;
	
	public FDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is kept for the image loader and for inflating the item layout in the init
		// methods.
		this.context = context;
	}

	public FDViewPager(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 功能描述:初始化ViewPager中图片展示内容，可实现高清及网络图片加载，分页动态加载<br />
	 * @param images 资源文件中图片id集合，或网络上图片url的集合。<br />
	 * @param imageSubDirInSDCard 网络图片缓存路径。<br />
	 * @param defaultImageRes 默认图片的资源id。<br />
	 * @param imageUpperLimitPix 图片最大像素。<br />
	 * @param fdViewPageClickListener 图片点击事件接口。<br />
	 * @param dividePageAble 分页加载开关，true打开，false关闭。<br />
	 * @param totalPage 最大分页页数。<br />
	 * @param fdOnPageListener 滑动到每一页进行回调接口。
	 */
	@SuppressWarnings("deprecation")
	public void initFDViewPagerWithImageView(
			final ArrayList<Object> images,
			String imageSubDirInSDCard,
			int defaultImageRes,
			     int imageUpperLimitPix,
			     FDViewPageClickListener fdViewPageClickListener,
			     boolean dividePageAble,
			     Integer totalPage,final FDOnPageListener fdOnPageListener
			){
		
		this.images = images;
		this.imageSubDirInSDCard = imageSubDirInSDCard;
		this.defaultImageRes = defaultImageRes;
		this.imageUpperLimitPix = imageUpperLimitPix;
		this.fdViewPageClickListener = fdViewPageClickListener;
		this.dividePageAble = dividePageAble;
		this.totalPage =totalPage;
		imageSize = images.size();
		fdImageLoader = FDImageLoader.getInstance(context, imageSubDirInSDCard, imageUpperLimitPix, defaultImageRes, null, false,null);
		// The loader takes the current isBackground, so setBackground may be called before or
		// after init.
		fdImageLoader.setBackground(isBackground);
		 isImageViews = true;
		 views = new ArrayList<View>();
		 ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		 params.width = ViewPager.LayoutParams.FILL_PARENT;
		 params.height = ViewPager.LayoutParams.FILL_PARENT;
		 // Only four FDImageViews are built; the adapter hands out views.get(position % 4), so
		 // positions four apart share one view and its image is replaced on every instantiateItem.
		 for (int i=0;i<4;i++) {
			 FDImageView iv = new FDImageView(context);
			 iv.setLayoutParams(params);
			 iv.setClickable(true);
			 iv.setOnClickListener(this);
			 views.add(iv);
		}
		 setAdapter(new FDViewPagerAdapter());
		 setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// With paging on and armed, selecting the second-to-last item (position 8 of
					// 10) disarms and starts a thread calling onPageInBackground(page), so the
					// callback runs off the UI thread; flag stays cleared even when
					// fdOnPageListener is null, as the null check covers only the thread start.
					if(dividePageAble&&flag)
					if(position==imageSize-2){
						flag = false;
						if(fdOnPageListener!=null)
						new Thread(new Runnable() {
							@Override
							public void run() {
								fdOnPageListener.onPageInBackground(page);
							}
						}).start();
					}
					pagerIndex = position+1;
					if(fdOnPageChangeListener!=null)
						fdOnPageChangeListener.onPageSelected(position);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					if(fdOnPageChangeListener!=null)
						fdOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					// Any dragging or settling state pauses auto-change until the pager is idle
					// again.
					if(state == ViewPager.SCROLL_STATE_IDLE){
						threadFlag = true;
					}else{
						threadFlag = false;
					}
					if(fdOnPageChangeListener!=null)
						fdOnPageChangeListener.onPageScrollStateChanged(state);
				} 
				
				
			});
		
	}
	
	/**
	 * 设置滑动监听器
	 * @param fdOnPageChangeListener
	 */
	public void setFDOnPageChangeListener(
			FDOnPageChangeListener fdOnPageChangeListener) {
		this.fdOnPageChangeListener = fdOnPageChangeListener;
	}
	
	/**
	 * 加载图片时是否添加一个透明背景，以保证背景的效果一致性。
	 * @param isBackground 设置为 true，以便添加一个透明背景，false表示不添加。默认为false。
	 */
	public void setBackground(boolean isBackground) {
		this.isBackground = isBackground;
		// The loader exists only after an init method; before that the value is kept and applied
		// there.
		if(fdImageLoader!=null)
		fdImageLoader.setBackground(isBackground);
	}
	
	/**
	 * ViewPager增加一页的内容
	 * @param singlePageImageUrls 一页数据的内容url集合
	 */
	public void updateData(ArrayList<Object> singlePageImageUrls){
		// A null list leaves page and the items unchanged but can still re-arm flag, so the same
		// page is requested again when the trigger item is next selected.
		if(singlePageImageUrls!=null){
			page ++;
			images.addAll(singlePageImageUrls);
			imageSize = images.size();
			// notifyDataSetChanged makes the adapter read the new imageSize; it changes the
			// pager's views, so updateData belongs on the UI thread rather than inside the
			// background callback.
			getAdapter().notifyDataSetChanged();
		}
		// Example with totalPage 3: page 2 is requested, the update makes page 3 and re-arms, page
		// 3 is requested, the next update makes page 4 and flag stays cleared.
		if(totalPage!=null&&page<=totalPage)
			flag=true;
	}
	
	/**
	 * ViewPager增加一页的内容
	 * @param singlePageData 一页数据的内容
	 */
	public void updateDatas(ArrayList<HashMap<String, Object>> singlePageData){
		// Layout-mode counterpart of updateData; it appends to data, so initFDViewPager must have
		// run.
		if(singlePageData!=null){
			page ++;
			data.addAll(singlePageData);
			dataSize = data.size();
			getAdapter().notifyDataSetChanged();
		}
		if(totalPage!=null&&page<=totalPage)
			flag=true;
	}
	
	/**
	 * 功能描述:初始化ViewPager中图片展示内容，可实现高清及网络图片加载，分页动态加载<br />
	 * @param data 数据集合，其中的映射key和values与to与from关联<br />
	 * @param resource viewpager里每一个item的布局<br />
	 * @param from 映射Key<br />
	 * @param to 与映射key对应的id<br />
	 * @param imageSubDirInSDCard 网络图片缓存路径<br />
	 * @param imageUpperLimitPix 图片最大像素<br />
	 * @param defaultImageRes 默认图片资源id<br />
	 * @param fdViewPageClickListener 图片点击事件接口<br />
	 * @param dividePageAble 分页加载开关，true打开，false关闭<br />
	 * @param totalPage 最大分页页数<br />
	 * @param fdOnPageListener 滑动到每一页进行回调接口<br />
	 */
	@SuppressWarnings("deprecation")
	public void initFDViewPager(
			final ArrayList<HashMap<String, Object>> data,
			int resource,
			String[] from, 
			int[] to, 
			String imageSubDirInSDCard,
			     Integer imageUpperLimitPix,
			     Integer defaultImageRes,
			     FDViewPageClickListener fdViewPageClickListener,
			     boolean dividePageAble,
			     Integer totalPage,final FDOnPageListener fdOnPageListener
			){
		
		
		this.imageSubDirInSDCard = imageSubDirInSDCard;
		// imageUpperLimitPix and defaultImageRes are unboxed into int fields, so neither may be
		// null.
		this.defaultImageRes = defaultImageRes;
		this.imageUpperLimitPix = imageUpperLimitPix;
		this.fdViewPageClickListener = fdViewPageClickListener;
		this.dividePageAble = dividePageAble;
		this.totalPage =totalPage;
		this.from = from;
		this.to = to;
		this.data = data;
		dataSize = data.size();
		fdImageLoader = FDImageLoader.getInstance(context, imageSubDirInSDCard, imageUpperLimitPix, defaultImageRes, null, false,null);
		fdImageLoader.setBackground(isBackground);
		 views = new ArrayList<View>();

		 for (int i=0;i<4;i++) {
			 // Four copies of the item layout are inflated and reused like the image views;
			 // getViewPagerItem rebinds every mapped child each time a copy is shown.
			 View view = LayoutInflater.from(context).inflate(resource, null);
			 view.setClickable(true);
			 view.setOnClickListener(this);
			 views.add(view);
		}
		 setAdapter(new FDViewPagerAdapter());
		 setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Same next-page trigger as the image mode, counted against dataSize.
					if(dividePageAble&&flag)
					if(position==dataSize-2){
						flag = false;
						if(fdOnPageListener!=null)
						new Thread(new Runnable() {
							@Override
							public void run() {
								fdOnPageListener.onPageInBackground(page);
							}
						}).start();
					}
					pagerIndex = position+1;
					if(fdOnPageChangeListener!=null)
						fdOnPageChangeListener.onPageSelected(position);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					if(fdOnPageChangeListener!=null)
						fdOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					if(state == ViewPager.SCROLL_STATE_IDLE){
						threadFlag = true;
					}else{
						threadFlag = false;
					}
					if(fdOnPageChangeListener!=null)
						fdOnPageChangeListener.onPageScrollStateChanged(state);
				} 
				
				
			});
	}
	
	/**
	 * 如果加载图片，设置是否支持循环加载。
	 * @param isLoop true为打开，false为关闭。
	 */
	public void setSupportLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}
	
	/**
	 * 开始图片自动切换。
	 * @param timeSpace 自动切换间隔时间。
	 */
	public void startAutoChange(final int timeSpace) {
		// threadAlive is set true before the new thread starts so its loop runs even after an
		// earlier stopAutoChange.
		threadAlive = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(threadAlive){
					try {
						// Idleness is checked before and after the sleep, so a drag that begins
						// during the interval cancels that tick.
						if(threadFlag){
							Thread.sleep(timeSpace);
							if(threadFlag)
							mHandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						// An exception, such as an interrupted sleep, is printed and the loop goes
						// on.
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * 停止图片自动切换。
	 */
	public void stopAutoChange(){
		// The thread leaves its loop the next time it tests threadAlive, which comes after any
		// sleep in progress and the check that follows it.
		threadAlive = false;
	}

	/**
	 * Created with the view, so it runs on the looper of the constructing thread; every message,
	 * whatever its what value, scrolls smoothly to pagerIndex.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			setCurrentItem(pagerIndex, true);
			return false;
		}
	});
	
	/**
	 * ViewPager Adapter
	 */
	private class FDViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// With loop on, positions are mapped back into the items by modulo; otherwise the
			// count is the size for the active mode.
			return isLoop? Integer.MAX_VALUE:isImageViews?imageSize:dataSize;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so equality identifies it.
			return view.equals(object);
		}
		
		/**
		 * Detaches the shared view slot for the position; the view objects stay in views for
		 * reuse.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			((ViewPager)container).removeView(views.get(position%4));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager mviewPager = (ViewPager)container;
			View view;
			if(isImageViews){
				view  = views.get(position%4);
				// The clicked index is reduced modulo imageSize: with 5 images, position 12 uses
				// slot 0 and tags index 2.
				view.setTag(R.drawable.icon, position%imageSize);
				FDImageView imageView = (FDImageView)view;
				Object image;
				// Without loop, position is used directly, which stays in range because getCount
				// then equals imageSize.
				if(isLoop)
					image = images.get(position%imageSize);
				else
					image = images.get(position);
				// A String goes to the image loader; any other type leaves the reused view showing
				// its previous image.
				if(image instanceof Bitmap)
		    		imageView.setImageBitmap((Bitmap)image);
		    	else if(image instanceof Integer)
		    		imageView.setImageResource((Integer)image);
		    	else if(image instanceof String)
		    		fdImageLoader.DisplayImage(image.toString(), imageView);
			}else{
				view = getViewPagerItem(position);
			}
			try{
				mviewPager.addView(view);
			}catch(IllegalStateException e){
				//当parent不为null，要把之前的从parent remove掉
				mviewPager.removeView(view);
				mviewPager.addView(view);
			}
			return view;
		}
	}
	
	/**
	 * @param position 位置
	 * @return View
	 * 功能描述：返回初始化的ViewPagter_Item的View,根据Map绑定组件与数据;
	 */
	private View getViewPagerItem(int position){
		// Items wrap by modulo for loop mode: position 7 with 5 items binds item 2 into slot 3.
		HashMap<String,Object> item = data.get(position%dataSize);
		//获取条目视图
		View itemView = views.get(position%4);
		itemView.setTag(R.drawable.icon, position%dataSize);
		int len = to.length;
		for(int i=0;i<len;i++){//一层循环条目视图
			int id = to[i];//获取组件id
			// An id missing from the layout gives null, which matches neither instanceof test, so
			// that pair is skipped.
			View view = itemView.findViewById(id);//找到item元素数组中判别项对应的view实例
			String key = from[i];//获取键
			Object value = item.get(key);//获得值，从数据源中匹配值
			// A missing value resets an ImageView to the default image and empties a TextView, so a
			// recycled view keeps nothing of the item it showed before.
			if(value==null){
				if(view instanceof ImageView)
					((ImageView)view).setImageResource(defaultImageRes);
				else if(view instanceof TextView)
					((TextView)view).setText("");
				continue;
			}
			// An Integer is printed as a number.
			if(view instanceof TextView){//第一种情况，如果是TextView
				// Values of any other type leave the TextView text unchanged.
				if(value instanceof String){
					((TextView)view).setText(value.toString());
				}else if(value instanceof Integer){
					((TextView)view).setText(value.toString());
				}
			}else if(view instanceof ImageView){//第二种情况，如果是图片
				ImageView imageView = (ImageView) view;
				if(value instanceof String){
					String imageUrl = value.toString().trim();
					// A trimmed string starting with http goes to the loader as a network image;
					// any other string falls through to the branch below.
					if(!"".equals(imageUrl)&&imageUrl.startsWith("http")){//网络图片
						//如果是网络图片，则加载网络图片
						fdImageLoader.DisplayImage(imageUrl, imageView);
						continue;
					}
				}
				if(value instanceof Integer)
					imageView.setImageResource((Integer)value);
				else if(value instanceof Bitmap)
					imageView.setImageBitmap((Bitmap)value);
				else if(value instanceof String){
					String imageUrl = value.toString().trim();
					//如果是本地路径
					if(!"".equals(imageUrl)){
						fdImageLoader.DisplayImage(imageUrl, imageView);
					}
				}
			}
		}
		return itemView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the index set by instantiateItem or getViewPagerItem; without a listener the
		// click is ignored.
		if(fdViewPageClickListener!=null)
			fdViewPageClickListener.fdViewPageClick((Integer)v.getTag(R.drawable.icon));
	}
}
