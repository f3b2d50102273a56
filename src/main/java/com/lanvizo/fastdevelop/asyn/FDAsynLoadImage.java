/*
 * Loads an image into an ImageView off the UI thread. asyncloadImage stores the subdirectory,
 * pixel limit and context in fields, then starts an AsyncTask. The task's background step resolves
 * the URL to a local file path through FDImageUtil. Its UI-thread step decodes that file with
 * FDBitmapUtil under the pixel limit and sets it on the view. Every task started from one instance
 * reads these shared fields, so a later call overwrites them for tasks still running.
 */
package com.lanvizo.fastdevelop.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.lanvizo.fastdevelop.utils.FDBitmapUtil;
import com.lanvizo.fastdevelop.utils.FDImageUtil;

@Deprecated
public class FDAsynLoadImage {

	String imageSubDirInSDCard;
	int imageUpperLimitPix;
	Context context;

	public void asyncloadImage(Context context, ImageView iv_header, String url,
			String imageSubDirInSDCard, int imageUpperLimitPix) {
		this.imageSubDirInSDCard = imageSubDirInSDCard;
		this.imageUpperLimitPix = imageUpperLimitPix;
		this.context = context;
		FDImageUtil service = new FDImageUtil();
		AsyncImageTask task = new AsyncImageTask(service, iv_header);
		task.execute(url);
	}

	private final class AsyncImageTask extends
			AsyncTask<String, Integer, String> {
		private FDImageUtil service;
		private ImageView iv_header;

		public AsyncImageTask(FDImageUtil service, ImageView iv_header) {
			this.service = service;
			this.iv_header = iv_header;
		}

		@Override
		protected String doInBackground(String... params) {
			String path = null;
			try {
				path = FDImageUtil.getImagePath(context, params[0],
						imageSubDirInSDCard);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed lookup yields null, which onPostExecute treats as nothing to show.
				path = null;
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (iv_header != null && result != null) {
				try {
					iv_header.setImageBitmap(FDBitmapUtil.decodeFile(result,
							imageUpperLimitPix));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					Log.d("memory", "out");
				}
			}
		}
	}
}
