package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served by the
 * registry). Nothing is sent anywhere: it keeps the collection flag and the events logged while
 * collection is enabled.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    boolean collectionEnabled = true;
    final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Bundle event = new Bundle(params);
            event.putString("event_name", name);
            synchronized (events) {
                events.add(event);
            }
        }
    }
}
