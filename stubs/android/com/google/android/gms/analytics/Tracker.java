/*
 * Keeps set fields and sent hits in memory and only logs them, whereas the Google Analytics
 * tracker sends hits to its service.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Services' analytics tracker: keeps the screen name, the fields set and
 * the hits sent, and logs them.
 */
public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setSampleRate(double sampleRate) {
        fields.put("&sf", String.valueOf(sampleRate));
    }

    public void enableAutoActivityTracking(boolean enabled) {
        fields.put("&aat", String.valueOf(enabled));
    }

    public void enableExceptionReporting(boolean enabled) {
        fields.put("&exr", String.valueOf(enabled));
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        Log.v(TAG, trackingId + " screen " + screenName);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        sent.put("&cd", screenName);
        hits.add(sent);
        Log.v(TAG, trackingId + " hit " + sent);
    }
}
