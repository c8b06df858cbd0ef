/*
 * Posts a notification when the system date changes; tapping it opens SplashActivity.
 */
package com.elrotor.telugu.news.paper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DateTimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action delivered to this receiver is ignored.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            NotificationManager mgr = (NotificationManager)context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification note = new Notification(R.drawable.icon72,
                    "Latest flash news",
                    System.currentTimeMillis());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context,SplashActivity.class), 0);

            note.setLatestEventInfo(context, "News Hub",
                    "Latest flash news on your mobile now.", pendingIntent);

            // FLAG_AUTO_CANCEL removes the notification once it is tapped. Because notify always
            // uses id 0, each day's notification replaces the previous one instead of stacking.
            note.flags|=Notification.FLAG_AUTO_CANCEL;
            mgr.notify(0, note);
        }
    }
}
