/*
 * Stand-in for the TTP payment library (view.LoadCouponThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class LoadCouponThread extends Thread {
	LoadCouponThread(TTPActCoupon activity) {
	}
}
