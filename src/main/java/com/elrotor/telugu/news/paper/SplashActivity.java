/*
 * Shows the splash layout, starts loading and the service, and moves on only after the posted 3000
 * ms delay, whether or not loadApps has finished its work by then.
 */
package com.elrotor.telugu.news.paper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/** The launcher screen: loads the feeds, starts MyService, then opens MainActivity after 3 seconds. */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new AppsXmlDataParser().loadApps(this);
        startService(new Intent(this, MyService.class));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing takes the splash off the back stack, so Back from MainActivity does
                // not return to it.
                finish();
            }
        }, 3000);
    }
}
