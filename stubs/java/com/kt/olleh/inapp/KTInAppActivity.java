/*
 * Stand-in for the KT olleh in-app purchase library (KTInAppActivity): no store is reached here, so
 * a purchase answers OnError through the app's listener and nothing is bought.
 */
package com.kt.olleh.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KTInAppActivity extends Activity {
    private OnInAppListener listener;

    public void init(OnInAppListener listener) {
        this.listener = listener;
    }

    public void purchase(String appId, String pid) {
        new Handler(Looper.getMainLooper()).post(() -> listener.OnError("-1", "olleh in-app purchase is not available."));
    }
}
