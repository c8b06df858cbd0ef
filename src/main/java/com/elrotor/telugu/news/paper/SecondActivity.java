/*
 * Displays the URL passed in the "newsurl" extra in a JavaScript-enabled WebView, with a banner ad
 * below it. Links on the same host stay in the WebView, while links to other hosts go to an
 * external ACTION_VIEW handler. A load error falls back to a bundled asset page, and page scripts
 * can call showToast through the object registered as "Android".
 */
package com.elrotor.telugu.news.paper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@SuppressWarnings("deprecation")
public class SecondActivity extends Activity {

	 private WebView webView;
	 private AdView adView;
	 private String newsurl = "market://search?q=pub:Example+Publisher";
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.second);  
			Bundle b = getIntent().getExtras();
			// Overwrites the field's default. If the intent carries no extras, the exception is
			// caught, only a log line is written and nothing loads.
			newsurl = b.getString("newsurl");
			webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);		
			webView.addJavascriptInterface(new WebAppInterface(this),"Android");
			webView.setWebViewClient(new MyWebViewClient());
	        webView.loadUrl(newsurl);
		}
		catch(Exception e){
			Log.i("pageerror","page");
		}
	}
	
	
	private class MyWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = false;
            String host = Uri.parse(url).getHost();
        
            if (host.equals(Uri.parse(newsurl).getHost())) { 
                Log.i("pageerror","page1");
                return override; 
            }
            
            Log.i("pageerror","page2");
            override = true;
            Intent loadBrowse = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
        	startActivity(loadBrowse); 
            return override;
        }
       
        @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	try{
        		 webView.stopLoading();
        	}
        	catch(Exception e){
        		
        	}
		     try{
		 		  webView.clearView();  
		 	}
		    catch(Exception e){
		 		 
		    }
		    
		    if(webView.canGoBack()){
		 		   webView.goBack();
		    }
        	
        	webView.loadUrl("file:///android_asset/www/index.html");

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
    }
	
	/**
	 * Exposed to page JavaScript under the name Android; only showToast carries the annotation
	 * that makes it callable from the page.
	 */
	public class WebAppInterface {
	    Context mContext;

	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	    @JavascriptInterface
	    public void showToast(String toast) {
	        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	        Log.i("pageerror","jjj");
	    }
	}
	
	@Override
	protected void onResume() {
		try{
		 // Same pattern as MainActivity: the banner is created once on first resume and reused
		 // afterwards, using MainActivity's banner ad unit id.
		 if(adView==null){
	     adView = new AdView(this);
	     adView.setAdSize(AdSize.SMART_BANNER);
	     adView.setAdUnitId(MainActivity.Banner_Ad_id);
	     LinearLayout linearLayout = (LinearLayout) findViewById(R.id.banner);
	     linearLayout.addView(adView);
	     AdRequest adRequest = new AdRequest.Builder().build();
	     adView.loadAd(adRequest);
		 }
		 else adView.resume();
		}
		catch(Exception e){
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(adView!=null) adView.pause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(adView!=null) adView.destroy();
		super.onDestroy();
	}
}
