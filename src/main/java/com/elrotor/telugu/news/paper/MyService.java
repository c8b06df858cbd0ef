/*
 * Posts one status-bar notification when the service is created, and tapping it opens
 * SplashActivity. onBind returns null, so the service can only be started, not bound.
 */
package com.elrotor.telugu.news.paper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try{
		NotificationManager mgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);        	
		Notification note = new Notification(R.drawable.appicon, "Latest flash news", System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);
		note.setLatestEventInfo(this, "News Hub", "News updated, check latest news on your mobile now.", pendingIntent);        	
		// Using notification id 0 means each new creation replaces the previous notification
		// rather than adding another.
		mgr.notify(0, note);
		}
		catch(Exception e){
			
		}
	}
}
