/*
 * Stand-in for the TTP payment library (view.CouponRequestThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class CouponRequestThread extends Thread {
	CouponRequestThread(TTPActCouponList activity) {
	}
}
