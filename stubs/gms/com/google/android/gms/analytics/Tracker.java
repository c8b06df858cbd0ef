/* Stand-in for Google Analytics' Tracker, which is not rebuilt here: it tracks nothing. */
package com.google.android.gms.analytics;

public class Tracker {
}
