/*
 * Stand-in for the TTP payment library (view.ItemRequestThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class ItemRequestThread extends Thread {
	ItemRequestThread(TTPActItem activity) {
	}
}
