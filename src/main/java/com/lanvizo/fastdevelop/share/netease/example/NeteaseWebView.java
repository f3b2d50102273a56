/*
 * Shows the NetEase Weibo sign-in page for an OAuth request token, then hands the session to the
 * post editor. init builds a TBlog and fetches the request token on a worker thread. It then posts
 * back to the main thread to load the authentication URL, or closes with a toast if there is no
 * token. When the page navigates to the redirect host, the TBlog and token go into
 * ShareToNetease.WYData and WYEditContent starts with the image URL, picture path and text as
 * extras.
 */
package com.lanvizo.fastdevelop.share.netease.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanvizo.fastdevelop.R;
import com.lanvizo.fastdevelop.share.netease.TBlog;
import com.lanvizo.fastdevelop.share.netease.TBlogException;
import com.lanvizo.fastdevelop.share.netease.http.RequestToken;

import java.io.IOException;

public class NeteaseWebView extends Activity {
	WebView web;
	TBlog tblog;
	RequestToken requestToken = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangyi);
		init();
	}
	
	public void init(){
		//微博数据注册
		System.setProperty("tblog4j.oauth.consumerKey", ShareToNetease.WYData.Key);
		System.setProperty("tblog4j.oauth.consumerSecret", ShareToNetease.WYData.Secret);
        System.setProperty("tblog4j.debug", "true");
        
        tblog = new TBlog();
		web = (WebView) findViewById(R.id.authorizationView);
		final Handler handler = new Handler();
		// The token is written to the requestToken field and read in the posted Runnable, which
		// runs on the main thread because handler was made there during onCreate.
		new Thread(){
			@Override
			public void run() {
				try {
					// On a TBlogException requestToken stays null, which the posted Runnable
					// checks for.
					requestToken = tblog.getOAuthRequestToken();
				} catch (TBlogException e1) {
					e1.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// No request token (e.g. no network): there is no sign-in page to show.
						if (requestToken == null) {
							Toast.makeText(NeteaseWebView.this, "分享失败", Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						System.out.println("这是request token: "+requestToken.getToken());
						web.loadUrl(requestToken.getAuthenticationURL());
					}
				});
			}
		}.start();
		// This client is set before the posted load can run, since the Runnable waits until init
		// and onCreate have returned on the main thread.
		web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below stops the WebView from loading by itself, so view.loadUrl
                // is what loads every URL.
                if (url.startsWith("http://www.redirecthost.example/")) {
					try {
						System.in.read();
					} catch (IOException e) {
						e.printStackTrace();
					}
                    Intent intent = new Intent(NeteaseWebView.this,WYEditContent.class);
                    // The TBlog and token are objects that are not put in the intent, so they go
                    // through static fields that WYEditContent reads when send is tapped.
                    ShareToNetease.WYData.tblog = tblog;
    				ShareToNetease.WYData.requestToken = requestToken;
    				intent.putExtra("imgUrl", ShareToNetease.WYData.imgUrl);
    				intent.putExtra("path", ShareToNetease.WYData.picPath);
    				intent.putExtra("content", ShareToNetease.WYData.content);
                    startActivity(intent);
                    finish();
                }
                view.loadUrl(url);
                return true;
            }
        });
		web.getSettings().setJavaScriptEnabled(true);
	}

}
