/*
 * Runs the app end to end under Robolectric against a local FeedSite server that counts every
 * request, so tests can check what was fetched or reported. setUp clears MainActivity's three
 * static lists and Utils.count, because static state outlives each test in the same JVM, and
 * starts a fresh server, which tearDown stops. Most tests go through Start.launch, which runs the
 * splash, its service and the main screen as a phone would. Start.finishBackgroundWork waits for
 * queued AsyncTasks before the test asserts on their effects.
 */
package com.elrotor.telugu.news.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import feeds.FeedSite;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private FeedSite site;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Nulling the lists lets a test tell "never loaded" apart from a list left over by an
        // earlier test.
        MainActivity.newsList = null;
        MainActivity.appsList1 = null;
        MainActivity.appsList2 = null;
        // A leftover count above 1 would break the check that the first main screen raises it from
        // 1 to 2.
        Utils.count = 1;
        // Starting the server points the JVM's HTTP proxy at it, so the app's own feed URLs reach
        // it; its request counters start at zero.
        site = FeedSite.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    @Test
    public void launchLoadsTheThreeFeedsIntoTheMainScreen() throws Exception {
        Start.launch();

        // The sizes 3, 5 and 3 are the entries in the papers feed and the two app feeds that the
        // splash loaded.
        assertEquals(3, MainActivity.newsList.size());
        assertEquals("http://feeds.example/papers/paper3.html", MainActivity.newsList.get(2).getNewsUrl());
        // Reading the pixel at (24, 24) shows that the icon was downloaded and decoded, not just
        // that some Bitmap exists.
        assertEquals(0xFF6A1B9A, MainActivity.newsList.get(2).getNewsicon().getPixel(24, 24));
        assertEquals(5, MainActivity.appsList1.size());
        App fifth = MainActivity.appsList1.get(4);
        assertEquals("Recipe Book", fifth.getAppName());
        assertEquals("market://details?id=example.apps.recipes", fifth.getAppUrl());
        assertEquals(5, fifth.getId());
        assertEquals(0xFF3949AB, fifth.getImage().getPixel(24, 24));
        assertEquals(3, MainActivity.appsList2.size());
        assertEquals("Photo Frames", MainActivity.appsList2.get(2).getAppName());
        assertEquals(8, MainActivity.appsList2.get(2).getId());
    }

    @Test
    public void anIconAlreadyInTheCacheIsNotFetchedAgain() throws Exception {
        new AppsXmlDataParser().parseXmlData(app, "http://feeds.example/news/news.xml");
        // Parsing the same feed twice fetches the XML both times, but the second parse finds the
        // icon already cached and does not request it again.
        new AppsXmlDataParser().parseXmlData(app, "http://feeds.example/news/news.xml");

        assertEquals(2, site.requests("/news/news.xml"));
        assertEquals(1, site.requests("/icons/paper1.png"));
        // The cached copy still decodes to the same pixel, so the trip through the cache keeps the
        // image intact.
        assertEquals(0xFFC62828, MainActivity.newsList.get(0).getNewsicon().getPixel(24, 24));
    }

    @Test
    public void withNoActiveNetworkNothingIsLoaded() throws Exception {
        // With no active network info, loadApps must make no request at all; newsList then keeps
        // the null that setUp gave it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        new AppsXmlDataParser().loadApps(app);
        // Waiting here means the assertions cannot pass just because queued work had not run yet.
        Start.finishBackgroundWork();

        assertNull(MainActivity.newsList);
        assertEquals(0, site.requests("/news/news.xml"));
    }

    @Test
    public void aBadIdFallsBackToOneAndAnIconThatCannotBeFetchedLeavesTheRestLoading() throws Exception {
        // Read from a classpath resource URL whose entries include a non-numeric id and an icon
        // that cannot be fetched.
        new AppsXmlDataParser().parseXmlData1(app, getClass().getResource("/bad-apps.xml").toString());

        assertEquals(3, MainActivity.appsList1.size());
        App broken = MainActivity.appsList1.get(1);
        // The bad id reads back as 1, and the failed icon leaves image null without dropping the
        // entry or stopping the third one from loading.
        assertEquals(1, broken.getId());
        assertEquals("Broken", broken.getAppName());
        assertNull(broken.getImage());
        assertEquals(3, MainActivity.appsList1.get(2).getId());
        assertEquals(0xFF6D4C41, MainActivity.appsList1.get(2).getImage().getPixel(24, 24));
    }

    /**
     * Clicks a row the ListView has already laid out, because getChildAt counts only visible
     * children, and returns the Intent that the click started, or null if none.
     */
    private Intent tapPaper(MainActivity main, int row) {
        ListView list = (ListView) main.findViewById(R.id.listview);
        list.getChildAt(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Consumes the next started Intent, so call it only once the click's Intent is the next one
     * queued.
     */
    private void assertOpensMarket(MainActivity main, String url) {
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(url, market.getDataString());
    }

    @Test
    public void papersListShowsEachPaperAndOpensItsUrl() throws Exception {
        MainActivity main = Start.launch();
        ListView list = (ListView) main.findViewById(R.id.listview);
        // All three rows are laid-out children here, which tapPaper relies on.
        assertEquals(3, list.getChildCount());
        ImageView icon = (ImageView) list.getChildAt(1).findViewById(R.id.icon);
        // The row shows the very Bitmap held in newsList, not a copy.
        assertSame(MainActivity.newsList.get(1).getNewsicon(), ((BitmapDrawable) icon.getDrawable()).getBitmap());

        Intent opened = tapPaper(main, 1);

        assertEquals(SecondActivity.class.getName(), opened.getComponent().getClassName());
        // The paper's URL reaches SecondActivity as the "newsurl" extra.
        assertEquals("http://feeds.example/papers/paper2.html", opened.getStringExtra("newsurl"));
    }

    @Test
    public void topAppsShowTheFirstFeedAndReportATap() throws Exception {
        MainActivity main = Start.launch();
        assertEquals("Movie Reviews", ((TextView) main.findViewById(R.id.app3name)).getText().toString());
        ImageView icon = (ImageView) main.findViewById(R.id.app5icon);
        assertSame(MainActivity.appsList1.get(4).getImage(), ((BitmapDrawable) icon.getDrawable()).getBitmap());

        main.findViewById(R.id.app3).performClick();
        // The tap's report goes out in the background; waiting lets the server count it before the
        // assertion.
        Start.finishBackgroundWork();

        assertOpensMarket(main, "market://details?id=example.apps.movies");
        // Exactly one request for id 3 means a tap reports once, by the app's id.
        assertEquals(1, site.requests("/updateviews.php?id=3"));
    }

    @Test
    public void backOpensTheExitDialogWithMoreApps() throws Exception {
        MainActivity main = Start.launch();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // getView with a null convertView builds a fresh view for position 1, so its click can be
        // tested without laying out the grid.
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Radio Live", ((TextView) item.findViewById(R.id.name)).getText().toString());

        item.performClick();
        Start.finishBackgroundWork();
        assertOpensMarket(main, "market://details?id=example.apps.radio");
        assertEquals(1, site.requests("/updateviews.php?id=7"));

        // Cancel only dismisses the dialog; the activity keeps running, so a second Back must open
        // a new dialog, fetched again through getLatestDialog.
        dialog.findViewById(R.id.exitdialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exitdialog_exit).performClick();
        assertFalse(dialog.isShowing());
        // Exit both dismisses the dialog and finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyTheFirstMainScreenShowsTheInterstitial() throws Exception {
        Start.launch();
        // The first main screen showed the interstitial, raising count from 1 to 2.
        assertEquals(2, Utils.count);

        // A second MainActivity in the same process must leave count at 2, so the static value
        // limits the ad across instances.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, Utils.count);
    }

    @Test
    public void mainPutsABannerInAndReportsToItsTracker() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The banner's first child is an AdView that the activity adds in code.
        assertTrue(((LinearLayout) main.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        // Two calls return the same Tracker, which the single "newTracker" log entry below also
        // confirms.
        assertSame(main.getTracker(MainActivity.TrackerName.APP_TRACKER), main.getTracker(MainActivity.TrackerName.APP_TRACKER));
        // A pause and resume cycle must not add a second AdView, so the banner still has one
        // child.
        controller.pause().resume();
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.banner)).getChildCount());
        controller.pause().stop();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            logged.add(item.msg);
        }
        // The log records the calls in order: one tracker built from the app_tracker config, then
        // a start report and a stop report for MainActivity.
        assertEquals(List.of("newTracker " + R.xml.app_tracker, "start MainActivity", "stop MainActivity"), logged);
    }

    @Test
    public void aPaperOpensInTheWebViewAndKeepsOnlyItsOwnLinks() throws Exception {
        Intent opened = tapPaper(Start.launch(), 0);
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, opened).setup();
        SecondActivity second = controller.get();
        WebView webView = (WebView) second.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // The WebView loads the URL of the first paper, which was tapped.
        assertEquals("http://feeds.example/papers/paper1.html", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(((LinearLayout) second.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        controller.pause().resume();
        assertEquals(1, ((LinearLayout) second.findViewById(R.id.banner)).getChildCount());
        // Pages call into the app through the interface registered under the JavaScript name
        // "Android".
        SecondActivity.WebAppInterface android = (SecondActivity.WebAppInterface) shadow.getJavascriptInterface("Android");
        WebViewClient client = shadow.getWebViewClient();

        // A link on the paper site's own host returns false and stays in the WebView with no
        // Intent started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://feeds.example/papers/paper2.html"));
        assertNull(shadowOf(second).getNextStartedActivity());
        // A link to another host returns true and is handed out as an ACTION_VIEW Intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/story"));
        Intent outside = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://elsewhere.example/story", outside.getDataString());

        // A load error swaps in the bundled asset page www/index.html, which calls
        // Android.showToast.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://feeds.example/papers/paper1.html");
        assertEquals("file:///android_asset/www/index.html", shadow.getLastLoadedUrl());
        String page = new String(second.getAssets().open("www/index.html").readAllBytes());
        assertTrue(page.contains("Android.showToast("));
        // Calling the interface directly shows its text as a toast, as the error page would.
        android.showToast("The paper could not be loaded.");
        assertEquals("The paper could not be loaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateChangePostsTheFlashNewsNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A time change, which is a different action, must post nothing.
        new DateTimeChangeReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(Collections.emptyList(), shadowOf(manager).getAllNotifications());

        // Sent as a broadcast rather than called directly, so delivery depends on the receiver
        // being registered for this action; idling the main looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the notification that was posted with id 0.
        Notification note = shadowOf(manager).getNotification(0);
        assertEquals("Latest flash news", note.tickerText.toString());
        assertEquals("News Hub", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Auto-cancel removes it when tapped, and the tap opens SplashActivity, which loads the
        // feeds again.
        assertTrue((note.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(SplashActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theServiceStartedBySplashPostsNewsUpdated() throws Exception {
        Start.launch();

        // launch creates the service that the splash started, and the service's notification is
        // also read under id 0.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("News updated, check latest news on your mobile now.", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
