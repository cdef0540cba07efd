/* Stand-in for the Tapjoy SDK: told of points earned (never, here). */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int amount);
}
