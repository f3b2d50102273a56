/*
 * Turns the height, weight, waistline and sex extras into a BMI figure, a matching title, advice
 * text and picture. onCreate first runs init, which parses the extras and loads the string arrays.
 * It then runs count, which computes the BMI and calls one of four resultN methods. Each resultN
 * picks indices into bmi_title, bmi_content and imageId by sex and waistline. The chosen strings
 * and image are shown only after both steps, so that order is required.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.DisplayMetrics;

/**
 * 显示BMI指数界面
 *  在BMI界面，输入身高体重、然后点下一步，进入该界面，显示BMI指数，
 *  并根据腰围判断给出哪一个健康意见
 */
public class BmiResultActivity extends Activity implements View.OnClickListener {
	
	private ImageButton ibn_back;
	private TextView tv_top,tv_result_content,tv_result1,tv_result2;
	private ImageView iv_bg;
	/**
	 * Rounded to one decimal by count before it is shown.
	 */
	private float  bmi_result;
	private int waistline,height,weight,bmi_image_bg;
	private String sex,titleStr,contentStr;
	private String[] bmi_title,bmi_content;
	private int[] imageId;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi_result);
		init();
		count();  //计算BMI指数
		
		tv_result_content.setText("BMI "+bmi_result);
		tv_result1.setText(titleStr);  //上面一行title
		tv_result2.setText(contentStr);  //下面一行心得，描述
		iv_bg.setBackgroundResource(bmi_image_bg);
	}

	
	private void init(){
		ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		tv_top = (TextView)findViewById(R.id.tv_top);
		iv_bg = (ImageView)findViewById(R.id.iv_bmi_result);
		tv_result_content = (TextView) findViewById(R.id.tv_bmi_content_result);
		tv_result1 = (TextView) findViewById(R.id.tv_bmi_result1);
		tv_result2 = (TextView) findViewById(R.id.tv_bmi_result2);
		
		String waistline_str = getIntent().getExtras().getString("waistline");
		String height_str = getIntent().getExtras().getString("height");
		String weight_str = getIntent().getExtras().getString("weight");
		sex = getIntent().getExtras().getString("sex");
		// Each value arrives with a two-character unit such as "cm" or "kg", which is cut off
		// before parsing; e.g. "170cm" becomes 170.
		waistline = Integer.valueOf(waistline_str.substring(0, waistline_str.length()-2));
		height = Integer.valueOf(height_str.substring(0, height_str.length()-2));
		weight = Integer.valueOf(weight_str.substring(0, weight_str.length()-2));
		
		tv_top.setText(getResources().getString(R.string.bmi_result));
		ibn_back.setOnClickListener(this);
		bmi_title = getResources().getStringArray(R.array.bmi_title);
		bmi_content = getResources().getStringArray(R.array.bmi_content);
		// Four pictures, indexed 0 to 3 by the resultN methods. The string arrays need at least 7
		// titles and 9 contents for the indices used below.
		imageId = new int[]{R.drawable.oh_pass,R.drawable.oh_creat,R.drawable.oh_no,R.drawable.oh_mygod};
		
		RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) tv_result_content.getLayoutParams();
		// Position scales with screen height: on a 1280 px screen the margin is 592 + 20 = 612 px.
		lp1.topMargin = (int) (DisplayMetrics.display(this).heightPixels*0.4625f+20);
		tv_result_content.setLayoutParams(lp1);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_bmi);
        RelativeLayout.LayoutParams lp2 =(RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp2.topMargin = (int) (DisplayMetrics.display(this).heightPixels*0.575f);
        // Screens taller than 800 px get 30 px more; at 1280 px this gives 736 + 30 = 766 px.
        if(DisplayMetrics.display(this).heightPixels > 800) {
        	lp2.topMargin = (int) (DisplayMetrics.display(this).heightPixels*0.575f)+30;
		}
        layout.setLayoutParams(lp2);
	}
	
	private void count(){
		// Height is in centimetres, so dividing by 100 gives metres.
		float bili = ((float)height/100);
		bmi_result = weight/(bili * bili);
		// Rounds to one decimal. For example, 65 kg at 170 cm gives 65 / 2.89 = 22.49..., and
		// Math.round(224.9) = 225, so the result is 22.5, which falls in result2. Because of this
		// rounding, no value lands between 23.9 and 24.0.
		double doubleResult = ((double)Math.round(bmi_result*10))/10;
		bmi_result =(float)doubleResult; 
		// Bands are below 18.5, 18.5 to 23.9, 24.0 to 27.9, and everything above.
		if(bmi_result < 18.5){
			result1();
		}else if(bmi_result >= 18.5 && bmi_result <= 23.9) {
			result2();
		}else if (bmi_result >= 24.0 && bmi_result <= 27.9) {
			result3();
		}else {
			result4();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any click closes the screen.
		finish();
	}
	
	
	private void result1(){
		// Any sex string other than sex_man is treated as female. Men use waistline cut-offs of 85
		// and 95, women 80 and 90. In this band all three waistline ranges give index 0.
		if(sex.equals(getResources().getString(R.string.sex_man))){
			if(waistline < 85){
				titleStr = bmi_title[0];
				contentStr = bmi_content[0];
				bmi_image_bg = imageId[0];
			}else if (waistline >=85 && waistline <95) {
				titleStr = bmi_title[0];
				contentStr = bmi_content[0];
				bmi_image_bg = imageId[0];
			}else {
				titleStr = bmi_title[0];
				contentStr = bmi_content[0];
				bmi_image_bg = imageId[0];
			}
		}else{
			if(waistline < 80){
				titleStr = bmi_title[0];
				contentStr = bmi_content[0];
				bmi_image_bg = imageId[0];
			}else if (waistline >=80 && waistline <90) {
				titleStr = bmi_title[0];
				contentStr = bmi_content[0];
				bmi_image_bg = imageId[0];
			}else {
				titleStr = bmi_title[0];
				contentStr = bmi_content[0];
				bmi_image_bg = imageId[0];
			}
		}
	}
	
	private void result2(){
		// Normal band: a small waistline gives title, content and image 1. The middle range gives
		// title and content 2 with image 0. The largest range keeps title 2 but uses content 3 and
		// image 2.
		if(sex.equals(getResources().getString(R.string.sex_man))){
			if(waistline < 85){
				titleStr = bmi_title[1];
				contentStr = bmi_content[1];
				bmi_image_bg = imageId[1];
			}else if (waistline >=85 && waistline <95) {
				titleStr = bmi_title[2];
				contentStr = bmi_content[2];
				bmi_image_bg = imageId[0];
			}else {
				titleStr = bmi_title[2];
				contentStr = bmi_content[3];
				bmi_image_bg = imageId[2];
			}
		}else{
			if(waistline < 80){
				titleStr = bmi_title[1];
				contentStr = bmi_content[1];
				bmi_image_bg = imageId[1];
			}else if (waistline >=80 && waistline <90) {
				titleStr = bmi_title[2];
				contentStr = bmi_content[2];
				bmi_image_bg = imageId[0];
			}else {
				titleStr = bmi_title[2];
				contentStr = bmi_content[3];
				bmi_image_bg = imageId[2];
			}
		}
	}
	
	private void result3(){
		// Third band: a small waistline gives title 3, content 4, image 0. The middle range gives
		// title 4, content 5, image 2. The largest gives title 4, content 6, image 3.
		if(sex.equals(getResources().getString(R.string.sex_man))){
			if(waistline < 85){
				titleStr = bmi_title[3];
				contentStr = bmi_content[4];
				bmi_image_bg = imageId[0];
			}else if (waistline >=85 && waistline <95) {
				titleStr = bmi_title[4];
				contentStr = bmi_content[5];
				bmi_image_bg = imageId[2];
			}else {
				titleStr = bmi_title[4];
				contentStr = bmi_content[6];
				bmi_image_bg = imageId[3];
			}
		}else{
			if(waistline < 80){
				titleStr = bmi_title[3];
				contentStr = bmi_content[4];
				bmi_image_bg = imageId[0];
			}else if (waistline >=80 && waistline <90) {
				titleStr = bmi_title[4];
				contentStr = bmi_content[5];
				bmi_image_bg = imageId[2];
			}else {
				titleStr = bmi_title[4];
				contentStr = bmi_content[6];
				bmi_image_bg = imageId[3];
			}
		}
	}
	
	private void result4(){
		// Top band: a small waistline gives title 5, content 7, image 2. Both larger ranges give
		// title 6, content 8, image 3.
		if(sex.equals(getResources().getString(R.string.sex_man))){
			if(waistline < 85){
				titleStr = bmi_title[5];
				contentStr = bmi_content[7];
				bmi_image_bg = imageId[2];
			}else if (waistline >=85 && waistline <95) {
				titleStr = bmi_title[6];
				contentStr = bmi_content[8];
				bmi_image_bg = imageId[3];
			}else {
				titleStr = bmi_title[6];
				contentStr = bmi_content[8];
				bmi_image_bg = imageId[3];
			}
		}else{
			if(waistline < 80){
				titleStr = bmi_title[5];
				contentStr = bmi_content[7];
				bmi_image_bg = imageId[2];
			}else if (waistline >=80 && waistline <90) {
				titleStr = bmi_title[6];
				contentStr = bmi_content[8];
				bmi_image_bg = imageId[3];
			}else {
				titleStr = bmi_title[6];
				contentStr = bmi_content[8];
				bmi_image_bg = imageId[3];
			}
		}
	}

}
