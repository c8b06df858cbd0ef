package com.elrotor.telugu.news.paper;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/** Reports a tap on a promoted app, by its id, to the feed site. */
public class UpdateViews extends AsyncTask<String, Void, Boolean> {
    @Override
    protected Boolean doInBackground(String... ids) {
        try {
            // Only ids[0] is sent; opening the stream makes the request, and the body is never
            // read.
            InputStream inputStream = new URL("http://feeds.example/updateviews.php?id=" + ids[0]).openStream();
            inputStream.close();
            return true;
        } catch (Exception e) {
            // valueOf, because getMessage may be null.
            Log.e("UpdateViews", String.valueOf(e.getMessage()));
            return false;
        }
    }
}
