/*
 * Shows a 20-cell grid of log items for one date and opens the matching editor screen for the
 * tapped cell, or records the start or end of a period. onCreate builds the grid from string
 * arrays and reads three extras from the launching intent: the date, the day's saved values (a map
 * keyed by LogLoadData names) and the period records. selectSkipPosition maps each grid position
 * to a target activity. It copies the saved value for that item, or a default, into one shared
 * Intent and starts it. Positions 18 and 19 instead post to the server with MensesPostTask and
 * close this screen.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.LogListAdapter;
import com.lanvizo.sunnyface.loadtask.MensesPostTask;
import com.lanvizo.sunnyface.model.LogListItemData;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.MensesUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedoEntryActivity extends Activity implements View.OnClickListener{
	
	/** top bar */
	private TextView top_text;
	private ImageButton ibn_back;
	
	/** GridView */
	private GridView gridView;
	private LogListAdapter mListAdapter;
	
	/** new Intent */
	private Intent intent;
	
	/** GridView */
	private String[] text;
	private String[] suggestText;
	/**
	 * Indexed by position - 4 for the slider screens, so entry 0 belongs to grid position 4; text
	 * and suggestText are indexed by position directly.
	 */
	private String[] unitText;
	
	/**
	 * One icon per grid cell, in grid order; getItemList reads exactly 20, so this array and
	 * R.array.log_item must each hold at least 20 entries.
	 */
	private final int[] newIconID = { R.drawable.log_zaocang,
			 R.drawable.log_wucang, R.drawable.log_wancang, R.drawable.log_xiaodian,
			 R.drawable.log_yinshuiliang, R.drawable.log_dang, R.drawable.log_sanshixianwei,
			 R.drawable.log_tanshui, R.drawable.log_tang, R.drawable.log_zhifang,
			 R.drawable.log_bmi, R.drawable.log_bmr, R.drawable.log_tizhong, 
			 R.drawable.log_yaowei, R.drawable.log_dabian, R.drawable.log_yundong,
			 R.drawable.log_xinqing, R.drawable.log_beiyong, R.drawable.log_yuego,
			 R.drawable.log_yueedn };
	
	/**
	 * Default slider value, indexed by position - 4 (position 4 gives 9000), used when nothing is
	 * saved or the saved string is empty. Entries 2, 5 and 10 line up with positions 6, 9 and 14,
	 * which other cases handle, so the slider branch never reads them.
	 */
	private int[] seekBarprogress = { 9000, 200, 0, 50, 100, 0, 50, 5000, 250, 100, 0, 300};

	/**
	 * Slider maximum, indexed like seekBarprogress; position 15 reads entry 11, which is 720.
	 */
	private int[] seekBarmax = { 25000, 400, 0, 100, 500, 0, 99, 9999, 500, 200, 0, 720}; 
	
	/**
	 * Indexed directly by grid positions 0 to 3.
	 */
	private int[] dietBg = { R.drawable.diet_zaocang, R.drawable.diet_wucang, R.drawable.diet_wancang,
			R.drawable.diet_xiaodian };
	
	/**
	 * Indexed by position - 4; the entries at indexes 2, 5 and 10 are never reached by the slider
	 * branch.
	 */
	private int[] dragBg = { R.drawable.drag_shui, R.drawable.drag_danbaizhi,
			1, R.drawable.drag_sangshixianwei, R.drawable.drag_tang, 1,
			R.drawable.drag_tizhong, R.drawable.drag_pangzi, R.drawable.drag_cheng,
			R.drawable.drag_pangniu, 1, R.drawable.drag_yundonliang };
	
	/**
	 * Passed unchanged to every target screen and used as the period start or end date.
	 */
	private String date;
	/**
	 * Saved values for the day. When it is null or empty, every branch falls back to defaults.
	 */
	private HashMap<String, Object> byHashMap;
	private ArrayList<HashMap<String, Object>> mensesList;
	
	/**
	 * Taken from the first period record in onCreate; with no record they stay empty and tableID
	 * stays null.
	 */
	private String menses_begin = "", menses_end = "";
	private MensesUtil mensesUtil;
	private boolean isStart = false, isEnd = false;
	private MensesPostTask postTask;
	private String tableID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redo_entry);

		init();
		// One Intent is reused for every tap. setClass retargets it, but extras from earlier taps
		// remain alongside the new ones.
		intent = new Intent();

		// These arrays must be loaded before getItemList and selectSkipPosition read them.
		text = getResources().getStringArray(R.array.log_item);
		suggestText = getResources().getStringArray(R.array.suggest_array);
		unitText = getResources().getStringArray(R.array.unit_array);
		gridView = (GridView) findViewById(R.id.gv_redo_entry);
		mListAdapter = new LogListAdapter(this, getItemList());
		gridView.setAdapter(mListAdapter);
		// 适配高分辨率的手机
		if (DisplayMetrics.display(this).heightPixels > 800) gridView.setVerticalSpacing(65);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectSkipPosition(position);
						
					}

				});	
		
		// The launching intent must carry a date extra, or this line throws. HashMap and
		// mensesList may be absent and are null-checked where they are used.
		date = getIntent().getExtras().get("date").toString();
		byHashMap = (HashMap<String, Object>) getIntent().getExtras().get("HashMap");
		mensesList = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get("mensesList");
		if (mensesList !=null && mensesList.size()>0) {
			// The first record must hold non-null menses_begin, menses_end and id values, or
			// toString throws.
			menses_begin = mensesList.get(0).get("menses_begin").toString();
			menses_end = mensesList.get(0).get("menses_end").toString();
			tableID = mensesList.get(0).get("id").toString();
		}
		mensesUtil = new MensesUtil();
		System.out.println("RedoEntryActivity=======date=======" + date);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
		
	// 初始化顶部分栏（标题和返回按钮）
	private void init(){
		
		top_text = (TextView)this.findViewById(R.id.tv_top);
		top_text.setText(getResources().getString(R.string.log));
		ibn_back = (ImageButton)this.findViewById(R.id.ibn_back);
		ibn_back.setOnClickListener(this);		
		
	}
	
	// 初始化GirdView数据	
	private List<LogListItemData> getItemList() {
		List<LogListItemData> list = new ArrayList<LogListItemData>();

		for (int i = 0; i < 20; i++) {
			LogListItemData Data = new LogListItemData();
			Data.setImageViewLeftID(newIconID[i]);
			Data.setLeftTextView(text[i]);

			list.add(Data);
		}

		return list;
	}

	/**
	 * 选择需要传动放参数到相应的跳转界面
	 * 
	 * @param position
	 */
	private void selectSkipPosition(int position) {

		// Positions 0–3 open the meal editor, the slider positions open LogDragActivity, and the
		// rest each have their own screen; any other position does nothing.
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
			intent.setClass(this, LogDietActivity.class);
			intent.putExtra("title", text[position]);
			intent.putExtra("suggest", suggestText[position]);
			intent.putExtra("id_bg", dietBg[position]);
			// The saved-value key index is position + 2, so position 0 reads
			// LogLoadData.loadDataList[2]; the same offset is forwarded as position.
			intent.putExtra("position", position + 2);
			intent.putExtra("date", date);
			if (null != byHashMap && byHashMap.size() > 0) {
				intent.putExtra("content", byHashMap.get(LogLoadData.loadDataList[position + 2]).toString());
			} else {
				intent.putExtra("content", "");
			}
			// A negative request code means no result is ever delivered back for these launches.
			startActivityForResult(intent, -1);

			break;
		case 4:
		case 5:
		case 7:
		case 8:
		case 10:
		case 11:
		case 12:
		case 13:		
		case 15:
			intent.setClass(this, LogDragActivity.class);
			intent.putExtra("title", text[position]);
			intent.putExtra("suggest", suggestText[position]);
			// Slider tables use position - 4. For example, position 12 reads entry 8: max 500 and
			// default 250.
			intent.putExtra("unit", unitText[position - 4]);
			intent.putExtra("max", seekBarmax[position - 4]);
			intent.putExtra("iv_bg", dragBg[position - 4]);
			// Position 15 is stored under key index 18 rather than 17, so both the forwarded
			// position and the lookup below use 18.
			if (position == 15)
				intent.putExtra("position", 18);
			else
				intent.putExtra("position", position + 2);
			intent.putExtra("date", date);
			if (null != byHashMap && byHashMap.size() > 0) {
				// This lookup runs even for position 15 before being replaced, so a non-empty map
				// must also hold key index 17.
				String progressStr = byHashMap.get(LogLoadData.loadDataList[position + 2]).toString();
				if (position == 15) progressStr = byHashMap.get(LogLoadData.loadDataList[18]).toString();
				
				if (progressStr.equals("")) {
					intent.putExtra("progress", seekBarprogress[position - 4]);
				} else {
					// A non-empty saved value must parse as an int, or Integer.valueOf throws
					// NumberFormatException.
					intent.putExtra("progress", Integer.valueOf(progressStr));
				}
			} else {
				intent.putExtra("progress", seekBarprogress[position - 4]);
			}
			startActivityForResult(intent, -1);

			break;
		case 6:
			intent.setClass(this, DFActivity.class);
			intent.putExtra("title", text[position]);
			intent.putExtra("suggest", suggestText[position]);
			intent.putExtra("date", date);
			// An empty saved string counts as no value, and the default is sent as the string
			// "0,0".
			if (null != byHashMap && byHashMap.size() > 0 && !byHashMap.get(LogLoadData.dietaryFiber).equals("")) {
				intent.putExtra("mark_number", byHashMap.get(LogLoadData.dietaryFiber).toString());
			} else {
				intent.putExtra("mark_number","0,0");
			}
			startActivityForResult(intent, -1);
			break;
		case 9:
			intent.setClass(this, FatActivity.class);
			intent.putExtra("title", text[position]);
			intent.putExtra("suggest", suggestText[position]);
			intent.putExtra("date", date);
			if (null != byHashMap && byHashMap.size() > 0 && !byHashMap.get(LogLoadData.fat).equals("")) {
				intent.putExtra("mark_number", Integer.valueOf(byHashMap.get(LogLoadData.fat).toString()));
			} else {
				intent.putExtra("mark_number", 0);
			}
			startActivityForResult(intent, -1);
			break;
		case 14:
			intent.setClass(this, LogShitActivity.class);
			intent.putExtra("title", text[position]);
			intent.putExtra("suggest", suggestText[position]);
			intent.putExtra("date", date);
			// As in the fat case, an empty string falls back to 0, and anything else must parse as
			// an int.
			if (null != byHashMap && byHashMap.size() > 0 && !byHashMap.get(LogLoadData.stool).equals("")) {
				intent.putExtra("mark_number", Integer.valueOf(byHashMap.get(LogLoadData.stool).toString()));
			} else {
				intent.putExtra("mark_number", 0);
			}
			
			startActivityForResult(intent, -1);
			break;
		case 16:
			intent.setClass(this, LogMoodActivity.class);
			intent.putExtra("title", text[position]);
			intent.putExtra("suggest", suggestText[position]);
			intent.putExtra("date", date);
			if (null != byHashMap && byHashMap.size() > 0) {
				// Mood is forwarded as the raw saved string.
				intent.putExtra("markStr", byHashMap.get(LogLoadData.mood).toString());
			} else {
				intent.putExtra("markStr", "");
			}		
			
			startActivityForResult(intent, -1);
			break;
		case 17:
			intent.setClass(this, LogRemarkActivity.class);
			intent.putExtra("title", text[position]);
			intent.putExtra("date", date);
			if (null != byHashMap && byHashMap.size() > 0) {
				intent.putExtra("content", byHashMap.get(LogLoadData.notes).toString());
			} else {
				intent.putExtra("content", "");
			}						
			startActivityForResult(intent, -1);
			break;				
		case 18:
			String[] keyStr = { "member_id", "menses_begin" };
			// The date being edited becomes the start date, and the member ID comes from stored
			// preferences.
			String[] value = { SharedPreferencesUtil.getMemberID(this), date };			
			if (mensesList!=null && mensesList.size() != 0) {
				// A new period may start only if the latest record has a valid end date and
				// DateCompare, with flag true, accepts the chosen date against it. With no record
				// at all, starting is always allowed.
				if (mensesUtil.isValidDate(menses_end) && mensesUtil.DateCompare(menses_end, date, true)) {
					isStart = true;	
				} else {
					isStart = false;
					ToastUtil.Show(RedoEntryActivity.this, getResources().getString(R.string.toast_menses_start));
				}	
			} else {
				isStart = true;		
			}
			if (isStart) {
				postTask = new MensesPostTask(RedoEntryActivity.this,
						"http://app.example/app2013/interface/save_menses.php", keyStr, value);
				postTask.execute();
				// The screen closes right after execute, without waiting for the post to finish.
				this.finish();
			}						
			break;
		case 19:
			
			String[] keyStrEnd = { "id", "member_id", "menses_end" };
			// tableID names the latest record, which receives the end date. It is null when there
			// is no record, but that path never posts.
			String[] valueEnd = { tableID, SharedPreferencesUtil.getMemberID(this), date };
			
			if (mensesList != null && mensesList.size() != 0) {
				// Ending needs three things: an open record whose end is not a valid date, a
				// chosen date that DateCompare with flag false accepts against the start, and
				// monthCompare between the two below 2.
				if (!mensesUtil.isValidDate(menses_end) && mensesUtil.DateCompare(menses_begin, date, false)
						&& mensesUtil.monthCompare(menses_begin, date)<2) {
					isEnd = true;	
				} else {
					isEnd = false;
					ToastUtil.Show(RedoEntryActivity.this, getResources().getString(R.string.toast_menses_stop));
				}
			} else {
				isEnd = false;
				ToastUtil.Show(RedoEntryActivity.this, getResources().getString(R.string.toast_menses_stop));
			}			
			if (isEnd) {
				postTask = new MensesPostTask(RedoEntryActivity.this,
						"http://app.example/app2013/interface/save_menses.php", keyStrEnd, valueEnd);
				postTask.execute();
				this.finish();
			}		
			break;				
		}

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any click closes the screen.
		this.finish();
	}
}
