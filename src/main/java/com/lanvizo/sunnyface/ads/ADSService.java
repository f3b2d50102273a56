/*
 * Loads a list of ads from a remote XML endpoint on a background thread when the service is
 * created, and keeps the result in static fields shared by every caller. Background threads report
 * each outcome to one static Handler as a message code. The handler retries failed ad loads up to
 * five times in total, opens the goods detail screen, or shows a toast. setAds shows a random ad
 * in an ImageView; a click opens a web link or, for numeric content, loads that product and shows
 * it. startADSService must run first, because it sets the static context the handler uses.
 */
package com.lanvizo.sunnyface.ads;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.fastdevelop.utils.FDToastUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.activity.GoodsDetailActivity;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.model.Goods;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.LanguageUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 自动更新ADS
 *
 */
@SuppressWarnings({"unchecked","deprecation"})
public class ADSService extends Service{


    // Counts reloads started, shared by every failure code; it is only ever incremented, so at
    // most five reloads happen in the process.
    static int count=0;
    // Replaced by each load with the parser's result, which may be null; setAds reads it from
    // other threads.
    static ArrayList<HashMap<String, Object>> adsList;
    static FDImageLoader fdImageLoader;
    // Set only by startADSService; the handler uses it for strings, toasts and starting the detail
    // activity.
    static Context context;
    // Created by an ad click before the goods thread starts, so the success or failure message can
    // dismiss it.
    static Dialog loadingDialog;
    // Written by the goods thread just before it sends its success or failure code, then read by
    // the handler.
    static Goods goods;
    // These codes share one switch with the Constants HANDLE codes, so no two may hold the same
    // value.
    static final int LOAD_SINGLE_GOODS_SUCCESS = 6666;
    static final int LOAD_SINGLE_GOODS_FALSE = 6667;
    static final int LOAD_ADS_OVER = 6668;
	static final int LOAD_ADS_TIME_OUT = 6669;
	static final int LOAD_ADS_NULL = 6670;
	static final int LOAD_ADS_NETWORK_EXCEPTION = 6671;
    static Handler handler =new Handler(new Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case LOAD_ADS_OVER: 
				// LOAD_ADS_OVER arrives after every attempt, including a failed one, so it retries
				// only when no list was parsed.
				if(adsList ==null && count<5){
					reLoad();
					count++;
				}
				break;
			case LOAD_ADS_TIME_OUT:
				// Failure codes retry whatever adsList holds, while the shared count stays under
				// five.
				if(count<5){
					reLoad();
					count++;
				}
				break;
			case LOAD_ADS_NULL:
				if(count<5){
					reLoad();
					count++;
				}
				break;
			case LOAD_ADS_NETWORK_EXCEPTION:
				if(count<5){
					reLoad();
					count++;
				}
				break;
				
			case LOAD_SINGLE_GOODS_SUCCESS:
	            loadingDialog.dismiss();
	            Intent intent = new Intent(context, GoodsDetailActivity.class);
	            // A goods item with at least one combination entry opens under the handpick title,
	            // and any other under the product category title.
	            if (goods.combinationList != null && goods.combinationList.size() > 0) {
	                intent.putExtra("TOP_TITLE", context.getString(R.string.handpick));
	            } else {
	                intent.putExtra("TOP_TITLE", context.getString(R.string.product_category));
	            }
	
	            intent.putExtra("GOODS", goods);
	            context.startActivity(intent);
	            break;
		
	
	        case LOAD_SINGLE_GOODS_FALSE:
	            loadingDialog.dismiss();
	            FDToastUtil.show(context,context.getString(R.string.servicer_exception));
	            break;
	        case Constants.HANDLE_CONNECTION_TIMEOUT:
	            FDToastUtil.show(context, context.getString(R.string.connection_timeout));
	            break;
	
	        case Constants.HANDLE_NETWORK_EXCEPTION:
	            FDToastUtil.show(context,context.getString(R.string.network_exception));
	            break;
	
	        case Constants.HANDLE_SERVICER_EXCEPTION:
	            FDToastUtil.show(context,context.getString(R.string.servicer_exception));
	            break;
			}
			return false;
		}
    	
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // The network load runs on its own thread so service creation does not block.
        new Thread(new ADSServiceRunnable()).start();
    }

    private static void reLoad() {
    	new Thread(new ADSServiceRunnable()).start();
		
	}

	@Override
    public IBinder onBind(Intent intent) {
        // Started, not bound, so no binder is offered.
        return null;
    }

    public static void startADSService(Context context){
        fdImageLoader= ImageLoaderUtil.getADSFDImageLoader(context);
        fdImageLoader.setBackground(true);
        ADSService.context=context;
        Intent intent=new Intent(context,ADSService.class);
        context.startService(intent);
    }
    public static void setAds(ImageView imageView,Context context){
        fdImageLoader=ImageLoaderUtil.getADSFDImageLoader(context);
        // With no loaded ads the ImageView is left untouched and gets no click listener.
        if(adsList!=null && adsList.size()>=1){
            int size=adsList.size();
            Random random=new Random();
            // nextInt(size) yields 0 to size-1; for example, three ads give index 0, 1 or 2.
            int index=random.nextInt(size);
            HashMap<String, Object> map=adsList.get(index);
            Object imageObj=map.get("image");
            Object contentObj=map.get("content");
            // Missing "image" or "content" entries fall back to empty strings instead of null.
            String image="";
            String content="";
            if(imageObj!=null){
                image=imageObj.toString();
            }
            if(contentObj!=null){
                content=contentObj.toString();
            }
            final String contentFinal=content;
            fdImageLoader.DisplayImage(image,imageView);
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	System.out.println("contentFinal:::"+contentFinal);
                    // Content starting with http opens the browser. Non-empty digit content is
                    // treated as a product ID and loaded only for registered users. Any other
                    // click does nothing.
                    if (contentFinal.startsWith("http")) {
                        FDOtherUtil.openURLByBrowser(contentFinal, context);
                    } else if (FDValidateUtil.isDigit(contentFinal,0) && !contentFinal.equals("")) {
                        if (SharedPreferencesUtil.isRegistered(context)) {
                            loadingDialog = DialogUtil.getLoadingDialog(context);
                            new Thread(new GetSingleGoodsIfomationRunnable(contentFinal)).start();
                        }
                    }
                }
            });
        }
    }
    static class ADSServiceRunnable implements Runnable,FDNetworkExceptionListener{
        @Override
        public void run() {
            // The parser receives the tag names ads_all and ads; setAds then reads "image" and
            // "content" from each resulting map.
            ArrayList<Object> tagNameList= new ArrayList<Object>();
            tagNameList.add("ads_all");
            tagNameList.add("ads");

            // Blocks this thread until the response or the timeout; failure callbacks come back to
            // this runnable.
            adsList=(ArrayList<HashMap<String, Object>>) FDXMLUtil.parseXMLForWay1("http://api.example/interface/ads.php",null,null,
                    tagNameList, true,Constants.CONNECTION_TIMEOUT,this);
            // Sent even when a failure callback has already fired, so one failed attempt can post
            // two codes.
            handler.sendEmptyMessage(LOAD_ADS_OVER);
        }

        @Override
        public void connectionTimeOut() {
            handler.sendEmptyMessage(LOAD_ADS_TIME_OUT);
            
            
        }

        @Override
        public void networkException() {
            handler.sendEmptyMessage(LOAD_ADS_NETWORK_EXCEPTION);
            
        }

        @Override
        public void resultIsNull() {
            handler.sendEmptyMessage(LOAD_ADS_NULL);
        
        }
    };

    static class GetSingleGoodsIfomationRunnable implements Runnable,FDNetworkExceptionListener {

        String productId;

        /**
         * Leaves productId null, so the request sends a null id.
         */
        public GetSingleGoodsIfomationRunnable() {
            super();
        }

        public GetSingleGoodsIfomationRunnable(String productId) {
            super();
            this.productId = productId;
        }

        @Override
        public void run() {
            String[] keys = {"language", "id"};
            // Keys and values are paired by index: language with the current language, id with the
            // product ID.
            String[] values = {LanguageUtil.getLanguage(), productId};
            goods = XMLUtil.parseSingleGoodsXML("http://api.example/interface/get_product_detail_byID.php", keys, values, Constants.CONNECTION_TIMEOUT, this);
            // A null result is reported as LOAD_SINGLE_GOODS_FALSE, which dismisses the dialog; a
            // listener callback may also post its own toast.
            if (goods != null) {
                handler.sendEmptyMessage(LOAD_SINGLE_GOODS_SUCCESS);
            } else {
                handler.sendEmptyMessage(LOAD_SINGLE_GOODS_FALSE);
            }
        }

        @Override
        public void connectionTimeOut() {
            handler.sendEmptyMessage(Constants.HANDLE_CONNECTION_TIMEOUT);
        }

        @Override
        public void networkException() {
            handler.sendEmptyMessage(Constants.HANDLE_NETWORK_EXCEPTION);
        }

        @Override
        public void resultIsNull() {
            handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
        }
    }

}
