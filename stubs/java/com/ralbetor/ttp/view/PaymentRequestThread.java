/*
 * Stand-in for the TTP payment library (view.PaymentRequestThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class PaymentRequestThread extends Thread {
	PaymentRequestThread(TTPActItem activity) {
	}
}
