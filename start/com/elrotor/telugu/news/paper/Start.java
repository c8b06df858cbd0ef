/*
 * Starts the app under Robolectric, against the feed site stand-in: `mvn test -Dtest=Start`.
 * It opens the launcher's entry as a phone would, lets the splash run out, prints what the main screen
 * shows and saves it as drawn to target/main.png.
 */
package com.elrotor.telugu.news.paper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feeds.FeedSite;

/**
 * Runnable as a test itself; launch and finishBackgroundWork are shared with AppTest.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Opens the launcher's activity, lets the splash run out and returns the main screen it opened; the service it started is created. */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Starts from the launcher intent, so the manifest's launcher entry is what gets opened.
        Activity splash = Robolectric.buildActivity(target(launcher, Activity.class), launcher).setup().get();
        // The feeds finish loading before the splash delay runs, so the main screen finds its
        // lists filled.
        finishBackgroundWork();
        // Runs the splash's 3000 ms delay; a shorter idle would leave no activity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric only records a started service, so it is created here.
        Robolectric.buildService(target(service, Service.class), service).create();
        Intent main = shadowOf(splash).getNextStartedActivity();
        return (MainActivity) Robolectric.buildActivity(target(main, Activity.class), main).setup().get();
    }

    /** Waits until the AsyncTasks started so far have run their background part. */
    static void finishBackgroundWork() throws Exception {
        // The serial executor runs tasks in order, so once this marker completes, every task
        // queued before it with execute() has run its background part; onPostExecute still waits
        // on the main looper, hence the idle.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> Class<? extends T> target(Intent intent, Class<T> type) throws ClassNotFoundException {
        // Needs an explicit component; an intent without one fails here.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
    }

    @Test
    public void run() throws Exception {
        FeedSite site = FeedSite.start();
        try {
            MainActivity main = launch();
            int[] names = {R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name, R.id.app5name};
            for (int id : names) {
                System.out.println("app: " + ((TextView) main.findViewById(id)).getText());
            }
            ListView list = (ListView) main.findViewById(R.id.listview);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println("paper: " + ((App) list.getAdapter().getItem(i)).getNewsUrl());
            }
            View screen = main.getWindow().getDecorView();
            // Needs a laid-out window, since a zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // target/ must already exist, as it does under Maven.
            try (FileOutputStream out = new FileOutputStream("target/main.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("main screen saved to target/main.png");
        } finally {
            site.stop();
        }
    }
}
