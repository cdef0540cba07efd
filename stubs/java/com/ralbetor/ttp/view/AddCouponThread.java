/*
 * Stand-in for the TTP payment library (view.AddCouponThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class AddCouponThread extends Thread {
	AddCouponThread(TTPActCoupon activity) {
	}
}
