/*
 * Groups thousands with no decimals, using the default locale's separator symbols.
 */
package com.priterix.util;

import java.text.DecimalFormat;

public class FormatHelper {
    /** 1234567 gives "1,234,567". */
    public static String intToUnitOfCurrency(int value) {
        return new DecimalFormat("#,##0").format(value);
    }
}
