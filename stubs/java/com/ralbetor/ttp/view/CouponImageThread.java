/*
 * Stand-in for the TTP payment library (view.CouponImageThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class CouponImageThread extends Thread {
	CouponImageThread(TTPActCouponList activity) {
	}
}
