/*
 * Shows a list of news items and a strip of five promoted apps. A news item opens in
 * SecondActivity, and an app's URL opens in any app that handles ACTION_VIEW. The screen also
 * serves banner and interstitial ads and reports the screen to Google Analytics. Data comes from
 * the static lists newsList, appsList1 and appsList2, which this class only reads. onCreate and
 * onResume both copy appsList1 into the strip, and onResume rebuilds the news adapter each time.
 * Back shows an exit dialog whose grid comes from appsList2, and all icons are sized from the
 * screen size cached in onCreate.
 */
package com.elrotor.telugu.news.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

	private ListView listView;
	/**
	 * Shared static news list; the adapter is attached only when it holds at least one item.
	 */
	public static List<App> newsList;
	/**
	 * Promoted apps for the top strip; only the first five entries are used, and only when there
	 * are five or more, so a list of four leaves the strip unfilled.
	 */
	public static List<App> appsList1;
	/**
	 * Apps for the exit dialog grid; a null or empty list leaves the grid without an adapter.
	 */
	public static List<App> appsList2;
	private InterstitialAd interstitialAd;
	private AdView adView;
	/**
	 * Ad unit id for the full-screen ad requested in onCreate; the banner id below is also read by
	 * SecondActivity.
	 */
	public static String Interstitial_ad = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	public static String Banner_Ad_id = "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
	/**
	 * Filled in onCreate from the default display in pixels and read by both adapters to size
	 * their icons.
	 */
	public static int screenWidth;
	public static int screenHeight; 
	/**
	 * One ScaleAnimation instance shared by every icon, so all icons pulse in step.
	 */
	private Animation animation;
	private LinearLayout app1,app2,app3,app4,app5;
	private ImageView app1Icon,app2Icon,app3Icon,app4Icon,app5Icon;
	private TextView app1Name,app2Name,app3Name,app4Name,app5Name;
	/**
	 * Kept as a field so the dialog's button listeners can reach it to dismiss it.
	 */
	private Dialog customDialog;
	private LinearLayout.LayoutParams linearlayoutparams1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits in one try, so a failure at any step silently skips everything after it,
		// including the click listeners and the interstitial request.
		try{
		setContentView(R.layout.activity_main);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics) ;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		listView = (ListView) findViewById(R.id.listview);
		// Scales from full size to 90% around the view centre; with 300 ms per pass, REVERSE mode
		// and infinite repeats, one shrink-and-grow pulse takes 600 ms and never stops.
		animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, .5f,Animation.RELATIVE_TO_SELF, .5f);
		animation.setDuration(300);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		
		// Square icons one fifth of the screen width, so five fit across; a 1080-pixel-wide screen
		// gives 216-pixel icons. One params object is shared by all five icons.
		linearlayoutparams1 = new LinearLayout.LayoutParams((screenWidth/5), (screenWidth/5));
		
		app1 = (LinearLayout) findViewById(R.id.app1);
		app2 = (LinearLayout) findViewById(R.id.app2);
		app3 = (LinearLayout) findViewById(R.id.app3);
		app4 = (LinearLayout) findViewById(R.id.app4);
		app5 = (LinearLayout) findViewById(R.id.app5);
		
		app1Icon = (ImageView) findViewById(R.id.app1icon);
		app2Icon = (ImageView) findViewById(R.id.app2icon);
		app3Icon = (ImageView) findViewById(R.id.app3icon);
		app4Icon = (ImageView) findViewById(R.id.app4icon);
		app5Icon = (ImageView) findViewById(R.id.app5icon);
		
		app1Icon.setAnimation(animation);
		app2Icon.setAnimation(animation);
		app3Icon.setAnimation(animation);
		app4Icon.setAnimation(animation);
		app5Icon.setAnimation(animation);
		
		app1Icon.setLayoutParams(linearlayoutparams1);
		app2Icon.setLayoutParams(linearlayoutparams1);
		app3Icon.setLayoutParams(linearlayoutparams1);
		app4Icon.setLayoutParams(linearlayoutparams1);
		app5Icon.setLayoutParams(linearlayoutparams1);

		app1Name = (TextView) findViewById(R.id.app1name);
		app2Name = (TextView) findViewById(R.id.app2name);
		app3Name = (TextView) findViewById(R.id.app3name);
		app4Name = (TextView) findViewById(R.id.app4name);
		app5Name = (TextView) findViewById(R.id.app5name);

		// The same guard appears in every listener and in onResume, because indexes 0 to 4 are
		// read without further checks.
		if(appsList1!=null&&appsList1.size()>=5){
			app1Icon.setImageBitmap(appsList1.get(0).getImage());
			app2Icon.setImageBitmap(appsList1.get(1).getImage());
			app3Icon.setImageBitmap(appsList1.get(2).getImage());
			app4Icon.setImageBitmap(appsList1.get(3).getImage());
			app5Icon.setImageBitmap(appsList1.get(4).getImage());
			app1Name.setText(appsList1.get(0).getAppName());	
			app2Name.setText(appsList1.get(1).getAppName());	
			app3Name.setText(appsList1.get(2).getAppName());	
			app4Name.setText(appsList1.get(3).getAppName());	
			app5Name.setText(appsList1.get(4).getAppName());	
		}
				
		// Each of the five slots opens its app's URL with an ACTION_VIEW intent and then runs
		// UpdateViews with that app's id as a string. Any exception, such as no activity handling
		// the URL, is caught and the click does nothing more.
		app1.setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v)   
            {   
            	try{
            		if(appsList1!=null&&appsList1.size()>=5){
            		Intent loadBrowse = new Intent(Intent.ACTION_VIEW,Uri.parse(appsList1.get(0).getAppUrl()));  
            		startActivity(loadBrowse);
            		// Runs only after startActivity returns, so a click whose intent throws never
            		// sends UpdateViews.
            		new UpdateViews().execute(appsList1.get(0).getId()+"");
            		}
            		}
            	catch(Exception e){            		
            	}
            }   
		});
		
		app2.setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v)   
            {   
            	try{
            		if(appsList1!=null&&appsList1.size()>=5){
            		Intent loadBrowse = new Intent(Intent.ACTION_VIEW,Uri.parse(appsList1.get(1).getAppUrl()));  
            		startActivity(loadBrowse);
            		new UpdateViews().execute(appsList1.get(1).getId()+"");
            		}
            		}
            	catch(Exception e){            		
            	}
            }   
		});
		
		app3.setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v)   
            {   
            	try{
            		if(appsList1!=null&&appsList1.size()>=5){
                		Intent loadBrowse = new Intent(Intent.ACTION_VIEW,Uri.parse(appsList1.get(2).getAppUrl()));  
                		startActivity(loadBrowse);
                		new UpdateViews().execute(appsList1.get(2).getId()+"");
                		}
            		}
            	catch(Exception e){            		
            	}
            	
            }   
		});
		
		app4.setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v)   
            {   
            	try{
            		if(appsList1!=null&&appsList1.size()>=5){
                		Intent loadBrowse = new Intent(Intent.ACTION_VIEW,Uri.parse(appsList1.get(3).getAppUrl()));  
                		startActivity(loadBrowse);
                		new UpdateViews().execute(appsList1.get(3).getId()+"");
                		}
            		}
            	catch(Exception e){            		
            	}
            }   
		});
		
		app5.setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v)   
            {   
            	try{
            		if(appsList1!=null&&appsList1.size()>=5){
                		Intent loadBrowse = new Intent(Intent.ACTION_VIEW,Uri.parse(appsList1.get(4).getAppUrl()));  
                		startActivity(loadBrowse);
                		new UpdateViews().execute(appsList1.get(4).getId()+"");
                		}
            		}
            	catch(Exception e){            		
            	}
            }   
		});
				
		// Creates and caches the app tracker on first use; the returned Tracker is not kept here.
		getTracker(TrackerName.APP_TRACKER);
		// The interstitial is requested only while Utils.count is exactly 1. Showing it raises the
		// count to 2, so later onCreate calls skip the request unless the counter goes back to 1.
		if(Utils.count==1){
			interstitialAd = new InterstitialAd(getApplicationContext());
    		interstitialAd.setAdUnitId(Interstitial_ad);
        	interstitialAd.setAdListener(new AdListener(){
            	@Override  
            	public void onAdLoaded(){ 
            		if(interstitialAd!=null&&interstitialAd.isLoaded()){
            			interstitialAd.show();
            			Utils.count=Utils.count+1;
            		}
            	}
            	// A failed load is ignored and Utils.count stays at 1, so the next onCreate
            	// requests again.
            	@Override                             
                public void onAdFailedToLoad(int errorCode) {
            	}
        	});
	     AdRequest adRequest1 = new AdRequest.Builder().build();
		 interstitialAd.loadAd(adRequest1);
		}
		}
		catch(Exception e){
			
		}
		}
	
	/**
	 * Keys for the tracker cache; this class only requests APP_TRACKER.
	 */
	public enum TrackerName {      
	    APP_TRACKER, 
	    GLOBAL_TRACKER, 
	    ECOMMERCE_TRACKER,
	}
			
	/**
	 * Lazily filled cache holding one Tracker per TrackerName, accessed through the synchronized
	 * getTracker.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	/**
	 * Returns the cached tracker for the key, creating it from the app_tracker XML configuration
	 * on first request. Every key uses that same configuration but gets its own instance, and
	 * repeated calls with one key return the same object.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {   
	    if (!mTrackers.containsKey(trackerId)) {    	     
	    	Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
	        mTrackers.put(trackerId, t);
	    }
	    return mTrackers.get(trackerId);
	}
	
	@Override
	protected void onStart() {
	    // Reports the screen start to Google Analytics; paired with reportActivityStop in onStop.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    super.onStart();
	}
		 
	@Override
	protected void onStop() {
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    super.onStop();
	}
	
	/**
	 * Replaces the default back behaviour: back never finishes the activity directly, it only
	 * opens the exit dialog.
	 */
	@Override
	public void onBackPressed(){
		try{
			showExitDialog();
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * Builds a fresh untitled dialog on each call. Because it is not cancelable, back presses and
	 * outside taps don't close it, leaving Exit and Cancel as the only ways out.
	 */
	private void showExitDialog(){
		try{
			customDialog = new Dialog(MainActivity.this);  
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			customDialog.setContentView(R.layout.exit_layout);
			customDialog.setCancelable(false);
			customDialog.show();
			GridView gridView = (GridView) customDialog.findViewById(R.id.gridview);
			Button exitButton = (Button) customDialog.findViewById(R.id.exitdialog_exit);
			Button cancelButton = (Button) customDialog.findViewById(R.id.exitdialog_cancel);
			// The grid stays empty when appsList2 has no entries.
			if(appsList2!=null&&appsList2.size()>0)
				gridView.setAdapter(new AppsAdapter(MainActivity.this));
			
			exitButton.setOnClickListener(new View.OnClickListener() {   
	            @Override   
	            public void onClick(View v)   
	            {   
	            	MainActivity.this.customDialog.dismiss();
	            	// Dismissing before finish closes the dialog window so it is not left attached
	            	// to the finishing activity.
	            	finish();
	            }   
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {   
	            @Override   
	            public void onClick(View v)   
	            {   
	            	MainActivity.this.customDialog.dismiss();
	            }   
			});
		}
		catch(Exception e){
			
		}
	}
		
	@Override
	protected void onResume() {
		try{
		// The banner is built and added only on the first resume. Later resumes just resume the
		// existing AdView, so the banner layout never gets a second ad view.
		if(adView==null){
		adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(Banner_Ad_id);
	    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.banner);
	    linearLayout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		}
		else adView.resume();
		// A new adapter on each resume picks up changes to newsList since the last visit. A null
		// or empty list leaves any earlier adapter in place.
		if(newsList!=null&&newsList.size()>0)
			listView.setAdapter(new NewsAdapter(MainActivity.this));
		// Repeats the onCreate fill so the icons and names match appsList1 as it stands at resume
		// time.
		if(appsList1!=null&&appsList1.size()>=5){
			app1Icon.setImageBitmap(appsList1.get(0).getImage());
			app2Icon.setImageBitmap(appsList1.get(1).getImage());
			app3Icon.setImageBitmap(appsList1.get(2).getImage());
			app4Icon.setImageBitmap(appsList1.get(3).getImage());
			app5Icon.setImageBitmap(appsList1.get(4).getImage());
			app1Name.setText(appsList1.get(0).getAppName());	
			app2Name.setText(appsList1.get(1).getAppName());	
			app3Name.setText(appsList1.get(2).getAppName());	
			app4Name.setText(appsList1.get(3).getAppName());	
			app5Name.setText(appsList1.get(4).getAppName());	
		}
		}
		catch(Exception e){
			
		}
		// Called after the try, so it runs even when ad or list setup fails.
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Pauses the banner while the screen is hidden; onResume resumes it.
		if(adView!=null) adView.pause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(adView!=null) adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Adapter over newsList; tapping a row opens that item's URL in SecondActivity.
	 */
	public class NewsAdapter extends BaseAdapter {
		
		private Holder holder;
		private LayoutInflater inflater;
		public NewsAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new Holder();
		}
		
		@Override
		public int getCount() {
			// Reads the static list at call time and assumes it is not null; onResume checks this
			// before attaching the adapter.
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so rows are never reused.
			// The single holder is overwritten each time and serves only as scratch space.
			View view = inflater.inflate(R.layout.row, null);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.arrow = (ImageView) view.findViewById(R.id.arrow);
			holder.icon.setAnimation(animation);
			// Square icon one sixth of the screen height, 10 px from the left and centred
			// vertically; a 1920-pixel-high screen gives 320-pixel icons.
			RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams((screenHeight/6), (screenHeight/6));
			layoutParams.leftMargin = 10;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.icon.setLayoutParams(layoutParams);
			holder.icon.setImageBitmap(newsList.get(position).getNewsicon());
			
			
		     // position is final so the listener opens the item this row was built for.
		     view.setOnClickListener(new View.OnClickListener() 
		     {	  
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,SecondActivity.class);   
	    			Bundle b = new Bundle();
	    			// The URL travels under the "newsurl" key, which SecondActivity reads in
	    			// onCreate.
	    			b.putString("newsurl",newsList.get(position).getNewsUrl());
	    			intent.putExtras(b);
	    		    startActivity(intent);
				}
			});
		     
			return view;
		}
		
	}
	
	/**
	 * Adapter over appsList2 for the exit dialog grid. Tapping a cell opens the app URL and runs
	 * UpdateViews; unlike the top strip, this path has no exception handling.
	 */
	public class AppsAdapter extends BaseAdapter {
		
		private Holder2 holder;
		private LayoutInflater inflater;
		public AppsAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new Holder2();
		}
		
		@Override
		public int getCount() {
			return appsList2.size();
		}

		@Override
		public Object getItem(int position) {
			return appsList2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.app_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.icon.setAnimation(animation);
			// Icon one third of the screen width, pinned top-centre, with the name placed below it
			// by the next params; 1080 pixels wide gives 360-pixel icons.
			RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams((screenWidth/3),(screenWidth/3));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			holder.icon.setLayoutParams(layoutParams);
			
			RelativeLayout.LayoutParams layoutParams1 =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.addRule(RelativeLayout.BELOW, R.id.icon);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			holder.name.setLayoutParams(layoutParams1);
			
			holder.icon.setImageBitmap(appsList2.get(position).getImage());
			holder.name.setText(appsList2.get(position).getAppName());
			
		     view.setOnClickListener(new View.OnClickListener() 
		     {	  
				@Override
				public void onClick(View v) {
	            	Intent loadBrowse = new Intent(Intent.ACTION_VIEW,Uri.parse(appsList2.get(position).getAppUrl()));  
	            	startActivity(loadBrowse);
	            	new UpdateViews().execute(appsList2.get(position).getId()+"");
				}
			});
		     
			return view;
		}
		
	}
	
	public class Holder2 {
		private ImageView icon;
		private TextView name;
	}
	
	public class Holder {
		private ImageView icon;
		private ImageView arrow;
	}
}
