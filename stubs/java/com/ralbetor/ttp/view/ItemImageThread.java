/*
 * Stand-in for the TTP payment library (view.ItemImageThread): there is no TTP server here, so the thread
 * fetches nothing.
 */
package com.ralbetor.ttp.view;

final class ItemImageThread extends Thread {
	ItemImageThread(TTPActItem activity) {
	}
}
