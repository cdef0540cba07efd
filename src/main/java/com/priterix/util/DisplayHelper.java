/*
 * Converts dp to pixels rounded to nearest; 3 dp at density 1.5 gives 5.
 */
package com.priterix.util;

import android.content.Context;

public class DisplayHelper {
    public static int dpToPixel(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
