/*
 * Shows a list of stool types built from two string arrays and seven drawables, with the screen
 * title and a date taken from the launching Intent. Tapping an item starts a LogPostThread that
 * posts that item's explanation text along with the stored member ID and the date, then closes the
 * screen. The back button closes the screen without posting anything.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.ShitTypeListAdapter;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.custom.LogPostThread;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.model.ShitTypeItemData;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ShitTypeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_top;
	private ListView listView;
	private ImageButton ibn_back;
	private ShitTypeListAdapter adapter;
	/**
	 * Filled by getItemList so that onItemClick can look up the text by list position.
	 */
	private String[] explainStr;
	private String date;
	private ImageView iv_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shit_type);
		init();
	}

	private void init() {
		ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		tv_top = (TextView) findViewById(R.id.tv_top);
		listView = (ListView) findViewById(R.id.lv_shit_type);
		iv_ad = (ImageView) findViewById(R.id.iv_shit_ad);
		
		// getItemList runs here and fills explainStr as a side effect, so it must run before any
		// item click reads that array.
		adapter = new ShitTypeListAdapter(this, getItemList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ibn_back.setOnClickListener(this);
		// The launching Intent must carry extras holding "title" and "date"; if getExtras()
		// returns null, this line throws NullPointerException.
		tv_top.setText(getIntent().getExtras().getString("title"));
		date = getIntent().getExtras().getString("date");
		ADSService.setAds(iv_ad, this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Posts the explanation string rather than the type label; position indexes explainStr
		// directly because the adapter's list was built in the same order.
		new LogPostThread(this,LogLoadData.stool_type, SharedPreferencesUtil.getMemberID(this), date,explainStr[position]).start();
		finish();
	}
	
	private List<ShitTypeItemData> getItemList() {
		String[] typeStr = getResources().getStringArray(R.array.shit_type);
		explainStr = getResources().getStringArray(R.array.shit_explain);
		// The seven backgrounds are indexed in step with the string arrays: shit_type may have at
		// most seven entries and shit_explain at least as many as shit_type, or the loop throws
		// ArrayIndexOutOfBoundsException.
		Integer[] imageID = new Integer[] { R.drawable.shit_type_bg1, R.drawable.shit_type_bg2,
				R.drawable.shit_type_bg3, R.drawable.shit_type_bg4, R.drawable.shit_type_bg5, R.drawable.shit_type_bg6,
				R.drawable.shit_type_bg7, };
	
		List<ShitTypeItemData> list = new ArrayList<ShitTypeItemData>();
		for (int i = 0; i < typeStr.length; i++) {
			ShitTypeItemData data = new ShitTypeItemData();
			data.setShitType(typeStr[i]);
			data.setShitExplain(explainStr[i]);
			data.setShitImageID(imageID[i]);
			list.add(data);
		}
		return list;
	}
}
