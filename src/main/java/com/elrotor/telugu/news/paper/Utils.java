/*
 * Static helpers for checking the network and copying streams, plus count, which is process-wide
 * state that AppTest resets to 1 before every test.
 */
package com.elrotor.telugu.news.paper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /** MainActivity loads the interstitial while this is 1 and raises it once the ad shows. */
    public static int count = 1;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Loops until read returns -1 at end of stream and writes only the bytes read on each
        // pass, so a short last chunk adds no stale buffer bytes; neither stream is closed here.
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }
}
