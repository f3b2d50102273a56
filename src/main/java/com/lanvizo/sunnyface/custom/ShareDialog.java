/*
 * Shows a top-aligned list of share targets and reports the tapped row's position to the listener
 * given at construction. Labels come from a string array resource and go to the adapter together
 * with three icons. The constructor sizes the window, stores the listener and fills the list, then
 * sets the bottom image's height from the screen height.
 */
package com.lanvizo.sunnyface.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.NewsPopShareAdapter;
import com.lanvizo.sunnyface.utils.DisplayMetrics;

public class ShareDialog extends Dialog {

	private ListView sharePopList;
	private NewsPopShareAdapter rightAdapter;
	private mOnItemClickListener mListener;
	
	/**
	 * Callback that receives the 0-based row position, not an item id.
	 */
	public interface mOnItemClickListener{
		void onItemClick(int id);
	}
	
	public ShareDialog(Context context,mOnItemClickListener mListener) {
		super(context,R.style.Theme_dialog);
		setContentView(R.layout.popwindow_share); 
		getWindow().setGravity(Gravity.TOP);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog takes about 71% of the screen width and sits 103 from the top.
		int width = (int)(DisplayMetrics.display(context) .widthPixels * 0.7083333333f);
		params.y = 103;
		params.width = width; 
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.my_dialog_style);
		this.mListener = mListener;
		init(context);
		ImageView iv_buttom = (ImageView)findViewById(R.id.iv_pop_share_buttom);
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams)iv_buttom.getLayoutParams();
		// The bottom image takes 15.625% of the screen height, so a 1280 px screen gives 200 px.
		rlParams.height = (int)(DisplayMetrics.display(context) .heightPixels * 0.15625f);
		iv_buttom.setLayoutParams(rlParams);
	}
	
	private void init(Context context) {
		String[] items = context.getResources().getStringArray(R.array.pop_share);
		int[] icons = {R.drawable.header_facebook,R.drawable.header_sinaweibo,R.drawable.header_weixin};
		sharePopList = (ListView) findViewById(R.id.lv_popwin_share);
		rightAdapter = new NewsPopShareAdapter(context, items,icons);
		sharePopList.setAdapter(rightAdapter);
		sharePopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The listener must be non-null, since it is dereferenced on every tap.
				mListener.onItemClick(position);
			}
		});
	}
}
