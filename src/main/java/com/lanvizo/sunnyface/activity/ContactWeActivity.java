/*
 * Runs the contact screen: a back button, a tappable top bar that drops down a menu popup, and a
 * row of icons that each open a fixed web, mail, phone or map destination. Every view reports to
 * the one onClick, which switches on the view id. The popup list is built on the first top-bar tap
 * and then reused. Tapping a popup row closes the popup. Row 0 opens ContactWeOtherActivity with
 * the strings at index 0 of the two resource arrays, and rows 1 and 2 open fixed pages in the
 * browser.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.NewsPopAdapter;
import com.lanvizo.sunnyface.custom.MyPopupWindow;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.SelectorBg;

public class ContactWeActivity extends Activity implements OnClickListener, OnItemClickListener {

	private ImageButton ibn_back;
	private RelativeLayout rl_top;
	
	/**
	 * Parallel arrays from resources: textArray labels the popup rows, and row 0 also takes its
	 * body text from otherContent at the same index.
	 */
	private String[] otherContent, textArray;
	/**
	 * Created lazily by initPopwin and kept for the activity's life, so the list, adapter and
	 * window are built once.
	 */
	private MyPopupWindow popupWindow;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_we);
		init();
		// Loading these after init() is enough, because textArray is read only when the popup is
		// first built on a later tap.
		otherContent = getResources().getStringArray(R.array.contact_we_content);
		textArray = getResources().getStringArray(R.array.pop_contact_we);
	}

	private void init(){
		this.rl_top = (RelativeLayout) findViewById(R.id.rl_top_contact);
		this.ibn_back = (ImageButton) findViewById(R.id.ibn_back_contact);
		
		// The background comes from SelectorBg.newSelector with three color resources; the bar
		// itself is the popup's trigger.
		rl_top.setBackgroundDrawable(SelectorBg.newSelector(this, R.color.white, R.color.dimgray, R.color.white));
		
		ibn_back.setOnClickListener(this);
		rl_top.setOnClickListener(this);
		ImageView facebookIV = (ImageView) findViewById(R.id.facebook_iv);
		facebookIV.setClickable(true);
		facebookIV.setOnClickListener(this);
		ImageView emailIV = (ImageView) findViewById(R.id.email_iv);
		emailIV.setClickable(true);
		emailIV.setOnClickListener(this);
		ImageView phoneIV = (ImageView) findViewById(R.id.phone_iv);
		phoneIV.setClickable(true);
		phoneIV.setOnClickListener(this); 
		ImageView mapIV = (ImageView) findViewById(R.id.map_iv);
		mapIV.setClickable(true);
		mapIV.setOnClickListener(this); 
		ImageView youtobeIV = (ImageView) findViewById(R.id.youtobe_iv);
		youtobeIV.setClickable(true);
		youtobeIV.setOnClickListener(this);
		ImageView weiboIV = (ImageView) findViewById(R.id.weibo_iv);
		weiboIV.setClickable(true);
		weiboIV.setOnClickListener(this);
		ImageView youkuIV = (ImageView) findViewById(R.id.youku_iv);
		youkuIV.setClickable(true);
		youkuIV.setOnClickListener(this);
		ImageView eIV = (ImageView) findViewById(R.id.e_iv);
		eIV.setClickable(true);
		eIV.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Ids with no case fall through and do nothing. The map icon starts an in-app activity,
		// and the other icons hand a fixed address to FDOtherUtil.
		switch(v.getId()){
		case R.id.ibn_back_contact:
			finish();
			break;
		case R.id.rl_top_contact:
			initPopwin();
			break;
		case R.id.e_iv:
			this.openURLByBrowser("http://www.brand.example");
			break;
		case R.id.email_iv:
			FDOtherUtil.email(this, "sales@brand.example", null, null);
			break;
		case R.id.phone_iv:
			this.openURLByBrowser("tel:00000000000");
			break;
		case R.id.map_iv:
			Intent intent = new Intent(this, MapMainActivity.class); 
			startActivity(intent);
			break;
		case R.id.facebook_iv:
			this.openURLByBrowser("http://www.facebook.com/examplebrand");
			break;
		case R.id.youtobe_iv:
			this.openURLByBrowser("https://www.youtube.com/user/ExampleBrand");
			break;
		case R.id.weibo_iv:
			this.openURLByBrowser("http://weibo.com/examplebrand");
			break;
		case R.id.youku_iv:
			this.openURLByBrowser("http://i.youku.com/examplebrand");
			break;
		}
	}
	private void initPopwin() {
		// Only the first call inflates the layout, wires the adapter and creates the window; later
		// calls skip straight to showing it.
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.popwindow_center,
					null);
			
			this.listView = (ListView) view.findViewById(R.id.lv_popwin);
			
			ImageView iv_bottom_assist = (ImageView) view
					.findViewById(R.id.iv_pop_bottom_assist);
			RelativeLayout.LayoutParams rlParams = (android.widget.RelativeLayout.LayoutParams) iv_bottom_assist
					.getLayoutParams();
			// The spacer is 40% of the screen height minus 45 px, e.g. a 1280 px tall screen gives
			// 512 - 45 = 467 px.
			rlParams.height = (int) (DisplayMetrics.display(ContactWeActivity.this).heightPixels * 0.4F - 45);
			iv_bottom_assist.setLayoutParams(rlParams);

			NewsPopAdapter newsAdapter = new NewsPopAdapter(this,textArray);
			listView.setAdapter(newsAdapter);
			listView.setOnItemClickListener(this);

			// The width is a fixed fraction of the screen width, and the height wraps the list
			// content.
			int pop_width = (int) (DisplayMetrics.display(this).widthPixels * 0.7083333F);

			popupWindow = new MyPopupWindow(view, pop_width,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);

			// A non-null background, together with focusable, lets the PopupWindow close on an
			// outside touch or the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// This guard stops a second tap on the bar from showing the window again while it is open.
		if (!popupWindow.isShowing()) {
			// The left shift scales with the screen width, except on two exact widths. At 720 px
			// the formula gives 97 but 116 is used, and at 800 px it gives 108 but 140 is used.
			int pop_skewing = (int) (DisplayMetrics.display(this).widthPixels * 0.13541667F);
			if (DisplayMetrics.display(this).widthPixels == 800) {
				pop_skewing = 140;
			}
			if (DisplayMetrics.display(this).widthPixels == 720) {
				pop_skewing = 116;
			}
			// The popup drops below the top bar, moved left by the shift and 10 px down.
			popupWindow.showAsDropDown(findViewById(R.id.rl_top_contact),-pop_skewing,10);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is dismissed before any branch runs, so it closes for every row, including
		// rows past index 2 that do nothing else.
		popupWindow.dismiss();
		if (position == 0) {
			Intent intent = new Intent(ContactWeActivity.this,
					ContactWeOtherActivity.class);
            intent.putExtra("title", textArray[position]);
            intent.putExtra("content", otherContent[position]);
			// A negative request code makes startActivityForResult act like startActivity, so no
			// result comes back here.
			startActivityForResult(intent, -1);
		} else if (position == 1){
			FDOtherUtil.openURLByBrowser("http://brand.example/termsofuse.php", ContactWeActivity.this);
		} else if (position == 2){
			FDOtherUtil.openURLByBrowser("http://brand.example/privacy.php", ContactWeActivity.this);
		}
	}
	/**
	 * Also used for the tel: link, where ACTION_VIEW opens the dialer without placing the call. If
	 * no app handles the URI, the tap does nothing.
	 */
	private void openURLByBrowser(String url){  
        FDOtherUtil.openURLByBrowser(url, this);
	}
}
