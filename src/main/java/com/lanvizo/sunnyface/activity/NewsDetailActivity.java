/*
 * Shows one news item taken from Intent extras: a title, a header image URL, an HTML body in a
 * WebView, an intro text and optional YouTube and Youku links. onCreate calls init to read the
 * extras, shows the play icon when either link is non-empty, sets the WebView weight from the
 * screen aspect ratio and sizes the image from the screen height. The share button opens
 * ShareDialog, whose item callback hands the title, intro and image to Facebook, Sina Weibo or
 * WeChat sharing. onActivityResult forwards results to the active Facebook Session.
 */
package com.lanvizo.sunnyface.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.utils.FDImageUtil;
import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.ShareDialog;
import com.lanvizo.sunnyface.custom.VideoplayDialog;
import com.lanvizo.sunnyface.share.Share2Facebook;
import com.lanvizo.sunnyface.share.Share2SinaWeibo;
import com.lanvizo.sunnyface.share.Share2Wechat;
import com.lanvizo.sunnyface.share.ShareActivity;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.ValidateUtil;

public class NewsDetailActivity extends Activity implements View.OnClickListener,ShareDialog.mOnItemClickListener{
	private ImageButton ibn_back,ibn_share; 
	private WebView wv_content;
	private TextView tv_title;
	private ImageView iv_content,iv_play;
	private FDImageLoader fdImageLoader;
	private Dialog shareDialog;
	/**
	 * Passed with encoding to loadDataWithBaseURL for the HTML body.
	 */
	private String mimeType = "text/html";
	private String encoding = "utf-8";
	private String youkuPath,youtubePath;
	private Share2SinaWeibo shareToSinaWeibo;
	private Share2Facebook shareToFacebook;
	private String introduceStr;
	/**
	 * Set by setWeight and applied as the WebView's LinearLayout weight.
	 */
	private float nowWeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		fdImageLoader=ImageLoaderUtil.getNewsFDImageLoader(this);
		//Initialization control
		init(); 
		// Needs init to have run first, since init reads both paths from the extras.
		if(!youkuPath.equals("")||!youtubePath.equals("")){
			iv_play.setVisibility(View.VISIBLE);
		}
		setWeight();
		LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams)wv_content.getLayoutParams();
		lParams.weight=nowWeight;
		FrameLayout.LayoutParams ivParams=(FrameLayout.LayoutParams)iv_content.getLayoutParams();
		// The image height is a fixed fraction of the screen height: a 1920 px tall screen gives
		// (int)(1920*0.43478262) = 834 px.
		ivParams.height=(int)((float)DisplayMetrics.display(NewsDetailActivity.this).heightPixels*0.43478262F);
		iv_content.setLayoutParams(ivParams);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		ibn_back=(ImageButton) findViewById(R.id.ibn_back_news_detail);
		ibn_share=(ImageButton) findViewById(R.id.ibn_share_detail);
		wv_content=(WebView)findViewById(R.id.wv_content_news_detail);
		tv_title=(TextView)findViewById(R.id.tv_title_news_detail);
		iv_content=(ImageView)findViewById(R.id.iv_content_news_detail);
		iv_play=(ImageView)findViewById(R.id.iv_play_detail);
		ibn_back.setOnClickListener(this);
		ibn_share.setOnClickListener(this);
		iv_play.setOnClickListener(this);
		// An empty title hides the view; setText still runs either way.
		if(getIntent().getExtras().getString("tvTitle").equals("")){
			tv_title.setVisibility(View.GONE);
		}
		tv_title.setText(getIntent().getExtras().getString("tvTitle"));
		// The image is loaded only when "ivId" is not "".
		if(!"".equals(getIntent().getExtras().get("ivId"))){
			fdImageLoader.setBackground(true);
			fdImageLoader.DisplayImage(getIntent().getExtras().get("ivId").toString(), iv_content);
		}
		
		youtubePath=getIntent().getExtras().getString("youtube").toString();
		youkuPath=getIntent().getExtras().getString("youku").toString();
		introduceStr=getIntent().getExtras().getString("introduce").toString();
		wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.getSettings().setAllowFileAccess(true);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setDefaultFontSize(20);
		wv_content.setBackgroundColor(Color.parseColor("#f5f5f5"));
		// The body HTML comes from the "tvContent" extra and is loaded with a null base URL.
		wv_content.loadDataWithBaseURL(null,getIntent().getExtras().getString("tvContent").toString() , mimeType, encoding, null);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibn_back_news_detail:
			this.finish();
			break;
		case R.id.ibn_share_detail:
			shareDialog=new ShareDialog(this, NewsDetailActivity.this);
			shareDialog.show();
			break;
		case R.id.iv_play_detail:
			// With both links, a dialog lets the user choose; with one link, it is checked with
			// isLegal before the browser opens, otherwise a toast is shown.
			if(!youtubePath.equals("")&&!youkuPath.equals("")){
				new VideoplayDialog(NewsDetailActivity.this, youtubePath, youkuPath).show();
			}else if(!youtubePath.equals("")){
				if(ValidateUtil.isLegal(youtubePath))
					FDOtherUtil.openURLByBrowser(youtubePath, NewsDetailActivity.this);
				else
					ToastUtil.Show(NewsDetailActivity.this, getString(R.string.url_valid));
			}else{
				if(ValidateUtil.isLegal(youkuPath))
					FDOtherUtil.openURLByBrowser(youkuPath, NewsDetailActivity.this);
				else
					ToastUtil.Show(NewsDetailActivity.this, getString(R.string.url_valid));
			}
			 
		}
	}

	@Override
	public void onItemClick(int position) {
		System.out.println(position);
		shareDialog.dismiss();
		// Local path for the cached header image under "Sunnyface/news", used as the picture for
		// Weibo and WeChat.
		String imageUrlString=FDImageUtil.getPath(NewsDetailActivity.this, getIntent().getExtras().get("ivId").toString(), "Sunnyface/news");
		// 0 goes to Facebook, 1 to Sina Weibo and 2 to WeChat; other positions only dismiss the
		// dialog.
		switch(position){
		case 0:
			shareToFacebook=new Share2Facebook(this);
			shareToFacebook.authLogin(tv_title.getText().toString()+"\n"+introduceStr,getIntent().getExtras().get("ivId").toString());
			break;
		case 1:
			shareToSinaWeibo=new Share2SinaWeibo();
			// When not logged in, this branch only authorizes and does not start the share.
			if(shareToSinaWeibo.isLogined(this))
				startShare(tv_title.getText().toString()+"\n"+introduceStr+" http://www.facebook.com/examplebrand",imageUrlString,"sina_weibo");
			else
				shareToSinaWeibo.authorize(this);
			break;
		case 2:
			Share2Wechat wechat=new Share2Wechat(this);
			// Sends "Sunnyface " plus the title, the store link, the intro text and the local
			// image path.
			wechat.sendTextPic(NewsDetailActivity.this, "Sunnyface".concat(" ").concat(tv_title.getText().toString()), "https://play.google.com/store/apps/details?id=com.lanvizo.sunnyface", introduceStr, imageUrlString);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on so the active Facebook Session can finish its login step.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Packs the content, the picture path and the platform key into extras for ShareActivity.
	 */
	public void startShare(String content,String picPath,String sharePlatform){
		Intent intent = new Intent(this, ShareActivity.class);

		intent.putExtra("share.content",content);
		intent.putExtra("share.uri",picPath);
		intent.putExtra("share.platform",sharePlatform);

		startActivity(intent);
	}
	private void setWeight(){
		// weight = (width/height)/(250/512); a 1080x1920 screen gives 0.5625/0.48828125 = 1.152.
		float weightRatio=250f/512f; 
		float width=(float)DisplayMetrics.display(this).widthPixels;
		float height=(float)DisplayMetrics.display(this).heightPixels;
		nowWeight=(width/height)/weightRatio;
	}
}
