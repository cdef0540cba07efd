/*
 * Stand-in for the Tapjoy SDK's TapjoyConnect: the offerwall service can't be had here. No points
 * are ever earned, so the point queries answer 0 at once; showOffers opens the offerwall page.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;

public class TapjoyConnect {
    private static TapjoyConnect instance;
    private final Context context;
    private final String appId;

    private TapjoyConnect(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags) {
        instance = new TapjoyConnect(context.getApplicationContext(), appId);
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints("points", 0);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        notifier.getSpendPointsResponse("points", 0);
    }

    public void showOffers() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://offers.tapjoy.example/?app_id=" + appId))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void sendShutDownEvent() {
    }
}
