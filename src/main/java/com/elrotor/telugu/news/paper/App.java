/*
 * Holds one feed item as a mutable bean with no checks: each getter returns what its setter last
 * stored, and any field never set stays 0 or null, so a paper entry and a promoted-app entry each
 * leave the other kind's fields empty.
 */
package com.elrotor.telugu.news.paper;

import android.graphics.Bitmap;

/** One item of a feed: a paper (newsicon, newsUrl) or a promoted app (id, appName, appUrl, image). */
public class App {
    private int id;
    private String appName;
    private String appUrl;
    /**
     * Bitmaps are kept by reference; AppTest uses assertSame to check that the screens show these
     * exact objects.
     */
    private Bitmap image;
    private Bitmap newsicon;
    private String newsUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getNewsicon() {
        return newsicon;
    }

    public void setNewsicon(Bitmap newsicon) {
        this.newsicon = newsicon;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
