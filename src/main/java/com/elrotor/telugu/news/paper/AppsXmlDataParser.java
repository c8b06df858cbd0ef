/*
 * Downloads three XML feeds on a background thread and turns them into lists of App entries stored
 * in static fields of MainActivity: the news feed fills newsList, and the two app feeds fill
 * appsList1 and appsList2. loadApps checks connectivity first. LoadApps then calls the three parse
 * methods one after another. Each method opens its URL, walks the document with a pull parser, and
 * fills a current App between an item's start and end tags. Icons come through getBitmapFromURL,
 * which keeps a file copy per URL in FileCache. The parser, connection, reader, current item and
 * done flag are instance fields, so the parse calls rely on running one at a time, as LoadApps
 * runs them.
 */
package com.elrotor.telugu.news.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.conn.HttpHostConnectException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppsXmlDataParser {
    private Context context;
    /**
     * Element names matched case-insensitively by the two app-feed parsers; parseXmlData1 and
     * parseXmlData2 both set them to the same values at the start of each run.
     */
    private String rootNode,referenceNode,appicon,appname,appurl,appid;
    /**
     * Element names for the news feed, set at the start of parseXmlData.
     */
    private String newsreferenceNode,newsicon,newsurl,newsrootNode;
    private  XmlPullParserFactory factory;
    private  XmlPullParser xmlPullParser;
    private  URL dataUrl;
    private  URLConnection connection;
    private  InputStreamReader inputStreamReader;
    private  int eventType;
    private String tagName;
    /**
     * The App being filled between an item's start and end tags; it is reset to null after each
     * item is added to its list.
     */
    private App data;
    private FileCache fileCache;
    /**
     * Set at the root element's end tag to stop the loop early; reset at the start of every parse
     * so that a true left by the previous feed does not skip the next one.
     */
    private boolean done = false;
    /**
     * Holds the most recently decoded icon; getBitmapFromURL returns this field when it fails.
     */
    private  Bitmap bitmap;
    private Boolean isInternetPresent = false;

    public void loadApps(Context context) {
        this.context=context;
        // Without a network the task is not started, and the MainActivity lists keep whatever they
        // held before.
        isInternetPresent = Utils.isNetworkAvailable(context);
        if (isInternetPresent == true) {
            LoadApps task = new LoadApps();
            task.execute("");
        }
    }
    /**
     * Runs the three feeds in a fixed order on a worker thread. The string passed to execute is
     * not read, and onPostExecute does nothing beyond the superclass call.
     */
    class LoadApps extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... urls) {

            try {
                // Each parse method catches its own exceptions, so a failing feed is logged and
                // the next one still runs.
                parseXmlData(context,"http://feeds.example/news/news.xml");
                parseXmlData1(context,"http://feeds.example/apps1.php");
                parseXmlData2(context,"http://feeds.example/apps2.php");
            } catch (Exception e) {
                return false;

            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

        }

    }
    public void parseXmlData(Context context,String xmlUrl) throws HttpHostConnectException {
        try {
            done = false;
            newsrootNode="newslist";
            newsreferenceNode="news";
            newsicon="newsicon";
            newsurl="newsurl";
            Log.i("Parsing:", "Connecting to website");
            /**
             * Get URL
             * Parse XML
             * Set the values
             * Return to MainActivity
             */
            factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name without a prefix, so
            // tags are matched by local name.
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            // The cache is created here because getBitmapFromURL reads this field for every icon
            // element.
            fileCache=new FileCache(context);
            dataUrl = new URL(xmlUrl);
            connection = dataUrl.openConnection();
            // Caching is off and the connect limit is 30000 ms (30 s). A timeout throws into the
            // outer catch before any root tag is seen, so the list from the last load stays
            // unchanged.
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            inputStreamReader = new InputStreamReader(connection.getInputStream());
            xmlPullParser.setInput(inputStreamReader);
            Log.i("Parsing:", "start parsing");
            eventType = xmlPullParser.getEventType();
            // Stops at the end of the document or once done is set by the root end tag, so
            // anything after the root element is never read.
            while(eventType != xmlPullParser.END_DOCUMENT && !done) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        try {
                            tagName = xmlPullParser.getName();
                            if (tagName.equalsIgnoreCase(newsrootNode)) {
                                // The root start tag replaces the list, so each successful load
                                // starts empty instead of adding to the previous results.
                                MainActivity.newsList = new ArrayList<App>();
                            } else if (tagName.equalsIgnoreCase(newsreferenceNode)) {
                                data = new App();
                            } else if (tagName.equalsIgnoreCase(newsicon)) {

                                // nextText reads the element's text and leaves the parser on its
                                // end tag. That end tag then reaches the END_TAG case, where it
                                // matches neither the item nor the root name.
                                data.setNewsicon(getBitmapFromURL(xmlPullParser.nextText()));
                            } else if (tagName.equalsIgnoreCase(newsurl)) {
                                data.setNewsUrl(xmlPullParser.nextText());
                            }
                        } catch (Exception e) {
                            // Fallbacks used when reading or converting an element's value throws:
                            // a bundled icon for the image and a fixed store search link for the
                            // URL. The root and item cases repeat their creation step, and the
                            // break on the root case leaves the switch before the log call.
                            if (tagName.equalsIgnoreCase(newsrootNode)) {
                                MainActivity.newsList = new ArrayList<App>();
                                break;
                            } else if (tagName.equalsIgnoreCase(newsreferenceNode)) {
                                data = new App();
                            }else if (tagName.equalsIgnoreCase(newsicon)) {
                                data.setNewsicon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon));
                            } else if (tagName.equalsIgnoreCase(newsurl)) {
                                data.setNewsUrl("market://search?q=pub:Sample+Publisher");
                            }
                            Log.e("Exception in parsing data", e.getMessage());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // When getName returns null, the tagName from the previous event is
                        // compared instead.
                        if (xmlPullParser.getName() != null) {
                            tagName = xmlPullParser.getName();
                        }
                        // At an item's end tag the finished App is appended and data is cleared,
                        // so the next item gets a fresh object. For example, three news blocks
                        // under newslist give a list of three entries.
                        if (tagName.equalsIgnoreCase(newsreferenceNode)) {
                            MainActivity.newsList.add(data);
                            data = null;
                        } else if (tagName.equalsIgnoreCase(newsrootNode)) {
                            done = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            Log.i("Parsing:", "exception in parsing");
            Log.e("in XMLDataParse", e.getMessage());
        } finally {
            // Close failures are ignored. If the connection failed before a new reader was made,
            // this acts on the reader left by an earlier call or on null, and any exception from
            // that is also swallowed.
            try { inputStreamReader.close(); } catch (Exception e) { }
        }

    }
    /**
     * Performs the same walk as parseXmlData for the app feed format and builds
     * MainActivity.appsList1. Each app element yields an App with an icon, a name, a store link
     * and a numeric id.
     */
    public void parseXmlData1(Context context,String xmlUrl) throws HttpHostConnectException {
        try {
            done = false;
            rootNode="apps";
            referenceNode="app";
            appicon="iconurl";
            appname="appname";
            appurl="packagename";
            appid="id";
            Log.i("Parsing:", "Connecting to website");
            /**
             * Get URL
             * Parse XML
             * Set the values
             * Return to MainActivity
             */
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            fileCache=new FileCache(context);
            dataUrl = new URL(xmlUrl);
            connection = dataUrl.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            inputStreamReader = new InputStreamReader(connection.getInputStream());
            xmlPullParser.setInput(inputStreamReader);
            Log.i("Parsing:", "start parsing");
            eventType = xmlPullParser.getEventType();
            while(eventType != xmlPullParser.END_DOCUMENT && !done) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                    try {
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase(rootNode)) {
                            MainActivity.appsList1 = new ArrayList<App>();
                        } else if (tagName.equalsIgnoreCase(referenceNode)) {
                            data = new App();
                        } else if (tagName.equalsIgnoreCase(appicon)) {
                            data.setImage(getBitmapFromURL(xmlPullParser.nextText()));
                        } else if (tagName.equalsIgnoreCase(appname)) {
                            data.setAppName(xmlPullParser.nextText());
                        } else if (tagName.equalsIgnoreCase(appurl)) {
                            data.setAppUrl("market://details?id=" + xmlPullParser.nextText());
                        }else if (tagName.equalsIgnoreCase(appid)) {
                            // A non-numeric id such as "abc" throws NumberFormatException, and the
                            // catch below sets the id to 1 instead.
                            data.setId(Integer.parseInt(xmlPullParser.nextText()));
                        }
                    } catch (Exception e) {
                        // These fallbacks all point to this app itself: the bundled icon, this
                        // app's name string, its own store page built from getPackageName, and id
                        // 1.
                        if (tagName.equalsIgnoreCase(rootNode)) {
                            MainActivity.appsList1 = new ArrayList<App>();
                            break;
                        } else if (tagName.equalsIgnoreCase(referenceNode)) {
                            data = new App();
                        }else if (tagName.equalsIgnoreCase(appicon)) {
                            data.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon));
                        } else if (tagName.equalsIgnoreCase(appname)) {
                            data.setAppName(context.getResources().getString(R.string.app_name));
                        } else if (tagName.equalsIgnoreCase(appurl)) {
                            data.setAppUrl("market://details?id=" + context.getPackageName());
                        }
                        else if (tagName.equalsIgnoreCase(appid)) {
                            data.setId(1);
                        }
                        Log.e("Exception in parsing data", e.getMessage());
                    }
                    break;
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName() != null) {
                            tagName = xmlPullParser.getName();
                        }
                        if (tagName.equalsIgnoreCase(referenceNode)) {
                            MainActivity.appsList1.add(data);
                            data = null;
                        } else if (tagName.equalsIgnoreCase(rootNode)) {
                            done = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            Log.i("Parsing:", "exception in parsing");
            Log.e("in XMLDataParse", e.getMessage());
        } finally {
            try { inputStreamReader.close(); } catch (Exception e) { }
        }

    }
    /**
     * Handles the same format as parseXmlData1, but the result goes into MainActivity.appsList2,
     * so the two app feeds are kept in separate lists.
     */
    public void parseXmlData2(Context context,String xmlUrl) throws HttpHostConnectException {
        try {
            done = false;
            rootNode="apps";
            referenceNode="app";
            appicon="iconurl";
            appname="appname";
            appurl="packagename";
            appid="id";
            Log.i("Parsing:", "Connecting to website");
            /**
             * Get URL
             * Parse XML
             * Set the values
             * Return to MainActivity
             */
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            fileCache=new FileCache(context);
            dataUrl = new URL(xmlUrl);
            connection = dataUrl.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            inputStreamReader = new InputStreamReader(connection.getInputStream());
            xmlPullParser.setInput(inputStreamReader);
            Log.i("Parsing:", "start parsing");
            eventType = xmlPullParser.getEventType();
            while(eventType != xmlPullParser.END_DOCUMENT && !done) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                    try {
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase(rootNode)) {
                            MainActivity.appsList2 = new ArrayList<App>();
                        } else if (tagName.equalsIgnoreCase(referenceNode)) {
                            data = new App();
                        } else if (tagName.equalsIgnoreCase(appicon)) {
                            data.setImage(getBitmapFromURL(xmlPullParser.nextText()));
                        } else if (tagName.equalsIgnoreCase(appname)) {
                            data.setAppName(xmlPullParser.nextText());
                        } else if (tagName.equalsIgnoreCase(appurl)) {
                            data.setAppUrl("market://details?id=" + xmlPullParser.nextText());
                        }else if (tagName.equalsIgnoreCase(appid)) {
                            data.setId(Integer.parseInt(xmlPullParser.nextText()));
                        }
                    } catch (Exception e) {
                        if (tagName.equalsIgnoreCase(rootNode)) {
                            MainActivity.appsList2 = new ArrayList<App>();
                            break;
                        } else if (tagName.equalsIgnoreCase(referenceNode)) {
                            data = new App();
                        }else if (tagName.equalsIgnoreCase(appicon)) {
                            data.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon));
                        } else if (tagName.equalsIgnoreCase(appname)) {
                            data.setAppName(context.getResources().getString(R.string.app_name));
                        } else if (tagName.equalsIgnoreCase(appurl)) {
                            data.setAppUrl("market://details?id=" + context.getPackageName());
                        }else if (tagName.equalsIgnoreCase(appid)) {
                            data.setId(1);
                        }
                        Log.e("Exception in parsing data", e.getMessage());
                    }
                    break;
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName() != null) {
                            tagName = xmlPullParser.getName();
                        }
                        if (tagName.equalsIgnoreCase(referenceNode)) {
                            // Items are appended as each one closes, so a feed cut off before the
                            // root end tag still keeps the items already added.
                            MainActivity.appsList2.add(data);
                            data = null;
                        } else if (tagName.equalsIgnoreCase(rootNode)) {
                            done = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            Log.i("Parsing:", "exception in parsing");
            Log.e("in XMLDataParse", e.getMessage());
        } finally {
            try { inputStreamReader.close(); } catch (Exception e) { }
        }

    }

    /* Get Bitmap From URL using Local Caching*/
    private Bitmap getBitmapFromURL(String picurl) {
        try {
            // The cache file is looked up by the icon URL, so an icon fetched once is decoded from
            // disk on later loads. decodeFile returns null when the file is absent or is not an
            // image, which falls through to the download.
            File f=fileCache.getFile(picurl);
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            if(bitmap!=null)
                return bitmap;

            URL iconUrl = new URL(picurl);
            HttpURLConnection connection;
            connection = (HttpURLConnection) iconUrl.openConnection();
            InputStream inputStream = connection.getInputStream();
            // The response is written straight into the cache file and decoded from there, so the
            // file becomes the cached copy for the next lookup.
            OutputStream os = new FileOutputStream(f);
            try {
                Utils.CopyStream(inputStream, os);
            } catch (Exception e) {
                // The partial file is removed so that a broken copy is not taken as cached;
                // rethrowing skips the decode.
                f.delete();
                throw e;
            } finally {
                // The streams and the connection are closed on both the success and failure paths
                // before the file is decoded.
                os.close();
                inputStream.close();
                connection.disconnect();
            }
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            return bitmap;
        } catch (Exception e) {
            // on failure the last decoded bitmap is returned
        }
        // The cache lookup has already assigned bitmap, so a failed download returns null rather
        // than an earlier icon, unless the lookup itself threw.
        return bitmap;
    }


}
