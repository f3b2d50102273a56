/*
 * Shows six mood tiles, each an image with a label from the mood_text array, and lets the user
 * mark up to two of them for a date. Moods already saved arrive as a comma-separated "markStr"
 * extra, and dataInit turns them into tile indices (markList) and a label set (markHashMap).
 * onItemClick keeps markHashMap and each tile's selected flag in step as tiles are tapped. On
 * leaving, hashMapToString turns the set back into a comma-separated string for LogPostThread.
 * onCreate must call dataInit before init, because init needs image_bg, textArray and markList.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.MoodListAdapter;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.custom.LogPostThread;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.model.MoodListItemData;
import com.lanvizo.sunnyface.utils.BgBrightnessChang;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogMoodActivity extends Activity implements OnClickListener,OnItemClickListener{
	private TextView tv_top,tv_suggest;
	private ImageButton ibn_back;
	private GridView gridView;
	private MoodListAdapter listAdapter;
	private String markStr;
	private String[] textArray;
	private String date;
	
	private List<MoodListItemData> list ;
	private int[] image_bg;
	private int inCount = 0;
	/**
	 * The label set of the current marks; keys and values are the same label, and only the keys
	 * matter when saving.
	 */
	private HashMap<String,String> markHashMap = new HashMap<String,String>();
	/**
	 * Indices into textArray of the saved moods. A label repeated in markStr adds its index twice.
	 */
	private List<Integer> markList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_mood);
		dataInit();
		init();
		// Runs after init because list is only built inside getItemList. This marks the saved
		// moods as selected so that onItemClick counts them.
		for (int j = 0; j < markList.size(); j++) {
			list.get(markList.get(j)).setSelected(true);
		}
		setLineSpacing();
		setMargin();
	}
	
	private void init() {
		
		ibn_back = (ImageButton)findViewById(R.id.ibn_back);
		tv_top = (TextView)findViewById(R.id.tv_top);
		tv_suggest = (TextView)findViewById(R.id.tv_log_mood_suggest);
		gridView = (GridView)findViewById(R.id.gridView_log_mood);
		tv_top.setText(getIntent().getExtras().getString("title"));
		tv_suggest.setText(getIntent().getExtras().getString("suggest"));
		
		// getItemList(6, ...) reads textArray[0..5] and image_bg[0..5], so mood_text must hold at
		// least six entries.
		listAdapter = new MoodListAdapter(this, getItemList(6,image_bg),markList);
		gridView.setAdapter(listAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gridView.setOnItemClickListener(this);
		ibn_back.setOnClickListener(this);
		
		ImageView iv_logo = (ImageView)findViewById(R.id.iv_log_mood_poster);
		ADSService.setAds(iv_logo, this);
	}
	
	private void dataInit(){
		image_bg = new int[]{R.drawable.mood_item1,R.drawable.mood_item2,R.drawable.mood_item3,R.drawable.mood_item4,
				R.drawable.mood_item5,R.drawable.mood_item6};
		
		textArray = getResources().getStringArray(R.array.mood_text);
		date = getIntent().getExtras().getString("date");
		markStr = getIntent().getExtras().getString("markStr");
		// A label only counts if it matches a mood_text entry exactly. Unknown labels and the lone
		// "," that hashMapToString writes for an empty selection produce no matches.
		String[] spStr = markStr.split(","); 
		for (int i = 0; i < textArray.length; i++) {
			for (int j = 0; j < spStr.length; j++) {
				if (textArray[i].equals(spStr[j])) {
					markList.add(i);
					markHashMap.put(spStr[j], spStr[j]);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_back:
			new LogPostThread(this, LogLoadData.mood, SharedPreferencesUtil.getMemberID(this), date, hashMapToString()).start();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 系统返回键与左上返回按钮一样,先保存再关闭
		onClick(ibn_back);
	}
	
	private List<MoodListItemData> getItemList(int count,int[] image){
		list = new ArrayList<MoodListItemData>();
		for (int i = 0; i < count; i++) {
			MoodListItemData data = new MoodListItemData();
			data.setImageViewID(image[i]);
			data.setBottomTextView(textArray[i]);
			list.add(data);
		}
		return list;
	}
	
	/**
	 * Counts the current selections first. A tile this screen itself selected (tagTV is the tapped
	 * view) is turned off by forcing inCount to 3, which also sends it into the else branch.
	 * Otherwise a tile is turned on only when fewer than two are selected, and turned off when two
	 * already are. A tile preselected from markStr has no tagTV yet, so if it is the only
	 * selection, tapping it re-selects it and records its tag, and a second tap clears it.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		 TextView tView = (TextView) view.findViewById(R.id.tv_log_mood_item);
		 ImageView iView = (ImageView) view.findViewById(R.id.iv_log_mood_item);
		 
		 String markText = tView.getText().toString();
		 
		 inCount = 0;
		 for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected() == true) {
				inCount++;
			}
		}
		 if (list.get(position).getTagTV() == tView) {
			tView.setBackgroundResource(R.drawable.mood_default);
			BgBrightnessChang.changeLight(iView, -50);
			
			list.get(position).setTagTV(null);
			markHashMap.remove(markText);
			
			inCount = 3;
		}
		if (inCount < 2) {
			list.get(position).setSelected(true);
			tView.setBackgroundResource(R.drawable.mood_select);
			BgBrightnessChang.changeLight(iView, 0);
			markHashMap.put(markText, markText);
			
			list.get(position).setTagTV(tView);
		}else{
			tView.setBackgroundResource(R.drawable.mood_default);
			BgBrightnessChang.changeLight(iView, -50);
			list.get(position).setSelected(false);
			markHashMap.remove(markText);
		}
	}
	
	/**
	 * Joins the marked labels in mood_text order, not in tap order, with one comma between them.
	 * For example, if the first and fourth labels are marked, the result is those two labels,
	 * first label first. An empty selection gives "," so that a non-empty value is still posted.
	 */
	private String hashMapToString(){
		String postStr = "";
		for (int j = 0; j < textArray.length; j++) {
			if (markHashMap.containsKey(textArray[j])) {
				postStr = postStr+markHashMap.get(textArray[j])+",";
			}
		}
		if (!postStr.equals("")) {
			postStr = postStr.substring(0, postStr.length()-1);
		}else{
			postStr = ",";
		}
		return postStr;
	}
	
	private void setLineSpacing(){
		if (DisplayMetrics.display(this).heightPixels==480) {
			tv_suggest.setLineSpacing(3, 1);
		}
		if (DisplayMetrics.display(this).heightPixels==800) {
			tv_suggest.setLineSpacing(5, 1);
		}
	}
	
	private void setMargin(){
		if (DisplayMetrics.display(this).heightPixels==800) {
			LayoutParams lParams = (LayoutParams) tv_suggest.getLayoutParams();
			lParams.topMargin = 55;
			tv_suggest.setLayoutParams(lParams);
		}
	}
}
