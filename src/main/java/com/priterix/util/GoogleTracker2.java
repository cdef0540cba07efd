/*
 * Thin static wrappers over the EasyTracker analytics singleton. The view and event methods report
 * only while the shared isRun flag is true, handing the tracker a Context before each report.
 * runEcommerce builds a one-item transaction in micro-units without checking the flag.
 */
package com.priterix.util;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Item;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;

public class GoogleTracker2 {

	/**
	 * Setting this false silences run and runEvent only; activityStart, activityStop and
	 * runEcommerce still report.
	 */
	public static boolean isRun = true;

    /**
     * run Tracker
     */
    public static void activityStart(Activity activity) {
        EasyTracker.getInstance().activityStart(activity);
    }

    public static void activityStop(Activity activity) {
        EasyTracker.getInstance().activityStop(activity);
    }

    public static void run(Context context, String key, String url) {
		if(isRun) {
	        EasyTracker.getInstance().setContext(context);
	        Tracker tracker = EasyTracker.getInstance().getTracker();
	        tracker.trackView(url);
		}
    }

    public static void run(Context context, String url) {
		if(isRun) {
	        EasyTracker.getInstance().setContext(context);
	        Tracker tracker = EasyTracker.getInstance().getTracker();
	        tracker.trackView(url);
		}
    }

    /**
     * Tracker Event
     */
	@SuppressWarnings("deprecation")
	public static void runEvent(Context context, String key, String category, String action, String value) {
		if(isRun) {
		    EasyTracker.getInstance().setContext(context);
	        // The value string goes in as the third argument, and the numeric event value is left
	        // null.
	        EasyTracker.getInstance().getTracker().trackEvent(category, action, value, null);
		}
	}

    /**
     * Tracker Ecommerce transaction
     */
	public static void runEcommerce(String transactionId, float ordertotal, String productSku, String productName, float productPrice) {
	    // Amounts are scaled to millionths and truncated by the cast, so an ordertotal of 1.5
	    // becomes 1500000; tax and shipping are fixed at zero.
	    Transaction myTrans = new Transaction.Builder(transactionId, (long)(ordertotal * 1000000))
	    	    .setAffiliation("In-App Store")
	    	    .setTotalTaxInMicros(0)
	    	    .setShippingCostInMicros(0)
	    	    .build();

	    // The single item has quantity 1 and is priced in micros the same way as the total.
	    Item newItem = new Item.Builder(productSku, productName, (long)(productPrice * 1000000), 1)
	    	    .setProductCategory("Game Item")
	    	    .build();
	    myTrans.addItem(newItem);

	    Tracker myTracker = EasyTracker.getTracker();
	    myTracker.trackTransaction(myTrans);
	}
}
