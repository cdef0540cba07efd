/*
 * Stand-in for the LG U+ in-app purchase library (util.Logger): writes to the log.
 */
package com.feelingk.lguiab.util;

import android.util.Log;

public class Logger {
    public static void i(String msg) {
        Log.i("LguIAPLib", msg);
    }
}
