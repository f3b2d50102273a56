/*
 * Home screen with three tiles (latest news, health tips, try-out sharing) that each open
 * NewsActivity with a title, a NewsPostNode list and an interface address. Navigation is driven by
 * touch events rather than clicks: a tile acts only on ACTION_UP. The helper finishes this
 * activity as it launches the next, so this screen does not stay underneath.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.NewsPostNode;

import java.util.ArrayList;

public class MainFirstActivity extends Activity implements View.OnTouchListener {

	private RelativeLayout health_tips_rl, main_news_rl, tryOut_share_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}

	private void init() {
		health_tips_rl = (RelativeLayout) findViewById(R.id.rl_main_health_tips);
		tryOut_share_rl = (RelativeLayout) findViewById(R.id.rl_main_tryOut_share);
		main_news_rl = (RelativeLayout) findViewById(R.id.rl_main_news);
		health_tips_rl.setOnTouchListener(this);
		tryOut_share_rl.setOnTouchListener(this);
		main_news_rl.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.rl_main_news:
			// Only ACTION_UP launches. Down and move events are consumed with no action.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					startActivity(
							getResources().getString(R.string.new_information),
							NewsPostNode.latestNewsPostNode(),
							"http://server.example/sunnyface2013/interface/latest_news.php");
				}
			}
			break;
		case R.id.rl_main_health_tips:
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					startActivity(getResources().getString(R.string.health_tips),
							NewsPostNode.healthPostNode(),
							"http://server.example/sunnyface2013/interface/health.php");
				}
			}
			break;
		case R.id.rl_main_tryOut_share:
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					startActivity(getResources().getString(R.string.tryOut_share),
							NewsPostNode.sharePostNode(),
							"http://server.example/sunnyface2013/interface/share.php");
				}
			}
			break;
		}
		// Returning true consumes every event, including ACTION_DOWN, and that is what lets the
		// later ACTION_UP reach this listener.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Overloads startActivity by signature. It sets "flag" to true, whereas MainSecondActivity
	 * sends false for the same target, along with the title, node list and interface address.
	 */
	private void startActivity(String title, ArrayList<Object> nodeList,
			String interfaceStr) {
		Intent intent = new Intent();
		// finish only schedules the close, so the launch below still proceeds from this activity.
		MainFirstActivity.this.finish();
		intent.setClass(MainFirstActivity.this, NewsActivity.class);
		intent.putExtra("flag", true);
		intent.putExtra("title", title);
		intent.putExtra("node", nodeList);
		intent.putExtra("interface", interfaceStr);
		startActivity(intent);
	}
}
