// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics): hands out in-memory
// Trackers, not the real library (whose implementation no registry serves here). Nothing is sent
// over the network.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleAnalytics {

    static final String PREFERENCES = "gms_analytics_stand_in";
    static final String KEY_CLIENT_ID = "clientId";

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per application; a new application (e.g. the next Robolectric test) gets a new one. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** A tracker for the property, with this install's client id as "&cid". */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, getClientId());
    }

    /** A random UUID, made on first use and kept in the app's preferences. */
    private synchronized String getClientId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
