/*
 * Loads images into ImageViews off the UI thread. DisplayImage tags the view with the url and
 * shows the default image, then either shows a bitmap from this loader's soft-reference memory
 * cache at once or submits a LoadTask to the shared pool. The task gets a local file through
 * FDImageUtil, decodes it under the size limit, then applies rounding, frame and reflection in
 * that order. It caches the result and posts it to the main thread, where the tag check keeps a
 * recycled view from showing a stale image.
 */
package com.lanvizo.fastdevelop.imagecache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanvizo.fastdevelop.listener.FDImageLoaderListener;
import com.lanvizo.fastdevelop.utils.FDBitmapUtil;
import com.lanvizo.fastdevelop.utils.FDImageUtil;

/**
 * 图片异步加载器：内存缓存 -> 文件缓存（SD卡/imageSubDirInSDCard/，命名同 FDImageUtil） -> 网络下载。
 * 不是 http(s) 开头的地址当作本地文件路径。每次 getInstance 都返回一个新的加载器。
 *
 * @category 类名：图片缓存加载类
 */
public class FDImageLoader {

	/** 所有加载器共用的加载线程 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);

	/** 加载时先显示的默认图片资源id，可以为 null */
	public Integer defaultImage;

	/**
	 * Used for the cache directory lookup and for loading frame drawables.
	 */
	private Context context;
	private String imageSubDirInSDCard;
	/**
	 * Passed to FDBitmapUtil.decodeFile; 0 or less turns off downsampling.
	 */
	private Integer imageUpperLimitPix;
	private FDImageLoaderListener listener;
	private boolean isReflection;
	/**
	 * Start colour of the reflection fade, used only when isReflection is set; null falls back to
	 * FDBitmapUtil's default.
	 */
	private Integer instanceColor;

	//圆角半径，0表示不设置圆角
	private int roundPixels = 0;
	//加载时是否添加透明背景
	private boolean isBackground = false;
	//边框：从左上角开始顺时针的8个图片资源id，0表示没有
	private int[] frame;

	/**
	 * Keyed by url only and read and written from both the UI thread and the load threads, hence
	 * synchronized. Soft references let the VM reclaim bitmaps, and a cleared entry is simply
	 * loaded again. The key ignores the round, frame and reflection settings, so changing them
	 * affects only bitmaps loaded afterwards.
	 */
	private Map<String, SoftReference<Bitmap>> memoryCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Bound to the main looper, so results reach the UI thread whichever pool thread ran the task.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private FDImageLoader() {
	}

	/**
	 * 创建一个图片加载器
	 *
	 * @param context             上下文
	 * @param imageSubDirInSDCard 图片缓存目录（SD卡下的相对路径）
	 * @param imageUpperLimitPix  图片宽高的上限（像素）
	 * @param defaultImage        默认图片资源id，null表示没有
	 * @param listener            加载完成的监听器，null时直接设置到 ImageView 上
	 * @param isReflection        是否生成倒影
	 * @param instanceColor       倒影的渐变颜色，可以为 null
	 * @return 新的加载器
	 */
	public static FDImageLoader getInstance(Context context, String imageSubDirInSDCard,
			Integer imageUpperLimitPix, Integer defaultImage, FDImageLoaderListener listener,
			boolean isReflection, Integer instanceColor) {
		FDImageLoader loader = new FDImageLoader();
		loader.context = context;
		loader.imageSubDirInSDCard = imageSubDirInSDCard;
		loader.imageUpperLimitPix = imageUpperLimitPix;
		loader.defaultImage = defaultImage;
		loader.listener = listener;
		loader.isReflection = isReflection;
		loader.instanceColor = instanceColor;
		return loader;
	}

	/**
	 * 显示图片，在UI线程调用。ImageView 的 tag 被设为 url，加载完时 tag 已经改变则不显示。
	 *
	 * @param url       图片地址或本地路径，null 或空时只显示默认图片
	 * @param imageView 要显示图片的 ImageView
	 */
	public void DisplayImage(String url, ImageView imageView) {
		// Set first, so a task still running for this view's previous url sees the mismatch and
		// drops its result.
		imageView.setTag(url);
		if (isBackground) {
			imageView.setBackgroundColor(Color.TRANSPARENT);
		}
		if (defaultImage != null) {
			imageView.setImageResource(defaultImage);
		}
		// The default image is already set, so a null or empty url leaves the view showing it.
		if (url == null || url.length() == 0) {
			return;
		}
		SoftReference<Bitmap> reference = memoryCache.get(url);
		// A cleared soft reference counts as a miss and falls through to a background load.
		Bitmap bitmap = reference != null ? reference.get() : null;
		if (bitmap != null) {
			// A hit is shown synchronously, through the listener when there is one.
			show(bitmap, imageView);
			return;
		}
		// Each miss submits its own task; the pool is static, so at most three loads run at once
		// across all loaders.
		executorService.submit(new LoadTask(url, imageView));
	}

	/**
	 * 设置圆角
	 *
	 * @param pixels 圆角半径（像素）
	 */
	public void setRound(int pixels) {
		this.roundPixels = pixels;
	}

	/**
	 * 加载图片时是否添加一个透明背景
	 *
	 * @param isBackground true 表示添加
	 */
	public void setBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}

	/**
	 * 设置图片边框
	 *
	 * @param frame 从左上角开始顺时针的8个图片资源id：左上角、上边、右上角、右边、右下角、下边、左下角、左边，0表示没有
	 */
	public void setFrame(int[] frame) {
		this.frame = frame;
	}

	/**
	 * 清除内存缓存。图片可能还在显示，所以只丢弃引用，不 recycle
	 */
	public void clearMemoryCache() {
		memoryCache.clear();
	}

	private void show(Bitmap bitmap, ImageView imageView) {
		// With a listener set, the bitmap is never placed on the view here; the listener has to do
		// it.
		if (listener != null) {
			listener.bitmap(bitmap, imageView);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 读文件缓存，没有时下载，再按设置加工图片
	 */
	private Bitmap loadBitmap(String url) throws Exception {
		// May download and block. Any exception goes to LoadTask.run, which gives up and leaves
		// the default image in place.
		String path = FDImageUtil.getImagePath(context, url, imageSubDirInSDCard);
		// Null means the file could not be decoded, and nothing is cached then.
		Bitmap bitmap = FDBitmapUtil.decodeFile(path, imageUpperLimitPix);
		if (bitmap == null) {
			return null;
		}
		if (roundPixels > 0) {
			bitmap = FDBitmapUtil.toRoundCorner(bitmap, roundPixels);
		}
		// The frame is drawn after rounding and before the reflection, so the reflection mirrors
		// the framed image.
		if (frame != null) {
			bitmap = drawFrame(bitmap);
		}
		if (isReflection) {
			bitmap = FDBitmapUtil.createReflectedImage(bitmap, instanceColor);
		}
		return bitmap;
	}

	/**
	 * 在图片四周画边框：角的大小取图片资源的原始尺寸，边拉伸到图片的宽或高
	 */
	private Bitmap drawFrame(Bitmap bitmap) {
		Drawable[] drawables = new Drawable[8];
		// A shorter array leaves the remaining pieces null, and an id of 0 also means no piece.
		for (int i = 0; i < 8 && i < frame.length; i++) {
			if (frame[i] != 0) {
				drawables[i] = context.getResources().getDrawable(frame[i]);
			}
		}
		// Each border's thickness is the largest intrinsic size among the pieces on that side,
		// corners included. Example: a 100x80 image with every piece 8x8 gets borders of 8 and a
		// 116x96 output with the image at (8, 8).
		int top = Math.max(height(drawables[0]), Math.max(height(drawables[1]), height(drawables[2])));
		int right = Math.max(width(drawables[2]), Math.max(width(drawables[3]), width(drawables[4])));
		int bottom = Math.max(height(drawables[4]), Math.max(height(drawables[5]), height(drawables[6])));
		int left = Math.max(width(drawables[6]), Math.max(width(drawables[7]), width(drawables[0])));
		// With no usable piece, the original bitmap is returned unchanged.
		if (top == 0 && right == 0 && bottom == 0 && left == 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(left + w + right, top + h + bottom, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(bitmap, left, top, null);
		draw(canvas, drawables[0], 0, 0, left, top);
		draw(canvas, drawables[1], left, 0, left + w, top);
		draw(canvas, drawables[2], left + w, 0, left + w + right, top);
		draw(canvas, drawables[3], left + w, top, left + w + right, top + h);
		draw(canvas, drawables[4], left + w, top + h, left + w + right, top + h + bottom);
		draw(canvas, drawables[5], left, top + h, left + w, top + h + bottom);
		draw(canvas, drawables[6], 0, top + h, left, top + h + bottom);
		draw(canvas, drawables[7], 0, top, left, top + h);
		return output;
	}

	private static int width(Drawable drawable) {
		// Negative intrinsic sizes, from drawables with no fixed size, count as 0.
		return drawable != null ? Math.max(drawable.getIntrinsicWidth(), 0) : 0;
	}

	private static int height(Drawable drawable) {
		return drawable != null ? Math.max(drawable.getIntrinsicHeight(), 0) : 0;
	}

	private static void draw(Canvas canvas, Drawable drawable, int l, int t, int r, int b) {
		// Skips empty areas, such as a side whose border thickness is 0.
		if (drawable != null && r > l && b > t) {
			drawable.setBounds(l, t, r, b);
			drawable.draw(canvas);
		}
	}

	/**
	 * 在加载线程中加载一张图片，完成后回到UI线程显示
	 */
	private class LoadTask implements Runnable {
		private String url;
		private ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			final Bitmap bitmap;
			try {
				bitmap = loadBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				clearMemoryCache();
				return;
			}
			if (bitmap == null) {
				return;
			}
			// Cached before posting, so a later DisplayImage for the same url finds it even if
			// this view has moved on to another url.
			memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The view may have been reused for another url meanwhile.
					if (url.equals(imageView.getTag())) {
						show(bitmap, imageView);
					}
				}
			});
		}
	}
}
