/*
 * Stand-in for Google Analytics v2 (Tracker): writes each hit to the log instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
    static final String TAG = "GAv2";

    public void trackView(String view) {
        Log.d(TAG, "view " + view);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        Log.d(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
    }

    public void trackTransaction(Transaction transaction) {
        Log.d(TAG, "transaction " + transaction.id + ", " + transaction.items.size() + " item(s)");
    }
}
