/*
 * Stand-in for the TTP payment library (view.LoadImageThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class LoadImageThread extends Thread {
	LoadImageThread(TTPActCoupon activity) {
	}
}
