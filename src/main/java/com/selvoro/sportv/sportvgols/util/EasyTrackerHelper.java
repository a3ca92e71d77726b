package com.selvoro.sportv.sportvgols.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selvoro.sportv.sportvgols.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen and event tracking of the app through Google Analytics. There is one tracker per
 * TrackerName, made on first use with the property R.string.ga_trackingId; every call, including
 * those from the player's timer thread, goes to that same tracker.
 */
public class EasyTrackerHelper {

    public enum TrackerName {
        APP_TRACKER
    }

    private static GoogleAnalytics mAnalytics;
    private static final Map<TrackerName, Tracker> mTrackers = new HashMap<>();

    public static synchronized Tracker getTracker(TrackerName trackerId, Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // A new GoogleAnalytics instance means a new application, whose trackers start afresh.
        if (analytics != mAnalytics) {
            mAnalytics = analytics;
            mTrackers.clear();
        }
        Tracker tracker = mTrackers.get(trackerId);
        if (tracker == null) {
            tracker = analytics.newTracker(context.getString(R.string.ga_trackingId));
            mTrackers.put(trackerId, tracker);
        }
        return tracker;
    }

    /** Sends a screen view of path, e.g. "/alertas"; the path stays the tracker's screen name. */
    public static void sendScreen(String path, Context context) {
        Tracker tracker = getTracker(TrackerName.APP_TRACKER, context);
        synchronized (tracker) {
            tracker.setScreenName(path);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void sendEvent(String category, String action, String label, Context context) {
        Tracker tracker = getTracker(TrackerName.APP_TRACKER, context);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
