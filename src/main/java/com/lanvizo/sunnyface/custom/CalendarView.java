/*
 * Lays out one month as a grid of 35 or 42 day cells, padded with the last days of the previous
 * month and the first days of the next, and marks today, scheduled days and period days through
 * each cell's background. Each constructor takes the system date, settles the target year and
 * month, and calls getCalendar before setMensesTags. That order matters: getweek, reached through
 * getCalendar, sets dayOfWeek, daysOfMonth, currentFlag, showYear and showMonth, and setMensesTags
 * reads them. getView rebuilds the grid on each call. The period list is static and shared by
 * every instance, while the schedule list belongs to each instance.
 */
package com.lanvizo.sunnyface.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.MensesUtil;
import com.lanvizo.sunnyface.utils.ScheduleDateTag;
import com.lanvizo.sunnyface.utils.ScheduleMensesTag;
import com.lanvizo.sunnyface.utils.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 日历gridview中的每一个item显示的view
 * 
 */
public class CalendarView extends BaseAdapter {
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	/**
	 * Grid index of the month's first day, because the cells before it hold the previous month;
	 * getStartPositon returns it.
	 */
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	/**
	 * Each entry is "N. " and only the text before the dot is shown; getCalendar replaces the
	 * array with 35 or 42 slots.
	 */
	private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
	private SpecialCalendar sCalendar = null; // 日历工具类
	private Resources res = null;
	private Drawable drawable = null;

	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";

	private Context context;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

	/**
	 * Stays -1 until getweek finds the system date inside the month it lays out; the period cases
	 * also use it as the last cell to mark.
	 */
	private int currentFlag = -1; // 用于标记当天
	/**
	 * One slot per tag in dateTagList, holding the cell index of that tag's day, or -1 when the
	 * tag falls in another month.
	 */
	private int[] schDateTagFlag = null; // 存储当月所有的日程日期

	private String showYear = ""; // 用于在头部显示的年份
	private String showMonth = ""; // 用于在头部显示的月份
	private String sysDate = ""; // 系统当前时间
	private String sys_year = "";// 当前年
	private String sys_month = "";// 当前月

	private String sys_day = "";// 当前日

	private List<ScheduleDateTag> dateTagList = new ArrayList<ScheduleDateTag>();// 日程对象集合
	/**
	 * Static, so a list set through any instance is read by all of them.
	 */
	private static List<ScheduleMensesTag> mensesTagsList = new ArrayList<ScheduleMensesTag>();// 经期日程对象集合
	/**
	 * Cell indexes to paint with the period background, rebuilt from scratch by setMensesTags.
	 */
	private List<Integer> mensesTagsFlag = new ArrayList<Integer>();// 存储经期信息标示集合

	private MensesUtil mensesUtil = new MensesUtil();

	/**
	 * The "yyyy-M-d" pattern gives no leading zeros, so March gives "3", which equals
	 * String.valueOf(3) in the comparisons in getweek and setMensesTags.
	 */
	public CalendarView() {
		Date date = new Date();
		sysDate = sdf.format(date); // 当期日期
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}

	/**
	 * Shows the month jumpYear years and jumpMonth months away from year_c/month_c; day_c is kept
	 * as given.
	 */
	public CalendarView(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c) {
		this();
		this.context = context;
		this.res = rs;
		sCalendar = new SpecialCalendar();
		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth;
		// Brings the month into 1..12 and carries into the year from year_c + jumpYear. E.g.
		// month_c 11 with jumpMonth 3 gives 14, so one year on and month 2; 11+13=24 gives one year
		// on and month 12; 0 gives one year back and month 12; -3 gives one year back and month 9.
		if (stepMonth > 0) {
			// 往下一个月滑动
			if (stepMonth % 12 == 0) {
				stepYear = stepYear + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = stepYear + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// 往上一个月滑动
			stepYear = stepYear - 1 + stepMonth / 12;
			// Java's % keeps the sign, so -3 % 12 is -3 and adding 12 gives 9; -12 gives 0 + 12 =
			// 12, with the year moved back two.
			stepMonth = stepMonth % 12 + 12;
		}

		currentYear = String.valueOf(stepYear); // 得到跳转到的年份
		currentMonth = String.valueOf(stepMonth); // 得到跳转到的月份
		currentDay = String.valueOf(day_c); // 得到跳转到的天

		// Must come before setMensesTags, which needs the grid layout, today's cell and
		// showYear/showMonth set here.
		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));

		setMensesTags(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
		System.out.println(currentDay);
	}

	/**
	 * Shows the given month as it is, with no offset.
	 */
	public CalendarView(Context context, Resources rs, int year, int month,
			int day) {
		this();
		this.context = context;
		this.res = rs;
		sCalendar = new SpecialCalendar();

		this.currentYear = String.valueOf(year); // 得到当前的年份
		this.currentMonth = String.valueOf(month); // 得到本月
		this.currentDay = String.valueOf(day); // 得到当前日期是哪天

		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));

		setMensesTags(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
	}

	@Override
	public int getCount() {
		// 35 or 42, depending on whether the month's last day reaches index 35.
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Re-laying out the month on every call also rebuilds schDateTagFlag from dateTagList, so
		// a list passed to setList shows on the next draw.
		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));

		convertView = LayoutInflater.from(context).inflate(R.layout.calendar,
				null);

		TextView tView = (TextView) convertView
				.findViewById(R.id.calendar_tvtext);

		// Keeps only the number, so "14. " becomes "14".
		String dayText = dayNumber[position].split("\\.")[0];
		SpannableString sp = new SpannableString(dayText);
		sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, // 开始
				dayText.length(), // 结束
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new RelativeSizeSpan(1.2f), 0, dayText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) tView
				.getLayoutParams();

		// Height in pixels: 60 when the screen is exactly 800 tall, 95 when taller, and otherwise
		// the layout's own value.
		if (DisplayMetrics.display(context).heightPixels == 800) {
			llParams.height = 60;
		} else if (DisplayMetrics.display(context).heightPixels > 800) {
			llParams.height = 95;
		}
		tView.setLayoutParams(llParams);

		tView.setText(sp);
		tView.setTextColor(Color.GRAY);
		// Only cells from dayOfWeek through dayOfWeek + daysOfMonth - 1 belong to the month; with
		// a start of 3 and 30 days that is cells 3 to 32, and all others stay gray.
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			// 设置每月的日期数
			tView.setTextColor(Color.BLACK);// 当月字体设黑
			drawable = res.getDrawable(R.drawable.item);

		}

		// 对日程日期所在的GRIDVIEW中的位置进行标记
		if (schDateTagFlag != null && schDateTagFlag.length > 0) {
			for (int i = 0; i < schDateTagFlag.length; i++) {
				if (schDateTagFlag[i] == position) {
					tView.setBackgroundResource(R.drawable.mark);
				}
			}
		}

		// 标记当前日期
		if (currentFlag == position) {
			drawable = res.getDrawable(R.drawable.today_down_bg);
			tView.setBackgroundDrawable(drawable);
		}

		// 标记月经期
		if (mensesTagsFlag != null && mensesTagsFlag.size() > 0) {
			for (int i = 0; i < mensesTagsFlag.size(); i++) {
				if (mensesTagsFlag.get(i) == position) {
					tView.setBackgroundResource(R.drawable.menses_bg);
				}
			}
		}
		return convertView;
	}

	// 得到某年的某月的天数且这月的第一天是星期几
	public void getCalendar(int year, int month) {
		isLeapyear = sCalendar.isLeapYear(year); // 是否为闰年
		daysOfMonth = sCalendar.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sCalendar.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = sCalendar.getDaysOfMonth(isLeapyear, month - 1); // 上个月的总天数
		if (getEndPosition() >= 35) {
			dayNumber = new String[42];
		} else {
			dayNumber = new String[35];
		}
		getweek(year, month);
	}

	private void getweek(int year, int month) {

		/**
		 * 
		 * 标记日历控件中当月日期
		 */
		int j = 1;
		int flag = 0;
		// Reset on every call, so tags from an earlier list leave no marks.
		schDateTagFlag = null;
		if (dateTagList != null && dateTagList.size() > 0) {
			schDateTagFlag = new int[dateTagList.size()];
			// the slots of tags dated in other months stay -1, which matches no cell
			Arrays.fill(schDateTagFlag, -1);
		}

		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月
				// First day of the previous month to show; with 30 days in that month and
				// dayOfWeek 3, cells 0 to 2 read 28, 29 and 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = (temp + i) + ". ";
			}
			// 本月
			else if (i < daysOfMonth + dayOfWeek) {

				String day = String.valueOf(i - dayOfWeek + 1);
				dayNumber[i] = (i - dayOfWeek + 1) + ". ";

				// 对当前日期进行标记
				if (sys_year.equals(String.valueOf(year))
						&& sys_month.equals(String.valueOf(month))
						&& sys_day.equals(day)) {
					currentFlag = i;
				}

				// 标记日程日期中有哪些天
				if (dateTagList != null && dateTagList.size() > 0) {

					for (int m = 0; m < dateTagList.size(); m++) {
						ScheduleDateTag dateTag = dateTagList.get(m);

						int matchYear = dateTag.getYear();
						int matchMonth = dateTag.getMonth();
						int matchDay = dateTag.getDay();

						// A tag can match only the single cell whose day it names, so flag never
						// runs past the number of tags.
						if (matchYear == year && matchMonth == month
								&& matchDay == Integer.parseInt(day)) {
							schDateTagFlag[flag] = i;
							flag++;
						}
					}
				}

				// The header year and month come from the days of the month itself, never from the
				// padding cells.
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));

			} else { // 下一个月
				// Days of the next month count up from 1 after the month's last cell.
				dayNumber[i] = (j) + ". ";
				j++;
			}
		}
	}

	public void matchScheduleDate(int year, int month, int day) {
	}

	/**
	 * 点击每一个item时返回item中的日期
	 * 
	 * @param position
	 * @return
	 */
	public String getDateByClickItem(int position) {
		// Returns the raw "N. " text, including the dot, for padding cells as well; compare the
		// position with getStartPositon and getEndPosition to tell which month it is in.
		return dayNumber[position];
	}

	/**
	 * 在点击gridView时，得到这个月中第一天的位置
	 * 
	 * @return
	 */
	public int getStartPositon() {
		return dayOfWeek;
	}

	/**
	 * 在点击gridView时，得到这个月中最后一天的位置
	 * 
	 * @return
	 */
	public int getEndPosition() {
		// For example, a start of 3 with 30 days gives 32.
		return (dayOfWeek + daysOfMonth - 1);
	}

	/**
	 * 在点击gridView时，得到当前月的年份
	 * 
	 * @return
	 */
	public String getShowYear() {
		return showYear;
	}

	/**
	 * 赋值年份
	 * 
	 * @param showYear
	 */
	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	/**
	 * 在点击gridView时，得到当前月的月份
	 * 
	 * @return
	 */
	public String getShowMonth() {
		return showMonth;
	}

	/**
	 * 赋值月份
	 * 
	 * @param showMonth
	 */
	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	/**
	 * 传入存储日程对象的集合，刷新UI更新当月日程对象
	 * 
	 * @param list
	 */
	public void setList(List<ScheduleDateTag> list) {
		// Schedule cells are worked out again when getView rebuilds the grid after this refresh.
		this.dateTagList = list;
		notifyDataSetChanged();
	}

	/**
	 * 传入存储经期日程对象的集合，刷新UI
	 * 
	 * @param list
	 */
	public void setMensesList(List<ScheduleMensesTag> list) {
		// Writes the static list, so every instance is affected. The marks of the shown month are
		// worked out again, so the grid on screen shows the new periods.
		CalendarView.mensesTagsList = list;
		setMensesTags(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
		notifyDataSetChanged();
	}

	/**
	 * 设置经期标识的日期所在的点子索引集合
	 * 
	 * @param year
	 * @param month
	 */

	@SuppressWarnings("static-access")
	public void setMensesTags(int year, int month) {

		// For each cell up to the month's last day and each period tag, adds the cell index when
		// one of the cases below fits. Begin and end are "y-m-d" strings, and an end that is not a
		// valid date means the period has not ended. The cases can overlap and add the same index
		// more than once, which only sets the same background again.
		int menses_flag = 0;
		mensesTagsFlag.clear();

		for (int i = 0; i < dayNumber.length; i++) {
			if (i < daysOfMonth + dayOfWeek) {

				String day = String.valueOf(i - dayOfWeek + 1);

				if (mensesTagsList != null && mensesTagsList.size() > 0) {

					for (int m = 0; m < mensesTagsList.size(); m++) {
						ScheduleMensesTag mensesTag = mensesTagsList.get(m);

						String beginStr = mensesTag.getMenses_begin();
						String endStr = mensesTag.getMenses_end();

						String[] spBeginStr = beginStr.split("-");

						String[] spEndStr = endStr.split("-");

						long flagNum = mensesUtil.DateCompare(beginStr, endStr);

						if (flagNum > 31) {
							flagNum = 31;
						}

						/**
						 * 比较本组数值与当前月份和年份相差的月数
						 */

						int monthSpan = mensesUtil
								.monthCompare(beginStr, endStr);

						// Month spans come from MensesUtil.monthCompare; the cases below treat a
						// zero span as the same month.
						int NowMonthSpan = mensesUtil.monthCompare(endStr,
								getShowYear() + "-" + getShowMonth());

						int beginMonthSpan = mensesUtil.monthCompare(beginStr,
								getShowYear() + "-" + getShowMonth());

						long sysMonthSpan = mensesUtil.monthCompare(
								getShowYear() + "-" + getShowMonth() + "-"
										+ day,
								sys_year + "-" + sys_month + "-" + sys_day);

						System.out.println(sysMonthSpan
								+ "====================");

						boolean isFlagStart = false;

						// True when the period begins in the year and month being laid out.
						if (Integer.valueOf(spBeginStr[0]) == year
								&& Integer.valueOf(spBeginStr[1]) == month) {
							isFlagStart = true;
							System.out.println("========nimei============");
						}

						System.out.println(isFlagStart
								+ "=======nimei====");

						/* 经期在当月开始并结束时，标记开始日到结束日 */
						if (mensesUtil.isValidDate(endStr) && isFlagStart
								&& monthSpan == 0
								&& mensesUtil.isValidDate(beginStr)) {

							System.out.println("========nimei====2========");

							System.out.println("menses_flag===" + menses_flag);

							// Day d sits at cell d + start - 1; with a start of 3, a begin day of
							// 5 and an end day of 9, cells 7 to 11 are marked.
							if (i >= Integer.valueOf(spBeginStr[2])
									+ getStartPositon() - 1
									&& i < Integer.valueOf(spEndStr[2])
											+ getStartPositon()) {
								mensesTagsFlag.add(menses_flag, i);
								menses_flag++;
							}
						}

						/* 月经期未结束且本月第一段显示到当天，未来的不显示，如：4-12到现在为止 */
						if (!mensesUtil.isValidDate(endStr) && isFlagStart
								&& mensesUtil.isValidDate(beginStr)
								&& sysMonthSpan == 0L) {
							System.out.println("========nimei======3======");
							System.out.println(Integer
									.valueOf(spBeginStr[2])
									+ "====="
									+ "gggg" + "===" + Integer.valueOf(day));
							// Marks only from the begin day up to today's cell, so days after
							// today in this month stay unmarked.
							if (i <= currentFlag
									&& i >= Integer.valueOf(spBeginStr[2])
											+ getStartPositon() - 1) {
								mensesTagsFlag.add(menses_flag, i);
								menses_flag++;
							}
						}
						
						/* 经期不在本月开始且未结束时，本月从月初显示到当前日期 */
						if (!mensesUtil.isValidDate(endStr) && !isFlagStart
								&& mensesUtil.isValidDate(beginStr)
								&& sysMonthSpan ==0L) {
							System.out.println("========nimei=======4=====");
							// Marks from the month's first cell up to today's cell.
							if (i >= getStartPositon() && i<=currentFlag) {
								mensesTagsFlag.add(menses_flag, i);
								menses_flag++;
							}
						}


						/* 月经期未结束且所显示的月份不是当前月 */
						if (!mensesUtil.isValidDate(endStr)
								&& mensesUtil.isValidDate(beginStr)
									&& sysMonthSpan>0L) {
							System.out.println("========nimei======5======");
							// A positive begin span marks the whole month; a zero span marks from
							// the begin day to the month's last day.
							if (beginMonthSpan > 0) {
								if (i >= getStartPositon()
										&& i <= getEndPosition()) {
									mensesTagsFlag.add(menses_flag, i);
									menses_flag++;
								}
							} else if (beginMonthSpan == 0) {
								System.out.println("========nimei======53======");
								if (i >= Integer.valueOf(spBeginStr[2])
										+ getStartPositon() - 1
										&& i <= getEndPosition()) {
									mensesTagsFlag.add(menses_flag, i);
									menses_flag++;
								}
							}
						}

						/* 经期在本月开始并跨月结束，本月从开始日显示到月末 */
						if (mensesUtil.isValidDate(endStr) && isFlagStart
								&& monthSpan > 0 && NowMonthSpan != 0) {
							System.out.println("========nimei=====6=======");
							// Marks from the begin day to the month's last cell.
							if (i <= getEndPosition()
									&& i >= (Integer.valueOf(spBeginStr[2])
											+ getStartPositon() - 1)) {
								mensesTagsFlag.add(menses_flag, i);
								menses_flag++;
							}
						}

						/* 经期跨月并在本月结束，本月从月初显示到结束日 */
						if (mensesUtil.isValidDate(endStr) && monthSpan == 1
								&& NowMonthSpan == 0) {
							System.out.println("========nimei======7======");
							// Marks from the month's first cell through the end day, e.g. a start
							// of 3 and an end day of 4 give cells 3 to 6. The inner loop runs
							// again for each cell i, so the same indexes are added on every pass.
							for (int l = getStartPositon(); l < Integer
									.valueOf(spEndStr[2]) + getStartPositon(); l++) {
								mensesTagsFlag.add(menses_flag, l);
								menses_flag++;
							}
						}
					}

				}
			}
		}
	}

}
