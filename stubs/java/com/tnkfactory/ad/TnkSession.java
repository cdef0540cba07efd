/*
 * Stand-in for the TNK offerwall SDK's TnkSession: the offerwall service can't be had here. No
 * points are ever earned, so a withdrawal answers 0 on the main thread; showAdList opens the
 * offerwall page.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class TnkSession {
    private static String userName = "";

    private TnkSession() {
    }

    public static void setUserName(Context context, String name) {
        userName = name;
    }

    public static void withdrawPoints(final Context context, String description, String user, boolean showProgress,
            final ServiceCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onReturn(context, Integer.valueOf(0));
            }
        });
    }

    public static void showAdList(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://offers.tnk.example/?user=" + userName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
