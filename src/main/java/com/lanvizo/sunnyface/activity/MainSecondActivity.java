/*
 * Second home screen with six tiles. The news, IndexComputerActivity and ContactWeActivity tiles
 * always open their screens. Diet log, today's cookbook and shopping choice open only for
 * registered users and otherwise show an EntranceDialog. Registration is read once in onCreate, so
 * a change made while this activity stays alive is not seen until it is recreated. One Intent is
 * reused for every launch, and a tile acts only on ACTION_UP.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.EntranceDialog;
import com.lanvizo.sunnyface.model.NewsPostNode;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

public class MainSecondActivity extends Activity implements View.OnTouchListener {

	private RelativeLayout diet_log_rl, shop_handpick_rl, bmi_bmr_rl, news_rl, today_rl, contact_we_rl;
	private TextView tv_user;
	private boolean isRegistered;
	/**
	 * Shared by all tiles. setClass replaces the target each time, but extras put on it for the
	 * news tile stay and travel with later launches.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_main);
		intent = new Intent();
		// Read once here. init uses it to show the fans id, and onTouch uses it to gate three
		// tiles.
		isRegistered = SharedPreferencesUtil.isRegistered(this);
		init();
	}

	private void init() {
		diet_log_rl = (RelativeLayout) findViewById(R.id.rl_new_main_log);
		shop_handpick_rl = (RelativeLayout) findViewById(R.id.rl_new_main_handpick);
		bmi_bmr_rl = (RelativeLayout) findViewById(R.id.rl_new_main_bmibmr);
		news_rl = (RelativeLayout) findViewById(R.id.rl_new_main_news);
		today_rl = (RelativeLayout) findViewById(R.id.rl_new_main_today);
		contact_we_rl = (RelativeLayout) findViewById(R.id.rl_new_main_contactwe);
		tv_user = (TextView) findViewById(R.id.tv_news_user);
		diet_log_rl.setOnTouchListener(this);
		shop_handpick_rl.setOnTouchListener(this);
		bmi_bmr_rl.setOnTouchListener(this);
		news_rl.setOnTouchListener(this);
		today_rl.setOnTouchListener(this);
		contact_we_rl.setOnTouchListener(this);
		if (isRegistered) {
			// Appending "" makes the value a String, so setText does not treat a number as a
			// resource id.
			tv_user.setText(SharedPreferencesUtil.getFansID(this) + "");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.rl_new_main_news:
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					intent.setClass(MainSecondActivity.this,
							NewsActivity.class);
					// Sends false where MainFirstActivity sends true. This activity is not
					// finished, so pressing back returns here.
					intent.putExtra("flag", false);
					intent.putExtra("title", getResources()
							.getString(R.string.new_information));
					intent.putExtra("node",
							NewsPostNode.latestNewsPostNode());
					intent.putExtra("interface",
							"http://server.example/sunnyface2013/interface/latest_news.php");
					startActivity(intent);
				}
			}
			break;
		case R.id.rl_new_main_bmibmr:
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					intent.setClass(MainSecondActivity.this,
							IndexComputerActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.rl_new_main_log:
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Unregistered users get the entrance dialog instead of the screen. The today
					// and handpick tiles use the same gate.
					if (isRegistered) {
						intent.setClass(MainSecondActivity.this,
								CalendarActivity.class);
						startActivity(intent);
					} else {
						showDialog();
					}
				}
			}
			break;
		case R.id.rl_new_main_today:
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isRegistered) {
						intent.setClass(MainSecondActivity.this,
								TodayCookbookActivity.class);
						startActivity(intent);
					} else {
						showDialog();
					}
				}
			}
			break;
		case R.id.rl_new_main_handpick:
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isRegistered) {
						intent.setClass(MainSecondActivity.this,
								ShoppingChoiceActivity.class);
						startActivity(intent);
					} else {
						showDialog();
					}
				}
			}
			break;
		case R.id.rl_new_main_contactwe:
			// Without braces the inner if is still the outer's only statement, so this tile
			// behaves like the others.
			if (event.getAction() != MotionEvent.ACTION_DOWN)
				if (event.getAction() == MotionEvent.ACTION_UP) {
					intent.setClass(MainSecondActivity.this,
							ContactWeActivity.class);
					startActivity(intent);
				}
			break;
		}
		// Consuming every event, including ACTION_DOWN, is what lets ACTION_UP arrive here.
		return true;
	}

	private void showDialog() {
		EntranceDialog dialog = new EntranceDialog(this);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
