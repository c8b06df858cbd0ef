package com.elrotor.telugu.news.paper;

import android.content.Context;

import java.io.File;

/** Keeps downloaded icons in the app's cache folder, one file per url. */
public class FileCache {
    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = context.getCacheDir();
        cacheDir.mkdirs();
    }

    public File getFile(String url) {
        // The same url always maps to the same file; urls with equal hash codes share one file.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
