/*
 * Creating an instance starts Facebook login at once on the given context, which is cast to
 * Activity, so passing any other context type fails. After login succeeds, it sends a POST to
 * me/feed on a background thread and immediately opens the stream.publish dialog with the link,
 * name and picture. Each outcome of that dialog shows a toast. The hosting activity must pass its
 * onActivityResult arguments to ActivityResult so that the login callback fires.
 */
package com.lanvizo.fastdevelop.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class ShareToFacebook {
	Context context;
	String imgUrl,website;
	String content;
	private String access_token;
	Facebook facebook;
	AsyncFacebookRunner asyncFacebookRunner;
	/**
	 * This field is static, so each new instance overwrites the app id for every instance.
	 */
	private static String FACEBOOK_APP_ID = "";
	@SuppressWarnings("deprecation")
	public ShareToFacebook(Context context, String imgUrl, String website, String content, String FACEBOOK_APP_ID) {
		super();
		this.context = context;
		this.imgUrl = imgUrl;
		this.content = content;
		ShareToFacebook.FACEBOOK_APP_ID = FACEBOOK_APP_ID;
		this.website = website;
		facebook = new Facebook(FACEBOOK_APP_ID);
		// Instantiate the asynrunner object for asynchronous api calls.
		asyncFacebookRunner = new AsyncFacebookRunner(facebook);
		facebook_authorize();
	}
	
	

	private void facebook_authorize() {
		// The error and cancel callbacks are empty, so a failed or cancelled login ends silently
		// and no share dialog appears.
		facebook.authorize((Activity) context, new String[] {"email" , "publish_stream","read_stream","offline_access","user_photos"} ,new Facebook.DialogListener() {
			@Override
			public void onFacebookError(FacebookError e) {
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onComplete(Bundle values) {
					access_token = values.getString("access_token");
					final Bundle params = new Bundle();
					params.putString("access_token", values.getString("access_token"));
					// The network call runs off the calling thread. The only parameter it sends is
					// the access token.
					new Thread(){
						@Override
						public void run() {
							try {
								String response = facebook.request("me/feed",params, "POST");
								Log.d("UPDATE RESPONSE", ""+response);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.start();
					// Runs straight away without waiting for the feed POST thread, so the two
					// requests can overlap.
					shareToFacebook();
			}

			@Override
			public void onCancel() {
			}
		});
}
	
	
	
	@SuppressWarnings("deprecation")
	private void shareToFacebook(){
		Bundle params = new Bundle();
		params.putString("link", website);
		params.putString("name", content);
		params.putString("picture", imgUrl);
		facebook.dialog((Activity) context, "stream.publish",params, new Facebook.DialogListener() {
			
			@Override
			public void onFacebookError(FacebookError e) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Bundle values) {
				String access_token_new = values.getString("access_token"); 
				System.out.println("access_token_new:"+access_token_new);
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancel() {
				Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(DialogError e) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	
	/**
	 * Passes the activity result to the Facebook object so that the pending authorize call can
	 * finish.
	 */
	public void ActivityResult(int requestCode , int resultCode,Intent data){
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	}
