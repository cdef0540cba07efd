/*
 * Stand-in for the TTP payment library (core.PayConstants).
 */
package com.ralbetor.ttp.core;

public class PayConstants {
	/** The choices of the coupon payment dialog. */
	public static final CharSequence[] couponItems = { "Coupon" };
}
