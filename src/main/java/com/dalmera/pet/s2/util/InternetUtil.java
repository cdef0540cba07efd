/*
 * Reports the device as offline when ConnectivityManager has no active network, whatever that
 * network's connection state.
 */
package com.dalmera.pet.s2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtil {
	/** Offline when there is no active network. */
	public static boolean isOffline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni == null;
	}
}
