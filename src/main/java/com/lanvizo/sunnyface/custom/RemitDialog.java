/*
 * Lets the user pick a start and an end date on two sets of year, month and day wheels. When the
 * range spans 0 to 30 days, it posts the member id and both dates to an export endpoint on a
 * background thread. The constructor sets up both wheel sets through one method, starting each at
 * today's date. The go button formats both dates and hands them to DateCompare, which either shows
 * a toast and stays open or dismisses this dialog and starts postThread. postThread reports
 * through the Handler, whose handleMessage closes the loading dialog and toasts success or
 * failure.
 */
package com.lanvizo.sunnyface.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amo.demo.wheelview.NumericWheelAdapter;
import com.amo.demo.wheelview.OnWheelChangedListener;
import com.amo.demo.wheelview.WheelView;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemitDialog extends Dialog implements View.OnClickListener, Handler.Callback {
	
	private Context context;
	
	private WheelView start_wv_year;
	private WheelView start_wv_month;
	private WheelView start_wv_day;
	
	private WheelView end_wv_year;
	private WheelView end_wv_month;
	private WheelView end_wv_day;
	
	private ImageView iv_go;
	
	/**
	 * Today's date, set by init. month is 0-based as Calendar.MONTH returns it and day is 1-based,
	 * so they map to wheel items month and day - 1.
	 */
	private int year,month,day;
	private Calendar calendar;
	/**
	 * Year wheel item i stands for START_YEAR + i, so 2024 sits at item 123. Every conversion
	 * between item and year adds or subtracts this value.
	 */
	private static int START_YEAR = 1901;
	private static int END_YEAR = 2049;
	
	private Handler handler;
	/**
	 * Loading dialog, assigned by postThread's constructor and dismissed in handleMessage; it is
	 * null until the first export starts.
	 */
	private Dialog dialog; 
	
	/**
	 * Months with 31 and with 30 days, as 1-based strings, are matched against
	 * String.valueOf(month + 1) to size the day wheel. February falls in neither list.
	 */
	private String[] months_big = {"1","3","5","7","8","10","12"};
	private String[] months_little = {"4","6","9","11"};
	
	private List<String> list_big;
	private List<String> list_little;

	
	public RemitDialog(Context context) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		setContentView(R.layout.remit_dialog);
		getWindow().setGravity(Gravity.TOP);
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    // The dialog takes about 71% of the screen width and sits near the top with a y offset of
	    // 183.
	    int width = (int)(DisplayMetrics.display(context) .widthPixels * 0.7083333333f);
	    params.y = 183;
		params.width = width; 
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.my_dialog_style);
		init(context);
		showStartDateTimePicker(start_wv_year, start_wv_month, start_wv_day);
		showStartDateTimePicker(end_wv_year, end_wv_month, end_wv_day);
		// Created on the constructing thread, so handleMessage runs on that thread's looper. It
		// exists before any postThread can send to it, because threads start only from a click.
		handler = new Handler(this);
	}

	/**
	 * Must run before showStartDateTimePicker, since it reads today's date, builds the month lists
	 * and finds the wheels that the picker setup fills.
	 */
	private void init(Context context) {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);

		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);
		
		start_wv_year = (WheelView) findViewById(R.id.start_year);
		start_wv_month = (WheelView) findViewById(R.id.start_month);
		start_wv_day = (WheelView) findViewById(R.id.start_day);
		
		end_wv_year = (WheelView) findViewById(R.id.end_year);
		end_wv_month = (WheelView) findViewById(R.id.end_month);
		end_wv_day = (WheelView) findViewById(R.id.end_day);
		
		iv_go = (ImageView) findViewById(R.id.iv_remit_go);
		iv_go.setOnClickListener(this);
	}

	
	/**
	 * Fills one year/month/day wheel set with today's date and keeps its day range tied to the
	 * chosen year and month. It is called once for the start wheels and once for the end wheels,
	 * each getting its own listeners.
	 */
	private void showStartDateTimePicker(final WheelView wv_year,final WheelView wv_month,
			final WheelView wv_day) {
		
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("\u5e74");
		wv_year.setCurrentItem(year - START_YEAR);
		wv_year.setVisibleItems(3);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("\u6708");
		wv_month.setCurrentItem(month);
		wv_month.setVisibleItems(3);
		wv_day.setCyclic(true);

		// Initial day range is 31 or 30 from the month lists; otherwise it is February under the
		// Gregorian leap rule, so 2024 gives 29, 1900 gives 28 and 2000 gives 29.
		if (list_big.contains(String.valueOf((month + 1)))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		wv_day.setLabel("\u65e5");
		// Day is 1-based, so day 15 is item 14.
		wv_day.setCurrentItem(day - 1);
		wv_day.setVisibleItems(3);
		
		// keep the day wheel's range matching the selected year and month
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only February depends on the year; the month comes from the month wheel's
				// current item, converted to 1-based.
				int year_num = newValue + START_YEAR;
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		};
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Month item 1 is February; the year for the leap test is read from the year
				// wheel.
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR)
							% 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// Screens wider than 480 px get text size 35 and others get 30, applied to all three
		// wheels.
		int textSize = 0;
		if(DisplayMetrics.display(context).widthPixels > 480){
			textSize = 35;
		}else{
			textSize = 30;
		}
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
	}
	@Override
	public void onClick(View v) {
		// Builds yyyy-MM-dd strings: the year is item plus START_YEAR, and month and day are item
		// plus one, zero-padded to two digits. Items 123, 2 and 0 give 2024-03-01.
		DecimalFormat df = new DecimalFormat("00");
		
		String startyears = (start_wv_year.getCurrentItem() + START_YEAR) + "-" + df.format(start_wv_month.getCurrentItem() + 1)
				+ "-" + df.format(start_wv_day.getCurrentItem() + 1);
		String endyears = (end_wv_year.getCurrentItem() + START_YEAR) + "-" + df.format(end_wv_month.getCurrentItem() + 1)
				+ "-" + df.format(end_wv_day.getCurrentItem() + 1);
		
		System.out.println(startyears);
		System.out.println(endyears);
		
	    // A parse failure in DateCompare is printed and swallowed, leaving the dialog open.
	    try {
			DateCompare(startyears, endyears);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	@SuppressLint("SimpleDateFormat")
	public void DateCompare(String dateTime1, String dateTime2) throws Exception{
		// Day multiplier in the divisor; 1 makes the divisor one day in milliseconds.
		int d = 1;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date dt1, dt2;
		// The same fixed time is appended to both dates, so the difference is whole days apart
		// from daylight-saving shifts.
		dt1 = sdf.parse( dateTime1 + " 11:22:33" );
	    dt2 = sdf.parse( dateTime2 + " 11:22:33" );

	    long distance = dt2.getTime() - dt1.getTime();
	    // 86,400,000 ms per day, rounded (a day of a daylight-saving change has 23 or 25 hours):
	    // 2024-03-01 to 2024-03-31 gives 30 and is accepted, while one more day gives 31 and is rejected.
	    long days    = Math.round(distance / (  d*24*60*60 * 1000.0 ));
	   
	    System.out.println("days=="+days);
	    // An end before the start, or more than 30 days apart, keeps the dialog open with a toast.
	    // A gap of 0 to 30 days inclusive closes it and starts the export.
	    if(days  < 0 || days > 30){
	    	ToastUtil.Show(context, context.getResources().getString(R.string.remit_dialog_toast));
	    }else{
	    	dismiss();
			new postThread(dateTime1, dateTime2).start();
	    }
	} 
	
	@Override
	public boolean handleMessage(Message msg) {
		// what 1 comes from postThread.run, with arg1 1 for success and 0 otherwise. dialog is set
		// by then, because postThread's constructor assigned it.
		if(msg.what == 1){
			dialog.dismiss();
			if(msg.arg1 == 1){
				ToastUtil.Show(context, context.getResources().getString(R.string.toast_export_success));
			}else{
				ToastUtil.Show(context, context.getResources().getString(R.string.toast_export_fail));
			}
		}
		dismiss();
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
	/**
	 * Posts member_id, begin_time and end_time as parallel key and value arrays, then sends a 1 or
	 * 0 outcome to the handler.
	 */
	class postThread extends Thread implements FDNetworkExceptionListener{

		private String[] keyStr = new String[]{"member_id","begin_time","end_time"};
		private String[] value;

		private int msg;

		/**
		 * Runs on the caller's thread, so the loading dialog is created there before the thread
		 * starts.
		 */
		public postThread(String begin_time,String end_time) {
			this.value = new String[]{SharedPreferencesUtil.getMemberID(context),begin_time,end_time};
			dialog= FDDialogUtil.create(context, "", null, R.drawable.loading);
		}
		@Override
		public void run() {
			super.run();		
			// This object is passed as the listener for the library's network exception, timeout
			// and null-result callbacks.
			String result = FDNetUtil.postDataForString(keyStr, value, "http://app-server.example/interface/xls_export.php", 3000,
					this);
			System.out.println(result);
			// msg starts at 0 in each new instance, so null, fail and any other reply all report
			// failure; only success gives 1.
			if(result == null){
				msg = 0;
			}else if(result.equals("success")){
				msg = 1;	
			}else if(result.equals("fail")){
				msg = 0;
			}

			// what is 1, arg1 carries the outcome and arg2 is unused.
			handler.sendMessage(handler.obtainMessage(1, msg, 0));

		}

		@Override
		public void networkException() {
			// ToastUtil shows the toast from the main thread; run then reports the failed export.
			ToastUtil.Show(context, context.getResources().getString(R.string.toast_error));

		}

		@Override
		public void connectionTimeOut() {
			ToastUtil.Show(context, context.getResources().getString(R.string.toast_posttimeout));

		}

		@Override
		public void resultIsNull() {

		}
	}
}
