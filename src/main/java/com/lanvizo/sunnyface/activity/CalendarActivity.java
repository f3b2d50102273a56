/*
 * Shows a month calendar in a ViewFlipper, one GridView page at a time, with a ListView below it
 * that lists the logged diet and body data for one day. Every page change (swipe, arrow buttons,
 * taps on cells outside the month, the Today and date-jump menu items) builds a fresh GridView and
 * CalendarView, adds the grid as the flipper's second child, animates, then removes the first
 * child. After each change CalendarTask fetches that month's log rows, builds the parallel
 * resultList and mDateTagsList, tags the days on the calendar and fills the list for day_c.
 * MensesLoadTask loads menses data into the current page, and the add button passes the chosen
 * date, that day's row and the menses list to RedoEntryActivity.
 */
package com.lanvizo.sunnyface.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.CalendarListAdapter;
import com.lanvizo.sunnyface.custom.CalendarView;
import com.lanvizo.sunnyface.custom.RemitDialog;
import com.lanvizo.sunnyface.loadtask.MensesLoadTask;
import com.lanvizo.sunnyface.model.CalendarDataDisplay;
import com.lanvizo.sunnyface.model.CalendarListData;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.model.MensesLoadData;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.ScheduleDateTag;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 月经日历
 */

@SuppressLint("SimpleDateFormat")
public class CalendarActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {

	/**
	 * Receives touches from the activity's onTouchEvent and from each grid's touch listener; of
	 * its callbacks only onFling acts.
	 */
	private GestureDetector gestureDetector = null;
	/**
	 * Holds at most two pages during a change: the shown grid at index 0 and the new one added at
	 * index 1, before index 0 is removed.
	 */
	private ViewFlipper mFlipper = null; // 翻页
	/**
	 * Always the newest grid; startMensesLoadTask hands over whichever grid is current when it
	 * runs.
	 */
	private GridView gridView = null; // 自定义日历

	/**
	 * Set once in the constructor in yyyy-M-d form, so onRestart and Today return to the day the
	 * activity was built, not the day they run.
	 */
	private String currentDate = ""; // 当前日期

	/**
	 * Base date for paging: CalendarView shows the month that lies jumpMonth months from
	 * year_c/month_c; the date jump replaces this base.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;

	/**
	 * Adapter of the current page; the grid click handler, the title and startTask read this field
	 * at call time, so it must be replaced before they run.
	 */
	private CalendarView calendarView = null;

	private ImageButton ibn_add, ibn_back; // 右上加号与左上返回
	private TextView topText; // 上部gridView标题
	private ImageButton ibn_last_month, ibn_next_month; // 上部gridView标题左右翻页按钮
	/**
	 * Static, so the offset is shared by every instance and outlives the activity. It is reset in
	 * onCreate, onRestart, the Today menu and the date jump.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	/**
	 * Only ever assigned zero in this class, so paging rests on jumpMonth alone.
	 */
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	
	/**
	 * Holds the single oil icon, repeated once per fat unit in the day list.
	 */
	private List<Integer> images = new ArrayList<Integer>();
	/**
	 * Icon sets used by count: a count of N shows the first N icons of the array.
	 */
	private int[] fruitImages, vegetablesImages, moodImages, shitImages;
	private String[] moodStr;
	
	private ListView dataListView;
	
	/**
	 * Tag names given to the XML parser by every CalendarTask; filled once, in onCreate.
	 */
	private ArrayList<Object> tagNameList = new ArrayList<Object>();
	/**
	 * Loading dialog of the newest CalendarTask; each task's onPreExecute replaces it.
	 */
	private Dialog dialog;
	private CalendarTask mCalendarTask; 
	private MensesLoadTask mensesLoadTask;
	
	private ScheduleDateTag mDateTag;
	/**
	 * Parallel to resultList: index i in both lists refers to the same row, which byList and
	 * displayResultData rely on.
	 */
	private List<ScheduleDateTag> mDateTagsList;
	
	private ArrayList<HashMap<String, Object>> loadData;
	private HashMap<String, Object> resultMap;
	private ArrayList<HashMap<String, Object>> resultList;
	
	private CalendarListAdapter listAdapter;
	
	/**
	 * POST keys for the diet request; each CalendarTask constructor rebuilds values in the same
	 * order.
	 */
	private String[] keys = { "member_id", "date_month" };
	private String[] values;
	/**
	 * Day used by the add button, kept as a string; reset to day_c by each new CalendarTask and
	 * set by a tapped day.
	 */
	private String putExtraDay = "";
	
	private ImageButton ibn_remit;
	
	/**
	 * yyyy-M-d writes no leading zeros, so each split part parses straight to an int, e.g. a month
	 * part "3" gives 3.
	 */
	public CalendarActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		gestureDetector = new GestureDetector(this);
		initView();
		
		// Clears any existing children so the first grid sits alone at index 0.
		mFlipper.removeAllViews();
		jumpMonth = 0; // 每次打开都显示当前月
		jumpYear = 0;
		// Created before the title is set and before the grid's click listener can read it.
		calendarView = new CalendarView(CalendarActivity.this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		addGridView();
		gridView.setAdapter(calendarView);
		mFlipper.addView(gridView, 0);
		addTextToTopTextView(topText);
		
		ibn_add.setOnClickListener(this);
		ibn_back.setOnClickListener(this);
		ibn_last_month.setOnClickListener(this);
		ibn_next_month.setOnClickListener(this);
		ibn_remit.setOnClickListener(this);
		
		// Both names go to the parser as the tags to collect; added here only, so they are not
		// duplicated.
		tagNameList.add("getmm_all");
		tagNameList.add("getmm");
		putExtraDay = String.valueOf(day_c);
		// The log task runs first; the menses task then receives the current calendarView and
		// gridView.
		startTask();
		startMensesLoadTask();
	}

	// 初始化控件
	private void initView() {
		ibn_add = (ImageButton) findViewById(R.id.ibn_calendar_add);
		ibn_back = (ImageButton) findViewById(R.id.ibn_back_calendar);
		topText = (TextView) findViewById(R.id.calendar_toptext);
		mFlipper = (ViewFlipper) findViewById(R.id.Calendar_flipper);
		dataListView = (ListView) findViewById(R.id.lv_calendar_display_data);
		
		// 上部gridView标题左右翻页按钮
		ibn_last_month = (ImageButton) findViewById(R.id.img_calendar_top_left);
		ibn_next_month = (ImageButton) findViewById(R.id.img_calendar_top_right);
		ibn_remit = (ImageButton) findViewById(R.id.ibn_calendar_remit);
		
		images.add(R.drawable.log_oil);
		
		fruitImages = new int[] {
				R.drawable.df_fruit1, R.drawable.df_fruit2, R.drawable.df_fruit3, R.drawable.df_fruit4, R.drawable.df_fruit5
		};
		
		vegetablesImages = new int[] {
				R.drawable.df_vegetables1, R.drawable.df_vegetables2, R.drawable.df_vegetables3, R.drawable.df_vegetables4,
				R.drawable.df_vegetables5, R.drawable.df_vegetables6, R.drawable.df_vegetables7, R.drawable.df_vegetables8,
				R.drawable.df_vegetables9, R.drawable.df_vegetables10
		};
		
		moodImages = new int[] {
				R.drawable.mood_item1, R.drawable.mood_item2, R.drawable.mood_item3,
				R.drawable.mood_item4, R.drawable.mood_item5, R.drawable.mood_item6
		};
		
		shitImages = new int[] {
				R.drawable.shit_item1, R.drawable.shit_item2, R.drawable.shit_item3
		};
		
		moodStr = getResources().getStringArray(R.array.mood_text);
		
		LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) topText.getLayoutParams();
		// Scales a 30 px margin on a 480 px wide reference to the screen: a 720 px wide screen
		// gives 720 * 30 / 480 = 45 px on each side.
		llParams.leftMargin = (int) (DisplayMetrics.display(this).widthPixels * 30 / 480F);
		llParams.rightMargin = (int) (DisplayMetrics.display(this).widthPixels * 30 / 480F);
		System.out.println(DisplayMetrics.display(this).widthPixels * 30 / 480F);
		topText.setLayoutParams(llParams);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
		jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
		// Rebuilds the page at the base date, dropping any paging or date jump made before the
		// activity was stopped.
		addGridView();
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		calendarView = new CalendarView(CalendarActivity.this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calendarView);
		addTextToTopTextView(topText);
		// The new grid goes in at index 1 and removing index 0 leaves it as the only page, shown
		// without animation.
		mFlipper.addView(gridView, 1);
		mFlipper.removeViewAt(0);
		// Both the month's log and the menses data are reloaded for the rebuilt page.
		startTask();
		startMensesLoadTask();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the tasks held in the fields.
		stopTask();
		stopMensesLoadTask();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_today:
			onSelectMenuToday();
			break;
		case R.id.menu_skip:
			onSelectMenuSkip();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that land outside the grid reach the gesture detector here.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false on down makes the grid's touch listener return false, so the GridView
		// still handles the touch itself and item clicks keep working.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return MyOnFling(e1, e2);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private void onSelectMenuToday(){
		// Offsets from before the reset decide the slide direction below.
		int xMonth = jumpMonth; // 下个月
		int xYear = jumpYear; // 跳动的年份默认为0
		int gvFlag = 0;
		
		jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
		jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
		addGridView(); // 添加一个gridView
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		calendarView = new CalendarView(CalendarActivity.this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calendarView);
		addTextToTopTextView(topText);
		// gvFlag is always 1 here, so the new grid sits after the current one.
		gvFlag++;
		mFlipper.addView(gridView, gvFlag);

		// Already on the base month: no slide; removing index 0 below simply swaps in the new
		// grid.
		if (xMonth == 0 && xYear == 0) { // 如果本月或本年 不做手势动画
		} else {
			// A positive year offset, or a zero year offset with a positive month offset, slides
			// left with showNext; every other case slides right.
			if (xYear == 0 && xMonth > 0 || xYear > 0) {
				mFlipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_in));
				mFlipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_out));
				mFlipper.showNext();
			} else {
				mFlipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_in));
				mFlipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_out));
				mFlipper.showPrevious();
			}
		}
		mFlipper.removeViewAt(0);
		// Only the month's log is reloaded; the menses data is not.
		startTask();
	}
	
	private void onSelectMenuSkip(){
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				int gvFlag = 0;
				// Years outside 1901 to 2049 are rejected with an alert, and the page and base
				// date stay unchanged.
				if (year < 1901 || year > 2049) {
					new AlertDialog.Builder(CalendarActivity.this).setTitle("错误日期").setMessage("跳转日期范围(1901/1/1-2049/12/31)").setPositiveButton("确认", null).show();
					return;
				}
				addGridView();
				// DatePicker months count from 0, hence the +1; this constructor takes an explicit
				// date instead of offsets.
				calendarView = new CalendarView(CalendarActivity.this, getResources(), year, monthOfYear + 1, dayOfMonth);
				gridView.setAdapter(calendarView);
				addTextToTopTextView(topText);
				gvFlag++;
				mFlipper.addView(gridView, gvFlag);
				if (year == year_c) {
				}
				// Compared with the old base before year_c/month_c are overwritten below, so the
				// order matters: picking month 7 of the same year while the base month is 5 slides
				// left; the same or an earlier month slides right.
				if (year == year_c && (monthOfYear + 1) > month_c || year > year_c) {
					mFlipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_in));
					mFlipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_out));
					mFlipper.showNext();
				} else {
					mFlipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_in));
					mFlipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_out));
					mFlipper.showPrevious();
				}
				mFlipper.removeViewAt(0);
				// The picked date becomes the new base, and the offsets are reset so later paging
				// counts from it.
				year_c = year;
				month_c = monthOfYear + 1;
				day_c = dayOfMonth;
				jumpMonth = 0;
				jumpYear = 0;
				startTask();
			}
		}, year_c, month_c - 1, day_c).show();
	}
	
	private boolean MyOnFling(MotionEvent e1, MotionEvent e2) {
		boolean isFling = false;
		int gvFlag = 0;
		// Horizontal travel decides the page: a fling from x 300 to x 200 gives 100 > 50, the next
		// month; 300 to 380 gives -80, the previous month; travel within 50 either way returns
		// false and nothing changes.
		if (e1.getX() - e2.getX() > 50) {
			nextMonth(gvFlag);
			isFling = true;
		} else if (e1.getX() - e2.getX() < -50) {
			lastMonth(gvFlag);
			isFling = true;
		} 
		return isFling;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_back_calendar:
			this.finish();
			break;
			
		case R.id.ibn_calendar_remit:
			new RemitDialog(this).show();
			break;
			
		case R.id.img_calendar_top_left: // 向左翻页
			lastMonth(0);
			break;

		case R.id.img_calendar_top_right: // 向右翻页
			nextMonth(0);
			break;

		case R.id.ibn_calendar_add: // 添加按钮

			// Pads to two digits, e.g. "3" becomes "03", so the extra reads yyyy-MM-dd.
			String putExtraMonth = calendarView.getShowMonth();
			
			if (putExtraMonth.length() < 2) {
				putExtraMonth = "0" + putExtraMonth;
			}
			
			// Pads the field itself; Integer.valueOf("05") is still 5, so byList below still
			// matches the day.
			if (putExtraDay.length() < 2) {
				putExtraDay = "0" + putExtraDay;
			}
			
			Intent intent = new Intent();
			intent.setClass(this, RedoEntryActivity.class);
			intent.putExtra("date", calendarView.getShowYear() + "-" + putExtraMonth + "-" + putExtraDay);
			// Null when no log row exists for that day.
			intent.putExtra("HashMap", byList(Integer.valueOf(putExtraDay)));
			// Taken from the menses task started in onCreate.
			intent.putExtra("mensesList", mensesList());
			startActivityForResult(intent, RESULT_OK);
			
			break;

		default:
			break;
		}
	}

	/**
	 * 向右移动一页
	 * 
	 * @param gvFlag
	 *            容器标识
	 */
	private void nextMonth(int gvFlag) {
		// The grid is created first, and jumpMonth is incremented before the CalendarView reads
		// it.
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月
		calendarView = new CalendarView(CalendarActivity.this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calendarView);
		addTextToTopTextView(topText);
		// Callers pass 0, so the new grid goes to index 1, after the shown one.
		mFlipper.addView(gridView, gvFlag + 1);
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		mFlipper.showNext();
		// Removing the old page at index 0 leaves the new one as the only child.
		mFlipper.removeViewAt(0);
		// Reloads the month's log for the new page; the menses data is not reloaded.
		startTask();
	}

	/**
	 * 向左移动一页
	 * 
	 * @param gvFlag
	 *            容器标识
	 */
	private void lastMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		// One month back from the base; CalendarView resolves the offset into a year and month.
		jumpMonth--; // 上一个月

		calendarView = new CalendarView(CalendarActivity.this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calendarView);
		addTextToTopTextView(topText);
		mFlipper.addView(gridView, gvFlag + 1);
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		mFlipper.showPrevious();
		mFlipper.removeViewAt(0);
		startTask();
	}

	/** 
	 * 创建一个日历gridView
	 * 
	 */ 
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		gridView = new GridView(this);
		// Seven columns, one per weekday; the position % 7 switch below treats column 0 as Sunday.
		gridView.setNumColumns(7); 
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉GridView选中时的黄色背景,设置为透明,这样就看见我们设定的Item背景选择器了
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setBackgroundResource(R.color.view_gray);
		// Forwards grid touches to the detector so swipes over the days still page months; its
		// false result on down leaves item clicks to the grid.
		gridView.setOnTouchListener(new View.OnTouchListener() { 
			// 将gridview中的触摸事件回传给gestureDetector
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return CalendarActivity.this.gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击本月范围内的item，得到这个item的日期；点击范围外的item则翻到上月或下月
				int startPosition = calendarView.getStartPositon();
				int endPosition = calendarView.getEndPosition();
				if (startPosition <= position && position <= endPosition) {
					// The text before the first "." of the item's date string is the day number.
					String scheduleDay = calendarView.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calendarView.getShowYear();
					String scheduleMonth = calendarView.getShowMonth();
					String week = "";
					// The tapped day becomes the day the add button sends.
					putExtraDay = scheduleDay;
					
					// Only the printout below uses the weekday name.
					switch (position % 7) {
					case 0:
						week = getString(R.string.calendar_week_sun);
						break;

					case 1:
						week = getString(R.string.calendar_week_mon);
						break;
						
					case 2:
						week = getString(R.string.calendar_week_tue);
						break;
						
					case 3:
						week = getString(R.string.calendar_week_wed);
						break;
						
					case 4:
						week = getString(R.string.calendar_week_thu);
						break;
						
					case 5:
						week = getString(R.string.calendar_week_fri);
						break;
						
					case 6:
						week = getString(R.string.calendar_week_sat);
						break;

					default:
						break;
					}
					
					System.out.println(scheduleYear + "===" + scheduleMonth + "===" + scheduleDay + "===" + week);
					
					// The parent's tag holds the previously highlighted cell view.
					View tag = (View) parent.getTag();
					if (tag != null) {
						// Returns early, without a reload, when the stored view's id equals the
						// item id.
						if (tag.getId() == id)
							return;
						tag.setBackgroundColor(getResources().getColor(R.color.calendar_bg));
					}
					view.setBackgroundColor(getResources().getColor(R.color.bt_orange));
					parent.setTag(view);
					
					// Fills the list for the tapped day from the month data already loaded.
					displayResultData(Integer.valueOf(scheduleDay));

				} else if (startPosition > position) {
					// A cell before the month pages back and a cell after it pages forward.
					lastMonth(0);
				} else if (endPosition < position) {
					nextMonth(0);
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * 填充顶部Text显示内容
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {

		StringBuffer textDate = new StringBuffer();
		// Shows month/year with no padding, e.g. month 3 reads "3/" followed by the year.
		textDate.append(calendarView.getShowMonth()).append("/").append(calendarView.getShowYear());
		view.setText(textDate);
	}
	
	private void startTask() {
		// Reads the year and month of the current page, so it must run after calendarView is
		// replaced.
		mCalendarTask = new CalendarTask(calendarView.getShowYear(), calendarView.getShowMonth());
		mCalendarTask.execute();
	}

	private void stopTask() {
		if (mCalendarTask != null)
			mCalendarTask.cancel(true);
	}
	
	class CalendarTask extends AsyncTask<Integer, Integer, ArrayList<HashMap<String, Object>>> implements FDNetworkExceptionListener {

		public CalendarTask(String year, String month) {
			// Side effects on outer fields: putExtraDay returns to day_c and values is rebuilt,
			// which doInBackground reads, so construction must come before execute.
			putExtraDay = String.valueOf(day_c);
			
			if (month.length() < 2) {
				month = "0" + month;
			}
			
			// Member id plus year-MM, e.g. month "3" becomes year + "-03".
			values = new String[] { SharedPreferencesUtil.getMemberID(CalendarActivity.this), year + "-" + month };

			System.out.println("============" + year + "-" + month);
		}

		@Override
		protected void onPreExecute() {
			// Cancelled by onPostExecute or by any of the three network callbacks.
			dialog = FDDialogUtil.create(CalendarActivity.this, "", null, R.drawable.loading);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(Integer... params) {
			String getDietURL = "http://app.example/interface/get_diet_month.php";
			// Posts keys/values and collects the tagNameList tags; the parsed rows are also kept
			// in loadData.
			loadData = (ArrayList) FDXMLUtil.parseXMLForWay1(getDietURL, keys, values, tagNameList, true, 30000, this);

			return loadData;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
			super.onPostExecute(result);

			dialog.cancel();
			// Rebuilt empty even when the result is null or empty, so the previous month's rows
			// are dropped and the list is cleared.
			resultList = new ArrayList<HashMap<String, Object>>();
			if (result != null && result.size() > 0) {
				System.out.println(result);
				for (int i = 0; i < result.size(); i++) {
					resultMap = new HashMap<String, Object>();
					// 将日志数据放到ListView里

					for (int j = 0; j < LogLoadData.loadDataList.length; j++) {
						if (result.get(i).get(String.valueOf(LogLoadData.loadDataList[j])) == null) {
							resultMap.put(String.valueOf(LogLoadData.loadDataList[j]), "");
						} else {
							resultMap.put(String.valueOf(LogLoadData.loadDataList[j]), result.get(i).get(String.valueOf(LogLoadData.loadDataList[j])).toString());
						}
					}
					// A row with no date gets no tag below, so it is left out here too and the
					// two lists line up row for row.
					if (!resultMap.get(LogLoadData.current_date).equals("")) {
						resultList.add(resultMap);
					}
				}
			}

			mDateTagsList = new ArrayList<ScheduleDateTag>();
			mDateTagsList.clear();

			for (int i = 0; i < resultList.size(); i++) {
				if (!resultList.get(i).get(LogLoadData.current_date).equals("")) {
					mDateTag = new ScheduleDateTag();

					// A date whose parts are year-03-05 gives month 3 and day 5.
					String[] spStr = resultList.get(i).get(LogLoadData.current_date).toString().split("-");
					mDateTag.setYear(Integer.valueOf(spStr[0]));
					mDateTag.setMonth(Integer.valueOf(spStr[1]));
					mDateTag.setDay(Integer.valueOf(spStr[2]));
					
					mDateTagsList.add(mDateTag);
				}
			}

			// Lets the calendar mark every day that has a log row.
			calendarView.setList(mDateTagsList);

			// Shows the base day_c, not a tapped day, after each load.
			displayResultData(day_c);
		}
		
		@Override
		public void connectionTimeOut() {
			dialog.cancel();
		}

		@Override
		public void networkException() {
			dialog.cancel();
		}
		
		@Override
		public void resultIsNull() {
			dialog.cancel();
		}

	}
	
	private void startMensesLoadTask() {
		mensesLoadTask = new MensesLoadTask(CalendarActivity.this, "http://app.example/interface/get_menses.php", MensesLoadData.mensesNodeArray, MensesLoadData.mensesPostNode(), calendarView, gridView);
		mensesLoadTask.execute();
	}
	
	private void stopMensesLoadTask() {
		if (mensesLoadTask != null)
			mensesLoadTask.cancel(true);
	}
	
	/**
	 * @param today 根据今天的日期得到当天日志数据
	 * @return 返回HashMap
	 */
	private HashMap<String, Object> byList(int today) {
		// Matches on the day only, since the lists hold a single month; returns the first matching
		// row, or null when nothing matches or nothing is loaded.
		if (resultList != null && resultList.size() > 0) {
			for (int i = 0; i < mDateTagsList.size(); i++) {
				if (today == mDateTagsList.get(i).getDay()) {
					return resultList.get(i);
				}
			}
		}
		return null;
	}
	
	private ArrayList<HashMap<String, Object>> mensesList(){
		// Delegates to the menses task started in onCreate.
		return mensesLoadTask.getMensesList();
	}
	
	/**
	 * @param today 根据今天日期,显示当天的数据
	 */
	private void displayResultData(int today) {
		
		String[] unitArray = getResources().getStringArray(R.array.unit_array);
		ArrayList<CalendarListData> list = new ArrayList<CalendarListData>();
		String[] frontStr = getResources().getStringArray(R.array.log_item_display);
		// Before the first task finishes, resultList is null and the list is left as it is.
		if(resultList != null){
			if (resultList.size() > 0 && resultList != null) {
				// Every row whose day matches appends its own set of list entries.
				for (int i = 0; i < mDateTagsList.size(); i++) {
					if (today == mDateTagsList.get(i).getDay()) {
						CalendarDataDisplay dataDisplay = new CalendarDataDisplay(resultList.get(i));
						
						// Runs j from 0 to length - 3, so the notes entry (j 18) appears only if
						// log_item_display has at least 21 entries.
						for (int j = 0; j < frontStr.length - 2; j++) {
							
							CalendarListData data = new CalendarListData();
							data.setTv_head(frontStr[j] + ":");
							
							// Entries map to LogLoadData keys offset by 2: j 0 reads
							// loadDataList[2].
							if (j < 4) {
								data.setTv_content(resultList.get(i).get(LogLoadData.loadDataList[j + 2]).toString());
							}
							
							if (j == 4) {
								String waterStr = resultList.get(i).get(LogLoadData.loadDataList[j + 2]).toString();
								
								if (waterStr.equals("")) {
									data.setTv_content(waterStr);
								} else {
									// An empty value is shown without its unit; any other value
									// gets the unit appended.
									data.setTv_content(waterStr + unitArray[0]);
								}
							}
							
							if (j == 5) {
								String proteinStr = resultList.get(i).get(LogLoadData.loadDataList[j + 2]).toString();
								
								if (proteinStr.equals("")) {
									data.setTv_content(proteinStr);
								} else {
									data.setTv_content(proteinStr + unitArray[1]);
								}
							}
								
							if (j == 6) {
								List<Integer> dietaryFiberID = new ArrayList<Integer>();
								// Fruit icons come first, then vegetable icons, each count taken
								// from CalendarDataDisplay.
								for (int k = 0; k < dataDisplay.getFruitNumber(); k++) {
									dietaryFiberID.add(fruitImages[k]);
								}
								for (int k = 0; k < dataDisplay.getVegetablesNumber(); k++) {
									dietaryFiberID.add(vegetablesImages[k]);
								}
								data.setIv_ID(dietaryFiberID);
							}
								
							// For j 7 to 13 except 9 the unit index is j - 4: j 7 uses
							// unitArray[3] and j 13 uses unitArray[9].
							if (j > 6 && j < 14) {
								List<Integer> fatID = new ArrayList<Integer>();
								if (j == 9) {
									// The fat entry repeats the oil icon once per unit.
									for (int k = 0; k < dataDisplay.getFatNumber(); k++) {
										fatID.add(images.get(0));
									}
									data.setIv_ID(fatID);
								} else {
									String insertStr = resultList.get(i).get(LogLoadData.loadDataList[j + 2]).toString();
									
									if (insertStr.equals("")) {
										data.setTv_content(insertStr);
									} else {
										data.setTv_content(insertStr + unitArray[j - 4]);
									}
								}
							}
							
							if (j == 14) {
								List<Integer> shitID = new ArrayList<Integer>();
								// The stool count picks the first N icons of shitImages.
								for (int k = 0; k < dataDisplay.getShitNumber(); k++) {
									shitID.add(shitImages[k]);
								}
								data.setIv_ID(shitID);
							}
							
							if (j == 15) {
								data.setTv_content(resultList.get(i).get(LogLoadData.stool_type).toString());
							}
							
							if (j == 16) {
								String sportsStr = resultList.get(i).get(LogLoadData.sports).toString();
								
								if (sportsStr.equals("")) {
									data.setTv_content(sportsStr);
								} else {
									data.setTv_content(sportsStr + unitArray[11]);
								}
							}
							
							if (j == 17) {
								List<Integer> moodsID = new ArrayList<Integer>();
								// Adds the icon of each mood string that matches an entry of the
								// row's mood array, following the order of moodStr.
								for (int k = 0; k < moodStr.length; k++) {
									for (int d = 0; d < dataDisplay.moodArray().length; d++) {
										if (moodStr[k].equals(dataDisplay.moodArray()[d])) {
											moodsID.add(moodImages[k]);
										}
									}
								}
								data.setIv_ID(moodsID);
							}
	
							if (j == 18) {
								data.setTv_content(resultList.get(i).get(LogLoadData.notes).toString());
							}
							
							list.add(data);
						}
					}
				}
			}
			// The adapter is replaced even when no row matched, so the previous day's entries
			// disappear.
			listAdapter = new CalendarListAdapter(this, list);
			dataListView.setAdapter(listAdapter);
		}
	}
	
}
