/*
 * Stand-in for the TTP payment library (view.UseCouponThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class UseCouponThread extends Thread {
	UseCouponThread(TTPActCoupon activity) {
	}
}
