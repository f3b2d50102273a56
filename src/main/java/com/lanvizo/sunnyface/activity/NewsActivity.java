/*
 * Shows one news category as a page-flipping feed. onCreate reads the node list, endpoint and
 * title from the intent and starts LoadTask, which sends the device language to the endpoint and
 * parses the XML reply into rows. The rows are normalized into displayList, and MyBaseAdapter
 * builds one flip page per row, loading images through FDImageLoader and redrawing a page when its
 * bitmap arrives. currHashMap follows the page on screen and is what the share dialog sends. Likes
 * go out on a worker thread and come back through goodHandler, which raises the count on the main
 * thread.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;
import com.facebook.Session;
import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDImageLoaderListener;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.fastdevelop.utils.FDImageUtil;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.NewsPopAdapter;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.custom.EllipsizeText;
import com.lanvizo.sunnyface.custom.MyPopupWindow;
import com.lanvizo.sunnyface.custom.ShareDialog;
import com.lanvizo.sunnyface.custom.VideoplayDialog;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.model.NewsLoadData;
import com.lanvizo.sunnyface.model.NewsPostNode;
import com.lanvizo.sunnyface.share.Share2Facebook;
import com.lanvizo.sunnyface.share.Share2SinaWeibo;
import com.lanvizo.sunnyface.share.Share2Wechat;
import com.lanvizo.sunnyface.share.ShareActivity;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.LanguageUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the category popup's item listener and as the flip view's page-change listener.
 */
public class NewsActivity extends Activity implements
		AdapterView.OnItemClickListener, FlipViewController.ViewFlipListener{
    private FlipViewController flipView;
	private Share2Facebook shareToFacebook;
    private Share2SinaWeibo shareToSinaWeibo;
	
	/**
	 * Kept so onDestroy can cancel a load still in progress and close its dialog.
	 */
	private LoadTask loadTask = null;
	private String title = "";
	private ArrayList<Object> tagNameList;
	private String Interface;

	/**
	 * One map per news item, built once in onPostExecute; getCount, getView, handleMessage and
	 * onViewFlipped all index into it, so none of them may run before the load finishes.
	 */
	private ArrayList<HashMap<String, Object>> displayList;
	private HashMap<String, Object> resultMap;
	private MyBaseAdapter adapter;
	private Handler goodHandler;
	
	private MyPopupWindow newsPopupWindow;
	private ListView newsPopList;
	private String[] textArray;
	
	/**
	 * Static one-shot flag: handleMessage sets it when a liked item has a video, and the next
	 * getView shows the play icon and clears it.
	 */
	private static boolean isShow=false;
	/**
	 * Row of the page now on screen; the share actions read their title, introduction and image
	 * from it.
	 */
	private HashMap<String, Object> currHashMap;
	
	private Dialog shareDialog;  
	
	private float nowWeight;    // 程序当前的权重比
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created now but shown only after data arrives; until then the loading layout set below
		// is the content view.
		flipView = new FlipViewController(this);
		setContentView(R.layout.activity_news_load);
		// The intent must carry the node, interface and title extras that LoadTask and the header
		// use.
		tagNameList=(ArrayList<Object>) getIntent().getExtras().get("node");
		Interface=getIntent().getExtras().getString("interface");
		title=getIntent().getExtras().getString("title");
		
		// The load can start before the header is wired because onPostExecute runs on the main
		// thread and so cannot run until onCreate has returned.
		loadTask=new LoadTask();
		loadTask.execute();
		
		TextView tv_top_load=(TextView) findViewById(R.id.tv_top_newsother_load);
		ImageButton ibn_back_load=(ImageButton) findViewById(R.id.ibn_back_newsother_load);
		tv_top_load.setText(title);
		ibn_back_load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsActivity.this.finish();
				// Back finishes this screen, then myStartAcvitity may bring WellcomeActivity
				// forward.
				myStartAcvitity();
			}
		});
		
		// nowWeight must be set before any page is built; pages are built only in onPostExecute,
		// which runs after this.
		setWeight();
	}
	
	/**
	 * 初始化popupwin(新闻选择界面)
	 */
	private void initNewsPopwin() {
		// Reloaded on every open because onItemClick reads the chosen label from textArray as the
		// new screen's title.
		textArray = getResources().getStringArray(R.array.pop_center);

		// The popup is built on first use and then reused on every later open.
		if (newsPopupWindow == null) {
			View view = getLayoutInflater().inflate(
					R.layout.popwindow_center, null); // 设置popup的内部视图
			newsPopList = (ListView) view.findViewById(R.id.lv_popwin);
			ImageView iv_bottom_assist=(ImageView)view.findViewById(R.id.iv_pop_bottom_assist);
			RelativeLayout.LayoutParams rlParams=(RelativeLayout.LayoutParams) iv_bottom_assist.getLayoutParams();
			// The spacer is 15.625% of screen height, e.g. 200 px on a 1280 px tall screen.
			rlParams.height=(int)(DisplayMetrics.display(this).heightPixels*0.15625f);
			iv_bottom_assist.setLayoutParams(rlParams);
			NewsPopAdapter newsAdapter = new NewsPopAdapter(this,
					textArray);
			newsPopList.setAdapter(newsAdapter);
			newsPopList.setOnItemClickListener(this);
			// Popup width is about 70.8% of screen width, e.g. 510 px on a 720 px wide screen.
			int pop_width=(int)(DisplayMetrics.display(this).widthPixels*0.7083333f);
			newsPopupWindow = new MyPopupWindow(view, pop_width, ViewGroup.LayoutParams.WRAP_CONTENT);
			newsPopupWindow.setFocusable(true);
			newsPopupWindow.setTouchable(true);
			newsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// Opening again while the popup is already showing does nothing.
		if (!newsPopupWindow.isShowing()) {
			// The left shift scales with width, e.g. 146 px at 1080 wide; widths 720 and 800 use
			// fixed 116 and 140 instead of the computed 97 and 108.
			int pop_skewing=(int)(DisplayMetrics.display(this).widthPixels*0.13541667f);
			if(DisplayMetrics.display(this).widthPixels==800){
				pop_skewing=140;
			}
			if(DisplayMetrics.display(this).widthPixels==720){
				pop_skewing=116;
			}
			newsPopupWindow.showAsDropDown(findViewById(R.id.rl_top_news), -pop_skewing, 10);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picking a category closes the popup and restarts this activity with that category's node
		// list, endpoint and label.
		newsPopupWindow.dismiss();
		Intent intent=new Intent();
    	intent.setClass(this, NewsActivity.class);
		intent.putExtra("title", textArray[position]);
		// The flag is passed on so that backing out of the new category returns home the same way.
		intent.putExtra("flag", getIntent().getExtras().getBoolean("flag"));
		// Positions 0 to 4 follow the order of R.array.pop_center, each with its own node list and
		// endpoint.
		switch (position) {
			case 0:
				intent.putExtra("node", NewsPostNode.healthPostNode());
				intent.putExtra("interface", "http://news.brightface.example/app2013/interface/health.php");
				break;
			case 1:
				intent.putExtra("node", NewsPostNode.truestoryPostNode());
				intent.putExtra("interface", "http://news.brightface.example/app2013/interface/truestory.php");
				break;
			case 2:
				intent.putExtra("node", NewsPostNode.sharePostNode());
				intent.putExtra("interface", "http://news.brightface.example/app2013/interface/share.php");
				break;
			case 3:
				intent.putExtra("node", NewsPostNode.activityPostNode());
				intent.putExtra("interface", "http://news.brightface.example/app2013/interface/activity.php");
				break;
			case 4:
				intent.putExtra("node", NewsPostNode.othersPostNode());
				intent.putExtra("interface", "http://news.brightface.example/app2013/interface/others.php");
				break;
			default:
				break;
		}
		// Finishing before starting keeps only the new category's instance on the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		finish();
		startActivity(intent);
	}
	
	/**
	 * Fetches and parses the category's XML off the main thread, then either builds the flip pages
	 * or leaves the screen with a toast.
	 */
	private class LoadTask extends AsyncTask<Integer, Integer, ArrayList<HashMap<String, Object>>> implements FDNetworkExceptionListener{
		private Dialog dialog;
		/**
		 * The only request parameter sent is the device language.
		 */
		private String[] keyStr=new String[]{"language"};
		private String[] valueStr=new String[]{LanguageUtil.getLanguage()};
		
		@Override
		protected void onPreExecute() {
			// Opened here and closed either in onPostExecute or, if the screen goes away first, in
			// onDestroy.
			dialog = FDDialogUtil.create(NewsActivity.this, "", null, R.drawable.loading);
		}
		
		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(Integer...params) {
			// This task is passed as the listener, so timeouts and network errors also raise the
			// toasts defined below.
			return (ArrayList) FDXMLUtil.parseXMLForWay1(Interface, keyStr, valueStr, tagNameList,
					true,Constants.CONNECTION_TIMEOUT,this);
		}

		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, Object>> result) {
			super.onPostExecute(result);		
			dialog.cancel();
			// A null result means the request failed: show the error toast and leave the screen.
			if(result==null){
				ToastUtil.Show(NewsActivity.this,getResources().getString(R.string.toast_timeoutorerror));
				NewsActivity.this.finish(); 
				myStartAcvitity();
			}else{
				if(result.size()>=1){
					displayList=new ArrayList<HashMap<String,Object>>();
					// Every row gets each key in LoadDataNodeList, with a missing value stored as
					// "", so later lookups of those keys give strings, never null; e.g. a row with
					// no video_youku entry reads as having no Youku video.
					for (int i = 0; i < result.size(); i++) {
						resultMap=new HashMap<String, Object>();
						for (int j = 0; j < NewsLoadData.LoadDataNodeList.length; j++) {
							if(result.get(i).get(String.valueOf(NewsLoadData.LoadDataNodeList[j]))==null){
								resultMap.put(String.valueOf(NewsLoadData.LoadDataNodeList[j]), "");
							}else {
								resultMap.put(String.valueOf(NewsLoadData.LoadDataNodeList[j]), result.get(i).get(String.valueOf(NewsLoadData.LoadDataNodeList[j])).toString());
							}
						}
						displayList.add(resultMap);
					}
					
					//生成适配器的Item和动态数组对应的元素
					adapter = new MyBaseAdapter(NewsActivity.this);
					// The flip view replaces the loading layout only once the adapter is attached.
					flipView.setAdapter(adapter);
					flipView.setOnViewFlipListener(NewsActivity.this);
					setContentView(flipView);
					// Starting with the first row lets sharing work before any flip happens.
					if(displayList.size() > 0){
						currHashMap=displayList.get(0);
					}
				}else{
					// An empty list is handled like a failure: toast, then leave.
					ToastUtil.Show(NewsActivity.this,getResources().getString(R.string.no_data));
					NewsActivity.this.finish(); 
					myStartAcvitity();
				}
			}
		}

		@Override
		public void connectionTimeOut() {
			ToastUtil.Show(NewsActivity.this,getResources().getString(R.string.toast_timeout));
		}

		@Override
		public void networkException() {
			ToastUtil.Show(NewsActivity.this,getResources().getString(R.string.toast_error));
		}

		@Override
		public void resultIsNull() {
			ToastUtil.Show(NewsActivity.this,getResources().getString(R.string.no_data));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the flip view's own pause and resume in step with the activity.
		flipView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		flipView.onPause();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a load that may still be running so onPostExecute does not act on a finished
		// activity, and closes its loading dialog, which onPostExecute would have closed.
		if(loadTask!=null){
			loadTask.cancel(true);
			loadTask.dialog.cancel();
		}
		System.gc();
        // The cache exists only once data has loaded and the adapter was built.
        if(adapter!=null&&adapter.fdImageLoader != null){
            adapter.fdImageLoader.clearMemoryCache();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Facebook分享成功回调处理
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Builds one flip page per row and also handles the page buttons, share choices, like replies
	 * and finished image loads.
	 */
	private class MyBaseAdapter extends BaseAdapter implements View.OnClickListener,ShareDialog.mOnItemClickListener,Handler.Callback,FDImageLoaderListener{
		private Context context;
		public FDImageLoader fdImageLoader; // 图片缓存
		/**
		 * Maps an image URL to the position of the page showing it, so bitmap() knows which page
		 * to redraw; if two rows share a URL, the later page built wins.
		 */
		public Map<String, Integer> map = new HashMap<String, Integer>();// 映射图片url和listView中的位置
		private postGoodThread goodThread;
		private MyBaseAdapter(Context context) {
			// The image loader gets the application context, not the activity.
			this.context=context.getApplicationContext();
			// Images are cached under Sunnyface/news, the same folder FDImageUtil.getPath reads
			// from when sharing.
			fdImageLoader=FDImageLoader.getInstance(this.context, "Sunnyface/news", 200,null,this,false,null);
            fdImageLoader.clearMemoryCache(); // 清除上次缓存
            System.gc();
            // The adapter is built in onPostExecute on the main thread, so this handler delivers
            // postGoodThread's replies on the main thread.
            goodHandler=new Handler(this);
		}
		@Override
		public int getCount() {
			return displayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh page is inflated on every call; convertView is not reused.
			View view=getLayoutInflater().inflate(R.layout.activity_news, null);
			
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view.findViewById(R.id.news_rl_content).getLayoutParams();
            // Scales the content area by the ratio from setWeight.
            lParams.weight = nowWeight;
            view.findViewById(R.id.news_rl_content).setLayoutParams(lParams);
            
			EllipsizeText tv_content=(EllipsizeText) view.findViewById(R.id.tv_content_news);
			TextView tv_title=(TextView) view.findViewById(R.id.tv_content_title_news);
			ImageButton ibn_back=(ImageButton) view.findViewById(R.id.ibn_back_news);
			ImageView iv_content=(ImageView)view.findViewById(R.id.iv_content_news);
			TextView tv_top=(TextView)view.findViewById(R.id.tv_top_news);
			RelativeLayout rl_top=(RelativeLayout) view.findViewById(R.id.rl_top_news);
			ImageButton ibn_bigfont_share=(ImageButton) view.findViewById(R.id.ibn_bigfont_share);
			TextView tv_good_num=(TextView) view.findViewById(R.id.tv_good_num);
			ImageView iv_poster=(ImageView)view.findViewById(R.id.iv_poster_news);
			ImageView iv_good=(ImageView)view.findViewById(R.id.iv_good_num);
			ImageView iv_play=(ImageView)view.findViewById(R.id.iv_play_news);
			
			ADSService.setAds(iv_poster, NewsActivity.this);
			
			ibn_back.setOnClickListener(this);
			rl_top.setOnClickListener(this);
			ibn_bigfont_share.setOnClickListener(this);
			
			// Records which page shows this image for the bitmap() callback.
			map.put(displayList.get(position).get("image").toString(),position);
			iv_content.setTag(R.string.new_information, iv_content);

			fdImageLoader.DisplayImage(displayList.get(position).get("image").toString(),iv_content);
			tv_top.setText(title);
			tv_content.setText(displayList.get(position).get("introduce").toString());
			tv_title.setText(displayList.get(position).get("title").toString());
			tv_good_num.setText(displayList.get(position).get("number").toString());
			// Uses up the flag set after a like, so the redrawn page keeps its play icon.
			if(isShow){
				iv_play.setVisibility(View.VISIBLE);
				isShow=false;
			}
			// The first page gets no flip event when it first appears, so its play icon is decided
			// here.
			if(position==0){
				if(!displayList.get(0).get("video_youku").equals("")||!displayList.get(0).get("video_youtobe").equals("")){
					iv_play.setVisibility(View.VISIBLE);
					isShow=false;
				}
			}
			
			// Outside the main news category the drop-down mark is hidden and the top bar is
			// disabled, so the category popup can only be opened from there.
			if(!title.equals(getString(R.string.new_information))){
				view.findViewById(R.id.other_iv).setVisibility(View.GONE);
				rl_top.setEnabled(false);
			}
			
			iv_play.setOnClickListener(new View.OnClickListener() {
				// Both links are read when the page is built, not when the icon is tapped.
				String youtubePath=displayList.get(position).get("video_youtobe").toString();
				String youkuPath=displayList.get(position).get("video_youku").toString();
				@Override
				public void onClick(View view) {
					System.out.println("youtubePath=="+youtubePath+"="+"youkuPath=="+youkuPath+"=");
					// With both links the user chooses in a dialog; with one, it opens in the
					// browser only if ValidateUtil accepts it, otherwise a toast.
					if(!youtubePath.equals("")&&!youkuPath.equals("")){
						new VideoplayDialog(NewsActivity.this,youtubePath,youkuPath).show();
					}else if(!youtubePath.equals("")){
						if (ValidateUtil.isLegal(youtubePath)) {
							FDOtherUtil.openURLByBrowser(youtubePath,NewsActivity.this);
						}else {
							ToastUtil.Show(NewsActivity.this,getString(R.string.url_valid));
							System.out.println("youtubePath=="+youtubePath+"=");
						}
					}else {
						if (ValidateUtil.isLegal(youkuPath)) {
							FDOtherUtil.openURLByBrowser(youkuPath,NewsActivity.this);
						}else {
							ToastUtil.Show(NewsActivity.this,getString(R.string.url_valid));
							System.out.println("youkuPath=="+youkuPath+"=");
						}
					}
				}
			});

			iv_good.setOnClickListener(new View.OnClickListener() {
				String newsId=displayList.get(position).get("id").toString();
				@Override
				public void onClick(View v) {
					// Each tap starts a new thread with this page's news id and position.
					goodThread=new postGoodThread(new String[]{newsId}, position);
					goodThread.start();
				}
			});
			
			tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A negative request code means Android returns no result to onActivityResult
					// for this launch.
					Intent mIntent = new Intent(NewsActivity.this, NewsDetailActivity.class);
					mIntent.putExtra("tvContent", displayList.get(position).get("content").toString());
					mIntent.putExtra("tvTitle", displayList.get(position).get("title").toString());
					mIntent.putExtra("ivId", displayList.get(position).get("image").toString());
					mIntent.putExtra("youtube", displayList.get(position).get("video_youtobe").toString());
					mIntent.putExtra("youku", displayList.get(position).get("video_youku").toString());
					mIntent.putExtra("introduce", displayList.get(position).get("introduce").toString());
					startActivityForResult(mIntent,-1);
				}
			});
			return view;
		}
		
		private class postGoodThread extends Thread{
			String[] keys={"news_id"};
			String[] values;
			/**
			 * Stays 0 when the reply is null or empty, so handleMessage ignores it.
			 */
			int sendMsg=0;
			int position;
			public postGoodThread(String[] values,int position){
				this.values=values;
				this.position=position;
				System.out.println(values[0]+"========="+position);
			}
			public void run() {
				super.run();
				String result=FDNetUtil.postDataForString(keys, values, "http://news.brightface.example/app2013/interface/addgoods.php", Constants.CONNECTION_TIMEOUT, null);
				if(result!=null&&!result.equals("")){
					// A plain integer response becomes msg.what, and only 1 makes handleMessage
					// count the like. A null, empty or non-numeric response (an error page) sends
					// 0, which changes nothing.
					try {
						sendMsg=Integer.valueOf(result);
					} catch (NumberFormatException e) {
						sendMsg=0;
					}
					System.out.println("result===="+result);
				}
				// The position travels as arg1 so handleMessage can update the right row.
				goodHandler.sendMessage(goodHandler.obtainMessage(sendMsg,position,0));
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibn_back_news:
				NewsActivity.this.finish();
				myStartAcvitity();
				break;
			case R.id.rl_top_news:
				// Only reachable while the top bar is enabled, which getView allows just for the
				// main category.
				NewsActivity.this.initNewsPopwin();
				break;
			case R.id.ibn_bigfont_share:
				// Passes this adapter as the listener, so the chosen platform arrives in
				// onItemClick below.
				shareDialog=new ShareDialog(NewsActivity.this, this);
				shareDialog.show();
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onItemClick(int position) {
			shareDialog.dismiss();
			
			// Local path of the cached image for the page on screen, used by the Weibo and WeChat
			// shares.
			String imageUrlString=FDImageUtil.getPath(NewsActivity.this, currHashMap.get("image").toString(), "Sunnyface/news");
			switch (position) {
			case 0:    // Facebook Login--Facebook分享
				shareToFacebook = new Share2Facebook(NewsActivity.this);
				shareToFacebook.authLogin( currHashMap.get("title") + " \n" +currHashMap.get("introduce"),currHashMap.get("image").toString());
				break;
			case 1:    // Sina微博
				shareToSinaWeibo = new Share2SinaWeibo();
				// 授权
				if (!shareToSinaWeibo.isLogined(NewsActivity.this)) {
					shareToSinaWeibo.authorize(NewsActivity.this);
				} else {
					startShare(currHashMap.get("title") + " \n" +currHashMap.get("introduce") + " http://social.brightface.example/page", imageUrlString, "sina_weibo");
				}
				
				break;
			case 2:    // 微信分享
				Share2Wechat wechat = new Share2Wechat(NewsActivity.this);
				wechat.sendTextPic(NewsActivity.this, "Sunnyface" + currHashMap.get("title"),"https://store.brightface.example/app", currHashMap.get("introduce").toString(), imageUrlString);
				break;
			default:
				break;
			}
		}
		
		@Override
		public boolean handleMessage(Message msg) {
			// A reply of 1 adds one like, e.g. stored "12" becomes 13, then the pages are redrawn.
			if(msg.what==1){
				int position=msg.arg1;
				int goodNum;
				String goodNumStr=displayList.get(position).get("number").toString();
				if(goodNumStr==null||goodNumStr.equals("")){
					goodNum=0;
				}else{
					// The stored value may already be an Integer from an earlier like; toString
					// above turns it back into text.
					goodNum=Integer.valueOf(goodNumStr);
				}
				if(displayList.get(position).containsKey("number")){
					// Replaced only if the key exists; the new value is an Integer, not a String.
					displayList.get(position).remove("number");  
					displayList.get(position).put("number",goodNum+1);  
				}
				// Sets the one-shot flag so the redrawn page keeps showing its play icon.
				if(!displayList.get(position).get("video_youku").equals("")||!displayList.get(position).get("video_youtobe").equals("")){
					isShow=true;
				}
				adapter.notifyDataSetChanged();
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}

		@Override
		public void bitmap(Bitmap bitmap, ImageView imageView) {
			imageView.setImageBitmap(bitmap);
            // The view's tag is looked up as an image URL; if a page is recorded for it, that page
            // is redrawn with the new bitmap.
            String indexStr = (String) imageView.getTag();
            if(map.containsKey(indexStr)){
                int index = map.get(indexStr);
                if(adapter!=null)
                	    flipView.refreshPage(index);
            }
		}
		
	}

	@Override
	public void onViewFlipped(View view, int position) {
		// Makes the share actions use the page now on screen.
		currHashMap = displayList.get(position);
		System.gc();
		// Shows the play icon when the page has either video link, and redraws the page so the
		// flip view shows it.
		if(!displayList.get(position).get("video_youku").equals("") || !displayList.get(position).get("video_youtobe").equals("")) {
			ImageView iv_play=(ImageView)view.findViewById(R.id.iv_play_news);
			iv_play.setVisibility(View.VISIBLE);
			flipView.refreshPage(position);
		}
	}

	  /**
     * 启动分享界面
     * 
     * @param sharePlatform
     *            分享平台
     */
    public void startShare(String content, String picPath, String sharePlatform) {
        // ShareActivity reads the text, picture path and platform key from these three extras.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("share.content", content);
        intent.putExtra("share.uri", picPath);
        intent.putExtra("share.platform", sharePlatform);
        startActivity(intent);
    }

    /**
     * 
     * Title: setWeight Description: 适配不同尺寸手机
     */
    private void setWeight() {
        float weightRatio = 0.48828125f; // 比例权重
        float widthPixels = DisplayMetrics.display(NewsActivity.this).widthPixels;
        float heightPixels = DisplayMetrics.display(NewsActivity.this).heightPixels;
        // e.g. 720 by 1280: 720 / 1280 = 0.5625, / 0.48828125 = 1.152.
        nowWeight = widthPixels / heightPixels / weightRatio;
    }
    
    
    private void myStartAcvitity(){
		// Frees cached bitmaps before leaving; no cache exists if the load never finished.
		if(adapter!=null&&adapter.fdImageLoader!=null){
			adapter.fdImageLoader.clearMemoryCache();
		}
		// Only when the flag extra is true: sends message 4 to WellcomeActivity's handler and
		// brings WellcomeActivity to the front, clearing activities above it.
		if(getIntent().getExtras().getBoolean("flag")==true){
			WellcomeActivity.removeHandler.sendEmptyMessage(4);
			Intent mIntent=new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			mIntent.setClass(this, WellcomeActivity.class);
			startActivity(mIntent);
		}
    }
    
}
