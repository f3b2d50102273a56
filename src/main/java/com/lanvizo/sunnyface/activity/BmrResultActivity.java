/*
 * Computes a basal metabolic rate from the age, height, weight and sex extras and shows it as a
 * whole number, with the back button closing the screen.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;

/**
 * BMR界面跳到该页面    BMR体质  年龄 身高体重
 * 显示数字
 * 
 * 传递的数据 ： 年龄、身高 、体重、性别
 *
 */
public class BmrResultActivity extends Activity implements View.OnClickListener {

	private ImageButton ibn_back;
	private TextView tv_top ,tv_result;
	private int height,weight,age,bmrResult;
	private String sex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmr_result);
		init();
	}
	
	private void init(){
		ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		tv_top = (TextView)findViewById(R.id.tv_top);
		tv_result = (TextView)findViewById(R.id.tv_bmr_result2);
		
		String ageStr = getIntent().getExtras().getString("age");  //取年龄
		String heightStr = getIntent().getExtras().getString("height");
		String wightStr = getIntent().getExtras().getString("weight");
		sex = getIntent().getExtras().getString("sex");
		// Age arrives as a bare number, while height and weight carry a two-character unit that is
		// cut off before parsing.
		age = Integer.valueOf(ageStr);
		height = Integer.valueOf(heightStr.substring(0,heightStr.length()-2));
		weight = Integer.valueOf(wightStr.substring(0, wightStr.length()-2));
		
		tv_top.setText(getResources().getString(R.string.bmr_result));
		ibn_back.setOnClickListener(this);
		System.out.println(sex+"==="+age+"======="+height+"==========="+weight);
		
		if(sex.equals(getResources().getString(R.string.sex_man))){
			// Sex-specific linear formula, truncated to int. For example, a man of 70 kg, 175 cm
			// and 30 years gives 66.5 + 966 + 875 - 204 = 1703.5, shown as 1703. Any sex string
			// other than sex_man uses the second formula.
			bmrResult = (int)(66.5+13.8f*weight+5*height-6.8f*age);
		}else{
			bmrResult  = (int)(655.1+9.6*weight+1.8*height-4.7*age);
		}
		tv_result.setText(bmrResult+"");
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
