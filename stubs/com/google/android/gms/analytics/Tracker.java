// Stand-in for Google Analytics' Tracker (play-services-analytics): keeps its fields and every hit
// it is sent in memory, not the real library (whose implementation no registry serves here).
// Nothing is sent over the network.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId, String clientId) {
        fields.put("&tid", trackingId);
        fields.put("&cid", clientId);
    }

    /** A field of the tracker, e.g. "&tid" (tracking id), "&cid" (client id), "&cd" (screen name). */
    public synchronized String get(String key) {
        return fields.get(key);
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    /** The screen name carried by every later hit ("&cd"). */
    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** Records the hit (see HitBuilders) together with the tracker's fields at this moment. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(Collections.unmodifiableMap(hit));
    }

    /** Every hit sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
